/*
 * Shows the signed-in user's account screen: a title bar, a stack of label rows (nickname, ID,
 * email, phone, reset password) and a logout button, each placed by absolute coordinates inside an
 * XbLayout. Editable rows open AccountEditAct for a result, and onActivityResult refreshes the
 * matching row from the shared Manager.accountInfo. Logout runs the server call on
 * ManagerInterface.threadPool and reports back through UIHandler, which also receives the Migu SSO
 * login and password-reset callbacks. A click made while logged out starts SSO login instead of
 * the row's own action.
 */
package com.dorvetra.park.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.ui.BoolCallBack;
import com.cmcc.migusso.sdk.ui.MiguUI;
import com.dorvetra.bean.AccountInfo;
import com.dorvetra.common.FileHelper;
import com.dorvetra.common.Identify;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.util.Utils;

import java.lang.ref.WeakReference;

public class AccountManagerAct extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Both ids are compared against view ids in onClick, so they must not clash with the row ids 1
	 * to 6.
	 */
	private static final int BTN_ID_LOGOUT=100;
	public static final int BTN_ID_BINDPAY=101;
	
	/**
	 * onActivityResult ignores any other request code.
	 */
	private static final int REQUEST_CODE_EDIT = 1;
	
	/**
	 * UIHandler codes: WHAT_LOGOUT_PROCESS_CONTENT expects a ProgressDialog in msg.obj, and
	 * WHAT_LOGOUT_COMPLETE carries the ResponseMessage, with arg1 0 for a server reply and 1 for
	 * no usable reply.
	 */
	private static final int WHAT_LOGOUT_PROCESS_CONTENT = 2;
	private static final int WHAT_LOGOUT_COMPLETE = 3;
	
	/**
	 * Kept as fields because onActivityResult rewrites their sub-text after an edit.
	 */
	private XbLabelView nameBtn;
	private XbLabelView emailBtn;
	private XbLabelView mdnBtn;
	private XbLabelView pwdBtn;
	private XbLabelView inviterBtn;
	
	private XbLabelView bindphoneBtn;
	
    @Override
    protected void onResume() {        
        super.onResume();
        // Runs each time the screen returns to the front, copying the paying phone number into the
        // bind-phone row only when both exist.
        if(UserService.payMsisdn!=null){
        	if(bindphoneBtn!=null)
        		bindphoneBtn.subText=UserService.payMsisdn;
        }
    }
	
	private AuthnHelper authnHelper;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The returned instance is not kept; accountInfo is read statically on the next line.
		Manager.getInstance();
		
		AccountInfo accountInfo=Manager.accountInfo;
		
		int screenWidth = Manager.getScreenWidth(this);

		XbLayout mainLayout = new XbLayout(this);
		mainLayout.setBackgroundColor(0xfff5f5f5);
		mainLayout.setScrollContainer(true);
		mainLayout.setVerticalScrollBarEnabled(true);

		TitleBarView title = new TitleBarView(this, null);
		title.title = "账号管理";
		title.bgColor = 0xff9ad36a;
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT) {
			title.layout(0, Utils.getStatusBarHeight(this), screenWidth,
					(TitleBarView.height + Utils.getStatusBarHeight(this)));
		} else {
			title.layout(0, 0, screenWidth, TitleBarView.height);
		}
		mainLayout.addView(title);

		// The factor scales design sizes to the screen; with a factor of 0.5, btnHeight is 50 px,
		// itemMargin and padding are 10 px, and the label text size is 23.
		float factor=Manager.getUiScaleX(this);
		int btnHeight=Math.round(100*factor);
		int itemMargin=Math.round(20*factor);
		
		// top is the y of the first row: just below the title bar, plus the status bar height from
		// KitKat on, matching the offset used for the title itself.
		int top=0;
		if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT)
			top+=TitleBarView.height+Utils.getStatusBarHeight(this);
		else
			top+=TitleBarView.height;
		
		int padding=Math.round(20*factor);
		Resources res=getResources();
		
		// view ids double as the edit type passed to AccountEditAct
		nameBtn=new XbLabelView(this);
		nameBtn.setOnClickListener(this);
		nameBtn.setId(1);
		nameBtn.textSize=46*factor;
		nameBtn.textColor=0xff666666;
		nameBtn.subText=accountInfo.getUserName();
		nameBtn.subTextColor=0xff5abbf6;
		nameBtn.subTextSize=36*factor;
		nameBtn.backgroundColor=Color.WHITE;
		nameBtn.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
		nameBtn.setBorder(Color.GRAY, 1, 1, 1, 0);
		nameBtn.padding=padding;
		nameBtn.setHilighted(0xffd5d5d5);
		nameBtn.text="昵称";
		nameBtn.setArrow(0xff9a9a9a, Math.round(26*factor), Math.round(48*factor),1);
		nameBtn.layout(0, top, screenWidth, top+btnHeight);
		mainLayout.addView(nameBtn);

		// Each row is a clone of an earlier row with only the differing fields overridden; the ID
		// row is read-only, so it gets no click handling and no arrow.
		XbLabelView idBtn=nameBtn.clone();
		idBtn.text="星宝ID";
		idBtn.subText=String.valueOf(accountInfo.getSuberId());
		idBtn.setBorder(Color.GRAY, 1, 4, 1, 0);
		idBtn.setClickable(false);
		nameBtn.setHilightedAction(true, idBtn);
		idBtn.clearArrow();
		idBtn.arrowIcon=null;
		idBtn.layout(0, top+btnHeight, screenWidth, top+btnHeight+btnHeight);
		mainLayout.addView(idBtn);
		
		emailBtn=idBtn.clone();
		emailBtn.setOnClickListener(this);
		emailBtn.setId(2);
		emailBtn.text="邮箱";
		emailBtn.subText=accountInfo.email==null?"未设置":accountInfo.email;
		emailBtn.subTextColor=0xff5abbf6;
		// The email row shares nameBtn's arrow bitmap when there is one, and otherwise decodes the
		// user_edit drawable.
		if(nameBtn.arrowIcon==null)
			emailBtn.arrowIcon=Manager.decodeBitmap(res, R.drawable.user_edit);
		else
			emailBtn.arrowIcon=nameBtn.arrowIcon;
		emailBtn.setHilighted(0xffd5d5d5);
		emailBtn.layout(0, top+btnHeight+btnHeight, screenWidth, top+btnHeight+btnHeight+btnHeight);
		mainLayout.addView(emailBtn);
		
		// Cloned from the email row, then made read-only; onClick also never opens an editor for
		// id 3.
		mdnBtn=emailBtn.clone();
		emailBtn.setHilightedAction(true, mdnBtn);
		mdnBtn.setOnClickListener(this);
		mdnBtn.setId(3);
		mdnBtn.text="手机";
		mdnBtn.subText=accountInfo.mdn==null?"未设置":accountInfo.mdn;
		mdnBtn.arrowIcon=null;
		mdnBtn.setBorder(Color.GRAY, 1, 4, 1, 0);
		mdnBtn.setClickable(false);
		mdnBtn.layout(0, top+btnHeight+btnHeight+btnHeight, screenWidth, top+btnHeight+btnHeight+btnHeight+btnHeight);
		mainLayout.addView(mdnBtn);

		// Cloned from nameBtn rather than the phone row, then given its own arrow and border.
		pwdBtn=nameBtn.clone();
		pwdBtn.setOnClickListener(this);
		pwdBtn.setId(4);
		pwdBtn.text="重置密码";
		pwdBtn.subText=null;
		pwdBtn.arrowIcon=null;
		pwdBtn.setHilighted(0xffd5d5d5);
		pwdBtn.setArrow(0xff9a9a9a, Math.round(26*factor), Math.round(48*factor),1);
		pwdBtn.setBorder(Color.GRAY, 1, 4, 1, 0);
		// Rows fill consecutive bands: row k (from 0) spans top+k*btnHeight to
		// top+(k+1)*btnHeight, so the password row is band 4.
		pwdBtn.layout(0, top+4*btnHeight, screenWidth, top+4*btnHeight+btnHeight);
		mainLayout.addView(pwdBtn);
		
		// configured but not added to the layout
		inviterBtn=pwdBtn.clone();
		inviterBtn.setId(6);
		
		// A stored inviter (positive id and non-empty name) is shown read-only as name(id);
		// otherwise the row becomes a clickable entry that asks for one.
		if(accountInfo.inviterId>0&&accountInfo.inviterName!=null&&!"".equals(accountInfo.inviterName)){
			inviterBtn.text="邀请人";
			inviterBtn.subText=AccountInfo.getOtherName(accountInfo.inviterName) + "("	+ accountInfo.inviterId + ")";
		}
		else{
			inviterBtn.setOnClickListener(this);
			inviterBtn.text="我的邀请人";
			inviterBtn.subText="填写";
			inviterBtn.setArrow(0xff9a9a9a, Math.round(26*factor), Math.round(48*factor),1);
		}
			
		inviterBtn.setBorder(Color.GRAY, 1, 1, 1, 1);

		XbLabelView logoutBtn=pwdBtn.clone();
		logoutBtn.setOnClickListener(this);
		logoutBtn.setId(BTN_ID_LOGOUT);
		logoutBtn.cornerRadius=10;
		logoutBtn.text="退出登录";
		logoutBtn.textColor=Color.WHITE;
		logoutBtn.subText=null;
		logoutBtn.backgroundColor=0xff9ad36a;
		logoutBtn.gravity=Gravity.CENTER;
		logoutBtn.setBorder(0, 1, 1, 1, 1);
		logoutBtn.padding=0;
		logoutBtn.setHilighted(0xff0066cc);
		logoutBtn.clearArrow();
		// The logout button sits below the five rows after a gap of two margins; with btnHeight
		// 100 and itemMargin 20 its top edge is top+540.
		logoutBtn.layout(0, top+5*btnHeight+2*itemMargin, screenWidth, top+5*btnHeight+2*itemMargin+btnHeight);
		mainLayout.addView(logoutBtn);
		
		msgBox = XbMessageBox.build(mainLayout, this);
		
		setContentView(mainLayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_EDIT && resultCode != 0) {
			AccountInfo accountInfo=Manager.accountInfo;
			switch (resultCode) {
			case 1:
				nameBtn.subText=accountInfo.getUserName();
				nameBtn.invalidate();
				Manager.needRefreshAccountInfo=true;
				break;
			case 3:
				mdnBtn.subText=accountInfo.mdn;
				mdnBtn.invalidate();
				break;
			case 2:
				emailBtn.subText=accountInfo.email;
				emailBtn.invalidate();
				break;
			// Case 5 refreshes the name and also restores the password row to id 4 with its reset
			// label.
			case 5:
				nameBtn.subText=accountInfo.userName;
				nameBtn.invalidate();
				Manager.needRefreshAccountInfo=true;
				pwdBtn.setId(4);
				pwdBtn.text="重置密码";
				break;
			// Once an inviter is recorded the row is locked: listener removed, not clickable,
			// arrow cleared, and it shows name(id).
			case 6:
				inviterBtn.setOnClickListener(null);
				inviterBtn.setClickable(false);
				inviterBtn.clearArrow();
				inviterBtn.text="邀请人";
				inviterBtn.subText=AccountInfo.getOtherName(accountInfo.inviterName)	+ "(" + accountInfo.inviterId + ")";
				inviterBtn.invalidate();
				break;
			// Unknown result codes return without calling super.
			default:
				return;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public String getTongjiPageName() {
		return "我的-账号管理";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {			
			finish();
			return true;
		}
		return false;
	}

	/**
	 * The dialog cannot be cancelled, so the screen stays blocked until the worker thread
	 * dismisses it and posts WHAT_LOGOUT_COMPLETE.
	 */
	private void logout() {
		final ProgressDialog process = new ProgressDialog(this);
		process.setCancelable(false);
		process.setMessage("正在退出登录...");
		process.show();

		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ResponseMessage rm = UserService.getInstance().logout();

				// A missing reply or a non-200 status is reported with arg1 1, which the handler
				// shows as a network failure.
				if (rm == null || rm.getStatusCode() != 200) {
					process.dismiss();
					uiHandler.obtainMessage(WHAT_LOGOUT_COMPLETE, 1, 0, rm).sendToTarget();
					return;
				}

				// A result of 0 means the server accepted the logout; local state is cleared
				// before reporting: inviter and friend data, both icon fields, the saved account,
				// the Identify token, token time and passid, and the user cache files.
				if (rm.getResult()==0) {
					Manager.accountInfo.inviterId = 0L;
					Manager.accountInfo.inviterName = null;
					Manager.accountInfo.friendInfo = null;
					
					Manager.accountInfo.userIcon_detail_child = "00000000000000000000000000000000";
					Manager.accountInfo.userIcon_detail_parent = "00000000000000000000000000000000";
					
					Manager.getInstance().saveLocalAccountInfo(true);

					Identify identify = Manager.getIdentify();
					identify.token = "";
					identify.tokenTime = 0L;
					identify.passid = "";
					identify.save();

					FileHelper.clearUserCacheFile();
				}

				process.dismiss();
				// arg1 is 0 even when the result is non-zero; the handler then shows rm's own
				// message.
				uiHandler.obtainMessage(WHAT_LOGOUT_COMPLETE, 0, 0, rm).sendToTarget();
			}
		});
	}
	
	/**
	 * The edit type reaches AccountEditAct as an extra, and its result returns through
	 * REQUEST_CODE_EDIT.
	 */
	public void bindPhone(int editType) {
		Intent intent = new Intent(AccountManagerAct.this, AccountEditAct.class);
		intent.putExtra("com.dorvetra.intent.edittype", editType);
		startActivityForResult(intent, REQUEST_CODE_EDIT);
		overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
	}
	
	@Override
	public void onClick(View v) {
		// When logged out, every click starts Migu SSO with uiHandler receiving the outcome, and
		// the row's action is skipped.
		if (!Manager.accountInfo.isLogin()) {
			if (authnHelper == null) {
				authnHelper = new AuthnHelper(this);
			}
			UserService.getInstance().doMiguSSO(authnHelper, uiHandler);
			return;
		}

		int id = v.getId();
		
		if(id == BTN_ID_BINDPAY)
			bindPhone(id);
		
		if (id == BTN_ID_LOGOUT) {
			logout();
		} else if (id == 4) {
			if (!Manager.accountInfo.isLogin()) {
				if (authnHelper == null) {
					authnHelper = new AuthnHelper(this);
				}
				UserService.getInstance().doMiguSSO(authnHelper, uiHandler);
			} else {
				if (authnHelper == null) {
					authnHelper = new AuthnHelper(this);
				}
				// The SDK reports the reset through this callback, which posts message 1003 with
				// arg1 1 on completion and 0 otherwise.
				authnHelper.setFindPwdCallBack(new BoolCallBack() {
					@Override
					public void callback(boolean completed) {
						uiHandler.obtainMessage(1003, completed?1:0,0).sendToTarget();						
					}
				});				
				MiguUI.getInstance().setAppid("YOUR_MIGU_APP_ID");
				MiguUI.getInstance().setAppkey("YOUR_MIGU_APP_KEY");
				authnHelper.resetPassword("YOUR_MIGU_APP_ID", "YOUR_MIGU_APP_KEY", null, null, null, null);
			}
		} else {
			if(id != 3){//不支持修改手机号码
				// Every other id except 3 opens AccountEditAct with the view id as the edit type.
				Intent intent = new Intent(AccountManagerAct.this, AccountEditAct.class);
				intent.putExtra("com.dorvetra.intent.edittype", id);
				startActivityForResult(intent, REQUEST_CODE_EDIT);
				overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
			}
		}
	}
	
	/**
	 * Holds the activity weakly so queued messages do not keep a closed screen alive; messages
	 * arriving after it is collected are dropped.
	 */
	static class UIHandler extends Handler {
		private WeakReference<AccountManagerAct> ref;
		
		UIHandler(AccountManagerAct act) {
			ref = new WeakReference<AccountManagerAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			AccountManagerAct act = ref.get();
			if (act == null)
				return;
			// SSO messages are consumed by UserService first; only the rest reach the switch.
			if (UserService.doMiguSSOHandler(msg, act.authnHelper, act))
				return;
			
			switch (msg.what) {
			case WHAT_LOGOUT_PROCESS_CONTENT:
				if (msg.obj != null) {
					ProgressDialog process = (ProgressDialog) msg.obj;
					process.setMessage("正在清除该账号下已下载的内容...");
				}
				break;

			case WHAT_LOGOUT_COMPLETE:
				if (msg.arg1 == 0) {
					ResponseMessage rm = (ResponseMessage) msg.obj;
					// On success the refresh flag is set, the SSO session is cleared and the
					// screen closes.
					if (rm.getResult() == 0) {
						Manager.needRefreshAccountInfo = true;
						if (act.authnHelper == null) {
							act.authnHelper = new AuthnHelper(act);
						}
						act.authnHelper.cleanSSO(null);
						act.finish();
					} else {
						Toast.makeText(act, "退出失败：" + rm.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(act, "由于网络原因未能成功注销账号，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
				break;

			case 1003:
				Toast.makeText(act, "重置密码"+(msg.arg1==1?"成功":"失败"), Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled on
	 * that thread.
	 */
	private final UIHandler uiHandler = new UIHandler(this);

	private XbMessageBox msgBox;
}
