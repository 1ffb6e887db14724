/*
 * Draws a bottom sheet of option buttons over a translucent full-screen mask. Every child is
 * placed by calling layout() with absolute screen coordinates rather than through the layout pass.
 * buildButtons() creates all views hidden; show2() reveals the mask, the cancel button and the
 * photo and album buttons and gives those two their option ids, and hide() hides those views
 * again. onClick() closes the sheet for the mask or cancel and forwards any other button's id to
 * the OptionListener, while relayout() repositions the same views for a new height.
 */
package com.bribeno.module.group.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvetra.common.AppServices;
import com.dorvetra.ui.XbLabelView;

public class TopicPopupView extends ViewGroup implements View.OnClickListener {

    /**
     * hide() reports whether the state was STATE_SHOWN before it resets the state.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOWN = 1;

    private static final int BORDER_NONE = 0;
    private static final int BORDER_WIDTH = 1;
    private static final int MASK_COLOR = 0x7f000000;
    private static final int CANCEL_BG_COLOR = 0xffd3ccc2;
    private static final int CANCEL_TEXT_COLOR = 0xffaaaaaa;
    private static final int OPTION_TEXT_COLOR = 0xff3ca0ec;
    private static final int SELECTED_COLOR = 0xff2a7ab7;
    private static final int BORDER_COLOR = 0xff2287d3;

    /**
     * Ids passed to OptionListener.onOptionSelected. Ids 0 and 1 belong to the mask and the cancel
     * button, and onClick handles them without calling the listener.
     */
    public static final int ID_TAKE_PHOTO = 2;
    public static final int ID_PICK_ALBUM = 3;
    public static final int ID_OPTION_4 = 4;
    public static final int ID_OPTION_5 = 5;
    public static final int ID_OPTION_6 = 6;
    public static final int ID_OPTION_7 = 7;
    public static final int ID_OPTION_8 = 8;
    public static final int ID_OPTION_9 = 9;

    /**
     * Values in dp, multiplied by density: ITEM_MAX_HEIGHT gives each button's height, ITEM_MARGIN
     * the left and right inset and ITEM_SPACING the gap below each button.
     */
    public static final int ITEM_MAX_HEIGHT = 100;
    public static final int ITEM_MARGIN = 20;
    public static final int ITEM_SPACING = 20;
    /**
     * Multiplied by density, this is used as the button label text size.
     */
    public static final int BUTTON_HEIGHT = 46;

    private XbLabelView closeView, baseButton, takePhotoButton, albumButton,
        middleButton, cancelLikeButton, cancelButton;

    /**
     * screenWidth and screenHeight are read once in the constructor and feed every layout() call.
     */
    private int state = STATE_HIDDEN, screenWidth, screenHeight;
    private OptionListener listener;
    float density;

    // 构造方法
    public TopicPopupView(Activity activity) {
        // Views are built on the application context, while screen metrics come from the activity.
        super(activity.getApplicationContext());
        screenWidth = AppServices.getScreenWidth(activity);
        screenHeight = AppServices.getScreenHeight(activity);
        density = AppServices.getDensity(activity);
        buildButtons();
    }

