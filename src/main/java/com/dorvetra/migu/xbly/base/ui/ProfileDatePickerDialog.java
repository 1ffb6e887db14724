/*
 * Wraps a DatePicker from the dialog_profile_date_picker layout in an AlertDialog with confirm and
 * cancel buttons. Every constructor funnels into the public one, which resolves the theme,
 * inflates the layout, registers this object as both the button listener and the date-change
 * listener, and hides a NumberPicker found inside the picker. Confirming reports the picker's
 * current year, month and day to the OnDateSetListener, and each date change re-initialises the
 * picker and shows the year in the title.
 */
package com.dorvetra.migu.xbly.base.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.dorvetra.migu.R;

public class ProfileDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener{
    private final DatePicker datePicker;
    private final DatePickerDialog.OnDateSetListener onDateSetListener;

    /**
     * @param context The context the dialog is to run in.
     */
    protected ProfileDatePickerDialog(@NonNull Context context) {
        this(context, 0, null, -1, -1, -1);
    }

    /**
     * @param context  The context the dialog is to run in.
     * @param themeResId the resource ID of the theme against which to inflate
     *                         this dialog, or {@code 0}
     *                         to use the parent {@code context}'s default
     *                         date picker dialog theme
     */
    protected ProfileDatePickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        this(context, themeResId, null, -1, -1, -1);
    }

    protected ProfileDatePickerDialog(@NonNull Context context,@Nullable DatePickerDialog.OnDateSetListener listener,int year,int month, int dayOfMonth) {
        this(context,0,listener, year, month,dayOfMonth);
    }

    /**
     * A theme id of 0 means the context theme's datePickerDialogTheme attribute is used; any other
     * id is returned unchanged. If the attribute resolves to no resource, resourceId stays 0.
     */
    static int resolveThemeId(Context context, int themeResId) {
        if (themeResId == 0) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.datePickerDialogTheme, typedValue, true);
            themeResId = typedValue.resourceId;
        }
        return themeResId;
    }


    public ProfileDatePickerDialog(Context context, @StyleRes int theme,
                                   DatePickerDialog.OnDateSetListener listener, int year,int month,int dayOfMonth){
        // resolveThemeId is static because a super() argument cannot call instance methods.
        super(context,resolveThemeId(context,theme));


        this.onDateSetListener=listener;
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_profile_date_picker,null);

        setView(view);
        setButton(BUTTON_POSITIVE,"确定",this);
        setButton(BUTTON_NEGATIVE,"取消",this);

        datePicker=(DatePicker) view.findViewById(R.id.datePicker);
        // Sets the starting date and registers this object, so onDateChanged runs whenever the
        // user changes the date.
        datePicker.init(year,month,dayOfMonth,this);
         // Must run after datePicker is assigned, because the search starts from it.
         hideNumberPicker();

    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case BUTTON_POSITIVE:
                if (onDateSetListener!=null){
                    // Clearing focus first commits any value still being typed into a spinner
                    // field before the getters read it.
                    datePicker.clearFocus();
                    onDateSetListener.onDateSet(datePicker,datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
                }
                break;
            case BUTTON_NEGATIVE:
                cancel();
                break;
            default:break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        // Re-initialising keeps this object as the listener. The title shows the year followed by
        // the 年 suffix, so 2001 gives "2001年"; the title only updates on changes, not when the
        // dialog opens.
        datePicker.init(year,month,dayOfMonth,this);
        setTitle(year+"年");
    }

    private  void hideNumberPicker(){
        NumberPicker numberPicker=findNumberPicker(datePicker);
        if (numberPicker!=null){
            numberPicker.setVisibility(View.GONE);
        }
    }

    /**
     * Searches depth-first through children in index order. A group that directly contains a
     * NumberPicker ends the search there; otherwise each nested group is searched before the later
     * siblings, and null is returned when nothing is found.
     */
    private NumberPicker findNumberPicker(ViewGroup viewGroup){
        if (viewGroup!=null){
            int size=viewGroup.getChildCount();
            for (int i=0;i<size;i++){
                View child=viewGroup.getChildAt(i);
                if (child instanceof NumberPicker){
                    return (NumberPicker) viewGroup.getChildAt(size-1);
                }else if (child instanceof  ViewGroup){
                    NumberPicker childChild = findNumberPicker((ViewGroup) child);
                    if (childChild!=null){
                        return childChild;
                    }
                }
            }
        }
        return null;
    }
}
