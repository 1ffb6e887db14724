package com.bribeno.migu.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribeno.migu.bean.PayBean;
import com.bribeno.migu.sdk.MiguTracker;

/** The phone-bill pay panel: resource and price, the number billed, and the code row the pay style asks for. */
public class SunPayDetailUI extends LinearLayout implements View.OnClickListener {

    /**
     * Taps of the panel; onSubmitClicked leaves reading the code to the listener through
     * getInputCode.
     */
    public interface SunPayDetailListener {
        void onCloseClicked();

        void onSmsClicked();

        void onSubmitClicked();

        /** The picture code is wanted (style 2, or a tap on the picture for a new one). */
        void startPayment();
    }

    private final SunPayDetailListener listener;
    private final TextView closeText;
    private final TextView nameText;
    private final TextView priceText;
    private final TextView phoneText;
    private final EditText codeEdit;
    private final ImageView picImage;
    private final Button smsButton;
    private final Button submitButton;
    private PayBean payBean;

    public SunPayDetailUI(Activity activity, float scale, SunPayDetailListener listener) {
        super(activity);
        this.listener = listener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes follow scale, e.g. at 0.5 the padding is 20 px and the text 22 px.
        int padding = (int) (40 * scale);
        setPadding(padding, padding, padding, padding);
        closeText = addText(activity, "关闭", scale);
        closeText.setOnClickListener(this);
        nameText = addText(activity, "", scale);
        priceText = addText(activity, "", scale);
        phoneText = addText(activity, "", scale);
        codeEdit = new EditText(activity);
        codeEdit.setHint("请输入验证码");
        addView(codeEdit);
        picImage = new ImageView(activity);
        picImage.setOnClickListener(this);
        // The picture box is 300 by 100 scaled, e.g. 150 by 50 px at scale 0.5.
        addView(picImage, new LayoutParams((int) (300 * scale), (int) (100 * scale)));
        smsButton = new Button(activity);
        smsButton.setText("获取验证码");
        smsButton.setOnClickListener(this);
        addView(smsButton);
        submitButton = new Button(activity);
        submitButton.setText("立即支付");
        submitButton.setOnClickListener(this);
        addView(submitButton);
    }

    private TextView addText(Activity activity, String text, float scale) {
        TextView view = new TextView(activity);
        view.setText(text);
        // Pixels, not sp, so text size follows scale alone and ignores the font setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
        addView(view);
        return view;
    }

    /** 1: no code; 2: picture code, asked for at once; 8: SMS code; anything else: only the button. */
    public void setPayStyle(int style) {
        // Only styles 2 and 8 take a typed code.
        codeEdit.setVisibility(style == 2 || style == 8 ? VISIBLE : GONE);
        picImage.setVisibility(style == 2 ? VISIBLE : GONE);
        smsButton.setVisibility(style == 8 ? VISIBLE : GONE);
        // Every call with style 2 asks the listener again, so two calls mean two requests.
        if (style == 2) {
            listener.startPayment();
        }
    }

    public void setXbResource(PayBean payBean) {
        this.payBean = payBean;
        nameText.setText(payBean.getName());
        // Price is divided by 100 for 元, e.g. 1500 shows 15; resType 288 shows it per month.
        priceText.setText(payBean.getResType() == 288 ? payBean.getPrice() / 100 + "元/月" : "￥ " + payBean.getPrice() / 100);
        // Set after payBean, so getPayParams sees the order's own number.
        phoneText.setText("计费号码：" + getPayParams());
        // Oper type "1" relabels the submit button for unsubscribing; other types keep the pay
        // label.
        if ("1".equals(payBean.getOperType())) {
            submitButton.setText("立即退订");
        }
    }

    public void setPic(Bitmap bitmap) {
        picImage.setImageBitmap(bitmap);
    }

    public void showSmsPanel() {
        codeEdit.setVisibility(VISIBLE);
        // Focus moves to the box so typing can start at once.
        codeEdit.requestFocus();
    }

    public String getInputCode() {
        // Spaces around the code are trimmed; an empty box gives "".
        return codeEdit.getText().toString().trim();
    }

    /** The number billed: the order's own, else the pay number of the account. */
    public String getPayParams() {
        // A null payBean or an empty tel both fall back to payTel.
        if (payBean != null && !TextUtils.isEmpty(payBean.getTel())) {
            return payBean.getTel();
        }
        return MiguTracker.payTel;
    }

    @Override
    public void onClick(View v) {
        // Taps on other views do nothing.
        if (v == closeText) {
            listener.onCloseClicked();
        } else if (v == smsButton) {
            listener.onSmsClicked();
        } else if (v == submitButton) {
            listener.onSubmitClicked();
        } else if (v == picImage) {
            listener.startPayment();
        }
    }
}
