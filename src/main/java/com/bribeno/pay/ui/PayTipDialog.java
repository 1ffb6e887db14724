/*
 * Builds a modal tip dialog from a fixed layout holding a title, message lines, yes, no and hide
 * buttons and a close icon, all sized from one scale factor. Callers store texts and listeners
 * through the setters before the dialog is shown. onCreate then inflates the layout, looks up the
 * views, copies the stored texts into them and attaches click handlers. applyStyle must run after
 * onCreate, because it reads the view fields that findViews fills; it scales every size and
 * applies one of ten layout variants. The setters only write fields, so texts set after onCreate
 * never reach the screen.
 */
package com.bribeno.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.bribeno.base.ui.CustomDialog;

/**
 * Extends the platform Dialog directly with the MyDialog theme, and borrows its listener types
 * from CustomDialog.
 */
public class PayTipDialog extends Dialog {

    /**
     * Root container whose width and height applyStyle sets for each style, always 960 units wide.
     */
    private RelativeLayout dialogLayout;
    private LinearLayout buttonLayout;

    private Button yesButton;
    private Button noButton;
    private Button hideButton;
    private TextView titleView;
    private TextView messageView;
    private TextView message2View;
    private TextView message3View;
    private TextView vipMessageView;

    /**
     * Thin vertical separators, sized to 4 by 60 units in applyStyle and made visible only by
     * style 8.
     */
    private ImageView lineImage0;
    private ImageView lineImage1;
    private ImageView buttonDivider;
    private RelativeLayout hideLayout;
    private RelativeLayout noLayout;
    private RelativeLayout yesLayout;

    private float scale;

    private ImageView closeButton;
    /**
     * Pending texts, read once by refreshTexts in onCreate; a null value leaves the layout's own
     * text in place.
     */
    private String title;
    private String message;
    private String message2;
    private String hideText;
    private String yesText;
    private String noText;
    /**
     * Package-private and set only through the setters below, so each stays null if its setter is
     * never called.
     */
    CustomDialog.NoListener noCallback;
    CustomDialog.YesListener yesCallback;
    CustomDialog.HideListener hideCallback;

    /**
     * A null label keeps any earlier label, but the callback is always replaced, so passing a null
     * callback clears one set before.
     */
    public void setNoButton(String message, CustomDialog.NoListener noCallback) {
        if(message != null)
            noText = message;
        this.noCallback = noCallback;
    }

    /**
     * Same rule as setNoButton: a null label is ignored, while the callback is always overwritten.
     */
    public void setYesButton(String message, CustomDialog.YesListener yesCallback) {
        if(message != null)
            yesText = message;
        this.yesCallback = yesCallback;
    }

    /**
     * Same rule again for the hide button, which is made visible only by style 8.
     */
    public void setHideButton(String message,  CustomDialog.HideListener hideCallback) {
        if(message != null)
            hideText = message;
        this.hideCallback = hideCallback;
    }

