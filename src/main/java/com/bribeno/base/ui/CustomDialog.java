/*
 * A modal dialog that shows a title, a message, up to three buttons (yes, no, hide) and a close
 * image. Callers store texts and listeners through the setters before the dialog is created.
 * onCreate then inflates the layout, looks up the views, copies the stored texts into them once
 * and wires clicks to the listeners. applyScale resizes fonts, margins and the dialog box by a
 * factor and picks a layout variant by level; it reads views found in onCreate, so it must run
 * after the dialog is created, for example after show(). None of the click handlers here dismiss
 * the dialog, so a listener has to do that if it is wanted.
 */
package com.bribeno.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;

public class CustomDialog extends Dialog{

    /**
     * Package-private callbacks. Each may be null, and every click handler checks for null before
     * calling it.
     */
    NoListener noListener;
    YesListener yesListener;
    HideListener hideListener;
    private ImageView divider0,divider1,divider2;
    private RelativeLayout hideLayout,noLayout,yesLayout;  //三个按钮,背景图片
    /**
     * The text is stored only when it is non-null, so passing null keeps the earlier text, or the
     * layout's own text if none was set. The listener is always replaced, so passing null clears
     * it. The stored text reaches the button only through updateContent in onCreate, so calls made
     * after creation do not change the shown label.
     */
    public void setNoButton(final String str,final NoListener l){
        if(str!=null){
            noText=str;
        }
        // The no listener also serves the close image, as wired in bindClickListeners.
        noListener =l;

    }
    public void setYesButton(final String str,final YesListener l){
        if(str!=null){
            yesText=str;
        }
        yesListener =l;

    }
    /**
     * Stores the text and listener for the third button. The hide row stays hidden unless level 8
     * of applyScale makes it visible.
     */
    public void setHideButton(final String str,final HideListener l){
        if(str!=null){
            hideText=str;
        }
        hideListener=l;
    }
    /**
     * Applies the MyDialog style as the dialog theme.
     */
    public CustomDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call. Before this point, lookups
        // find nothing.
        setContentView(R.layout.dialog_layout);
        dialogLayout = (RelativeLayout) findViewById(R.id.rl_dialog);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        // Touching outside the dialog does not dismiss it. The back key is not affected by this
        // call.
        this.setCanceledOnTouchOutside(false);
        // findViews must come first, because updateContent and bindClickListeners dereference the
        // view fields it fills.
        findViews();
        updateContent();
        bindClickListeners();
    }

    /**
     * Each button forwards its click to the matching listener. The listener is read when the click
     * happens, not when it is bound, so a listener set after creation still receives clicks.
     */
    private void bindClickListeners(){
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yesListener != null) {
                    yesListener.onClick();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noListener != null) {
                    noListener.onClick();
                }
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hideListener !=null){
                    hideListener.onClick();
                }
            }
        });
        // The close image reuses the no listener. Closing therefore behaves exactly like pressing
        // the no button.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(noListener !=null){
                    noListener.onClick();
                }
            }
        });
    }
    /**
     * Pushes the fields set through the setters into the views. A null field leaves the view's
     * layout text in place.
     */
    private void updateContent(){
        // The equals call on the literal is null-safe. The title is hidden when it is null or
        // empty and shown otherwise.
        if(!"".equals(title)&&title!=null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }else {
            titleText.setVisibility(View.GONE);
        }
        if(message!=null){
            messageText.setText(message);
        }
        if(yesText!=null){
            yesButton.setText(yesText);
        }
        if(noText!=null){
            noButton.setText(noText);
        }
        if(hideText!=null){
            hideButton.setText(hideText);
        }
    }

    /**
     * Fills the view fields from the inflated layout by id. It must run after setContentView.
     */
    private void findViews(){
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        hideButton = (Button) findViewById(R.id.hide);
        titleText = (TextView) findViewById(R.id.title);
        messageText = (TextView) findViewById(R.id.message);
        divider0 = (ImageView) findViewById(R.id.iv_line0);
        divider1=  (ImageView) findViewById(R.id.iv_line1);
        divider2 = (ImageView) findViewById(R.id.iv_line0);
        hideLayout = (RelativeLayout) findViewById(R.id.rl_hide);
        noLayout = (RelativeLayout) findViewById(R.id.rl_no);
        yesLayout = (RelativeLayout) findViewById(R.id.rl_yes);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        vipMessageText = (TextView) findViewById(R.id.tv_vip_message);
    }
    /**
     * Stored only. It takes effect at the next updateContent, which runs once in onCreate.
     */
    public void setTitleText(String title) {
        this.title = title;
    }
    public void setMessageText(String message) {
        this.message = message;
    }

    /**
     * Sizes are design values multiplied by scale and cast to int, which truncates. For example,
     * scale 0.75 gives a 90 px button row and a dialog height of 455×0.75 = 341.25, stored as 341.
     * The existing LayoutParams objects are changed in place. Any level outside 1 to 10 gets only
     * the common scaling above the switch.
     */
    public void applyScale(int level,float scale){
        // Kept in a field. The rest of this method uses the parameter directly.
        this.scale =scale;
        // Fails if called before onCreate, because buttonLayout is still null then.
        ViewGroup.MarginLayoutParams buttonLayoutParams = (ViewGroup.MarginLayoutParams)buttonLayout.getLayoutParams();
        buttonLayoutParams.height =(int)(120*scale);
        ViewGroup.MarginLayoutParams messageLayout = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
        messageLayout.leftMargin = (int) (60*scale);
        messageLayout.rightMargin = (int) (60*scale);


        // Text sizes are in raw pixels, so the scale factor alone sets them. For example, scale
        // 0.5 gives a 25 px title and 22 px message and button text.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,50*scale);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,44*scale);
        vipMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,36*scale);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,44*scale);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,44*scale);
        hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,44*scale);
        // Adds 20×scale pixels between message lines, with the spacing multiplier left at 1.
        messageText.setLineSpacing(20*scale,1);
        // Each divider becomes 4×scale wide and 60×scale tall. At scale 0.5 that is 2 by 30 px.
        ViewGroup.MarginLayoutParams divider0LayoutParams = (ViewGroup.MarginLayoutParams)divider0.getLayoutParams();
        divider0LayoutParams.width = (int) (4*scale);
        divider0LayoutParams.height = (int) (60*scale);
        ViewGroup.MarginLayoutParams divider1LayoutParams = (ViewGroup.MarginLayoutParams)divider1.getLayoutParams();
        divider1LayoutParams.width = (int) (4*scale);
        divider1LayoutParams.height = (int) (60*scale);
        ViewGroup.MarginLayoutParams divider2LayoutParams = (ViewGroup.MarginLayoutParams)divider2.getLayoutParams();
        divider2LayoutParams.width = (int) (4*scale);
        divider2LayoutParams.height = (int) (60*scale);
        // Every case sets the width to 960×scale. The height and the changes to visibility and
        // colors differ by level.
        switch (level){
            // Levels 1, 2 and 7 differ only in height: 455 for level 1 and 519 for levels 2 and 7.
            // All three use the same title and message top margins.
            case 1:{
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (455*scale);
                ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).topMargin =(int) (60*scale);
                ((ViewGroup.MarginLayoutParams) messageText.getLayoutParams()).topMargin =(int) (40*scale);
                break;
            }
            case 2:{
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (519*scale);
                ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).topMargin =(int) (60*scale);
                ((ViewGroup.MarginLayoutParams) messageText.getLayoutParams()).topMargin =(int) (40*scale);
                break;
            }
            // Levels 3 and 4 hide the yes row, leaving a single no button colored xbsj_main. The
            // message is capped at one line at height 455 or two lines at height 519.
            case 3: {
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (455*scale);
                messageText.setMaxLines(1);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.xbsj_main));
                break;
            }
            case 4:{
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (519*scale);
                messageText.setMaxLines(2);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.xbsj_main));
                break;
            }
            // Level 5 has no title and no yes row. The message takes the title color, and its top
            // margin grows to 60×scale to fill the space.
            case 5:{
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (350*scale);
                yesLayout.setVisibility(View.GONE);
                noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.xbsj_main));
                //没有标题
                titleText.setVisibility(View.GONE);
                messageText.setTextColor(ContextCompat.getColor(getContext(),R.color.title_color));
                ((ViewGroup.MarginLayoutParams) messageText.getLayoutParams()).topMargin =(int) (60*scale);
                break;
            }
            // Like level 5, but shorter (286) with a one-line message. The yes row keeps whatever
            // visibility the layout gives it.
            case 6:{
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (286*scale);
                messageText.setMaxLines(1);
                //没有标题
                titleText.setVisibility(View.GONE);
                messageText.setTextColor(ContextCompat.getColor(getContext(),R.color.title_color));
                ((ViewGroup.MarginLayoutParams) messageText.getLayoutParams()).topMargin =(int) (60*scale);
                noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.xbsj_main));
                break;
            }
            case 7:{
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (519*scale);
                ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).topMargin =(int) (60*scale);
                ((ViewGroup.MarginLayoutParams) messageText.getLayoutParams()).topMargin =(int) (40*scale);
                break;
            }
            // Shows the hide row and two dividers for a three-button layout. All three buttons get
            // fixed ARGB text colors, and the yes and no buttons get fixed ARGB background colors.
            case 8:{
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (519*scale);
                ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).topMargin =(int) (60*scale);
                ((ViewGroup.MarginLayoutParams) messageText.getLayoutParams()).topMargin =(int) (40*scale);
                hideLayout.setVisibility(View.VISIBLE);
                divider0.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                noButton.setTextColor(0xff55c9c4);
                yesButton.setBackgroundColor(0xffffffff);
                yesButton.setTextColor(0xff999999);
                noButton.setBackgroundColor(0xffffffff);
                hideButton.setTextColor(0xff999999);
                break;
            }
            // Hides the no row so yes is the only button, with its own background drawable. The
            // close image is shown instead as the way to decline.
            case 9:{
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (456*scale);
                ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).topMargin =(int) (60*scale);
                ((ViewGroup.MarginLayoutParams) messageText.getLayoutParams()).topMargin =(int) (40*scale);
                noLayout.setVisibility(View.GONE);
                //背景图片
                yesButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.my_dialog_button_bg1));
                //关闭按钮
                ViewGroup.MarginLayoutParams closeLayoutParams = (ViewGroup.MarginLayoutParams) closeImage.getLayoutParams();
                // The close image becomes a 60×scale square inset 12×scale from the top and right.
                // The 10×scale padding on each side shrinks the drawn icon while keeping the full
                // square touchable.
                closeLayoutParams.topMargin =(int)(12*scale);
                closeLayoutParams.rightMargin =(int)(12*scale);
                closeImage.setPadding((int) (10*scale),(int)(10*scale),(int)(10*scale),(int)(10*scale));
                closeLayoutParams.height =(int) (60*scale);
                closeLayoutParams.width = (int) (60*scale);
                closeImage.setVisibility(View.VISIBLE);
                break;
            }
            // Like level 9, but the no row is explicitly shown, yes uses a second background, and
            // the vip message gets a bottom margin of 40×scale.
            case 10:{
                ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams)dialogLayout.getLayoutParams();
                dialogLayoutParams.width = (int) (960*scale);
                dialogLayoutParams.height = (int) (456*scale);
                ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).topMargin =(int) (60*scale);
                ((ViewGroup.MarginLayoutParams) messageText.getLayoutParams()).topMargin =(int) (40*scale);
                ((ViewGroup.MarginLayoutParams) vipMessageText.getLayoutParams()).bottomMargin = (int) (40*scale);
                noLayout.setVisibility(View.VISIBLE);
                yesButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.my_dialog_button_bg2));
                ViewGroup.MarginLayoutParams closeLayoutParams = (ViewGroup.MarginLayoutParams) closeImage.getLayoutParams();
                closeLayoutParams.topMargin =(int)(12*scale);
                closeLayoutParams.rightMargin =(int)(12*scale);
                closeImage.setPadding((int) (10*scale),(int)(10*scale),(int)(10*scale),(int)(10*scale));
                closeLayoutParams.height =(int) (60*scale);
                closeLayoutParams.width = (int) (60*scale);
                closeImage.setVisibility(View.VISIBLE);
                noButton.setTextColor(0xff55c9c4);
                break;
            }
        }
    }
    /**
     * The root container, resized by applyScale.
     */
    private RelativeLayout dialogLayout; //整个视图
    private LinearLayout buttonLayout; //放下面三个按钮的线性布局
    /**
     * These texts are all null until the setters run. null means "keep the layout's text", except
     * for title, where null hides the view.
     */
    private String title; //title文字内容
    private String message; //内容文字内容
    private String yesText; //确定文字内容
    private String noText; //取消文字内容
    private String hideText;//不再提醒文字内容
    private TextView titleText;
    private TextView messageText;
    private TextView vipMessageText;
    private Button yesButton;
    private Button noButton;
    private Button hideButton;
    private ImageView closeImage; //关闭按钮
    /**
     * Holds the last factor passed to applyScale. It defaults to 0 until applyScale runs.
     */
    private float scale;

    /**
     * The callbacks take no arguments, so a listener that needs the dialog must keep its own
     * reference to it.
     */
    public interface YesListener {
        void onClick();
    }

    public interface NoListener {
        void onClick();
    }

    public interface HideListener{
        void onClick();
    }
}
