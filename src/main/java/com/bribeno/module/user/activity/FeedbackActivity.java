/*
 * Shows a feedback form with a text box for the feedback and one for contact details, sizes and
 * styles its views in code, and sends the text to the server. onCreate inflates the layout, binds
 * the annotated fields and calls setupViews. A single click handler serves the back arrow, the
 * join-group button and the submit button. Leaving with unsent feedback text, by the back arrow or
 * the back key, asks for confirmation first. Submission runs the request on an IO thread and hands
 * the result to FeedbackSubmitCallback on the main thread.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.util.Logger;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.DrawableFactory;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.ui.AlertDialogBuilder;
import com.bribeno.module.user.api.UserService;
import com.bribeno.utils.EditTextUtils;

public class FeedbackActivity extends BaseNormalActivity implements View.OnClickListener{
    private RelativeLayout mainLayout;
    @Bind(R.id.main_title_back)
    ImageView titleBack;
    @Bind(R.id.tickling_button)
    TextView ticklingButton;
    @Bind(R.id.feedback_tip_tv)
    TextView qunText;
    @Bind(R.id.feedback_tip_add_qun)
    TextView qunButton;
    @Bind(R.id.feedback_tip_rl)
    RelativeLayout qunRl;
    @Bind(R.id.feedback_edit)
    EditText feedbackEdit;
    @Bind(R.id.feedback_edit_rl)
    RelativeLayout feedbackEditRl;
    @Bind(R.id.feedback_num)
    EditText contactEdit;
    @Bind(R.id.feedback_num_rl)
    RelativeLayout contactRl;
    @Bind(R.id.feedback_tip)
    TextView contactTip;
    @Bind(R.id.feedback_edit_title)
    TextView feedbackEditTitle;
    @Bind(R.id.feedback_num_title)
    TextView feedbackNumTitle;

    /**
     * submitFeedback does nothing while this is false.
     */
    boolean canSubmit = false;
    /**
     * Both watchers are given this activity when they are built, so they can act on its state as
     * the text changes.
     */
    private TextWatcher feedbackWatcher = new FeedbackTextWatcher(this);
    TextWatcher contactWatcher = new ContactTextWatcher(this);
    Activity activity;
    /**
     * Scale factor from AppServices.getScale. setupViews and confirmExit multiply design sizes by
     * it.
     */
    float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tickling);
        // Binding has to follow setContentView, because the annotated views only exist once the
        // layout has been inflated.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // mainLayout and activity must be set before hideKeyboard runs, because it dereferences
        // both.
        mainLayout = (RelativeLayout)findViewById(R.id.tickling_mainlayout);
        activity = this;
        setupViews();
    }

    private void setupViews() {
        density = AppServices.getScale(this);
        // All sizes are design units times density and are applied as raw pixels. For example,
        // with density 0.5, p40 becomes 20 px and edittextSize becomes 20 px, and with density
        // 1.5, p40 becomes 60 px.
        float edittextSize = 40f *density;
        float fontSize =  44f *density;
        float buttonFSize = 48f *density;
        int p40 = (int)(40f*density);
        int p60 = (int)(60f *density);
        int p20 = (int)(20f *density);

        setupTitleBar(density,"反馈/吐槽");
        titleBack.setOnClickListener(this);

        qunRl.setPadding(p40, p40, p40, p40);
        qunText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Fixed 260 by 70 unit box, vertically centred and pinned to the right edge of qunRl.
        RelativeLayout.LayoutParams qunTextLp = new RelativeLayout.LayoutParams((int)(260f*density), (int)(70f*density));
        qunTextLp.addRule(RelativeLayout.CENTER_VERTICAL);
        qunTextLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        qunButton.setLayoutParams(qunTextLp);
        qunButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFSize);
        qunButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.btn_gb_normal));
        qunButton.setOnClickListener(this);

        LinearLayout.LayoutParams fetitleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fetitleLp.topMargin=p20;
        feedbackEditTitle.setLayoutParams(fetitleLp);
        feedbackEditTitle.setPadding(p40, p40, p40, p40);
        feedbackEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        feedbackEditRl.setPadding(p40, 0, p40, p40);
        // The feedback box is a fixed 460 units tall, while the contact box below is 120.
        RelativeLayout.LayoutParams feedbackLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(460*density));
        feedbackEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edittextSize);
        feedbackEdit.setLayoutParams(feedbackLp);
        feedbackEdit.addTextChangedListener(feedbackWatcher);
        // Both edit boxes use the same DrawableFactory background arguments, so they look alike.
        feedbackEdit.setBackground(DrawableFactory.createBackground(2, 0xffBBBBBB, 5,0));
        feedbackEdit.setPadding(p40, p20, p40, p20);

        LinearLayout.LayoutParams fenumtitleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fenumtitleLp.topMargin = p20;
        feedbackNumTitle.setLayoutParams(fenumtitleLp);
        feedbackNumTitle.setPadding(p40, p40, p40, p40);
        feedbackNumTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        contactRl.setPadding(p40, 0, p40, p40);
        RelativeLayout.LayoutParams contactLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(120f*density));
        contactEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edittextSize);
        contactEdit.setLayoutParams(contactLp);
        contactEdit.addTextChangedListener(contactWatcher);
        contactEdit.setBackground(DrawableFactory.createBackground(2, 0xffBBBBBB, 5,0));

        contactTip.setPadding(p40, 0, p40, p40);
        contactTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f *density);

        LinearLayout.LayoutParams ticklingButtonLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(120f*density));
        ticklingButtonLp.rightMargin = p40;
        ticklingButtonLp.leftMargin = p40;
        ticklingButtonLp.topMargin = p60;
        ticklingButton.setLayoutParams(ticklingButtonLp);
        ticklingButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f *density);
        // The submit button gets a background with a semi-transparent colour and the same corner
        // argument of 5 as the edit boxes.
        ticklingButton.setBackground(DrawableFactory.createBackground(0, 0, 5,0x8055c9c4));
        ticklingButton.setOnClickListener(this);

        EditTextUtils.configure(feedbackEdit);
        EditTextUtils.configure(contactEdit);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so any other view that registers this listener is ignored.
        switch(v.getId()) {
            case R.id.main_title_back:
                // Only the feedback box is checked. Text typed only in the contact box is dropped
                // without a prompt.
                if(feedbackEdit.getText().length() > 0) {
                    confirmExit();
                } else {
                    finish();
                }
                break;
            case R.id.feedback_tip_add_qun:
                // Opens the QQ group card only when the QQ package is installed, and otherwise
                // shows a toast saying that QQ is missing.
                if (ViewUtils.isAppInstalled(activity,"com.tencent.mobileqq")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&source=qrcode&uin=123456789")));
                }else{
                    ToastUtil.show(getBaseContext(), "您尚未安装QQ,无法使用此功能。");
                }
                break;
            case R.id.tickling_button:
                submitFeedback();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the check to the first key-down, so holding the back key does
        // not stack dialogs.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(feedbackEdit.getText().length() > 0) {
                confirmExit();
                // Consuming the event keeps super.onKeyDown from closing the page while the dialog
                // is shown.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void submitFeedback() {
        // The text is also checked for length here, so an empty box shows a toast rather than
        // sending a request.
        if(!canSubmit) return;
        String feedbackText = feedbackEdit.getText().toString();
        if(feedbackText != null && feedbackText.length() != 0) {
            String contactText = contactEdit.getText().toString();
            // A missing contact is sent as an empty string, so the request always carries both
            // arguments.
            if(contactText == null) {
                contactText = "";
            }
            showLoading("请稍后...");
            // The request is subscribed and unsubscribed on the IO scheduler, and results are
            // observed on the Android main thread. This lets FeedbackSubmitCallback touch views.
            // The loading indicator is shown just before the request starts.
            ApiClient.getInstance().create(UserService.class).submitFeedback(feedbackText, contactText)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FeedbackSubmitCallback(this));
        } else {
            ToastUtil.show(this, "反馈内容为空");
        }
    }

    private void confirmExit() {
        Logger.log("abc", "showMessage");
        // The keyboard is hidden first so that it does not cover the confirmation dialog.
        hideKeyboard();
        AlertDialogBuilder builder = new AlertDialogBuilder();
        // ExitDialogCallback receives the chosen answer, and density is passed so the dialog
        // scales like the rest of the page.
        builder.show(this, "提示", "在编辑中，退出后将丢失编辑的内容。是否退出？", "是", "否", new ExitDialogCallback(this),2,density);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(){
        // Uses the window token of mainLayout, which onCreate sets, so calling this before
        // onCreate would fail.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mainLayout.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Fixed name for this page, returned to BaseNormalActivity.
     */
    @Override
    public String getPageName() {
        return "反馈吐槽页面";
    }
}