    /**
     * No views exist yet; they are created and looked up in onCreate, so applyStyle cannot run
     * before that.
     */
    public PayTipDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_vip_tip);
        dialogLayout = (RelativeLayout)findViewById(R.id.rl_dialog);
        buttonLayout = (LinearLayout)findViewById(R.id.ll_button);
        // Touches outside the window no longer dismiss it; the back key can still cancel it, since
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);

        // findViews must come first, because refreshTexts and bindListeners dereference the fields
        // it sets; reordering them throws a NullPointerException.
        findViews();
        refreshTexts();
        bindListeners();
    }

    private void bindListeners() {
        // Each click handler is given this dialog instance.
        yesButton.setOnClickListener(new YesClickListener(this));
        noButton.setOnClickListener(new NoClickListener(this));
        hideButton.setOnClickListener(new HideClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Copies stored texts into the views once. Later setter calls change fields only, unless this
     * method runs again.
     */
    private void refreshTexts() {
        // Null and empty titles both hide the title view: with title "" the view becomes GONE
        // rather than showing a blank line.
        if(!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
        }
        // Unlike the title, an empty message is not skipped: "" is not null, so it blanks the text
        // view.
        if(message != null) {
            messageView.setText(message);
        }
        if(message2 != null) {
            message2View.setText(message2);
        }
        if(yesText != null) {
            yesButton.setText(yesText);
        }
        if(noText != null) {
            noButton.setText(noText);
        }
        if(hideText != null) {
            hideButton.setText(hideText);
        }
    }

    /**
     * Casts each looked-up view to its expected type; a layout without one of these ids leaves
     * that field null, and a later call through it fails.
     */
    private void findViews() {
        yesButton = (Button)findViewById(R.id.yes);
        noButton = (Button)findViewById(R.id.no);
        hideButton = (Button)findViewById(R.id.hide);
        titleView = (TextView)findViewById(R.id.title);
        messageView = (TextView)findViewById(R.id.message);
        message2View = (TextView)findViewById(R.id.message2);
        message3View = (TextView)findViewById(R.id.message3);

        lineImage0 = (ImageView)findViewById(R.id.iv_line0);
        lineImage1 = (ImageView)findViewById(R.id.iv_line1);
        buttonDivider = (ImageView)findViewById(R.id.iv_line0);

        hideLayout = (RelativeLayout)findViewById(R.id.rl_hide);
        noLayout = (RelativeLayout)findViewById(R.id.rl_no);
        yesLayout = (RelativeLayout)findViewById(R.id.rl_yes);
        closeButton =(ImageView)findViewById(R.id.iv_close);

        vipMessageView = (TextView)findViewById(R.id.tv_vip_message);
    }

    /**
     * An overload of Dialog.setTitle, not an override: a String argument picks this method, which
     * only stores the text for refreshTexts instead of setting the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Both fields are replaced, so passing null for either leaves that view with the layout's text
     * when onCreate runs.
     */
    public void setMessages(String message, String message2) {
        this.message = message;
        this.message2 = message2;
    }

    /**
     * Every size is a base value times scale, truncated to int. At scale 0.5, style 1 gives a 480
     * by 300 pixel dialog with 30 pixel message side margins.
     */
    public void applyStyle(int style, float scale) {
        this.scale = scale;
        RelativeLayout.MarginLayoutParams par = (RelativeLayout.MarginLayoutParams) buttonLayout.getLayoutParams();
        // The button strip is 120 units tall in every style, 60 pixels at scale 0.5.
        par.height = (int)(120f * scale);
        RelativeLayout.MarginLayoutParams par3 = (RelativeLayout.MarginLayoutParams)messageView.getLayoutParams();
        par3.leftMargin = (int)(60f * scale);
        par3.rightMargin = (int)(60f * scale);
        RelativeLayout.MarginLayoutParams par4 = (RelativeLayout.MarginLayoutParams)message2View.getLayoutParams();
        par4.leftMargin = (int)(60f * scale);
        par4.rightMargin = (int)(60f * scale);
        RelativeLayout.MarginLayoutParams par5 = (RelativeLayout.MarginLayoutParams)message3View.getLayoutParams();
        par5.leftMargin = (int)(60f * scale);
        par5.rightMargin = (int)(60f * scale);

        // COMPLEX_UNIT_PX makes these raw pixel sizes, so scale alone carries any density
        // adjustment: a 50 unit title at scale 0.5 is 25 pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f * scale);

        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44f * scale);
        message2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * scale);
        message3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * scale);
        vipMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * scale);

        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44f * scale);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44f * scale);
        hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44f * scale);
        // Adds 20 scaled pixels between message lines and keeps the multiplier at 1, so the line
        // height is otherwise unchanged.
        messageView.setLineSpacing(20f * scale, 1f);

        {
            // Separators are 4 by 60 units; the int cast truncates, so at scale 0.6 the width is 2
            // pixels, not 2.4.
            RelativeLayout.MarginLayoutParams parLine = (RelativeLayout.MarginLayoutParams) lineImage0.getLayoutParams();
            parLine.width = (int) (4f * scale);
            parLine.height = (int) (60f * scale);
        }

        {
            RelativeLayout.MarginLayoutParams parLine = (RelativeLayout.MarginLayoutParams) lineImage1.getLayoutParams();
            parLine.width = (int) (4f * scale);
            parLine.height = (int) (60f * scale);
        }

        {
            RelativeLayout.MarginLayoutParams parLine = (RelativeLayout.MarginLayoutParams) buttonDivider.getLayoutParams();
            parLine.width = (int) (4f * scale);
            parLine.height = (int) (60f * scale);
        }
        // each style picks a dialog size and which parts are shown
        switch (style) {
            // Two-message layout: title 60, first message 40 and second message 20 units below
            // what precedes them, in a 600 unit tall dialog.
            case 1:
            {
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (600f * scale);

                RelativeLayout.MarginLayoutParams par2 = (RelativeLayout.MarginLayoutParams) titleView.getLayoutParams();
                par2.topMargin = (int) (60f * scale);

                RelativeLayout.MarginLayoutParams par3I = (RelativeLayout.MarginLayoutParams) messageView.getLayoutParams();
                par3I.topMargin = (int) (40f * scale);

                RelativeLayout.MarginLayoutParams par4I = (RelativeLayout.MarginLayoutParams) message2View.getLayoutParams();
                par4I.topMargin = (int) (20f * scale);
            }
                break;
            // Like style 1, but 20 units taller and with the third message line spaced 20 units as
            // well.
            case 2:
            {
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (620f * scale);
                RelativeLayout.MarginLayoutParams par2 = (RelativeLayout.MarginLayoutParams) titleView.getLayoutParams();
                par2.topMargin = (int) (60f * scale);

                RelativeLayout.MarginLayoutParams par3I = (RelativeLayout.MarginLayoutParams) messageView.getLayoutParams();
                par3I.topMargin = (int) (40f * scale);

                RelativeLayout.MarginLayoutParams par4I = (RelativeLayout.MarginLayoutParams) message2View.getLayoutParams();
                par4I.topMargin = (int) (20f * scale);

                RelativeLayout.MarginLayoutParams par5I = (RelativeLayout.MarginLayoutParams) message3View.getLayoutParams();
                par5I.topMargin = (int) (20f * scale);
            }
                break;
            // Single-button variant: the message is capped to one line, the yes layout is removed
            // and the no button takes the main colour. At scale 0.5 the height is 227, truncated
            // from 227.5.
            case 3:
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (455f * scale);

                messageView.setMaxLines(1);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.xbsj_main));
                break;
            // Same as style 3 but allows two message lines and is 519 units tall.
            case 4:
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (519f * scale);
                messageView.setMaxLines(2);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.xbsj_main));
                break;
            // No title and only the no button; applyStyle runs after refreshTexts, so this GONE
            // overrides a non-empty title.
            case 5:
            {
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (350f * scale);

                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.xbsj_main));
                titleView.setVisibility(View.GONE);
                // With the title gone, the message takes the title colour and moves 60 units from
                // the top.
                messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.title_color));
                RelativeLayout.MarginLayoutParams par3I = (RelativeLayout.MarginLayoutParams) messageView.getLayoutParams();
                par3I.topMargin = (int) (60f * scale);
            }
                break;
            case 6:
            {
                // Style 6 hides the title like style 5 and, like styles 3 to 5, hides the yes
                // layout, leaving only the main-coloured no button.
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (286f * scale);

                // The shortest variant at 286 units, with room for one message line only.
                messageView.setMaxLines(1);
                titleView.setVisibility(View.GONE);
                messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.title_color));
                RelativeLayout.MarginLayoutParams par3I = (RelativeLayout.MarginLayoutParams) messageView.getLayoutParams();
                par3I.topMargin = (int) (60f * scale);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.xbsj_main));
            }
                break;
            // Same spacing as style 1 without a second-message margin, in a 519 unit tall dialog.
            case 7:
            {
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (519f * scale);

                RelativeLayout.MarginLayoutParams par2 = (RelativeLayout.MarginLayoutParams) titleView.getLayoutParams();
                par2.topMargin = (int) (60f * scale);

                RelativeLayout.MarginLayoutParams par3I = (RelativeLayout.MarginLayoutParams) messageView.getLayoutParams();
                par3I.topMargin = (int) (40f * scale);
            }
                break;
            // Three-button variant: the hide layout and both separators are shown beside the yes
            // and no buttons.
            case 8:
            {
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (519f * scale);

                RelativeLayout.MarginLayoutParams par2 = (RelativeLayout.MarginLayoutParams) titleView.getLayoutParams();
                par2.topMargin = (int) (60f * scale);

                RelativeLayout.MarginLayoutParams par3I = (RelativeLayout.MarginLayoutParams) messageView.getLayoutParams();
                par3I.topMargin = (int) (40f * scale);

                hideLayout.setVisibility(View.VISIBLE);
                lineImage0.setVisibility(View.VISIBLE);
                lineImage1.setVisibility(View.VISIBLE);

                // Colours here are opaque ARGB literals rather than resources; the buttons get
                // flat white backgrounds.
                noButton.setTextColor(0xFF55C9C4);
                yesButton.setBackgroundColor(0xFFFFFFFF);
                yesButton.setTextColor(0xFF999999);
                noButton.setBackgroundColor(0xFFFFFFFF);
                hideButton.setTextColor(0xFF999999);
            }
                break;
            // Yes-only variant with the close icon: the no layout is removed and the yes button
            // gets the first rounded background.
            case 9:
            {
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (456f * scale);

                RelativeLayout.MarginLayoutParams par2 = (RelativeLayout.MarginLayoutParams) titleView.getLayoutParams();
                par2.topMargin = (int) (60f * scale);

                RelativeLayout.MarginLayoutParams par3I = (RelativeLayout.MarginLayoutParams) messageView.getLayoutParams();
                par3I.topMargin = (int) (40f * scale);

                noLayout.setVisibility(View.GONE);
                yesButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.my_dialog_button_bg1));
                RelativeLayout.MarginLayoutParams par6I = (RelativeLayout.MarginLayoutParams)closeButton.getLayoutParams();
                par6I.topMargin = (int) (12f * scale);
                par6I.rightMargin = (int) (12f * scale);
                // Ten units of padding on each side of the 60 unit box leave 40 units for the
                // icon, as at scale 1.
                closeButton.setPadding((int)(10f * scale), (int)(10f * scale), (int)(10f * scale), (int)(10f * scale));
                par6I.height = (int) (60f * scale);
                par6I.width = (int) (60f * scale);
                closeButton.setVisibility(View.VISIBLE);
            }
                break;
            // Sets the no layout VISIBLE explicitly, which undoes style 9 if the same dialog is
            // restyled; the yes button gets the second background.
            case 10:
            {
                par = (RelativeLayout.MarginLayoutParams) dialogLayout.getLayoutParams();
                par.width = (int) (960f * scale);
                par.height = (int) (456f * scale);

                RelativeLayout.MarginLayoutParams par2 = (RelativeLayout.MarginLayoutParams) titleView.getLayoutParams();
                par2.topMargin = (int) (60f * scale);

                RelativeLayout.MarginLayoutParams par3I = (RelativeLayout.MarginLayoutParams) messageView.getLayoutParams();
                par3I.topMargin = (int) (40f * scale);

                RelativeLayout.MarginLayoutParams par4I = (RelativeLayout.MarginLayoutParams) vipMessageView.getLayoutParams();
                // Keeps the VIP message 40 units clear of the bottom edge of its container.
                par4I.bottomMargin = (int) (40f * scale);

                noLayout.setVisibility(View.VISIBLE);
                yesButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.my_dialog_button_bg2));
                RelativeLayout.MarginLayoutParams par6I = (RelativeLayout.MarginLayoutParams)closeButton.getLayoutParams();
                par6I.topMargin = (int) (12f * scale);
                par6I.rightMargin = (int) (12f * scale);
                closeButton.setPadding((int)(10f * scale), (int)(10f * scale), (int)(10f * scale), (int)(10f * scale));
                par6I.height = (int) (60f * scale);
                par6I.width = (int) (60f * scale);
                closeButton.setVisibility(View.VISIBLE);
                noButton.setTextColor(0xFF55C9C4);
            }

                break;
            // Any other value, including 0, gets only the shared sizing above and keeps the
            // layout's own dialog size.
            default:
                break;
        }
    }

    /**
     * Each of these nested interfaces declares one no-argument onClick; the setters above take
     * CustomDialog's listener types, not these.
     */
    public interface NoCallback {

        public void onClick();

    }
    public interface YesCallback {

        public void onClick();

    }
    public interface HideCallback {

        public void onClick();

    }
}
