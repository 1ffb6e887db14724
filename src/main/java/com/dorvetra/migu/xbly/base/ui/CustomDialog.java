/*
 * Shows a dialog inflated from dialog_layout with a title, a message, up to three buttons and a
 * close icon, whose texts and callbacks are stored in fields before the dialog is shown. The first
 * show() runs onCreate, which looks up every view and copies the stored strings into them, so text
 * setters called after that never reach the screen. applyStyle must then be called on the shown
 * dialog to set sizes, margins, colors and visibility from a numbered style. Button clicks go
 * through listener objects that read the yes, no and hide callback fields, while the close icon
 * dismisses directly.
 */
package com.dorvetra.migu.xbly.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;

public class CustomDialog extends Dialog {



    /**
     * Applies the R.style.MyDialog theme; no views are bound until show() triggers onCreate.
     */
    public CustomDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Copied into the views by bindTexts: a null value leaves the layout's own text, and for the
     * title an empty string also hides the view.
     */
    private String titleContent;
    private String messageContent;
    private String yesString;
    private String noString;
    private String hideString;



    /**
     * All view references stay null until onCreate has run, and applyStyle and the click listeners
     * dereference them without checks.
     */
    private Button yesButton;
    private Button noButton;
    private Button hideButton;



    private TextView titleText;
    private TextView messageText;
    private TextView vipMessageText;

    private LinearLayout buttonLayout;
    private RelativeLayout dialogLayout;
    private RelativeLayout hideLayout;
    private RelativeLayout noLayout;
    private RelativeLayout yesLayout;

    /**
     * Divider images; applyStyle sets each one to 2 pixels wide and dp_20 high.
     */
    private ImageView line0Image,line0ImageAlt;
    private ImageView line1Image;
    private ImageView closeImage;



    private float scale;
    
    /**
     * Package-private so the click listener classes in this package can read them when a button is
     * pressed; a null callback makes that click do nothing.
     */
    YesCallback yesCallback;
    NoCallback noCallback;
    HideCallback hideCallback;

    /**
     * A null label keeps any earlier label, but the callback is always replaced, even by null. The
     * label must be set before the first show(), because it is copied only in onCreate; the
     * callback can change later, since the listener reads it at click time.
     */
    public void setNoButton(String content, NoCallback noCallback) {
        if (content != null) {
            this.noString = content;
        }
        this.noCallback = noCallback;
    }

    /**
     * Same rules as setNoButton, for the yes button.
     */
    public void setYesButton(String content, YesCallback yesCallback) {
        if (content != null) {
            this.yesString = content;
        }
        this.yesCallback = yesCallback;
    }

    /**
     * Same rules as setNoButton, for the third (hide) button, which only style 8 makes visible.
     */
    public void setHideButton(String content, HideCallback hideCallback) {
        if (content != null) {
            this.hideString = content;
        }
        this.hideCallback = hideCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        dialogLayout = (RelativeLayout) findViewById(R.id.rl_dialog);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        // Touching outside the dialog does not close it; the back key keeps the default Dialog
        // behaviour.
        setCanceledOnTouchOutside(false);

        bindViews();
        bindTexts();
        bindClickListeners();
    }

    /**
     * Each listener holds this dialog and reads its callback field at click time, not at binding
     * time.
     */
    private void bindClickListeners() {

        yesButton.setOnClickListener(new YesClickListener(this));
        noButton.setOnClickListener(new NoClickListener(this));
        hideButton.setOnClickListener(new HideClickListener(this));
        // The close icon bypasses the callbacks entirely and just dismisses.
        closeImage.setOnClickListener(new CloseClickListener(this));
    }

    private void bindTexts() {


        // A null or empty title sets the view to GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(titleContent)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleContent);
        } else {
            titleText.setVisibility(View.GONE);
        }

        // A null message or label leaves whatever text the layout defines, but an empty string is
        // still applied and clears it.
        if (messageContent != null) {
            messageText.setText(messageContent);
        }

        if (yesString != null) {
            yesButton.setText(yesString);
        }

        if (noString != null) {
            noButton.setText(noString);
        }

