package com.dorvetra.park.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.bean.AccountInfo;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;

/**
 * 修改一项账号资料。编辑类型由"com.dorvetra.intent.edittype"传入，保存成功后以该类型作为结果码返回：
 * 1 家长昵称，2 邮箱，3 手机号，6 邀请人，7 孩子昵称，9 计费手机号
 */
public class AccountEditAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Parallel arrays: TYPES[i] is the edit type, KEYS[i] the field name sent to the server, and
	 * NAMES[i] its label. Type 9 is index 5.
	 */
	private static final int[] TYPES = {1, 2, 3, 6, 7, 9};
	private static final String[] KEYS = {"userName", "email", "mdn", "inviter", "childName", "payMsisdn"};
	private static final String[] NAMES = {"家长昵称", "邮箱", "手机号码", "邀请人", "孩子昵称", "计费手机号"};
	private int editType;
	private int index = -1;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editType = getIntent().getIntExtra("com.dorvetra.intent.edittype", 0);
		// index is the position of editType in TYPES. A missing extra (0) or an unlisted type
		// closes the screen before any view is built.
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == editType) {
				index = i;
			}
		}
		if (index < 0) {
			finish();
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("修改" + NAMES[index]);
		layout.addView(title);
		input = new EditText(this);
		input.setText(current(Manager.accountInfo));
		layout.addView(input);
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(this);
		layout.addView(save);
		setContentView(layout);
	}

	/**
	 * Every type outside 1, 2, 3, 6 and 7 reads payMsisdn. Only 9 gets that far, since onCreate
	 * rejects the rest.
	 */
	private String current(AccountInfo account) {
		switch (editType) {
		case 1: return account.userName;
		case 2: return account.email;
		case 3: return account.mdn;
		case 6: return account.inviterName;
		case 7: return account.childName;
		default: return account.payMsisdn;
		}
	}

	/**
	 * Type 6 changes no local field; only the server gets the new value.
	 */
	private void apply(AccountInfo account, String value) {
		switch (editType) {
		case 1: account.userName = value; break;
		case 2: account.email = value; break;
		case 3: account.mdn = value; break;
		case 7: account.childName = value; break;
		case 9: account.payMsisdn = value; break;
		default: break;
		}
	}

	@Override
	public String getTongjiPageName() {
		return "我的-修改资料";
	}

	@Override
	public void onClick(View v) {
		// The input is trimmed first, so text of only spaces counts as empty.
		final String value = input.getText().toString().trim();
		if (value.length() == 0) {
			Toast.makeText(this, NAMES[index] + "不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final ResponseMessage rm = UserService.getInstance().updateAccountInfo(KEYS[index], value);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null reply means the request failed. The local account and the result
						// change only on RESULT_OK.
						if (rm != null && rm.getResult() == ResponseMessage.RESULT_OK) {
							apply(Manager.accountInfo, value);
							// The edit type itself is the result code, so the caller knows which
							// field changed.
							setResult(editType);
							finish();
						} else {
							Toast.makeText(AccountEditAct.this, rm == null ? "网络连接失败" : rm.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
}
