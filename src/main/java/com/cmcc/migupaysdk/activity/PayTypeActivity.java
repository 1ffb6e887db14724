/*
 * Shows a payment-method chooser for one order and starts the chosen payment. onCreate reads the
 * order and the account's state from the launching intent, according to its entrance_type extra,
 * and binds the views. refreshPayView then picks a default method, and the pay button dispatches
 * on the shared payType field. The select methods and clearPaySelection share payType, the icon
 * selection and the pay button's enabled state. Later intents reaching onNewIntent, after a
 * password is set or reset or coins are charged, update the password and balance flags and call
 * refreshPayView again. Leaving through back or the title arrow asks for confirmation and sends a
 * cancel result through PayResultSender.
 */
package com.cmcc.migupaysdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.PayResultSender;
import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultParams;
import com.cmcc.migupaysdk.widget.DialogCallback;
import com.cmcc.migupaysdk.pay.AccountPay;
import com.cmcc.migupaysdk.pay.CardPay;
import com.cmcc.migupaysdk.pay.MiguMoneyPay;
import com.cmcc.migupaysdk.pay.PhonePay;
import com.cmcc.migupaysdk.pay.WalletPay;
import com.cmcc.migupaysdk.widget.ConfirmDialog;
import com.cmcc.migupaysdk.widget.PasswordInputDialog;
import com.cmcc.migupaysdk.widget.PopupDialog;
import com.cmcc.util.AmountUtil;
import com.cmcc.util.AppUtil;
import com.cmcc.util.CryptoUtil;
import com.cmcc.util.KeyConfig;
import com.cmcc.util.MiguMoneyQuery;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignXmlUtil;
import com.jungly.gridpasswordview.GridPasswordView;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class PayTypeActivity extends BaseActivity
{
    private static final String TAG = PayTypeActivity.class.getSimpleName();

    private LinearLayout llAlipay, llCmccPay, llWechatPay, llMiguMoneyPay, llPhonePay, llOtherPayTypes, llPassword,
            llMiguMoneyAccountDesc, llMiguMoneyUser, llNoMiguUserHide;
    private FrameLayout flMiguMoneyDetail;

    private ImageView cmPayIcon, wechatPayIcon, alipayIcon, miguMoneyIcon, phoneIcon, showDialogIcon, pufaIcon;
    private Button goToPayButton, miguMoneyPayButton;

    private ProgressDialog progressDialog;

    private GridPasswordView passwordInputView;
    private TextView titleText, goodsNameText, paySumText, miguMoneySumText,
            miguMoneyNumText, miguMoneyAvailableText, miguMoneyDescText;
    private TextView forgetPasswordText;
    TextView passwordStatusText;
    String passId;
    String passwordInput;
    String accountName;
    /**
     * Key of the selected method, set only by the click handlers and select methods. Empty means
     * nothing is chosen, and the pay button then shows a toast instead of paying. Values used here
     * are "alipay", "cmpay", "wechatpay", "migumoney" and "phone".
     */
    String payType = "";
    PayRequestParams payRequestParams;
    PayAskResponse payAskResponseParams;
    /**
     * Set in onCreate only when the request's idEXT is exactly "6". refreshPayView then forces the
     * migumoney method and hides every other method row.
     */
    private boolean isSpecialUser;
    /**
     * True only when the account name came from the phone-number field and matched the pattern in
     * onCreate. It gates the phone pay row.
     */
    private boolean isPhoneValid;
    /**
     * True only after the server has verified the current grid input. Any edit resets it, and
     * selectMiguMoneyPay uses it as the pay button's starting enabled state.
     */
    private boolean passwordEntered;
    /**
     * Whether a payment password is already set. Without one, paying with migumoney opens a dialog
     * that leads to setting a password instead of paying.
     */
    private boolean passwordExists;
    /**
     * Whether the migumoney payment needs the password grid. When false and a password exists,
     * paying is allowed without typing one.
     */
    private boolean passwordRequired;
    /**
     * Whether the pay-ask response carried a passid. Without it, refreshPayView hides the
     * migumoney and phone rows and falls back to selectAlipay.
     */
    private boolean hasPassId;
    /**
     * Derived as canUseCount >= toUseCount. It decides between the password or pay flow and the
     * charge flow in selectMiguMoneyPay.
     */
    private boolean balanceEnough;
    /**
     * Stays -1 when the intent has no entrance_type extra. onCreate handles only 4, 3 and 2, and
     * onNewIntent reads its own local copy.
     */
    private int entranceType = -1;
    /**
     * Boxed balance in coins, set from the response in onCreate and replaced or increased after a
     * charge in onNewIntent.
     */
    private Long canUseCount;

    Context context = PayTypeActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "activity_paytype"));

        // Only 4 reads the order objects; 3 and 2 only read the password flags. Any other value
        // leaves every flag false and payRequestParams null, which refreshPayView dereferences.
        entranceType = getIntent().getIntExtra("entrance_type", -1);

        if (4 == entranceType)
        {
            payRequestParams = (PayRequestParams) getIntent().getExtras().get("payRequestParams");
            payAskResponseParams = (PayAskResponse) getIntent().getExtras().get("payAskResponseParams");
            if (payAskResponseParams != null)
            {
                if (payAskResponseParams.getPassid() != null)
                {
                    hasPassId = true;
                    // A missing isPasswdExsit counts as no password, while a missing
                    // isPasswdRequired counts as required. So, when the response is silent, the
                    // flow still asks for a password.
                    if (payAskResponseParams.getIsPasswdExsit() != null)
                    {
                        passwordExists = "true".equals(payAskResponseParams.getIsPasswdExsit());
                    }
                    else
                    {
                        passwordExists = false;
                    }
                    if (payAskResponseParams.getIsPasswdRequired() != null)
                    {
                        passwordRequired = "true".equals(payAskResponseParams.getIsPasswdRequired());
                    }
                    else
                    {
                        passwordRequired = true;
                    }
                    // Long.parseLong throws NumberFormatException on a null or non-numeric count,
                    // and nothing here catches it. Example: canUse "500" and toUse "300" make
                    // balanceEnough true; "200" against "300" makes it false.
                    canUseCount = Long.parseLong(payAskResponseParams.getCanUseCount());
                    balanceEnough = canUseCount >= Long.parseLong(payAskResponseParams.getToUseCount());

                    try
                    {
                        // On a decryption exception only the error is logged and passId stays
                        // null. Password verification, coin queries and the intents built later
                        // then carry null.
                        passId = CryptoUtil.decrypt(payAskResponseParams.getPassid(), KeyConfig.getKey());
                    }
                    catch (Exception ex)
                    {
                        Log.e(TAG, ex.getLocalizedMessage(), ex);
                    }
                    // Only the exact string "6" marks the special user. A null or any other idEXT
                    // leaves the flag false.
                    if (payRequestParams.getIdEXT() != null && "6".equals(payRequestParams.getIdEXT()))
                    {
                        isSpecialUser = true;
                    }
                    else
                    {
                        isSpecialUser = false;
                    }
                    // The first non-null of nickname, email and phone number wins, storing login
                    // type 4, 3 or 1 through AppUtil. That stored type later routes the
                    // set-password and forgot-password screens.
                    if (payAskResponseParams.getNickname() != null)
                    {
                        AppUtil.setLoginType(context, 4);
                        accountName = payAskResponseParams.getNickname();
                    }
                    else if (payAskResponseParams.getEmail() != null)
                    {
                        AppUtil.setLoginType(context, 3);
                        accountName = payAskResponseParams.getEmail();
                    }
                    else if (payAskResponseParams.getPhoneNo() != null)
                    {
                        AppUtil.setLoginType(context, 1);
                        accountName = payAskResponseParams.getPhoneNo();
                        // matches() needs the whole string: one listed three-digit prefix, then
                        // eight digits, 11 characters in all. A value with extra characters or an
                        // unlisted prefix fails, and nickname or email accounts never reach this
                        // check.
                        isPhoneValid = accountName == null ? false : Pattern.compile("^(13[456789]|15[012789]|" +
                                "18[23478]|147|178)[0-9]{8}").matcher(accountName).matches();
                    }
                    // If none of the three fields is present, accountName is still null and null
                    // is stored.
                    AppUtil.setAccountName(context, accountName);
                }
                else
                {
                    hasPassId = false;
                }
            }
        }
        else if (3 == entranceType)
        {
            // paytype defaults to true here, so a missing extra means the password is required.
            passwordExists = getIntent().getBooleanExtra("setresult", false);
            passwordRequired = getIntent().getBooleanExtra("paytype", true);
        }
        else if (2 == entranceType)
        {
            passwordExists = getIntent().getBooleanExtra("setresult", false);
        }

        titleText = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        goodsNameText = (TextView) findViewById(ResourceUtil.getId(context, "tv_goods_name"));
        paySumText = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_sum"));
        miguMoneySumText = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migumoney_sum"));
        miguMoneyNumText = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migumoney_num"));
        miguMoneyAvailableText = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migumoney_available"));
        forgetPasswordText = (TextView) findViewById(ResourceUtil.getId(context, "tv_forget_password"));
        passwordStatusText = (TextView) findViewById(ResourceUtil.getId(context, "tv_password_status"));
        miguMoneyDescText = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migu_money_desc"));
        passwordInputView = (GridPasswordView) findViewById(ResourceUtil.getId(context, "gv_password_input"));

        llWechatPay = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_wechatpay"));
        llAlipay = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_alipay"));
        llCmccPay = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_cmccpay"));
        llMiguMoneyPay = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_migu_money_pay"));
        llPhonePay = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_phonepay"));
        llOtherPayTypes = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_other_paytypes"));
        llPassword = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_password"));
        llMiguMoneyAccountDesc = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_migu_money_account_desc"));
        llMiguMoneyUser = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_migu_money_user"));
        llNoMiguUserHide = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_nomiguuser_hide"));
        flMiguMoneyDetail = (FrameLayout) findViewById(ResourceUtil.getId(context, "fl_migu_money_detail"));

        alipayIcon = (ImageView) findViewById(ResourceUtil.getId(context, "bt_alipay"));
        cmPayIcon = (ImageView) findViewById(ResourceUtil.getId(context, "bt_cmpay"));
        wechatPayIcon = (ImageView) findViewById(ResourceUtil.getId(context, "bt_wechatpay"));
        miguMoneyIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_migu_money"));
        phoneIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_phone"));
        showDialogIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_show_dialog"));

        miguMoneyPayButton = (Button) findViewById(ResourceUtil.getId(context, "btn_migu_money_pay"));
        goToPayButton = (Button) findViewById(ResourceUtil.getId(context, "bt_goToPay"));
        pufaIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_pufa"));

        // Runs before the click listeners are attached and sets the starting selection from the
        // flags parsed above.
        refreshPayView();
        llMiguMoneyPay.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectMiguMoneyPay();
            }
        });
        llPhonePay.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                selectPhonePay();
            }
        });

        llAlipay.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectAlipay();
            }
        });

        llCmccPay.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing first keeps exactly one method icon selected. clearPaySelection also
                // re-enables the pay button, so this method can be paid at once.
                clearPaySelection();
                payType = "cmpay";
                cmPayIcon.setSelected(true);
            }
        });

        llWechatPay.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearPaySelection();
                payType = "wechatpay";
                wechatPayIcon.setSelected(true);
            }
        });

        showDialogIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The window's gravity is top-start, so lp.x and lp.y act as offsets from the
                // screen's top-left corner. Example: an icon at (40, 800) places the popup at (40,
                // 680), 120 pixels above the icon.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                PopupDialog popupDialog = new PopupDialog(context);
                Window win = popupDialog.getWindow();
                WindowManager.LayoutParams lp = win.getAttributes();
                win.setBackgroundDrawableResource(android.R.color.transparent);
                win.setGravity(Gravity.TOP | Gravity.START);
                lp.x = location[0];
                lp.y = location[1] - 120;
                win.setAttributes(lp);
                popupDialog.show();
            }
        });

        ImageView backImageView = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
        backImageView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showExitDialog();
            }
        });


        // onInputFinish fires once every grid cell is filled, and onTextChanged on each edit.
        // Together they keep passwordEntered tied to the exact text that was verified.
        passwordInputView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener()
        {
            @Override
            public void onInputFinish(String psw)
            {
                passwordInput = psw;
                // The typed password is checked against the decrypted passId before the pay button
                // is enabled. Success hides the status line and the soft keyboard.
                new PasswordInputDialog(context, passId, passwordInput).verify(new PasswordInputDialog.Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        passwordEntered = true;
                        goToPayButton.setEnabled(true);
                        passwordStatusText.setVisibility(View.GONE);
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    @Override
                    public void onFailure(int errorCode, String description)
                    {
                        passwordEntered = false;
                        // A failed check empties the grid, which fires onTextChanged and so keeps
                        // the pay button disabled.
                        passwordInputView.clearPassword();

                        // Error code 9102 shows the localized wrong-password text. Other codes
                        // show the server's description, and an empty description leaves the hint
                        // set by onTextChanged.
                        if (9102 == errorCode)
                        {
                            passwordStatusText.setVisibility(View.VISIBLE);
                            passwordStatusText.setTextColor(Color.RED);
                            passwordStatusText.setText(ResourceUtil.getStringId(context, "payactivity_password_error"));
                        }
                        else if (!TextUtils.isEmpty(description))
                        {
                            passwordStatusText.setVisibility(View.VISIBLE);
                            passwordStatusText.setTextColor(Color.RED);
                            passwordStatusText.setText(description);
                        }
                    }
                });
            }

            @Override
            public void onTextChanged(String psw)
            {
                // Any edit invalidates an earlier successful verification until the grid is
                // completed and verified again.
                passwordEntered = false;
                goToPayButton.setEnabled(passwordEntered);
                passwordStatusText.setVisibility(View.VISIBLE);
                passwordStatusText.setTextColor(ResourceUtil.getColorId(context, "main_text_color"));
                passwordStatusText.setText(ResourceUtil.getStringId(context, "payactivity_password_hint"));
            }
        });

        goToPayButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dispatches on payType. The first three methods get this activity itself, while
                // migumoney and phone get the context field.
                if (!payType.isEmpty())
                {
                    if ("alipay".equals(payType))
                    {
                        AccountPay av = new AccountPay(PayTypeActivity.this, payRequestParams, payAskResponseParams);
                        av.startPay();
                    }
                    else if ("cmpay".equals(payType))
                    {
                        CardPay cardPay = new CardPay(PayTypeActivity.this, payRequestParams, payAskResponseParams);
                        cardPay.startPay();
                    }
                    else if ("wechatpay".equals(payType))
                    {
                        WalletPay walletPay = new WalletPay(PayTypeActivity.this, payRequestParams, payAskResponseParams);
                        walletPay.startPay();
                    }
                    else if ("migumoney".equals(payType))
                    {
                        // The grid text is encoded with SignXmlUtil and passed to MiguMoneyPay.
                        // When a password is not required, the grid may be empty.
                        if (passwordExists)
                        {
                            new MiguMoneyPay(
                                    context,
                                    payRequestParams,
                                    payAskResponseParams,
                                    SignXmlUtil.encode(passwordInputView.getPassWord())).pay();
                        }
                        else
                        {
                            // With no password yet, paying is replaced by a confirm dialog. Only
                            // action 1, the confirm button, opens a set-password screen.
                            ConfirmDialog dialog = new ConfirmDialog(context, new DialogCallback()
                            {
                                @Override
                                public void onButtonClick(int action)
                                {
                                    if (action == 1)
                                    {
                                        // Phone (1) and email (3) logins go to the step-one
                                        // password screen with the decrypted passId. Any other
                                        // login type opens PasswordByUserCenter in set mode.
                                        if (AppUtil.getLoginType(context) == 1 || AppUtil.getLoginType(context) == 3)
                                        {
                                            Intent intent = new Intent(context, PasswordManageStepOneActivity.class);
                                            intent.putExtra("passwordManageType", 1);
                                            intent.putExtra("passId", passId);
                                            intent.putExtra("entrance_type", 1);
                                            startActivity(intent);
                                        }
                                        else
                                        {
                                            Intent intent = new Intent(context, PasswordByUserCenter.class);
                                            intent.putExtra("isSetPassword", true);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // The dialog texts are set after show().
                            dialog.show();
                            dialog.setConfirmText(ResourceUtil.getStringId(context, "payactivity_buttontext_setpassword"));
                            dialog.setCancelText(ResourceUtil.getStringId(context, "migusdk_confrim_exit_cancle"));
                            dialog.setTitleUp(ResourceUtil.getStringId(context, "migusdk_password_unset_title_up"));
                            dialog.setTitleDown(ResourceUtil.getStringId(context, "migusdk_password_unset_title_down"));
                        }

                    }
                    else if ("phone".equals(payType))
                    {
                        new PhonePay(context, payRequestParams, payAskResponseParams).pay();
                    }
                }
                else
                {
                    Toast.makeText(PayTypeActivity.this, getString(ResourceUtil.getStringId(context, "app_choose_payment_method")), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens a fixed web address with a VIEW intent. The catch shows a toast when startActivity
        // throws, for example when no app can handle the link.
        pufaIcon.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri url = Uri.parse("https://card-offers.example/creditcard/indexActivity.htm?data=002465");
                intent.setData(url);
                try
                {
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(context, "无法打开网页，请查看手机是否已安装浏览器", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null)
        {
            // This local shadows the entranceType field, so the field keeps its onCreate value.
            // Handled values are 3 after a password-mode change, 2 after the password is set, 6 to
            // reset the grid, and 5 after a charge.
            int entranceType = intent.getIntExtra("entrance_type", -1);
            if (3 == entranceType)
            {
                passwordExists = intent.getBooleanExtra("setresult", false);
                // A limit below the order total forces the password. Example: limitamount 1000
                // against totalPrice "1500" sets passwordRequired true; limit 2000, or a missing
                // limit, falls back to the paytype extra. Integer.valueOf throws if totalPrice is
                // not an integer.
                if (intent.getIntExtra("limitamount", -1) != -1 && intent.getIntExtra("limitamount", -1) <
                        Integer.valueOf(payRequestParams.getTotalPrice()))
                {
                    passwordRequired = true;
                }
                else
                {
                    passwordRequired = intent.getBooleanExtra("paytype", true);
                }
                refreshPayView();
            }
            else if (2 == entranceType)
            {
                passwordExists = intent.getBooleanExtra("setresult", false);
                // Clears the grid and restores the neutral hint so the newly set password must be
                // typed fresh.
                passwordInputView.setPassword("");
                passwordStatusText.setTextColor(ResourceUtil.getColorId(context, "main_text_color"));
                passwordStatusText.setText(ResourceUtil.getStringId(context, "payactivity_password_hint"));
                refreshPayView();
            }
            else if (6 == entranceType)
            {
                // Resets the grid and hint only; no password or balance flag changes here.
                passwordInputView.setPassword("");
                passwordStatusText.setTextColor(ResourceUtil.getColorId(context, "main_text_color"));
                passwordStatusText.setText(ResourceUtil.getStringId(context, "payactivity_password_hint"));
                refreshPayView();
            }
            else if (5 == entranceType)
            {
                // The charged amount defaults to 0 and is used only if the balance query fails.
                final long chargeMiguNum = intent.getLongExtra("chargeMiguNum", 0);
                //查询咪咕币余额
                final MiguMoneyQuery query = new MiguMoneyQuery(context, passId);
                query.query(new MiguMoneyQuery.Callback()
                {
                    @Override
                    public void onSuccess(Long total, Long canUse, Long freeze, Long today)
                    {
                        // isMarketing "1" takes the usable balance; any other value takes the
                        // total.
                        if ("1".equals(payRequestParams.getIsMarketing()))
                        {
                            canUseCount = canUse;
                        }
                        else
                        {
                            canUseCount = total;
                        }
                        balanceEnough = canUseCount >= Long.parseLong(payAskResponseParams.getToUseCount());
                        refreshPayView();
                    }

                    @Override
                    public void onFailure()
                    {
                        // Fallback when the query fails: the charged amount is added to the old
                        // balance. Example: 200 + 300 = 500 against a toUseCount of 450 makes
                        // balanceEnough true. canUseCount must already be non-null, or unboxing
                        // throws.
                        canUseCount = canUseCount + chargeMiguNum;
                        balanceEnough = canUseCount >= Long.parseLong(payAskResponseParams.getToUseCount());
                        refreshPayView();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Closes any progress dialog before asking whether to leave, so the two dialogs are not
        // shown together.
        dismissProgressDialog();
        showExitDialog();
    }

    final void showExitDialog()
    {
        // Only action 1 sends the cancel result and finishes. Any other action just closes the
        // dialog and stays on this screen.
        ConfirmDialog dialog = new ConfirmDialog(context, new DialogCallback()
        {
            @Override
            public void onButtonClick(int action)
            {
                if (action == 1)
                {
                    // Builds the cancel result: orderResult "2", code "6001", a fixed message, and
                    // the request's bizEXT and total price, with otherPrice set to the same total.
                    PayResultParams result = new PayResultParams();
                    result.setOrderId(payAskResponseParams.getOrderId());
                    result.setTransactionID(payRequestParams.getTransactionId());
                    result.setOrderResult("2");
                    result.setCode("6001");
                    result.setMessage("用户中途取消");
                    result.setBizEXT(payRequestParams.getBizEXT());
                    result.setTotalPrice(payRequestParams.getTotalPrice());
                    result.setOtherPrice(payRequestParams.getTotalPrice());

                    // The result is sent before finish(), while this activity is still a usable
                    // context.
                    PayResultSender.getInstance().sendResult(context, result);
                    finish();
                }
            }
        });
        dialog.show();
        dialog.setConfirmText(ResourceUtil.getStringId(context, "migusdk_dialog_confirm"));
        dialog.setCancelText(ResourceUtil.getStringId(context, "migusdk_dialog_cancel"));

        dialog.setTitleUp(ResourceUtil.getStringId(context, "migusdk_dialog_title_pay_up"));
        dialog.setTitleDown(ResourceUtil.getStringId(context, "migusdk_dialog_title_pay_down"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only payRequestParams is written, under the key "params".
        outState.putSerializable("params", payRequestParams);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closes any progress dialog whenever the activity leaves the foreground.
        dismissProgressDialog();
    }

    public final void dismissProgressDialog()
    {
        // Nulling the field after dismiss() makes repeated calls from onPause and onBackPressed
        // no-ops.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Rebuilds the header and default selection from the current flags. The order of checks is
     * special user, then enough balance, then valid phone pay, then selectAlipay.
     */
    final void refreshPayView()
    {
        titleText.setText(ResourceUtil.getStringId(context, "payactivity_title_name"));
        goodsNameText.setText(payRequestParams.getProducatInfo());
        // totalPrice is in hundredths. Example: "123456" becomes 1234.56, shown as "1,234.56",
        // while price * 100 becomes 123456, shown as "（123,456" in the coin sum.
        double price = (Double.parseDouble(payRequestParams.getTotalPrice()) / 100.0);
        DecimalFormat df = new DecimalFormat("#,##0.00");
        paySumText.setText(df.format(price));
        DecimalFormat dfy = new DecimalFormat("#,###");
        miguMoneySumText.setText("（" + dfy.format(price * 100.0));

        // Resets every icon and hides the coin detail before one branch below picks the method.
        clearPaySelection();

        if (hasPassId)
        {
            // Shows the balance held in canUseCount, which onNewIntent may have refreshed.
            miguMoneyAvailableText.setText(AmountUtil.format(canUseCount));
            if (isSpecialUser)
            {
                selectMiguMoneyPay();
                llOtherPayTypes.setVisibility(View.GONE);
                llPhonePay.setVisibility(View.GONE);
            }
            else if (balanceEnough)
            {
                selectMiguMoneyPay();
            }
            else
            {
                // Phone pay is only offered when the phone number matched and the request's
                // isPhonePayNeeded is the string "true". Otherwise the row is hidden and
                // selectAlipay becomes the default.
                if (isPhoneValid && "true".equals(payRequestParams.getIsPhonePayNeeded()))
                {
                    llPhonePay.setVisibility(View.VISIBLE);
                    selectPhonePay();
                }
                else
                {
                    llPhonePay.setVisibility(View.GONE);
                    selectAlipay();
                }
            }
        }
        else
        {
            // Without a passid, every coin and phone row is hidden and selectAlipay becomes the
            // only default.
            llPhonePay.setVisibility(View.GONE);
            miguMoneySumText.setVisibility(View.GONE);
            miguMoneyNumText.setVisibility(View.GONE);
            llMiguMoneyUser.setVisibility(View.GONE);
            llNoMiguUserHide.setVisibility(View.GONE);
            selectAlipay();
        }
    }

    final void selectMiguMoneyPay()
    {
        clearPaySelection();
        llMiguMoneyUser.setVisibility(View.VISIBLE);
        payType = "migumoney";
        miguMoneyIcon.setSelected(true);
        // Starts the pay button from the verification state; the branches below enable it when no
        // password entry is needed.
        goToPayButton.setEnabled(passwordEntered);
        flMiguMoneyDetail.setVisibility(View.VISIBLE);
        // With enough balance: an existing, required password shows the grid; an existing but
        // optional password enables pay directly; no password hides the detail and enables pay, so
        // the click opens the set-password dialog.
        if (balanceEnough)
        {
            if (passwordExists)
            {
                llMiguMoneyAccountDesc.setVisibility(View.GONE);
                if (passwordRequired)
                {
                    llPassword.setVisibility(View.VISIBLE);
                    forgetPasswordText.setVisibility(View.VISIBLE);
                    // The forgot-password link depends on the stored login type: 1 goes to the
                    // phone reset flow with accountName, 3 to PasswordByUserCenter, and any other
                    // type hides the link. INVISIBLE still keeps its layout space.
                    if (AppUtil.getLoginType(context) == 1)
                    {
                        forgetPasswordText.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(context, ForgetPasswordStepOneActivity.class);
                                intent.putExtra("entrance_type", 1);
                                intent.putExtra("passId", passId);
                                intent.putExtra("phoneNo", accountName);
                                startActivity(intent);
                            }
                        });
                    }
                    else if (AppUtil.getLoginType(context) == 3)
                    {
                        forgetPasswordText.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(context, PasswordByUserCenter.class);
                                intent.putExtra("isSetPassword", false);
                                // This passId comes from the activity's launching intent, not from
                                // the decrypted passId field.
                                intent.putExtra("passId", getIntent().getStringExtra("passId"));
                                startActivity(intent);
                            }
                        });
                    }
                    else
                    {
                        forgetPasswordText.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    goToPayButton.setEnabled(true);
                    llPassword.setVisibility(View.GONE);
                    llMiguMoneyAccountDesc.setVisibility(View.GONE);
                }
            }
            else
            {
                flMiguMoneyDetail.setVisibility(View.GONE);
                goToPayButton.setEnabled(true);
            }
        }
        else
        {
            // With too little balance, the grid is hidden and a charge button opens
            // ChargeMiguMoneyActivity. The pay button keeps the state set from passwordEntered.
            llPassword.setVisibility(View.GONE);
            llMiguMoneyAccountDesc.setVisibility(View.VISIBLE);
            miguMoneyDescText.setText(ResourceUtil.getStringId(context, "payactivity_migu_money_unenough"));
            miguMoneyPayButton.setText(ResourceUtil.getStringId(context, "charge_migu_money"));
            miguMoneyPayButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, ChargeMiguMoneyActivity.class);
                    intent.putExtra("entrance_type", 1);
                    // Both counts are parsed from the original response at click time and would
                    // throw NumberFormatException on non-numeric text.
                    intent.putExtra("miguTotal", Long.parseLong(payAskResponseParams.getTotalCount()));
                    intent.putExtra("miguDonate", Long.parseLong(payAskResponseParams.getCanUseCount()));
                    intent.putExtra("passId", passId);
                    startActivity(intent);
                }
            });
        }

        // The phone row's visibility is recomputed on every coin selection, and special users
        // never see it.
        if (isPhoneValid && !isSpecialUser && "true".equals(payRequestParams.getIsPhonePayNeeded()))
        {
            llPhonePay.setVisibility(View.VISIBLE);
        }
        else
        {
            llPhonePay.setVisibility(View.GONE);
        }
    }

    /**
     * Besides deselecting every icon, this hides the coin detail and enables the pay button.
     * Methods other than migumoney are therefore payable at once, while selectMiguMoneyPay narrows
     * the button state again after calling it.
     */
    final void clearPaySelection()
    {
        alipayIcon.setSelected(false);
        cmPayIcon.setSelected(false);
        wechatPayIcon.setSelected(false);
        phoneIcon.setSelected(false);
        miguMoneyIcon.setSelected(false);
        flMiguMoneyDetail.setVisibility(View.GONE);
        goToPayButton.setEnabled(true);
    }

    /**
     * Clears the other selections, records "phone" and leaves the pay button enabled.
     */
    final void selectPhonePay()
    {
        clearPaySelection();
        payType = "phone";
        phoneIcon.setSelected(true);
    }

    /**
     * Fallback default for accounts without a passid or without enough balance; the pay button
     * stays enabled.
     */
    final void selectAlipay()
    {
        clearPaySelection();
        payType = "alipay";
        alipayIcon.setSelected(true);
    }

}
