/*
 * Builds, in code, a 325dp-wide vertical menu for changing an avatar: a title row, "take photo",
 * "choose from album" and "cancel", separated by 1dp divider rows. buildContent creates the row
 * views, and bindListeners attaches click handlers to those same fields. Because of this,
 * buildContent must run before bindListeners. The two photo options dismiss the dialog first and
 * then notify an optional AvatarSelectListener. Cancel only dismisses.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.DisplayUtil;

public class ChangeAvatarDialog extends BaseDialog{
    private TextView titleView;
    private TextView takePhotoView;
    private TextView albumView;
    private TextView cancelView;

    public ChangeAvatarDialog(Context context) {
        super(context);
    }

    public ChangeAvatarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected final View buildContent() {
        LinearLayout wrapperLayout = new LinearLayout(context);
        wrapperLayout.setBackgroundDrawable(getBackgroundDrawable());
        // Both sides start as MATCH_PARENT, and the width is then overwritten with the pixel value
        // for 325dp. The card ends up a fixed width but full height.
        ViewGroup.LayoutParams wrapperLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        wrapperLayoutParams.width=DisplayUtil.dip2px(context,325);
        wrapperLayout.setLayoutParams(wrapperLayoutParams);
        wrapperLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,47));
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        // Only the title text and the first divider take themeColor. The other rows use fixed grey
        // text (0xff333333) and light grey dividers (0xffcccccc).
        titleView.setTextColor(themeColor);
        titleView.setTextSize(17f);
        titleView.setText("修改头像");

        // Each divider is an empty TextView, 1dp tall, whose background colour draws the line.
        TextView dividerView1 = new TextView(context);
        LinearLayout.LayoutParams DivideriParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,1));
        dividerView1.setLayoutParams(DivideriParams1);
        dividerView1.setBackgroundColor(themeColor);


        takePhotoView = new TextView(context);
        LinearLayout.LayoutParams takePhotoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,47));
        takePhotoView.setLayoutParams(takePhotoLayoutParams);
        takePhotoView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        takePhotoView.setTextColor(0xff333333);
        takePhotoView.setTextSize(17f);
        takePhotoView.setText("拍照");

        TextView dividerView2 = new TextView(context);
        LinearLayout.LayoutParams DivideriParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,1));
        dividerView2.setLayoutParams(DivideriParams2);
        dividerView2.setBackgroundColor(0xffcccccc);

        albumView = new TextView(context);
        LinearLayout.LayoutParams albumLayoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,47));
        albumView.setLayoutParams(albumLayoutParams);
        albumView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        albumView.setTextColor(0xff333333);
        albumView.setTextSize(17f);
        albumView.setText("从相册中选择");


        TextView dividerView3 = new TextView(context);
        LinearLayout.LayoutParams DivideriParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,1));
        dividerView3.setLayoutParams(DivideriParams3);
        dividerView3.setBackgroundColor(0xffcccccc);


        cancelView = new TextView(context);
        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,47));
        cancelView.setLayoutParams(cancelLayoutParams);
        cancelView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        cancelView.setTextColor(0xff333333);
        cancelView.setTextSize(17f);
        cancelView.setText("取消");





        // Insertion order is the on-screen order from top to bottom: title, then the options, with
        // a divider after each row except the last.
        wrapperLayout.addView(titleView);
        wrapperLayout.addView(dividerView1);
        wrapperLayout.addView(takePhotoView);
        wrapperLayout.addView(dividerView2);
        wrapperLayout.addView(albumView);
        wrapperLayout.addView(dividerView3);
        wrapperLayout.addView(cancelView);



        // The card goes inside an outer LinearLayout, and that outer layout is returned, so the
        // card is laid out as a LinearLayout child with its 325dp width.
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(wrapperLayout);

        return wrapper;
    }


    /**
     * Can be set before or after the dialog is shown, since the click handlers read the field only
     * when a row is tapped.
     */
    public final void setAvatarSelectListener(AvatarSelectListener avatarSelectListener) {
        this.avatarSelectListener = avatarSelectListener;
    }

    /**
     * Package-private. When it is null, the photo and album rows just close the dialog.
     */
    AvatarSelectListener avatarSelectListener;

    /**
     * Reads takePhotoView, albumView and cancelView, so these fields are null unless buildContent
     * has already run.
     */
    @Override
    protected final void bindListeners() {
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so whatever the listener opens
                // starts with the menu already closed.
                dismiss();
                if (avatarSelectListener != null) {
                    avatarSelectListener.takePhoto();
                }
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (avatarSelectListener != null) {
                    avatarSelectListener.pickFromAlbum();
                }
            }
        });

        // Cancel has no listener callback; it only closes the dialog.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    /**
     * Implemented by the caller to receive the photo or album choice. Each method is called at
     * most once per tap, after the dialog is dismissed.
     */
    public interface AvatarSelectListener {
        /**
         * 从相册中选择图片
         */
        public void pickFromAlbum();

        /**
         * 拍照
         */
        public void takePhoto();

    }
}
