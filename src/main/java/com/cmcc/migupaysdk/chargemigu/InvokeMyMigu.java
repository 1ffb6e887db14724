/*
 * Checks the user's token with the server and, when the reply is accepted, opens MyMiGuActivity
 * with the user's details. goToMyMigu builds a signed request holding a fresh nonce and the
 * encrypted passId, then posts it. The reply comes back through the Handler made in the
 * constructor, which shares the nonce field with goToMyMigu. Each failure goes to errorCallback
 * when one is set, and otherwise to a short Toast.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.cmcc.migupaysdk.exception.TokenException;
import com.cmcc.migupaysdk.bean.ErrorInfo;
import com.cmcc.migupaysdk.bean.TokenCheckRequest;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.CryptoUtil;
import com.cmcc.util.HttpClient;
import com.cmcc.util.KeyConfig;
import com.cmcc.util.ProgressHelper;
import com.cmcc.util.RandomUtil;
import com.cmcc.util.SignXmlUtil;
import com.cmcc.util.XmlUtil;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 点击个人信息按钮，触发该类，进行验证token，如果验证成功，进入个人信息页面（我的咪咕），否则提示验证失败
 */
@SuppressWarnings("unused")
public class InvokeMyMigu {
	/**
	 * 应用上下文
	 */
	Context context;
	/**
	 * 随机值
	 */
	String nonce;
	/**
	 * token
	 */
	private String token;
	/**
	 * 用户咪咕通行证
	 */
	String passId;
	/**
	 * 登录用户名
	 */
	String accountName;
	/**
	 * 登录类型
	 */
	int accountType;
	/**
	 * url基础地址
	 */
	String urlHost;
	/**
	 * 进度条显示
	 */
	ProgressHelper progressHelper;
	/**
	 * 当errorCallback为null时，默认采用Toast提示错误信息，否则，采用errorCallback处理错误信息
	 */
	ErrorCallback errorCallback;
	/**
	 * 初始状态
	 */
	private final int initialCode = 0;
	/**
	 * token验证接口
	 */
	private final String tokenValidateAction = "tokenValidate";
	
	/**
	 * Built in the constructor with Handler's no-argument constructor, which binds it to the
	 * Looper of the constructing thread, so that thread must have one, such as the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler;
	
	@SuppressLint("HandlerLeak")
	public InvokeMyMigu(Context context,String token, String passId, String accountName, 
			int accountType,String urlHost){
		this.context=context;
		this.token=token;
		this.passId=passId;
		this.accountName=accountName;
		this.accountType=accountType;
		this.urlHost=urlHost;
		progressHelper=new ProgressHelper(this.context);
		handler=new Handler(){
			@Override
			public final void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressHelper.dismiss();
				if(msg.what==initialCode){
					try {
						// The reply body arrives in msg.obj as an XML string and is flattened into
						// a key/value map.
						Map<String,String> map=SignXmlUtil.parseXml((String) msg.obj);
						if("200".equals(map.get("code"))){
							// A 200 code alone is not enough: the nonce must equal the one from
							// the latest goToMyMigu call, and the signature must verify with the
							// sign key.
							if ((nonce.equals(map.get("nonce"))&&SignXmlUtil.verify(map, KeyConfig.getSignKey()))) {
								Intent intent = new Intent(InvokeMyMigu.this.context,MyMiGuActivity.class);
								intent.putExtra("passId", InvokeMyMigu.this.passId);
								intent.putExtra("accountName", InvokeMyMigu.this.accountName);
								intent.putExtra("accountType", InvokeMyMigu.this.accountType);
								intent.putExtra("urlHost", InvokeMyMigu.this.urlHost);
								InvokeMyMigu.this.context.startActivity(intent);
							}else{
								if(errorCallback==null){
									Toast.makeText(InvokeMyMigu.this.context, "验签失败",Toast.LENGTH_SHORT).show();
								}else{
									errorCallback.handleErrorInfo(XmlUtil.toXml(new ErrorInfo("9104", "验证支付信息失败")));
								}
							}
						}else {
							// For a non-200 code the server's own code and message are passed on
							// unchanged.
							if(errorCallback==null){
								Toast.makeText(InvokeMyMigu.this.context, map.get("message"),Toast.LENGTH_SHORT).show();
							}else{
								errorCallback.handleErrorInfo(XmlUtil.toXml(new ErrorInfo(map.get("code"), map.get("message"))));
							}
						}
					} catch (XmlPullParserException e) {
						handleException(e);
					} catch (IOException e) {
						handleException(e);
					}
				}else if (msg.what==9999) {
					if(errorCallback==null){
						Toast.makeText(InvokeMyMigu.this.context, "网络连接出错",Toast.LENGTH_SHORT).show();
					}else{
						errorCallback.handleErrorInfo(XmlUtil.toXml(new ErrorInfo("7002", "网络连接出错")));
					}
				} else if (msg.what==9998) {
					if(errorCallback==null){
						Toast.makeText(InvokeMyMigu.this.context, "系统内部错误",Toast.LENGTH_SHORT).show();
					}else{
						errorCallback.handleErrorInfo(XmlUtil.toXml(new ErrorInfo("9000", "系统内部错误")));
					}
				}
			}
		};
	}
	
	/**
	 * The main constructor runs first, so the handler exists before errorCallback is set; the
	 * handler reads errorCallback only when a message arrives.
	 */
	public InvokeMyMigu(Context context,ErrorCallback errorCallback,String token, String passId, String accountName, 
			int accountType,String urlHost){
		this(context,token,passId,accountName,accountType,urlHost);
		this.errorCallback=errorCallback;
	}
	
