/*
 * Shows the result of claiming membership in a dialog. onCreate inflates the layout and binds its
 * views, and then showResult picks the success or failure Lottie animation, title and message and
 * wires the close button. showResult touches the bound views, so it must run after onCreate.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.utils.ViewUtils;

public class AddVipDialog extends Dialog {

    @BindView(R.id.addvip_close)
    ImageView addvipClose;
    @BindView(R.id.addvip_bg)
    LottieAnimationView addvipBg;
    @BindView(R.id.addvip_state)
    LottieAnimationView addvipState;

    @BindView(R.id.addvip_title)
    TextView addvipTitle;

    @BindView(R.id.addvip_message)
    TextView addvipMessage;

    public AddVipDialog(@NonNull Context context) {
        super(context, R.style.OtherDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addvip);
        // Fills the @BindView fields, which stay null until this runs.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        ViewUtils.applyTitleStyle(addvipTitle);
        // Both Lottie views are switched to hardware-accelerated rendering before any animation is
        // set.
        addvipBg.useHardwareAcceleration();
        addvipState.useHardwareAcceleration();
    }

    public void showResult(boolean resultSuc, String message) {
        if (resultSuc) {
            // Each outcome loads its own animation JSON and the image folder that its frames
            // reference.
            addvipState.setImageAssetsFolder("lottie/addvip/suc/images");
            addvipState.setAnimation("lottie/addvip/suc/data.json");
            addvipTitle.setText("领取成功");
        }else {
            addvipState.setImageAssetsFolder("lottie/addvip/fail/images");
            addvipState.setAnimation("lottie/addvip/fail/data.json");
            addvipTitle.setText("领取失败");
        }
        addvipState.playAnimation();
        addvipMessage.setText(message);
        // Each call replaces any earlier click listener with a new CloseClickListener holding this
        // dialog.
        addvipClose.setOnClickListener(new CloseClickListener(this));
    }
}
