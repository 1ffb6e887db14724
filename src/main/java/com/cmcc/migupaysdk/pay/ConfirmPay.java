/*
 * Starts a payment by posting the caller's request XML to the pay ask-for endpoint and, when the
 * reply reaches the Handler, choosing how to continue. A 200 reply that verifies with the sign key
 * is mapped into payAskResponseParams and the request XML into payRequestParams. The request's
 * idEXT then picks a card, account or wallet payment, or the PayTypeActivity chooser. Network,
 * internal, code and signature failures each end in a PayResultParams with orderResult "0", sent
 * through PayResultSender after a reset, with the code and message also kept in SdkConfig's static
 * fields.
 */
package com.cmcc.migupaysdk.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migupaysdk.PayResultSender;
import com.cmcc.migupaysdk.SdkConfig;
import com.cmcc.migupaysdk.exception.PayException;
import com.cmcc.migupaysdk.exception.SignResponseException;
import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultParams;
import com.cmcc.util.AppUtil;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.HttpClient;
import com.cmcc.util.Logger;
import com.cmcc.util.ProgressHelper;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignXmlUtil;
import com.cmcc.util.KeyConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * 启动支付服务：请求支付询问接口，验签后进入对应的支付方式<br/>
 * </p>
 */
public class ConfirmPay {
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 基础URL
	 */
	String urlHost;
	/**
	 * 自服务请求的xml
	 */
	String requestXml;
	/**
	 * 是否需要手机支付，默认为true
	 */
	boolean phonePayNeeded = true;
	/**
	 * 请求参数对象
	 */
	PayRequestParams payRequestParams = new PayRequestParams();
	/**
	 * 返回参数对象
	 */
	PayAskResponse payAskResponseParams = new PayAskResponse();
	/**
	 * 签约相应xml
	 */
	String signResponse;
	/**
	 * 进度条显示
	 */
	ProgressHelper progressHelper;
	/**
	 * Created as a field initializer, so it binds to the Looper of the thread that constructs
	 * ConfirmPay. Replies arrive with what 8, the value goToPay passes to HttpClient.post; 9999
	 * and 9998 are reported as network and internal errors.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first for every what value, including those that fall to default.
			progressHelper.dismiss();
			switch (msg.what) {
			case 9999:
				// The code and message go into SdkConfig's static fields first and are copied from
				// there into the result.
				SdkConfig.errorCode = "7002";
				SdkConfig.errorMessage = "网络连接出错";
				PayResultParams payResultParams = new PayResultParams();
				// Every error result blanks the order, transaction, type and price fields and sets
				// orderResult "0"; only bizEXT is carried over from payRequestParams.
				payResultParams.setOrderId("");
				payResultParams.setTransactionID("");
				payResultParams.setOrderResult("0");
				payResultParams.setCode(SdkConfig.errorCode);
				payResultParams.setMessage(SdkConfig.errorMessage);
				payResultParams.setOtherType("");
				payResultParams.setBizEXT(payRequestParams.getBizEXT());
				payResultParams.setTotalPrice("");
				payResultParams.setOtherPrice("");
				PayResultSender.reset();
				PayResultSender.send(context, payResultParams);
				break;
			case 9998:
				SdkConfig.errorCode = "9000";
				SdkConfig.errorMessage = "系统内部错误";
				PayResultParams errorPayResultParams = new PayResultParams();
				errorPayResultParams.setOrderId("");
				errorPayResultParams.setTransactionID("");
				errorPayResultParams.setOrderResult("0");
				errorPayResultParams.setCode(SdkConfig.errorCode);
				errorPayResultParams.setMessage(SdkConfig.errorMessage);
				errorPayResultParams.setOtherType("");
				errorPayResultParams.setBizEXT(payRequestParams.getBizEXT());
				errorPayResultParams.setTotalPrice("");
				errorPayResultParams.setOtherPrice("");
				PayResultSender.reset();
				PayResultSender.send(context, errorPayResultParams);
				break;
			case 8:
				try {
					// Kept in the field so the idEXT-null branch can hand the raw reply to
					// PayTypeActivity.
					signResponse = (String) msg.obj;
					try {
						HashMap<String, String> payAskReponseMap = (HashMap<String, String>) SignXmlUtil
								.parseXml(signResponse);
						BeanMapper.mapToBean(payAskResponseParams,
								payAskReponseMap);
						// The code is checked before the signature; on a non-200 code the server's
						// code and message go into SdkConfig and the SignResponseException catch
						// reports them unchanged.
						if (!TextUtils.equals(payAskReponseMap.get("code"),"200")) {
							SdkConfig.errorCode = payAskReponseMap.get("code");
							SdkConfig.errorMessage = payAskReponseMap
									.get("message");
							throw new SignResponseException(signResponse);
						}
						// The request XML is mapped into payRequestParams only after the code
						// check, so in the SignResponseException path bizEXT comes from whatever
						// payRequestParams held before.
						HashMap<String, String> requestMap = (HashMap<String, String>) SignXmlUtil
								.parseXml(requestXml);
						BeanMapper.mapToBean(payRequestParams, requestMap);
						// phonePayNeeded travels as the string "true" or "false" inside
						// payRequestParams to whichever payment path runs next.
						payRequestParams
								.setIsPhonePayNeeded(String.valueOf(phonePayNeeded));
						// 验签
						if (!(Boolean.valueOf(SignXmlUtil
								.verify(payAskReponseMap,
										KeyConfig.getSignKey())))) {
							SdkConfig.errorCode = "9104";
							SdkConfig.errorMessage = "验证支付信息失败";
							// The outer PayException catch overwrites this 9104 code, so a failed
							// signature reaches the caller as 9000.
							throw new PayException(SdkConfig.errorCode);
						}

						// idEXT is read from a fresh parse of requestXml, not from
						// payRequestParams.
						Map<String, String> mapIdEXT = SignXmlUtil
								.parseXml(requestXml);
						String idEXT = mapIdEXT.get("idEXT");
						if (idEXT == null) {
							Intent intent = new Intent(context,
									PayTypeActivity.class);
							intent.putExtra("urlHost", urlHost);
							intent.putExtra("entrance_type",
									4);
							intent.putExtra("payRequestParams",
									payRequestParams);
							intent.putExtra("payAskResponseParams",
									payAskResponseParams);
							intent.putExtra("signResponse", signResponse);
							context.startActivity(intent);
							return;
						}
						// Values other than "1", "2" and "4" fall to the last branch; for example
						// "3" opens PayTypeActivity like the null case, but without the
						// signResponse extra.
						if ("1".equals(idEXT)) {
							CardPay cardPay = new CardPay(context,
									payRequestParams, payAskResponseParams);
							cardPay.pay();
						} else if ("2"
								.equals(idEXT)) {
							AccountPay accountPay = new AccountPay(context,
									payRequestParams, payAskResponseParams);
							accountPay.pay();
						} else if ("4"
								.equals(idEXT)) {
							WalletPay walletPay = new WalletPay(context,
									payRequestParams, payAskResponseParams);
							walletPay.pay();
						} else {
							Intent intent = new Intent(context, PayTypeActivity.class);
							intent.putExtra("urlHost", urlHost);
							intent.putExtra("entrance_type",
									4);
							intent.putExtra("payRequestParams", payRequestParams);
							intent.putExtra("payAskResponseParams",
									payAskResponseParams);
							context.startActivity(intent);
						}
					} catch (XmlPullParserException e) {
						Logger.error(e.getLocalizedMessage(), e);
						// Parse failures are rethrown as PayException so the outer catch turns
						// them into the same 9000 result.
						throw new PayException("9104");
					} catch (IOException e) {
						Logger.error(e.getLocalizedMessage(), e);
						throw new PayException("9104");
					}
				} catch (PayException e) {
					Logger.error(e.getLocalizedMessage(), e);
					SdkConfig.errorCode = "9000";
					SdkConfig.errorMessage = "系统内部错误";
					PayResultParams payExceptionResultParams = new PayResultParams();
					payExceptionResultParams.setOrderId("");
					payExceptionResultParams.setTransactionID("");
					payExceptionResultParams.setOrderResult("0");
					payExceptionResultParams.setCode(SdkConfig.errorCode);
					payExceptionResultParams.setMessage(SdkConfig.errorMessage);
					payExceptionResultParams.setOtherType("");
					payExceptionResultParams.setBizEXT(payRequestParams.getBizEXT());
					payExceptionResultParams.setTotalPrice("");
					payExceptionResultParams.setOtherPrice("");
					PayResultSender.reset();
					PayResultSender.send(context, payExceptionResultParams);
				} catch (SignResponseException e) {
					PayResultParams signResponseErrorPayResultParams = new PayResultParams();
					signResponseErrorPayResultParams.setOrderId("");
					signResponseErrorPayResultParams.setTransactionID("");
					signResponseErrorPayResultParams.setOrderResult("0");
					signResponseErrorPayResultParams.setCode(SdkConfig.errorCode);
					signResponseErrorPayResultParams.setMessage(SdkConfig.errorMessage);
					signResponseErrorPayResultParams.setOtherType("");
					signResponseErrorPayResultParams.setBizEXT(payRequestParams.getBizEXT());
					signResponseErrorPayResultParams.setTotalPrice("");
					signResponseErrorPayResultParams.setOtherPrice("");
					PayResultSender.reset();
					PayResultSender.send(context, signResponseErrorPayResultParams);
					Logger.error(e.getLocalizedMessage(), e);
				}
				break;
			// Other what values are ignored once the progress dialog is dismissed.
			default:
				break;
			}
		}
	};

	/**
	 * @param requestXml
	 *             支付请求信息
	 */
	@Deprecated
	public ConfirmPay(Context context, String urlHost, String requestXml){
		this.context = context;
		this.urlHost = urlHost;
		// goToPay reads the base URL back through AppUtil.getBaseUrl, so AppUtil must be
		// initialised with urlHost here first.
		AppUtil.init(this.context, urlHost);
		// The deprecated form always uses true.
		phonePayNeeded = true;
		this.requestXml = requestXml;
		progressHelper=new ProgressHelper(this.context);
	}
	
