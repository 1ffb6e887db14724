package com.dorvetra.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.dorvetra.park.service.UserService;

import java.lang.ref.WeakReference;

/**
 * 登录：交给咪咕统一认证，登录成功后返回RESULT_OK
 */
public class LoginAct extends BaseActivity {
	private AuthnHelper authnHelper;

	public static void startLoginAct(Activity act) {
		act.startActivity(new Intent(act, LoginAct.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authnHelper = new AuthnHelper(this);
		UserService.getInstance().doMiguSSO(authnHelper, new LoginHandler(this));
	}

	@Override
	public String getTongjiPageName() {
		return "登录";
	}

	/** 统一认证的结果 */
	static class LoginHandler extends Handler {
		/**
		 * Weak, so a login reply that arrives after the screen is gone finds null and is dropped.
		 */
		private final WeakReference<LoginAct> act;

		LoginHandler(LoginAct act) {
			this.act = new WeakReference<LoginAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginAct login = act.get();
			// Only messages for which doMiguSSOHandler returns true can close the screen.
			if (login == null || !UserService.doMiguSSOHandler(msg, login.authnHelper, login)) {
				return;
			}
			if (msg.what == UserService.WHAT_MIGU_SSO_SUCCESS) {
				login.setResult(RESULT_OK);
				login.finish();
			} else if (msg.what == UserService.WHAT_MIGU_SSO_FAILED || msg.what == UserService.WHAT_MIGU_SSO_TOKENVALIDATE_ERROR) {
				login.finish();
			}
		}
	}
}
