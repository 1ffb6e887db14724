/*
 * Ties a code-entry field to a submit label, so that the label is clickable only while the field
 * holds text. A click sends the trimmed code to UserService on a Manager pool thread. The outcome
 * goes out through Callback, whose methods run on that worker thread rather than the UI thread.
 * The progress dialog opens before the task starts and closes after whichever outcome fires.
 */
package com.dorvetra.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;

/**
 * 会员激活控制类。
 * 对控件进行一些控制和事件监听。
 */
public class VIPActivateCtrl {
	private Activity context;
	private EditText edit;
	private XbLabelView submit;
	private Callback callback;
	
	public VIPActivateCtrl(final Activity context, final EditText edit, 
			final XbLabelView submit, final Callback cb) {
		this.context = context;
		this.edit = edit;
		this.submit = submit;
		this.callback = cb;
		this.edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Acts only when clickability would actually flip, so typing further characters
				// causes no repaint; going from "" to "A" enables the label and turns it blue.
				if((s.length()>0) != submit.isClickable()) {
					submit.setClickable(s.length()>0);
					submit.backgroundColor = s.length()>0 ? 0xFF18B4ED : 0xFF999999;
					submit.invalidate();
				}
			}
		});
		this.submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exchange();
			}
		});
		
	}
	
	/**
	 * 兑换。
	 */
	public void exchange() {
		Manager.hideImm(context);
		// Because the code is trimmed, input of only spaces counts as empty and shows the toast
		// without sending a request.
		final String code = edit.getText().toString().trim();
		if("".equals(code)) {
			Toast.makeText(context, "请输入兑换码！", Toast.LENGTH_SHORT).show();
		} else {
			callback.showProgressDialog("星宝正为您激活会员卡");
			Manager.threadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					ResponseMessage rm = UserService.getInstance().activateMember(code);
					// A null response or any status other than 200 falls through to netError.
					if (rm != null && rm.getStatusCode() == 200) {
						if (rm.getResult() == 0){//兑换成功。
							callback.exchangeSuccess();
						} else if (rm.getResult() == 2004 || rm.getResult() == 2024){
							callback.dealUnlogin();
						} else {//兑换失败。
							callback.exchangeFailed(rm.getMessage());
						}
					} else {//网络错误
						callback.netError();
					}
					// Runs after each of the four outcomes, so the dialog shown before the task is
					// always dismissed.
					callback.dismissProgressDialog();
				}
			});
		}
	} 

	/** 回调接口。*/
	public interface Callback {
		
		/**
		 * 显示进度框。
		 * @param msg 内容信息。
		 */
		void showProgressDialog(String msg);
		
		/** 隐藏进度框。*/
		void dismissProgressDialog();
		
		/** 兑换成功。*/
		void exchangeSuccess();
		
		/**
		 * 兑换失败。
		 * @param error 失败原因。
		 */
		void exchangeFailed(String error);
		
		/** 网络错误。*/
		void netError();
		
		/** 处理未登录状态。*/
		void dealUnlogin();
	}
}
