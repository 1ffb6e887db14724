/*
 * Builds a password-reset screen entirely in code with absolute pixel layout, taking a phone
 * number, a texted verification code and a new password. Every click goes through onClick and is
 * dispatched by view id. The code button validates the number, starts a 60-second cooldown and
 * requests a code on the shared thread pool. The submit button validates all three fields and
 * calls the reset service the same way. Each worker posts its result to UIHandler with a what
 * value naming the request, and the handler answers with a toast or with a dialog from the msgBox
 * built in onResume.
 */
package com.dorvetra.park.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbUtils;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.ui.XbMessageBox;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class ResetPwdAct extends BaseActivity implements OnClickListener {
	private int screenWidth, screenHeight;
	private XbLayout mainLayout;
	private XbMessageBox msgBox;
	/**
	 * View ids double as message what values: BTN_ID_FINDPWD also tags reset results, so it must
	 * stay distinct from WHAT_SEND_VERIFY_CODE for UIHandler to tell the two replies apart.
	 */
	private static final int BTN_ID_CODE = 2;
	private static final int BTN_ID_FINDPWD = 3;
	private static final int BTN_ID_LOGIN = 4;
	private static final int BTN_ID_REG = 5;
	private static final int VIEW_ID_LOGINLAYOUT = 6;
	private static final int WHAT_SEND_VERIFY_CODE = 22;
	/**
	 * Created in a field initializer while the activity is constructed, so it binds to that
	 * thread's looper and delivers worker results there.
	 */
	private final UIHandler uiHandler = new UIHandler(this);
	private XbLabelView codeBtn;
	private EditText validEdit;
	private EditText mdnEdit;
	private EditText newpwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = Manager.getScreenWidth(this);
		screenHeight = Manager.getScreenHeight(this);
		mainLayout = new XbLayout(this);
		// The background layout is clickable so that tapping empty space reaches onClick, which
		// hides the keyboard before falling through to the default case.
		mainLayout.setId(VIEW_ID_LOGINLAYOUT);
		mainLayout.setClickable(true);
		mainLayout.setOnClickListener(this);
		mainLayout.setBackgroundColor(0xfff5f5f5);
		mainLayout.setScrollContainer(true);
		mainLayout.setVerticalScrollBarEnabled(true);

		TitleBarView title = new TitleBarView(this, null);
		title.title = "重置密码";
		title.setBackgroundColor(0xFF9AD36A);
		title.layout(0, 0, screenWidth, TitleBarView.height);
		mainLayout.addView(title);

		// Every size is a design unit times the horizontal UI scale, rounded; at scale 1.5 a
		// control row is 150 px tall and each margin is 30 px.
		final float scale = Manager.getUiScaleX(this);
		final int margin_h = Math.round(20 * scale);
		final int margin = Math.round(20 * scale);
		final int control_h = Math.round(100 * scale);
		// top is a running vertical cursor; each row is laid out at the current top and then
		// advances it.
		int top = TitleBarView.height + margin;
		int left = margin_h;
		int right = screenWidth - margin_h;
		int padding = Math.round(20 * scale);
		float labelSize = 38 * scale;
		float size_normal = 46 * scale;

		XbLabelView hint = new XbLabelView(this);
		hint.text = "请使用手机号和验证码重置密码";
		hint.textSize = size_normal * 0.8f;
		hint.textColor = 0xff666666;
		hint.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		hint.padding = padding;
		top += control_h;
		// The hint spans from just below the title to the cursor, which was already moved down one
		// row.
		hint.layout(left, TitleBarView.height + margin, right, top);
		mainLayout.addView(hint);
		top += margin;

		XbLabelView label = new XbLabelView(this);
		label.text = "手机号";
		label.textSize = labelSize;
		label.textColor = 0xff666666;
		label.backgroundColor = 0xffffffff;
		label.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		label.setBorder(0xff888888, 1, 1, 1, 0);
		label.padding = padding;
		label.layout(margin_h, top, right, top + control_h);
		mainLayout.addView(label);

		// Edits start right of the label text, leaving about two label characters plus padding; at
		// scale 1 that is 20*2 + 20 + 76 = 136 px.
		int left2 = padding * 2 + margin_h
				+ Math.round(label.textSize * 2);
		int right2 = right - padding;
		mdnEdit = new EditText(this);
		mdnEdit.setWidth(right2 - left2);
		mdnEdit.setHeight(control_h);
		mdnEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_normal);
		mdnEdit.setTextColor(0xff5abbf6);
		mdnEdit.setHint("请填写注册的手机号");
		mdnEdit.setHintTextColor(0xffaaaaaa);
		mdnEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		mdnEdit.setSingleLine();
		mdnEdit.setGravity(Gravity.CENTER_VERTICAL);
		mdnEdit.setBackgroundResource(0);
		mdnEdit.layout(left2, top, right2, top + control_h);
		mainLayout.addView(mdnEdit);
		top += control_h;

		// clone copies the first label's style, so only the text and border need changing for this
		// row.
		XbLabelView validLabel = label.clone();
		validLabel.text = "验证码";
		validLabel.setBorder(0xff888888, 1, 4, 1, 1);
		validLabel.layout(margin_h, top, right, top + control_h);
		mainLayout.addView(validLabel);

		validEdit = new EditText(this);
		validEdit.setWidth(right2 - left2);
		validEdit.setHeight(control_h);
		validEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_normal);
		validEdit.setTextColor(0xff5abbf6);
		validEdit.setHint("点击右侧按钮获取");
		validEdit.setHintTextColor(0xffaaaaaa);
		validEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		validEdit.setSingleLine();
		validEdit.setGravity(Gravity.CENTER_VERTICAL);
		validEdit.setBackgroundResource(0);
		validEdit.layout(left2, top, right2, top + control_h);
		mainLayout.addView(validEdit);

		codeBtn = new XbLabelView(this);
		codeBtn.setId(BTN_ID_CODE);
		codeBtn.setOnClickListener(this);
		codeBtn.text = "获取";
		codeBtn.textColor = 0xffffffff;
		codeBtn.textSize = size_normal;
		codeBtn.backgroundColor = 0xffcc0014;
		codeBtn.setHilighted(0xff0066cc);
		int btn_w = Math.round(120 * scale);
		// The code button sits at the right end of the code row, btn_w wide (120 px at scale 1),
		// on top of the label's right side.
		codeBtn.layout(right - btn_w, top, right, top + control_h);
		mainLayout.addView(codeBtn);

		top += control_h;

		XbLabelView pwdLabel = label.clone();
		pwdLabel.text = "新密码";
		pwdLabel.setBorder(0xff888888, 1, 4, 1, 1);
		pwdLabel.layout(margin_h, top, right, top + control_h);
		mainLayout.addView(pwdLabel);

		newpwdEdit = new EditText(this);
		newpwdEdit.setWidth(right2 - left2);
		newpwdEdit.setHeight(control_h);
		newpwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_normal);
		newpwdEdit.setTextColor(0xff5abbf6);
		newpwdEdit.setHint("8~16位数字+字母组合");
		newpwdEdit.setHintTextColor(0xffaaaaaa);
		newpwdEdit.setSingleLine();
		// The password variation masks the typed characters.
		newpwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newpwdEdit.setGravity(Gravity.CENTER_VERTICAL);
		newpwdEdit.setBackgroundResource(0);
		newpwdEdit.layout(left2, top, right2, top + control_h);
		mainLayout.addView(newpwdEdit);

		top += control_h;
		top += margin * 2;

		// The submit button starts from the label's clone and overrides its colours, border,
		// padding and gravity.
		XbLabelView btn = label.clone();
		btn.setOnClickListener(this);
		btn.setId(BTN_ID_FINDPWD);
		btn.cornerRadius = 10;
		btn.text = "确认提交";
		btn.textColor = 0xffffffff;
		btn.subText = null;
		btn.backgroundColor = 0xff9AD36A;
		btn.gravity = Gravity.CENTER;
		btn.setBorder(0, 1, 1, 1, 1);
		btn.padding = 0;
		btn.setHilighted(0xff0066cc);
		top += control_h;
		// top is advanced first, so the button occupies the row that ends at the new cursor.
		btn.layout(left, top - control_h, right, top);
		mainLayout.addView(btn);

		setContentView(mainLayout);
	}

	@Override
	protected void onResume() {
		// The message box is rebuilt on every resume; UIHandler's dialogs use whichever one is
		// current.
		msgBox = XbMessageBox.build(mainLayout, this);
		super.onResume();
	}

	@Override
	public String getTongjiPageName() {
		return "重置密码";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is consumed; it closes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		// Runs for every click, including taps on the background layout.
		Manager.hideImm(this);
		switch (v.getId()) {
		case BTN_ID_CODE:
			String errmsg1 = null;
			final String mdn = mdnEdit.getText().toString().trim();
			if (mdn.length() == 0) {
				errmsg1 = "请输入手机号";
			} else if (!XbUtils.isMobileNO(mdn)) {
				errmsg1 = "请输入正确的手机号";
			}
			if (errmsg1 != null) {
				Toast.makeText(this, errmsg1, Toast.LENGTH_SHORT).show();
			} else {
				// The button is greyed and disabled before the request starts, so repeated taps
				// are blocked for the full minute whatever the request returns.
				codeBtn.setClickable(false);
				codeBtn.backgroundColor = 0xff999999;
				CountDownTimer timer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Integer division truncates, so 59,999 ms left shows "59秒".
						codeBtn.text = millisUntilFinished / 1000 + "秒";
						codeBtn.invalidate();
					}

					@Override
					public void onFinish() {
						codeBtn.backgroundColor = 0xffcc0014;
						codeBtn.text = "获取";
						codeBtn.invalidate();
						// Restores the button's original look and makes it clickable again once
						// the 60 seconds are up.
						codeBtn.setClickable(true);
					}
				};
				timer.start();
				ManagerInterface.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						// Runs on a pool thread; the result is handed back to the main-thread
						// handler rather than touching views here.
						ResponseMessage rm = UserService.getInstance()
								.sendVerifyCode(mdn, WHAT_SEND_VERIFY_CODE);
						uiHandler.obtainMessage(WHAT_SEND_VERIFY_CODE, rm)
								.sendToTarget();
					}
				});
			}
			break;
		case BTN_ID_FINDPWD:
			// The Editables themselves are captured and read later with toString on the worker;
			// unlike the code branch, the phone number is not trimmed.
			final Editable mdn2 = mdnEdit.getText();
			final Editable validCode = validEdit.getText();
			final String newpwd = newpwdEdit.getText().toString().trim();
			String errmsg = null;
			if (mdn2.length() == 0) {
				errmsg = "请填写手机号";
			} else if (validCode.length() == 0) {
				errmsg = "请填写验证码";
			} else if (newpwd.length() == 0) {
				errmsg = "请填写新密码";
			} else {
				// 8-16 letters and digits, not all digits and not all letters
				String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
				// For example "abc12345" passes, while "12345678" is rejected by the first
				// lookahead and "abcdefgh" by the second.
				if (!newpwd.matches(regex)) {
					errmsg = "密码为8~16位字母+数字";
				}
			}
			if (errmsg != null) {
				Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();
			} else {
				// The non-cancelable dialog blocks further submits until the worker dismisses it.
				final ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("正在重置密码...");
				progressDialog.show();
				ManagerInterface.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						ResponseMessage rm = UserService.getInstance()
								.resetPwd(mdn2.toString(),
										validCode.toString(),
										newpwd.toString());
						// Dismissed before the result is posted, so any resulting dialog appears
						// without the progress overlay.
						progressDialog.dismiss();
						uiHandler.obtainMessage(BTN_ID_FINDPWD, rm)
								.sendToTarget();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static and weakly referencing, so a pending message does not keep a finished activity in
	 * memory.
	 */
	static class UIHandler extends Handler {
		private WeakReference<ResetPwdAct> ref;

		UIHandler(ResetPwdAct act) {
			ref = new WeakReference<ResetPwdAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			final ResetPwdAct act = ref.get();
			if (msg.what == BTN_ID_FINDPWD) {
				ResponseMessage rm = (ResponseMessage) msg.obj;
				// A non-200 HTTP status counts as a network failure; otherwise result 0 means the
				// password was reset.
				if (rm.getStatusCode() != HttpURLConnection.HTTP_OK) {
					Toast.makeText(act, "由于网络原因重置密码失败，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				} else if (rm.getResult() == 0) {
					// Closing the success dialog also closes this screen.
					act.msgBox.showMessageBox("提示信息", "您已成功重置密码！", "知道了", null,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									act.finish();
								}
							}, null, false, false);
				} else {
					act.msgBox.showMessageBox("提示信息",
							"重置密码失败：" + rm.getMessage(), "知道了", null, null,
							null, false, false);
				}
			} else if (msg.what == WHAT_SEND_VERIFY_CODE) {
				ResponseMessage rm = (ResponseMessage) msg.obj;
				// Only the result code decides the verify reply: 0 means the code was sent.
				int rs = rm.getResult();
				if (rs == 0) {
					Toast.makeText(act, "验证码已发送到手机，请注意查收！", Toast.LENGTH_SHORT)
							.show();
				} else if (rs == 25302) {
					act.msgBox.showMessageBox("提示信息", "您还不是咪咕用户，请注册", "知道了",
							null, null, null, false, false);
				} else {
					Toast.makeText(act,
							"验证码发送失败！" + rm.getMessage() + "(code=" + rs + ")",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any other what value falls here and shows a generic network-failure toast.
				Toast.makeText(act, "由于网络原因未能登录成功，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
