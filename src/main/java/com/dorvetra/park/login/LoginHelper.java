package com.dorvetra.park.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.user.activity.LoginActivity;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;

/**
 * 登录入口：打开登录页，登录后读取账号资料
 */
public class LoginHelper {
	/**
	 * Created when the class loads. Every caller shares this one instance.
	 */
	private static final LoginHelper INSTANCE = new LoginHelper();

	public static LoginHelper getInstance() {
		return INSTANCE;
	}

	/** 启动时已登录则刷新账号资料 */
	public void init() {
		// The profile is refreshed at startup only if already logged in. Otherwise nothing is
		// loaded.
		if (Manager.accountInfo.isLogin()) {
			loadAccountInfo();
		}
	}

	public void login(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a non-Activity context, such as the Application, requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * showLogin, startLogin and toLogin all behave exactly like login.
	 */
	public void showLogin(Context context) {
		login(context);
	}

	public void startLogin(Context context) {
		login(context);
	}

	public void toLogin(Context context) {
		login(context);
	}

	/** 在后台读取账号资料，读完发出成功或失败事件 */
	public void loadAccountInfo() {
		// Runs on the shared pool, so the outcome comes back as an RxBus event, not a return
		// value.
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ResponseMessage rm = UserService.getInstance().getAccountInfo();
				// A null reply counts as failure, the same as a non-OK result.
				boolean ok = rm != null && rm.getResult() == ResponseMessage.RESULT_OK;
				RxBus.getInstance().post(new RxEven(ok ? RxEven.EVEN_GET_USERINFO_SUC : RxEven.EVEN_GET_USERINFO_FAIL));
			}
		});
	}
}
