/*
 * Shows a fixed-size dialog with an icon, an optional title, a message and one or two buttons,
 * whose views come from R.layout.dialog_other_layout and are bound by ButterKnife in onCreate.
 * setupDialog must run after onCreate, that is after the first show() or create(). It resizes
 * every view from dimension resources, wires the close and button listeners, fills non-null texts,
 * then adjusts the icon, visibility and size for the given type. Each button click dismisses the
 * dialog and then calls the matching ActionListener method if one is set.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.utils.ShapeUtils;

/**
 * 弹出
 */
public class OtherDialog extends Dialog {

    @BindView(R.id.dialog_other_close)
    ImageView dialogOtherClose;
    @BindView(R.id.dialog_other_line)
    View dialogOtherLine;
    @BindView(R.id.dialog_other_blue)
    ImageView dialogOtherBlue;
    @BindView(R.id.dialog_other_message_title)
    TextView dialogOtherMessageTitle;
    @BindView(R.id.dialog_other_message)
    TextView dialogOtherMessage;
    @BindView(R.id.dialog_other_bt_first)
    TextView dialogOtherBtFirst;
    @BindView(R.id.dialog_other_bt_sec)
    TextView dialogOtherBtSec;
    @BindView(R.id.dialog_other_body)
    LinearLayout dialogOtherBody;
    @BindView(R.id.dialog_other_icon)
    ImageView dialogOtherIcon;
    @BindView(R.id.rl_dialog)
    RelativeLayout rlDialog;
    public final static String TAG = "OtherDialog";

    //消息提醒
    public final static int TYPE_NOTIFICATION = 1;
    //VIP
    public final static int TYPE_VIP = 2;
    //系列故事
    public final static int TYPE_SERIES = 3;

    /**
     * Callbacks for the two buttons; each runs after dismiss() has already been called.
     */
    public interface ActionListener {
        void onFirstClick();

        void onSecondClick();
    }

    //事件回调监听器
    ActionListener listener;

    /**
     * Only applies the R.style.OtherDialog theme; no views exist until onCreate.
     */
    public OtherDialog(Activity context) {
        super(context,R.style.OtherDialog);
    }

