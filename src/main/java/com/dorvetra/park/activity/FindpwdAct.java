/*
 * Builds a password-recovery screen and submits the user's account name or email to the user
 * service. onCreate places every view at absolute pixel positions scaled by the UI factor,
 * stacking rows downward from the title bar. A tap on the submit label runs UserService.findpwd on
 * the shared thread pool behind a non-cancelable progress dialog, then posts the response to
 * UIHandler. The handler covers the form with an HTML text view for a successful or failed reply,
 * or shows a toast when no status-200 response came back.
 */
package com.dorvetra.park.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

import java.lang.ref.WeakReference;

public class FindpwdAct extends BaseActivity implements View.OnClickListener{
	
	private static final int BTN_ID_FINDPWD = 3;
	private static final int BTN_ID_LOGIN = 4;
	private static final int VIEW_ID_LOGINLAYOUT = 6;
	private static final int BTN_ID_REG = 5;
	/**
	 * Cached in onCreate, and reused by showInfoView to size the overlay.
	 */
	private int screenWidth,screenHeight;
	private EditText userNameEdit,emailEdit;
	private XbLayout mainLayout;
	/**
	 * Created with the activity, so its no-arg Handler constructor binds it to the looper of the
	 * thread that builds the activity; worker threads post results through it.
	 */
	private final UIHandler uiHandler = new UIHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = Manager.getScreenWidth(this);
		screenHeight = Manager.getScreenHeight(this);
		
		mainLayout = new XbLayout(this);
		mainLayout.setId(VIEW_ID_LOGINLAYOUT);
		// The background is clickable so that a tap outside the fields reaches onClick, which
		// hides the soft keyboard and otherwise does nothing.
		mainLayout.setClickable(true);
		mainLayout.setOnClickListener(this);
		mainLayout.setBackgroundColor(0xfff5f5f5);
		mainLayout.setScrollContainer(true);
		mainLayout.setVerticalScrollBarEnabled(true);
		
		TitleBarView title = new TitleBarView(this, null);
		title.title = "找回密码";
		title.setBackgroundColor(0xff9ad36a);
		title.layout(0, 0, screenWidth, TitleBarView.height);
		mainLayout.addView(title);
		
		float scaleX = Manager.getUiScaleX(this);
		int btnHeight = Math.round(100*scaleX);
		int btnLeft = Math.round(20*scaleX);
		int btnRight = screenWidth-btnLeft;
		// btnTop is the running y cursor. Each row advances it by its height plus any gap, e.g. at
		// scale 1 the info row ends 20 below the title bar plus 100 tall.
		int btnTop = TitleBarView.height+Math.round(20*scaleX);
		int btnPadding = Math.round(20*scaleX);
		int btnSpace = Math.round(20*scaleX);
		
		XbLabelView infoText = new XbLabelView(this);
		infoText.text = "请提供注册账号或邮箱信息";
		infoText.textSize = 46f*0.8f*scaleX;
		infoText.textColor = 0xff666666;
		infoText.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		infoText.padding = btnPadding;
		infoText.layout(btnLeft, btnTop, btnRight, btnTop+btnHeight);
		mainLayout.addView(infoText);
		btnTop+=btnHeight+btnSpace;
		
		XbLabelView userNameText = new XbLabelView(this);
		userNameText.text = "账号";
		userNameText.textSize = 46f*scaleX;
		userNameText.textColor = 0xff666666;
		userNameText.backgroundColor = 0xffffffff;
		userNameText.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		userNameText.setBorder(0xff888888, 1, 1, 1, 0);
		userNameText.padding = btnPadding;
		userNameText.layout(btnLeft, btnTop, btnRight, btnTop+btnHeight);
		mainLayout.addView(userNameText);
		