        if (hideString != null) {
            hideButton.setText(hideString);
        }
    }

    /**
     * Every field filled here is used later by bindTexts, bindClickListeners or applyStyle without
     * a null check.
     */
    private void bindViews() {


        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        hideButton = (Button) findViewById(R.id.hide);


        titleText = (TextView) findViewById(R.id.title);
        messageText = (TextView) findViewById(R.id.message);

        line0ImageAlt = (ImageView) findViewById(R.id.iv_line0);
        line1Image = (ImageView) findViewById(R.id.iv_line1);
        line0Image = (ImageView) findViewById(R.id.iv_line0);

        hideLayout = (RelativeLayout) findViewById(R.id.rl_hide);
        noLayout = (RelativeLayout) findViewById(R.id.rl_no);
        yesLayout = (RelativeLayout) findViewById(R.id.rl_yes);

        closeImage = (ImageView)findViewById(R.id.iv_close);
        vipMessageText=(TextView) findViewById(R.id.tv_vip_message);
    }

    /**
     * Read only in onCreate, so it has to be set before the first show().
     */
    public void setTitleContent(String titleString) {
        this.titleContent = titleString;
    }

    public void setMessageContent(String message) {
        this.messageContent = message;
    }

    /**
     * Must be called after show(). It reads the layout params of views that bindViews fills during
     * onCreate, and before that buttonLayout and the other fields are null. The common sizes are
     * applied first, then the style number selects one of eleven cases; any other number keeps
     * only the common settings.
     */
    public void applyStyle(int style, float scale){

        this.scale = scale;

        // Edits the existing params objects in place; the views pick up the new values on their
        // next layout pass.
        ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) buttonLayout.getLayoutParams();

        buttonParams.height = dimenToPixels(R.dimen.dp_40);

        ViewGroup.MarginLayoutParams messageParm = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
            messageParm.leftMargin=dimenToPixels(R.dimen.dp_20);
            messageParm.rightMargin=dimenToPixels(R.dimen.dp_20);

        // Sizes are passed as raw pixels (COMPLEX_UNIT_PX) because dimenToPixels has already
        // converted the dp resources for the device density.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenToPixels(R.dimen.dp_16));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenToPixels(R.dimen.dp_16));
        vipMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenToPixels(R.dimen.dp_12));
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenToPixels(R.dimen.dp_14));
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenToPixels(R.dimen.dp_14));
        hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenToPixels(R.dimen.dp_14));
        // Adds the dp_6 resource, in pixels, as extra space between lines; the 1.0 multiplier
        // leaves the normal line height unchanged.
        messageText.setLineSpacing(dimenToPixels(R.dimen.dp_6),1.0f);

        // Divider widths are a fixed 2 raw pixels rather than a dimen, so they do not scale with
        // density, while their heights use dp_20.
        ViewGroup.MarginLayoutParams line0ImageParams = (ViewGroup.MarginLayoutParams) line0ImageAlt.getLayoutParams();
        line0ImageParams.width = 2;
        line0ImageParams.height = dimenToPixels(R.dimen.dp_20);
        ViewGroup.MarginLayoutParams line1ImageParams = (ViewGroup.MarginLayoutParams) line1Image.getLayoutParams();
        line1ImageParams.width = 2;
        line1ImageParams.height = dimenToPixels(R.dimen.dp_20);
        ViewGroup.MarginLayoutParams line2ImageParams = (ViewGroup.MarginLayoutParams) line0Image.getLayoutParams();
        line2ImageParams.width = 2;
        line2ImageParams.height = dimenToPixels(R.dimen.dp_20);

        // Every case sets the dp_320 width; the cases differ in height, margins and which parts
        // are visible.
        switch(style){
            // Style 1 is a dp_150-high dialog with a title and message, with top margins of dp_20
            // on the title and dp_14 on the message.
            case 1:
                ViewGroup.MarginLayoutParams dialogParams_1 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_1.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_1.height = dimenToPixels(R.dimen.dp_150);
                ViewGroup.MarginLayoutParams titleParams_1 = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                titleParams_1.topMargin = dimenToPixels(R.dimen.dp_20);
                ViewGroup.MarginLayoutParams messageParams_1 = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                messageParams_1.topMargin = dimenToPixels(R.dimen.dp_14);

                break;
            // Style 2 is the same as style 1 apart from the taller dp_172 height; AuthDialog uses
            // it.
            case 2:
                ViewGroup.MarginLayoutParams dialogParams_2 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_2.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_2.height = dimenToPixels(R.dimen.dp_172);
                ViewGroup.MarginLayoutParams titleParams_2 = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                titleParams_2.topMargin = dimenToPixels(R.dimen.dp_20);
                ViewGroup.MarginLayoutParams messageParams_2 = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                messageParams_2.topMargin = dimenToPixels(R.dimen.dp_14);
                break;
            // Styles 3 and 4 hide the yes area, leaving only the no button, which is recolored
            // with xbsj_main. They limit the message to one line at dp_150 height (style 3) or two
            // lines at dp_172 (style 4).
            case 3:
                ViewGroup.MarginLayoutParams dialogParams_3 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_3.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_3.height = dimenToPixels(R.dimen.dp_150);
                messageText.setMaxLines(1);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(),R.color.xbsj_main));
                break;
            case 4:
                ViewGroup.MarginLayoutParams dialogParams_4 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_4.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_4.height = dimenToPixels(R.dimen.dp_172);
                messageText.setMaxLines(2);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(),R.color.xbsj_main));
                break;
            // Styles 5 and 6 hide both the title and the yes area, recolor the message with
            // title_color and move it down by dp_20. Style 6 is shorter (dp_96) and also limits
            // the message to one line.
            case 5:
                ViewGroup.MarginLayoutParams dialogParams_5 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_5.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_5.height = dimenToPixels(R.dimen.dp_116);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(),R.color.xbsj_main));
                titleText.setVisibility(View.GONE);
                messageText.setTextColor(ContextCompat.getColor(getContext(),R.color.title_color));
                ViewGroup.MarginLayoutParams messageParams_5 = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                messageParams_5.topMargin = dimenToPixels(R.dimen.dp_20);
                break;
            case 6:
                ViewGroup.MarginLayoutParams dialogParams_6 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_6.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_6.height = dimenToPixels(R.dimen.dp_96);
                messageText.setMaxLines(1);
                titleText.setVisibility(View.GONE);
                messageText.setTextColor(ContextCompat.getColor(getContext(),R.color.title_color));
                ViewGroup.MarginLayoutParams messageParams_6 = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                messageParams_6.topMargin = dimenToPixels(R.dimen.dp_20);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(),R.color.xbsj_main));

                break;
            // Style 7 applies exactly the same settings as style 2.
            case 7:
                ViewGroup.MarginLayoutParams dialogParams_7 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_7.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_7.height = dimenToPixels(R.dimen.dp_172);
                ViewGroup.MarginLayoutParams titleParams_7 = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                titleParams_7.topMargin = dimenToPixels(R.dimen.dp_20);
                ViewGroup.MarginLayoutParams messageParams_7 = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                messageParams_7.topMargin = dimenToPixels(R.dimen.dp_14);
                break;
            // Style 8 shows the hide button and both dividers and gives the buttons flat white
            // backgrounds, with the no button in the 0xFF55C9C4 color and the others grey.
            case 8:
                ViewGroup.MarginLayoutParams dialogParams_8 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_8.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_8.height = dimenToPixels(R.dimen.dp_172);
                ViewGroup.MarginLayoutParams titleParams_8 = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                titleParams_8.topMargin = dimenToPixels(R.dimen.dp_20);
                ViewGroup.MarginLayoutParams messageParams_8 = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                messageParams_8.topMargin = dimenToPixels(R.dimen.dp_14);
                hideLayout.setVisibility(View.VISIBLE);
                line0ImageAlt.setVisibility(View.VISIBLE);
                line1Image.setVisibility(View.VISIBLE);
                noButton.setTextColor(0xFF55C9C4);
                yesButton.setBackgroundColor(Color.WHITE);
                yesButton.setTextColor(0xFF999999);
                noButton.setBackgroundColor(Color.WHITE);
                hideButton.setTextColor(0xFF999999);
                break;


            // Style 9 hides the no area, so the yes button stands alone on the
            // my_dialog_button_bg1 background. It shows the close icon at dp_20 square, with dp_4
            // top and right margins and dp_4 padding on every side.
            case 9:
                ViewGroup.MarginLayoutParams dialogParams_9 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_9.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_9.height = dimenToPixels(R.dimen.dp_152);
                ViewGroup.MarginLayoutParams titleParams_9 = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                titleParams_9.topMargin = dimenToPixels(R.dimen.dp_20);
                ViewGroup.MarginLayoutParams messageParams_9 = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                messageParams_9.topMargin = dimenToPixels(R.dimen.dp_14);
                noLayout.setVisibility(View.GONE);
                yesButton.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.my_dialog_button_bg1));

                ViewGroup.MarginLayoutParams closeButtonParams_9 = (ViewGroup.MarginLayoutParams) closeImage.getLayoutParams();
                closeButtonParams_9.topMargin = dimenToPixels(R.dimen.dp_4);
                closeButtonParams_9.rightMargin = dimenToPixels(R.dimen.dp_4);
                closeImage.setPadding(dimenToPixels(R.dimen.dp_4), dimenToPixels(R.dimen.dp_4), dimenToPixels(R.dimen.dp_4), dimenToPixels(R.dimen.dp_4));
                closeButtonParams_9.height = dimenToPixels(R.dimen.dp_20);
                closeButtonParams_9.width = dimenToPixels(R.dimen.dp_20);
                closeImage.setVisibility(View.VISIBLE);

                break;


            // Style 10 keeps the no area visible, draws yes on my_dialog_button_bg2, adds a dp_14
            // bottom margin under the vip message text and shows the close icon as in style 9.
            case 10:
                ViewGroup.MarginLayoutParams dialogParams_10 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_10.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_10.height = dimenToPixels(R.dimen.dp_152);
                ViewGroup.MarginLayoutParams titleParams_10 = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                titleParams_10.topMargin = dimenToPixels(R.dimen.dp_20);
                ViewGroup.MarginLayoutParams messageParams_10 = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                messageParams_10.topMargin = dimenToPixels(R.dimen.dp_14);
                ViewGroup.MarginLayoutParams msmParams_10= (ViewGroup.MarginLayoutParams) vipMessageText.getLayoutParams();
                msmParams_10.bottomMargin=dimenToPixels(R.dimen.dp_14);
                noLayout.setVisibility(View.VISIBLE);
                yesButton.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.my_dialog_button_bg2));

                ViewGroup.MarginLayoutParams closeButtonParams_10 = (ViewGroup.MarginLayoutParams) closeImage.getLayoutParams();
                closeButtonParams_10.topMargin = dimenToPixels(R.dimen.dp_4);
                closeButtonParams_10.rightMargin = dimenToPixels(R.dimen.dp_4);
                closeImage.setPadding(dimenToPixels(R.dimen.dp_4), dimenToPixels(R.dimen.dp_4), dimenToPixels(R.dimen.dp_4), dimenToPixels(R.dimen.dp_4));
                closeButtonParams_10.height = dimenToPixels(R.dimen.dp_20);
                closeButtonParams_10.width = dimenToPixels(R.dimen.dp_20);
                closeImage.setVisibility(View.VISIBLE);
                noButton.setTextColor(0xFF55C9C4);
                break;
            // Style 11 is style 10 with the no button's text reduced to dp_10 and allowed to wrap
            // onto two lines.
            case 11:
                ViewGroup.MarginLayoutParams dialogParams_11= (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
                dialogParams_11.width = dimenToPixels(R.dimen.dp_320);
                dialogParams_11.height = dimenToPixels(R.dimen.dp_152);
                ViewGroup.MarginLayoutParams titleParams_11 = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                titleParams_11.topMargin = dimenToPixels(R.dimen.dp_20);
                ViewGroup.MarginLayoutParams messageParams_11 = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                messageParams_11.topMargin = dimenToPixels(R.dimen.dp_14);
                ViewGroup.MarginLayoutParams msmParams_11= (ViewGroup.MarginLayoutParams) vipMessageText.getLayoutParams();
                msmParams_11.bottomMargin=dimenToPixels(R.dimen.dp_14);
                noLayout.setVisibility(View.VISIBLE);
                yesButton.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.my_dialog_button_bg2));
                ViewGroup.MarginLayoutParams closeButtonParams_11 = (ViewGroup.MarginLayoutParams) closeImage.getLayoutParams();
                closeButtonParams_11.topMargin = dimenToPixels(R.dimen.dp_4);
                closeButtonParams_11.rightMargin = dimenToPixels(R.dimen.dp_4);
                closeImage.setPadding(dimenToPixels(R.dimen.dp_4), dimenToPixels(R.dimen.dp_4), dimenToPixels(R.dimen.dp_4), dimenToPixels(R.dimen.dp_4));
                closeButtonParams_11.height = dimenToPixels(R.dimen.dp_20);
                closeButtonParams_11.width = dimenToPixels(R.dimen.dp_20);
                closeImage.setVisibility(View.VISIBLE);
                noButton.setTextColor(0xFF55C9C4);
                noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenToPixels(R.dimen.dp_10));
                noButton.setMaxLines(2);
                break;
        }

    }

    /**
     * Resolves the dimension through the application's resources, not the dialog's context.
     * getDimension already returns pixels for the device density, and adding 0.5 before the int
     * cast rounds positive sizes to the nearest pixel: 52.5 becomes 53, while 52.4 stays 52.
     */
    public int dimenToPixels(int dimen){

        int dimen_px;
        dimen_px = (int) (XbApplication.getInstance().getResources().getDimension(dimen)+0.5);

        return dimen_px;
    }

    /**
     * The three callback types stored by the setXxxButton methods. CustomDialogBuilder supplies
     * adapters that forward each one to its own listener and then dismiss the dialog.
     */
    public interface NoCallback{
        void onNo();
    }

    public interface YesCallback{
        void onYes();
    }

    public interface HideCallback{
        void onHide();
    }
}
