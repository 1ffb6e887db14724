/*
 * A full-screen feedback dialog that shows selectable tag buttons and a text box, and reports
 * submissions through a FeedbackListener. onCreate sizes the window, inflates the layout, binds
 * the view fields, wires the submit and background clicks, and styles the title. setFeedbackTags
 * must run after onCreate because it uses fields bound there. The listener can be set in the
 * constructor or replaced with setListener.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.utils.ViewUtils;

import java.util.List;

public class FeedBackDialog extends AlertDialog {

    /**
     * Key under which each tag button stores its own text, separate from the view's plain tag.
     */
    private static final int FEEDBACK_TAG_KEY = 54780214;
    Context context;

    @BindView(R.id.feedback_button)
    QMUIRoundButton button;
    @BindView(R.id.feedback_edit)
    EditText feedbackEdit;
    @BindView(R.id.feedback_mainLayout)
    View mainLayout;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.fload_layout)
    QMUIFloatLayout floadLayout;
    @BindView(R.id.brief_tv)
    TextView briefTv;
    @BindView(R.id.parent)
    View parent;
    FeedbackListener listener;

    public FeedBackDialog(Context context, FeedbackListener listener) {
        super(context, R.style.feedbackdialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and size are set before setContentView. Binding comes after setContentView
        // because the views exist only once the layout is inflated.
        setupWindow();
        setContentView(R.layout.dialog_bookplayer_feedback);
        ButterKnife.bind(this);
        bindClicks();
        initTitle();
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the text box and removes earlier buttons first, so the buttons shown match exactly
     * the given list, which must not be null.
     */
    public void setFeedbackTags(List<String> tags) {//设置反馈的tag
        feedbackEdit.setText("");
        floadLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            QMUIRoundButton tag = (QMUIRoundButton) LayoutInflater.from(context).inflate(R.layout.search_hot_item, null);
            int tagColor=0xff333333;
            tag.setTextColor(tagColor);
            // Border width is the dp_1 dimension in pixels, rounded to the nearest pixel: 1.5 px
            // plus 0.5 truncates to 2, and 1.2 px to 1.
            tag.setBordercolor((int) (context.getResources().getDimension(R.dimen.dp_1) + 0.5f), ColorStateList.valueOf(tagColor));
            // An alpha byte of 00 makes the fill fully transparent, leaving only the border and
            // text in the opaque gray of tagColor.
            tag.setBgColor(ColorStateList.valueOf(0x00333333));
            tag.setTag(FEEDBACK_TAG_KEY, tags.get(i));
            tag.setText(tags.get(i));
            tag.setOnClickListener(tagClickListener);
            // Each refill starts every tag unselected.
            tag.setSelected(false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            floadLayout.addView(tag, layoutParams);
        }
    }

    private void initTitle() {
        ViewUtils.applyStyle(titleTv);
        ViewUtils.applyStyle(briefTv);
        String pretext = "请选择问题类型: ";
        String endText = " *";
        SpannableString string = new SpannableString(pretext + endText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        // The span runs from length − 2 + 1 to the end. The 9-character prompt plus " *" gives
        // length 11, so only index 10, the asterisk, turns red and the space before it does not.
        string.setSpan(foregroundColorSpan, string.length() - endText.length() + 1, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        titleTv.setText(string);
        feedbackEdit.setFocusable(true);
        feedbackEdit.setFocusableInTouchMode(true);
        feedbackEdit.requestFocus();
    }

    private void bindClicks() {
        button.setOnClickListener(new SubmitClickListener(this));
        parent.setOnClickListener(new DismissClickListener(this));
    }

    View.OnClickListener tagClickListener = new TagClickHandler(this);

    private void setupWindow() {
        // Below API 19 the window keeps the size and flags from its theme.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public interface FeedbackListener {
        void onFeedbackSubmit(String tag, String content);
    }
}