		// The edit box starts after the label's padding and room for about two label characters,
		// e.g. at scale 1: 20+40+92=152. It ends one padding short of the row's right edge.
		int lx = btnLeft+btnPadding*2+Math.round(2*userNameText.textSize);
		int rx = btnRight-btnPadding;
		userNameEdit = new EditText(this);
		userNameEdit.setWidth(rx-lx);
		userNameEdit.setHeight(btnHeight);
		userNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46f*scaleX);
		userNameEdit.setTextColor(0xff5abbf6);
		userNameEdit.setHint("请填写注册的用户名");
		userNameEdit.setSingleLine();
		userNameEdit.setGravity(Gravity.CENTER_VERTICAL);
		userNameEdit.setBackgroundResource(0);
		userNameEdit.layout(lx, btnTop, rx, btnTop+btnHeight);
		mainLayout.addView(userNameEdit);
		
		// No gap is added here, so the email row sits directly under the account row.
		btnTop+=btnHeight;
		// The clone inherits the account label's font, colors and padding, so only the text,
		// border and position are set.
		XbLabelView emailText = userNameText.clone();
		emailText.text = "邮箱";
		emailText.setBorder(0xff888888, 1, 4, 1, 1);
		emailText.layout(btnLeft, btnTop, btnRight, btnTop+btnHeight);
		mainLayout.addView(emailText);
		
		emailEdit = new EditText(this);
		emailEdit.setWidth(rx-lx);
		emailEdit.setHeight(btnHeight);
		emailEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46f*scaleX);
		emailEdit.setTextColor(0xff5abbf6);
		emailEdit.setHint("请填写注册的电子邮箱");
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailEdit.setSingleLine();
		emailEdit.setGravity(Gravity.CENTER_VERTICAL);
		emailEdit.setBackgroundResource(0);
		emailEdit.layout(lx, btnTop, rx, btnTop+btnHeight);
		mainLayout.addView(emailEdit);
		
		btnTop+=btnHeight+2*btnSpace;
		// Also cloned from the account label, so every field that differs for a button is
		// overridden below, including clearing subText and padding.
		XbLabelView findpwdButton = userNameText.clone();
		findpwdButton.setOnClickListener(this);
		// This id is the one onClick matches to start the recovery request.
		findpwdButton.setId(BTN_ID_LOGIN);
		findpwdButton.cornerRadius = 10f;
		findpwdButton.text = "确认提交";
		findpwdButton.textColor = 0xffffffff;
		findpwdButton.subText = null;
		findpwdButton.backgroundColor = 0xff9ad36a;
		findpwdButton.gravity = Gravity.CENTER;
		findpwdButton.setBorder(0, 1, 1, 1, 1);
		findpwdButton.padding = 0;
		findpwdButton.setHilighted(0xff0066cc);
		findpwdButton.layout(btnLeft, btnTop, btnRight, btnTop+btnHeight);
		mainLayout.addView(findpwdButton);
		
		setContentView(mainLayout);
	}

	/**
	 * With hasMail the second argument is the address the mail went to, otherwise it is the
	 * server's error message, and either is spliced into the HTML. The view is added above the
	 * form, below the title bar, and its click listener only hides the keyboard.
	 */
	private void showInfoView(boolean hasMail,String email) {
		TextView infoText = new TextView(this);
		StringBuilder infoContent = new StringBuilder();
		if(hasMail){
			infoContent
			.append("<p>我们已经给您的邮箱<font color=\"red\">").append(email).append("</font>发送了一封找回密码的邮件，请查收您的邮件，并根据邮件提示进行后续操作！</p>")
			.append("<br/><p>注意：</p><p>发送邮件可能有延迟；<br/>邮件有可能被误认作垃圾邮件，请注意查看垃圾邮件；<br/>如果较长时间没有收到，请十分钟后重试；<br/>若仍有问题，请联系星宝世界客服。</p>");
		}else{
			infoContent.append("<p>找回密码时发生如下错误：</p>")
			.append("<p><font color=\"red\">").append(email).append("</font></p>")
			.append("<p>请稍后重试，或者联系星宝世界客服。</p>");
		}
		infoText.setBackgroundColor(0xfff5f5f5);
		infoText.setOnClickListener(this);
		infoText.setText(Html.fromHtml(infoContent.toString()));
		infoText.setPadding(10, 10, 10, 10);
		infoText.setWidth(screenWidth);
		infoText.setHeight(screenHeight-TitleBarView.height);
		infoText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		infoText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		infoText.setTextColor(0xff666666);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46f*Manager.getUiScaleX(this));
		infoText.layout(0, TitleBarView.height, screenWidth, screenHeight);
		mainLayout.addView(infoText);
	}
	
	/**
	 * Holding the activity weakly keeps a late reply from pinning a finished screen. Messages that
	 * arrive after it is collected are dropped.
	 */
	static class UIHandler extends Handler {
		private WeakReference<FindpwdAct> ref;
		UIHandler(FindpwdAct act) {
			ref = new WeakReference<FindpwdAct>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			FindpwdAct act = ref.get();
			if (act == null) {
				return;
			}
			// what is 200 only when the worker saw a non-null response with status 200, so rm is
			// non-null in this branch.
			if (msg.what == 200) {
				ResponseMessage rm = (ResponseMessage) msg.obj;
				//处理成功，显示邮箱信息。
				if (rm.getResult() == 0) {
					// A result of 0 means the object carries the email address as a String.
					String email = (String) rm.getObj();
					act.showInfoView(true, email);
				}
				//处理失败，显示失败信息。
				else {
					act.showInfoView(false, rm.getMessage());
				}
			} else {
				Toast.makeText(act, "由于网络原因未能登录成功，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Supplies this screen's page name to BaseActivity.
	 */
	@Override
	public String getTongjiPageName() {
		return "找回密码";
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled, closing the screen. Other keys return false without
		// calling the superclass.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		Manager.hideImm(this);
		switch (v.getId()) {
		case BTN_ID_LOGIN:
			final Editable userName = userNameEdit.getText();
			final Editable email = emailEdit.getText();
			// Either field alone is enough; the request is blocked only when both are empty.
			if(userName.length() == 0 && email.length() == 0){
				Toast.makeText(this, "至少填写账号或邮箱中的一个！", Toast.LENGTH_SHORT).show();
				break;
			}
			final ProgressDialog progressDialog = new ProgressDialog(this);
			// The dialog cannot be dismissed by the user, so it stays until the worker finishes.
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在找回密码...");
			progressDialog.show();
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					// Stays -1 when the call returns null or a non-200 status, which routes the
					// handler to the toast branch.
					int resultCode = -1;
					UserService userService = UserService.getInstance();
					ResponseMessage rm = userService.findpwd(userName.toString(),email.toString());
					if (rm != null && rm.getStatusCode() == 200) {
						resultCode = 200;
					}
					// The dialog is closed before the result is posted, whether or not the request
					// succeeded.
					progressDialog.dismiss();
					uiHandler.obtainMessage(resultCode,rm).sendToTarget();
				}
			});
			break;
		case BTN_ID_REG:
			// Opens the login screen and finishes this one, so back does not return here.
			Intent regIntent = new Intent(this,LoginAct.class);
			startActivity(regIntent);
			finish();
			break;
		default:
			break;
		}
	}
}
