/*
 * Creates, labels, shows and styles a CustomDialog in one call, and turns the dialog's yes, no and
 * hide callbacks into numbered listener calls through adapter classes that also dismiss it. Only
 * the most recently created dialog is kept in the dialog field, which the adapters, dismiss() and
 * getDialog() all read.
 */
package com.dorvetra.migu.xbly.base.ui;

import android.content.Context;

public class CustomDialogBuilder {

    public interface TwoButtonListener{

        void onFirst();

        void onSecond();

    }

    public interface ThreeButtonListener{

        void onFirst();

        void onSecond();

        void onThird();
    }

    /**
     * Order matters: labels and callbacks go in before show() because onCreate copies them then,
     * and applyStyle runs after show() because it needs the bound views. Yes reports onFirst and
     * no reports onSecond.
     */
    public CustomDialogBuilder showWithTwoButtons(Context context, String title, String message, String no, String yes, TwoButtonListener listener,int style,float scale) {
        dialog = new CustomDialog(context);
        dialog.setTitleContent(title);
        dialog.setMessageContent(message);
        dialog.setNoButton(no, new TwoNoAdapter(this, listener));
        dialog.setYesButton(yes, new TwoYesAdapter(this, listener));
        dialog.show();
        dialog.applyStyle(style,scale);
        return this;
    }

    /**
     * The first label goes on the no button, whose click reports onSecond. The second goes on yes,
     * which reports onFirst, and the third goes on hide, which reports onThird.
     */
    public void showWithThreeButtons(Context context, String title, String message,String first,String second,String third,ThreeButtonListener listener,int style,float scale) {

        dialog=new CustomDialog(context);
        dialog.setTitleContent(title);
        dialog.setMessageContent(message);
        dialog.setNoButton(first,new ThreeNoAdapter(this,listener));
        dialog.setYesButton(second,new ThreeYesAdapter(this,listener));
        dialog.setHideButton(third,new ThreeHideAdapter(this,listener));
        dialog.show();
        dialog.applyStyle(style,scale);
    }

    CustomDialog dialog;
    /**
     * Does nothing if no dialog has been created yet or the current one is no longer showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public CustomDialog getDialog(){
        return dialog;
    }

}
