/*
 * Receives callbacks from the push SDK for register, unregister, tag set and delete, notification
 * clicks and pass-through text messages. Most callbacks return early on a null context, turn the
 * error code into a status text (0 is success), log it under LOG_TAG and pass it to showMessage.
 * The click callback first clears every notification this app has posted. The click and text
 * callbacks also parse the message's custom content as JSON and log the value under "key" when
 * there is one.
 */
package com.dorvetra.migu.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver 
{
	public static final String LOG_TAG = "TPushReceiver";

	private Intent updateListIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

	// 显示消息（当前为空实现）
	private void showMessage(Context context, final String message) 
	{
	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt)
	{
	}

	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) 
	{
		// A null context ends the callback before anything is logged.
		if (context == null) 
		{
			return;
		}
		String text = "";
		// Only 0 is treated as success; any other code is appended to the failure text, so
		// errorCode 3 gives "反注册失败3".
		if (errorCode == 0) 
		{
			text = "反注册成功";
		} else 
		{
			text = "反注册失败" + errorCode;
		}
		Log.i(LOG_TAG, text);
		showMessage(context, text);
		
	}

	//注册
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message)
	{

		// Both must be present because message is concatenated into the text and read for its
		// token.
		if (context == null || message == null)
		{
			return;
		}
		String text = "";
		if (errorCode == 0) 
		{
			// The message object is put into the text through its toString, not through any single
			// field.
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
		} else 
		{
			text = message + "注册失败" + "错误码：" + errorCode;
		}
		Log.i(LOG_TAG, text);
		showMessage(context, text);
	}

	// 标签设置
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) 
	{
		if (context == null) 
		{
			return;
		}
		String text = "";
		if (errorCode == 0) 
		{
			// The tag name is wrapped in quotes, and a null tagName shows up as "null" through
			// string concatenation.
			text = "\"" + tagName + "\"设置成功";
		} else 
		{
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.i(LOG_TAG, text);
		showMessage(context, text);
	}

	// 标签删除
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) 
	{
		if (context == null) 
		{
			return;
		}
		String text = "";
		if (errorCode == 0) 
		{
			text = "\"" + tagName + "\"删除成功";
		} else 
		{
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.i(LOG_TAG, text);
		showMessage(context, text);
	}

	// 通知点击回调  actionType=2为该消息被清除，actionType=0为该消息被打开。
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message)
	{
		// This is logged before the null check, so every click reaches the "LC" log even when
		// context is null.
		Log.e("LC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
		if (context == null) 
		{
			return;
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// All notifications are cleared before the message is checked, so the tray is emptied even
		// when message is null.
		notificationManager.cancelAll();
		if (context == null || message == null) 
		{
			return;
		}
		// An action type other than 0 or 2 leaves text empty, and an empty line is then logged and
		// shown.
		String text = "";
		if (message.getActionType() == 0) 
		{
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2) 
		{
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		String customContent = message.getCustomContent();
		// Null or empty custom content skips JSON parsing entirely.
		if (customContent != null && customContent.length() != 0) {
			try {
				// A parse failure is caught and printed, and the status text is still logged
				// afterwards.
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key"))
				{
					String value = obj.getString("key");
					Log.i(LOG_TAG, "get custom value:" + value);
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}

		}
		Log.i(LOG_TAG, text);
		showMessage(context, text);

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) 
	{
		// The message is used without a null check, and context is not checked either, so both are
		// expected to be present.
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) 
		{
			try 
			{
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) 
				{
					String value = obj.getString("key");
					Log.i(LOG_TAG, "get custom value:" + value);
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		Log.d("LC", "++++++++++++++++透传消息");
		Log.i(LOG_TAG, text);
		showMessage(context, text);
	}
}