	/**
	 * 客户端生成token验证签名参数，请求验证token
	 */
	public void goToMyMigu(){
		TokenCheckRequest tokenCheckRequest;
		try {
			progressHelper.showProgress("正在加载...");
			tokenCheckRequest = new TokenCheckRequest();
			tokenCheckRequest.setDigestAlg("MD5");
			// Each call replaces the nonce, so only the reply to the latest request can pass the
			// nonce check.
			nonce=RandomUtil.random(20);
			tokenCheckRequest.setNonce(nonce);
			tokenCheckRequest.setIDValue(CryptoUtil.encrypt(passId.getBytes(),KeyConfig.getEncryptKey()));
			tokenCheckRequest.setToken(token);
			// toMap is taken before setSign, so the signature does not cover itself; a field set
			// after this line would not be part of the signed map.
			tokenCheckRequest.setSign(SignXmlUtil.sign(BeanMapper.toMap(tokenCheckRequest), KeyConfig.getSignKey()));
			String requestXml = XmlUtil.toXml(tokenCheckRequest);
			String params = "xml=" + requestXml ;
			String url = urlHost + "/user/checkToken.do";
			// The 0 passed here equals initialCode, the only what value the handler parses as a
			// reply.
			HttpClient.post(params, url, 0, handler);
		} catch (TokenException e) {
			// Errors while building the request are only logged; neither errorCallback nor a Toast
			// is triggered.
			Log.e("InvokeMyMigu", e.getLocalizedMessage(), e);
		}catch (Exception e) {
			Log.e("InvokeMyMigu", e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Used by both XML parsing catches in the handler; it reports code 9007 through errorCallback,
	 * or a fixed Toast.
	 */
	final void handleException(Exception e){
		Log.e("InvokeMyMigu", e.getLocalizedMessage(), e);
		if(errorCallback==null){
			Toast.makeText(context, "xml解析错误",Toast.LENGTH_SHORT).show();
		}else{
			errorCallback.handleErrorInfo(XmlUtil.toXml(new ErrorInfo("9007", "解析XML错误")));
		}
	}
	
	/**
	 * Passed to the second constructor; each error reaches it as XmlUtil output of an ErrorInfo
	 * holding a code and message.
	 */
	public interface ErrorCallback{
		/**
		 * 出现错误信息时，调用该方法，返回xml格式字符串，<br/>
		 * 包含错误code和error描述<br/>
		 * @param error xml格式字符串
		 */
		void handleErrorInfo(String error);
	}
}