    /**
     * Dialog calls this once, on the first show() or create(); setupDialog cannot be used before
     * that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_other_layout);
        // Creates OtherDialog_ViewBinding over the dialog window's views, filling every @BindView
        // field or failing if an id is missing from the layout.
        ButterKnife.bind(this);
        // Touches outside the dialog no longer dismiss it.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 统一调整格式
     */
    private void applyLayoutParams() {
        // Every bound view's parent must supply MarginLayoutParams, since each cast here would
        // otherwise throw ClassCastException; the params objects are edited in place.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlDialog.getLayoutParams();
        params.height = dimenToPx(R.dimen.dp_254);
        params.width = dimenToPx(R.dimen.dp_294);
        ViewGroup.MarginLayoutParams params01 = (ViewGroup.MarginLayoutParams) dialogOtherClose.getLayoutParams();
        params01.height = dimenToPx(R.dimen.dp_24);
        params01.width = dimenToPx(R.dimen.dp_24);
        params01.rightMargin = dimenToPx(R.dimen.dp_9);
        // Each call installs a new listener, replacing the previous one on the same view.
        dialogOtherClose.setOnClickListener(new CloseClickListener(this));
        ViewGroup.MarginLayoutParams params02 = (ViewGroup.MarginLayoutParams) dialogOtherLine.getLayoutParams();
        params02.height = dimenToPx(R.dimen.dp_29);
        params02.width = dimenToPx(R.dimen.dp_1);
        params02.rightMargin = dimenToPx(R.dimen.dp_21);
        ViewGroup.MarginLayoutParams params03 = (ViewGroup.MarginLayoutParams) dialogOtherBody.getLayoutParams();
        params03.height = dimenToPx(R.dimen.dp_201);
        params03.width = dimenToPx(R.dimen.dp_294);
        ViewGroup.MarginLayoutParams params04 = (ViewGroup.MarginLayoutParams) dialogOtherBlue.getLayoutParams();
        params04.width = dimenToPx(R.dimen.dp_218);
        params04.height = dimenToPx(R.dimen.dp_44);
        // marginSize and marginHalfSize are reused below: the message gets marginSize on all
        // sides, while the title gets a smaller bottom margin of marginHalfSize.
        int marginSize = dimenToPx(R.dimen.dp_13);
        int marginHalfSize = dimenToPx(R.dimen.dp_7);

        ViewGroup.MarginLayoutParams params07 = (ViewGroup.MarginLayoutParams) dialogOtherMessage.getLayoutParams();
        params07.setMargins(marginSize, marginSize, marginSize, marginSize);
        ViewGroup.MarginLayoutParams params08 = (ViewGroup.MarginLayoutParams) dialogOtherMessageTitle.getLayoutParams();
        params08.setMargins(marginSize, marginSize, marginSize, marginHalfSize);
        // Text sizes are given in pixels, so the truncated dimenToPx values are used as is.
        dialogOtherMessageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenToPx(R.dimen.dp_16));
        dialogOtherMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenToPx(R.dimen.dp_13));

        dialogOtherBtFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenToPx(R.dimen.dp_13));
        dialogOtherBtSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenToPx(R.dimen.dp_13));

        // Both buttons start with marginHalfSize on every side; setupDialog may raise the first
        // button's top margin afterwards.
        ViewGroup.MarginLayoutParams params05 = (ViewGroup.MarginLayoutParams) dialogOtherBtFirst.getLayoutParams();
        params05.height = dimenToPx(R.dimen.dp_27);
        params05.width = dimenToPx(R.dimen.dp_213);
        params05.setMargins(marginHalfSize, marginHalfSize, marginHalfSize, marginHalfSize);

        ViewGroup.MarginLayoutParams params04_1 = (ViewGroup.MarginLayoutParams) dialogOtherBtSec.getLayoutParams();
        params04_1.height = dimenToPx(R.dimen.dp_27);
        params04_1.width = dimenToPx(R.dimen.dp_213);
        params04_1.setMargins(marginHalfSize, marginHalfSize, marginHalfSize, marginHalfSize);
        ViewGroup.MarginLayoutParams imgLp = (ViewGroup.MarginLayoutParams) dialogOtherIcon.getLayoutParams();
        imgLp.width = dimenToPx(R.dimen.dp_133);
        imgLp.height = dimenToPx(R.dimen.dp_122);

        dialogOtherBtFirst.setBackground(ShapeUtils.createRoundRectDrawable(0, 0, dimenToPx(R.dimen.dp_33), 0xfff4a49d));
        dialogOtherBtSec.setBackground(ShapeUtils.createRoundRectDrawable(2, 0xfff4a49d, dimenToPx(R.dimen.dp_33), ContextCompat.getColor(getContext(), R.color.white)));
        dialogOtherBtFirst.setOnClickListener(new FirstButtonClickListener(this));
        dialogOtherBtSec.setOnClickListener(new SecondButtonClickListener(this));
    }

    /**
     * 改变内容
     */
    public void setupDialog(int type, String titleValue, String messageValue, String buttonFirstValue, String buttonSecValue, ActionListener listener) {
        // applyLayoutParams runs first on every call, resetting the base sizes and listeners
        // before the type switch overrides them. The listener set here can later be replaced by
        // setListener.
        applyLayoutParams();
        setListener(listener);
        // Null strings leave the current text, from the layout or an earlier call, unchanged.
        if (titleValue != null)
            dialogOtherMessageTitle.setText(titleValue);
        if (messageValue != null)
            dialogOtherMessage.setText(messageValue);

        if (buttonFirstValue != null)
            dialogOtherBtFirst.setText(buttonFirstValue);
        if (buttonSecValue != null)
            dialogOtherBtSec.setText(buttonSecValue);

        ViewGroup.MarginLayoutParams temp;
        int marginHalfSize = dimenToPx(R.dimen.dp_7);
        // An unknown type leaves rlDialog at height dp_254 and width dp_294. It also keeps the
        // icon and the title and second-button visibility from before.
        switch (type) {
            // Notification: title shown and a single button; rlDialog becomes height dp_245 and
            // width dp_267, and the first button's top margin grows to dp_13.
            case TYPE_NOTIFICATION:
                dialogOtherIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_other_notif));
                dialogOtherMessageTitle.setVisibility(View.VISIBLE);
                dialogOtherBtSec.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlDialog.getLayoutParams();
                params.height = dimenToPx(R.dimen.dp_245);
                params.width = dimenToPx(R.dimen.dp_267);
                temp = (ViewGroup.MarginLayoutParams) dialogOtherBtFirst.getLayoutParams();
                temp.setMargins(marginHalfSize, dimenToPx(R.dimen.dp_13), marginHalfSize, marginHalfSize);
                break;
            // VIP: title hidden and both buttons shown, in the same dp_245 by dp_267 box; the
            // first button keeps marginHalfSize on every side.
            case TYPE_VIP:
                dialogOtherIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_other_vip));
                dialogOtherMessageTitle.setVisibility(View.GONE);
                dialogOtherBtSec.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params02 = (ViewGroup.MarginLayoutParams) rlDialog.getLayoutParams();
                params02.height = dimenToPx(R.dimen.dp_245);
                params02.width = dimenToPx(R.dimen.dp_267);
                temp = (ViewGroup.MarginLayoutParams) dialogOtherBtFirst.getLayoutParams();
                temp.setMargins(marginHalfSize, marginHalfSize, marginHalfSize, marginHalfSize);
                break;
            // Series: title and second button hidden; the box shrinks to height dp_218, and the
            // first button's top margin becomes dp_13, as for notifications.
            case TYPE_SERIES:
                dialogOtherIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_other_seri));
                dialogOtherMessageTitle.setVisibility(View.GONE);
                dialogOtherBtSec.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams params03 = (ViewGroup.MarginLayoutParams) rlDialog.getLayoutParams();
                params03.height = dimenToPx(R.dimen.dp_218);
                params03.width = dimenToPx(R.dimen.dp_267);
                temp = (ViewGroup.MarginLayoutParams) dialogOtherBtFirst.getLayoutParams();
                temp.setMargins(marginHalfSize, dimenToPx(R.dimen.dp_13), marginHalfSize, marginHalfSize);
                break;
        }
    }

    /**
     * 设置事件回调监听器
     * @param listener
     */
    public void setListener(ActionListener listener) {
        // Replaces any earlier listener; null makes both buttons only dismiss the dialog.
        this.listener = listener;
    }


    /**
     * 将尺寸资源转换为px
     * @param dp
     * @return
     */
    private int dimenToPx(int dp) {
        // Takes a resource id and returns pixels; the cast truncates, so 24.75 becomes 24, where
        // LoadingUI's rounding would give 25.
        float value = getContext().getResources().getDimension(dp);
        return (int) value;
    }


}