	/**
	 * @param phonePayNeeded
	 *			   当中国移动支付需要使用移动系统指定的支付后的跳转地址时，则传该参数为true，或者没有该参数，否则，则传该参数为false<br/>
	 * 			   否则，该参数无效
	 * @param requestXml
	 *             支付请求信息
	 */
	public ConfirmPay(Context context, String urlHost, String requestXml,boolean phonePayNeeded) {
		this.context = context;
		this.urlHost = urlHost;
		AppUtil.init(this.context, urlHost);
		this.requestXml = requestXml;
		this.phonePayNeeded = phonePayNeeded;
		progressHelper=new ProgressHelper(this.context);
	}

	/**
	 * 启动支付
	 */
	public void goToPay() {
		// The request uses this AppUtil base URL, while PayTypeActivity receives the constructor's
		// urlHost.
		SdkConfig.baseUrl = AppUtil.getBaseUrl(context);
		progressHelper.showProgress(ResourceUtil.getStringId(context, "app_progress_msg"));
		try {
			String formAction = SdkConfig.baseUrl + "/pay/ask-for.html";
			// The reply is handled asynchronously in case 8, so goToPay returns before any payment
			// path starts.
			HttpClient.post("xml=" + requestXml + "&nav=sdk", formAction, 8, handler);
		} catch (Exception e) {
			// Errors here are only logged; no PayResultParams is sent.
			Logger.error(e.getLocalizedMessage(), e);
		}
	}
}