    public TopicPopupView(Context context, AttributeSet attributes) {
        super(context, attributes);
        // activity stays null when the inflating context is not an Activity, and the AppServices
        // calls then receive that null.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity)context;
        }
        screenWidth = AppServices.getScreenWidth(activity);
        screenHeight = AppServices.getScreenHeight(activity);
        density = AppServices.getDensity(activity);
        buildButtons();
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    /**
     * Left empty because each child already got its frame through direct layout() calls in
     * buildButtons() and relayout(); this pass does not move them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    private void buildButtons() {
        Context context = getContext();

        closeView = new XbLabelView(context);
        // Id 0 makes onClick() close the sheet when the mask is tapped.
        closeView.setId(0);
        closeView.setOnClickListener(this);
        // Covers the whole screen, so taps outside the buttons land on the mask.
        closeView.layout(0, 0, screenWidth, screenHeight);
        closeView.setVisibility(View.GONE);
        closeView.backgroundColor = MASK_COLOR;
        addView(closeView);

        // At density 2 this gives a button height of 200, a margin of 40 and a spacing of 40.
        int buttonHeight = Math.round(ITEM_MAX_HEIGHT * density);
        int margin = Math.round(ITEM_MARGIN * density);
        int spacing = Math.round(ITEM_SPACING * density);
        // 20 / 2 is integer division, so this is 10 times density (20 at density 2). It is used as
        // the corner radius.
        float textSize = 20 / 2 * density;
        // 六行按钮自底部向上排列
        int y = screenHeight - (buttonHeight + spacing) * 6;

        baseButton = new XbLabelView(context);
        baseButton.setOnClickListener(this);
        baseButton.text = "";
        baseButton.cornerRadius = textSize;
        baseButton.textSize = BUTTON_HEIGHT * density;
        baseButton.textColor = 0xFFFFFFFF;
        baseButton.icon = null;
        baseButton.backgroundColor = OPTION_TEXT_COLOR;
        baseButton.setHilighted(SELECTED_COLOR);
        baseButton.gravity = Gravity.CENTER;
        baseButton.setBorder(BORDER_COLOR, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH);
        baseButton.padding = 0;
        baseButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        baseButton.setVisibility(View.GONE);
        addView(baseButton);

        y += buttonHeight + spacing;
        // After copying, each button is given its own listener, frame and visibility.
        middleButton = baseButton.copy();
        middleButton.setOnClickListener(this);
        middleButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        middleButton.setVisibility(View.GONE);
        addView(middleButton);

        y += buttonHeight + spacing;
        cancelLikeButton = baseButton.copy();
        cancelLikeButton.setOnClickListener(this);
        cancelLikeButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        cancelLikeButton.setVisibility(View.GONE);
        addView(cancelLikeButton);

        y += buttonHeight + spacing;
        takePhotoButton = baseButton.copy();
        takePhotoButton.setOnClickListener(this);
        takePhotoButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        takePhotoButton.setVisibility(View.GONE);
        addView(takePhotoButton);

        y += buttonHeight + spacing;
        albumButton = baseButton.copy();
        albumButton.setOnClickListener(this);
        albumButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        albumButton.setVisibility(View.GONE);
        addView(albumButton);

        y += buttonHeight + spacing;
        cancelButton = baseButton.copy();
        cancelButton.setOnClickListener(this);
        // Cancel gets its own colours and the fixed id 1, which onClick() treats as close.
        cancelButton.backgroundColor = CANCEL_BG_COLOR;
        cancelButton.setHilighted(CANCEL_TEXT_COLOR);
        cancelButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setId(1);
        cancelButton.text = "取消";
        addView(cancelButton);
    }

    // 打开界面
    public void show2() {
        state = STATE_SHOWN;
        closeView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        albumButton.text = "从相册选择";
        albumButton.setId(ID_PICK_ALBUM);
        albumButton.setVisibility(View.VISIBLE);
        takePhotoButton.text = "拍照";
        takePhotoButton.setId(ID_TAKE_PHOTO);
        takePhotoButton.setVisibility(View.VISIBLE);
    }

    // 关闭界面
    public boolean hide() {
        // True only when the sheet was open, so a caller can tell whether this call closed
        // something. The state is reset to hidden either way.
        boolean flag = state == STATE_SHOWN;
        if (flag) {
            closeView.setVisibility(View.GONE);
            albumButton.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        state = STATE_HIDDEN;
        return flag;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The mask (0) and cancel (1) close the sheet and are not forwarded.
        if (id == 1 || id == 0) {
            hide();
            return;
        }
        if (listener != null) {
            listener.onOptionSelected(id);
        } else {
            // Without a listener, a short toast is shown instead.
            Toast.makeText(getContext(), "未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter shadows the screenHeight field, which stays unchanged, while the width still
     * comes from the field. The six-row arithmetic of buildButtons() is run again from the new
     * height.
     */
    public void relayout(int screenHeight) {

        closeView.layout(0, 0, screenWidth, screenHeight);
        int buttonHeight = Math.round(ITEM_MAX_HEIGHT * density);
        int margin = Math.round(ITEM_MARGIN * density);
        int spacing = Math.round(ITEM_SPACING * density);
        int y = screenHeight - (buttonHeight + spacing) * 6;

        baseButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        y += buttonHeight + spacing;
        middleButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        y += buttonHeight + spacing;
        cancelLikeButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        y += buttonHeight + spacing;
        takePhotoButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        y += buttonHeight + spacing;
        albumButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
        y += buttonHeight + spacing;
        cancelButton.layout(margin, y, screenWidth - margin, y + buttonHeight);
    }

    public interface OptionListener {
        void onOptionSelected(int id);
    }

}
