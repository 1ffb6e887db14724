/*
 * Drives a phone-bill payment through the SDK in static steps that share static state. First,
 * getTradeInfo or getSpeicalTradeInfo fetches the order fields on a worker thread and reports
 * through handler codes 80001 to 80003. Next, getPayStrategy checks the resource and phone number,
 * builds the common, pay and verify info objects, and queries the policy; strategies 1, 2 or 8
 * open the pay screen. doQuerySmsCode, doQueryPicCode and pay reuse the timer and verifyInfo that
 * getPayStrategy creates, so getPayStrategy must run first. Each SDK call races a 15-second
 * MiguTasks timeout, and whichever of callback and timeout runs first decides the outcome.
 */
package com.dorvetra.migu.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;
import com.zendarel.sdk.api.VerifyInfo;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbUtils;
import com.dorvetra.migu.bean.SpecialTradeBean;
import com.dorvetra.migu.bean.SupportBossBean;
import com.dorvetra.park.activity.AccountManagerAct;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.service.UserService;
import com.dorvetra.util.Utils;
import com.dorvetra.dorvetra.activity.DorveTraPayActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MobilePayUtil {
	/**
	 * Delay in milliseconds before each MiguTasks fires; 15000 gives the 15 s timeout.
	 */
	private static final long TIMEOUT_TIME = 15000 ;	//15s判定超时
	
	private static CommonInfo	 mCommonInfo ;
	private static PayInfo 	mPayInfo ;
	private static PayInfo[]  mPayInfos ;
	/**
	 * Created anew by getPayStrategy and shared by the later SMS, picture and pay requests, which
	 * schedule their timeouts on it.
	 */
	public static Timer	timer ;
	private static XbResource mResource ;
	/**
	 * Reset by initVerifyInfo, then filled with tokens from the SMS and picture callbacks and with
	 * the sequence numbers set in pay, and finally handed to the SDK pay call.
	 */
	public static VerifyInfo verifyInfo ;
	
	/**
	 * Guards getPayStrategy: while this is false, that method only shows a toast and returns.
	 */
	public static  boolean initHasSuc = false ;
	/**
	 * The order fields below are filled by the trade-info fetches and read when the info objects
	 * are built, so a fetch must finish before getPayStrategy runs.
	 */
	public static String orderNo = "" ;
	public static String cpId = "" ;
	public static String contentId = "" ;
	public static String productId = "";		//产品ID 
	public static String servCode = "";			//终端服务代码
	public static String sdkSeq = "" ;			//SDK短验流水号
	public static String feeRequestSeq = "" ;	//计费请求流水号
	public static String cpParams = "" ;
	
	/**
	 * Phone number chosen by checkInfo and used for the common info and the SMS request.
	 */
	private static String payTel ;
	private static SpecialTradeBean specialTradeBean;
	
	public static final int UIHANDLER_WHAT_GET_ORDER_INFO_SUC      = 80001;		//获取订单信息成功
	public static final int UIHANDLER_WHAT_GET_ORDER_INFO_FAILED   = 80002;		//获取订单信息失败
	public static final int UIHANDLER_WHAT_GET_ORDER_INFO_NET_ERROR= 80003;		//获取订单信息网络错误
	public static final int UIHANDLER_WHAT_IS_SUPPORT_BOSS_PAY_TRUE= 80004;		//是否支持boss支付成功
	public static final int UIHANDLER_WHAT_IS_SUPPORT_BOSS_PAY_FALSE=80005;	//是否支持boss支付失败
	
	
	
	/**
	 * Fetches order data for the monthly path on a thread-pool thread. On code "0" it stores
	 * productId, orderNo, cpId, servCode and cpParams and posts 80001. On any other code it posts
	 * 80002 with the message, or "" when the message is null. A non-200 status posts 80003.
	 */
	public static void getSpeicalTradeInfo( final Context context,final XbResource resource,final Handler handler){
		ManagerInterface.threadPool.execute(new Runnable(){

			@Override
			public void run() {
				ResponseMessage rm = ResourceService.getSpecialTradeInfo(resource);
				if(rm.getStatusCode()==200){
					Gson gson = new Gson();
					specialTradeBean = gson.fromJson((String)rm.getObj(), SpecialTradeBean.class);
					if(specialTradeBean.getCode().equals("0")){
						productId = specialTradeBean.getData().getProductId();
						orderNo = specialTradeBean.getData().getOrderId();
						cpId = specialTradeBean.getData().getCpId();
						servCode = specialTradeBean.getData().getServCode();
						cpParams = specialTradeBean.getData().getCpparam();
						
						handler.obtainMessage(UIHANDLER_WHAT_GET_ORDER_INFO_SUC).sendToTarget();
					}else{
						String errMsg = specialTradeBean.getMsg();
						if(errMsg==null){
							errMsg = "";
						}
						handler.obtainMessage(UIHANDLER_WHAT_GET_ORDER_INFO_FAILED,errMsg).sendToTarget();
					}
				}else{
					handler.obtainMessage(UIHANDLER_WHAT_GET_ORDER_INFO_NET_ERROR).sendToTarget();
				}
			}
		});
		
	}
	
	/**
	 * Shows a non-cancelable progress dialog, then fetches order data for the single-purchase path
	 * in the background and closes the dialog once the response arrives. Returns quietly, with no
	 * message, when resource or handler is null.
	 */
	public static void getTradeInfo(final Context context, final XbResource resource, final Handler handler){
		if(resource==null||handler==null)return;
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在获取订单信息...");
		progressDialog.show();
		ManagerInterface.threadPool.execute(new Runnable(){
			@Override
			public void run() {
				ResponseMessage rm = ResourceService.getTradeInfo(resource);
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				if(rm.getStatusCode()==200){
					String responseMessage = (String)rm.getObj();
					try {
						JSONObject jsonObject = new JSONObject(responseMessage);
						// A missing or non-numeric code becomes -1 and is treated as a failure.
						int code = jsonObject.optInt("code",-1);
						if(code==0){
							JSONObject jsonObjectData = jsonObject.optJSONObject("data");
							// Without a data object, success is still posted, and contentId,
							// orderNo and cpId keep their earlier values.
							if(jsonObjectData!=null){
								contentId = jsonObjectData.optString("contentId");
								orderNo = jsonObjectData.optString("tradeNo");
								cpId = jsonObjectData.optString("cpId");
							}
							handler.obtainMessage(UIHANDLER_WHAT_GET_ORDER_INFO_SUC).sendToTarget();
						}else{
							String errMsg = jsonObject.optString("msg");
							handler.obtainMessage(UIHANDLER_WHAT_GET_ORDER_INFO_FAILED,errMsg).sendToTarget();
						}
					} catch (JSONException e) {
						// A body that cannot be parsed reports failure with an empty message.
						handler.obtainMessage(UIHANDLER_WHAT_GET_ORDER_INFO_FAILED,"").sendToTarget();
					}
				}else{
					handler.obtainMessage(UIHANDLER_WHAT_GET_ORDER_INFO_NET_ERROR).sendToTarget();
				}
			}
			
		});
	}
	
	/**
	 * The return value only tells whether the check was started: false for a null resource or
	 * handler, otherwise true. The answer itself comes later as message 80004 or 80005, with the
	 * error text in obj.
	 */
	public static boolean isBossPay(final XbResource resource,final Handler handler){
		if(resource==null||handler==null)return false;
		ManagerInterface.threadPool.execute(new Runnable(){
			@Override
			public void run() {
				ResponseMessage rm = ResourceService.isSupportBossPay(resource);
				int what = UIHANDLER_WHAT_IS_SUPPORT_BOSS_PAY_FALSE;
				String errMgs = "";
				if(rm.getStatusCode()==200){
					Gson gson = new Gson();
					SupportBossBean supportBossBean = gson.fromJson((String)rm.getObj(), SupportBossBean.class);
					// Support requires a parsed bean with code "0" and a true data flag; anything
					// else counts as not supported.
					boolean isSupport = (supportBossBean!=null && supportBossBean.getCode().equals("0") && supportBossBean.isData());
					if(isSupport){
						what = UIHANDLER_WHAT_IS_SUPPORT_BOSS_PAY_TRUE;
					}else{
						what = UIHANDLER_WHAT_IS_SUPPORT_BOSS_PAY_FALSE;
						errMgs = supportBossBean != null ? supportBossBean.getMsg() : "";
					}
				}else{
					what = UIHANDLER_WHAT_IS_SUPPORT_BOSS_PAY_FALSE;
					errMgs = "由于网络原因获取数据失败，轻触屏幕重试！";
				}
				handler.obtainMessage(what,0,0,errMgs).sendToTarget();
			}
		});
		return true;
	}
	
	
	
	/**
	 * 查询计费策略
	 * 
	 * commonInfo{
	 * orderId   ,CP订单号
	 * price 	   , 这个为支付单笔的总价格
	 * tel		   , 用户手机号码（即付费号码）
	 * operType, 0：普通用户1：退订用户
	 * cType, 计费号码类型
	 * monthly, 包月支付标识；true：启用包月方式；false:启用单次支付
	 * 
	 * payInfo
	 * orderId
	 * price
	 * channelId       渠道号
	 * cpId          cp唯一对应的id
	 * contentId  非包月支付时传入
	 * productId   包月支付时传入
	 * vasType
	 * servCode   包月支付时传入，一次性支付不赋值
	 * orderType   单次：201；包月：206
	 * spCode      服务代码，单次：698041包月:698001
	 * 
	 * VerifyInfo
	 * 短验信息设置，由回调获得
	 */
	public static void getPayStrategy(Activity activity, XbResource resource) {
		// While initHasSuc is false, no info objects or timer are created, so the later SMS,
		// picture and pay calls have none to use.
		if(!initHasSuc ) {
			MiguToast.showToast(activity, "该支付方式正在升级中，使用其它支付方式付款吧...");
			return ;
		}
		
		final Context context = activity;
		// Kept in the static field because initCommonInfo, initPayInfo and dealPayStrategy read
		// it.
		mResource = resource;				//临时变量给页面使用
		if(!checkInfo(context, resource)) {
			return;	
		}
		
		// The info objects copy orderNo, cpId and the other order fields as they stand at this
		// moment.
		initCommonInfo();
		initPayInfo();
		initVerifyInfo();
		
		// The SDK takes an array of pay infos; only one is sent.
		mPayInfos =  new PayInfo[1];
		mPayInfos[0] = mPayInfo;
		
		// A new timer is made for each strategy query; MiguTasks shows a timeout toast after 15 s
		// unless the callback cancels it first.
		timer = new Timer();
		MiguTasks getStrategy = new MiguTasks(activity);
		timer.schedule(getStrategy, TIMEOUT_TIME);
		
		Log.i("cjp", "cpId =" + mPayInfo.getCpId() + "   orderNo = " + mPayInfo.getOrderId() +
				"    channelId =" + mPayInfo.getChannelId() + "   contentId =" + mPayInfo.getContentId() + "  productId = " +mPayInfo.getProductId() +
				 "   payTel = "+ mCommonInfo.getTel() + "   price = " + mPayInfo.getPrice() + 
				 "  servCode = " + mPayInfo.getServCode() + "  orderType = " + mPayInfo.getOrderType());
		
		// 带参回调接口模式：context (上下文对象)，commonInfo（通用参数对象）,payInfo（支付参数对象）
		MiguSdk.queryPolicy(context, mCommonInfo,mPayInfos, 
				new CallBack.IPolicyCallback(){
			@Override//resultCode（"1表示成功，2表示失败"）, statusCode（状态码）, message（策略） 
			public void onResult(int resultCode, String statusCode, String message, boolean isRedFlagOpen) {
				// The first of callback and timeout wins. If the timeout already ran, isProcess is
				// true and the result is dropped; otherwise the task is marked and cancelled so it
				// never fires.
				if(!getStrategy.canceled && getStrategy != null) {
					if(getStrategy.isProcess) {
						return;
					}
					getStrategy.isProcess = true;
					getStrategy.cancel();
				}
				 Log.i("cjp", "resultCode == " + resultCode + "    statusCode  = " + statusCode
				 		+ "\n   message  = " + message + "   isRed = " + isRedFlagOpen);
				// 1 means a policy was returned and 2 a failure; other result codes are ignored.
				if(resultCode == 1) {
					dealPayStrategy(context, statusCode, message);
				} else if (resultCode == 2){
					dealFailedReq(context, statusCode, message);
				}
			}
		});
		
	}
	
	/**
	 * Checks the resource and picks the paying number. Returns false after a toast for a missing
	 * resource, context or name, or for a price of 0 or less. The number comes from
	 * UserService.payMsisdn, else the account's mdn; if it is null, "-" or rejected by
	 * isChinaMobileNO, the account manager screen opens instead.
	 */
	public static boolean checkInfo(Context context,XbResource resource){
		if(resource==null || context==null){
			MiguToast.showToast(context, "资源获取失败，请重试");
			return false;
		}
		if(resource.getName()==null || resource.getName().equals("")){
			MiguToast.showToast(context, "资源名称获取失败，请重试");
			return false;
		}
		if(resource.getSprice()<=0){
			MiguToast.showToast(context, "价格标识错误，请重试");
			return false;
		}
		payTel = UserService.payMsisdn;
		if(payTel==null || payTel.equals("")){
			payTel = Manager.accountInfo.mdn;
		}
		if(payTel==null || "-".equals(payTel) || !XbUtils.isChinaMobileNO(payTel)){
			Intent intent = new Intent(context,AccountManagerAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return false;
		}
		return true;
	}
	private static void initCommonInfo() {
		mCommonInfo = new CommonInfo();
		mCommonInfo.setOrderId(orderNo);
		mCommonInfo.setPrice(String.valueOf(mResource.getSprice()));
		mCommonInfo.setTel(payTel);
		mCommonInfo.setcType("2");
		
		// Resource type 288 takes the monthly branch, which also sets operType "0"; other types
		// leave both monthly and operType unset.
		if(mResource.getResType() == 288) {
			mCommonInfo.setMonthly(true);		//设置包月开启
			mCommonInfo.setOperType("0");		//0代表正常用户
		}
		Log.i("cjp", "commonInfo    info,   orderId = " + orderNo + "   price = "+ mResource.getSprice() + 
				"    payTel = " + payTel + "  cType = 2");
		
	}
	
	private static void initPayInfo() {
		mPayInfo = new PayInfo();
		mPayInfo.setOrderId(orderNo);
		mPayInfo.setPrice(String.valueOf(mResource.getSprice()));
		mPayInfo.setChannelId(Constant.PID);
		mPayInfo.setCpId(cpId);
		// Monthly orders send productId and servCode with order type 206 and spCode 698001; other
		// orders send contentId with 201 and 698041.
		if(mResource.getResType() == 288) { 			//包月支付
			mPayInfo.setProductId(productId);
			mPayInfo.setServCode(servCode);
			mPayInfo.setOrderType("206");
			mPayInfo.setSpCode("698001");
		}else {						//非包月支付
			mPayInfo.setContentId(contentId);
			mPayInfo.setOrderType("201");
			mPayInfo.setSpCode("698041");			
		}
		mPayInfo.setVasType("2");
		Log.i("cjp", "payInfo   ,   orderId = " + orderNo + "    price  = " + mResource.getSprice() + 
				"    channelId  = " + Constant.PID + "  cpId  = " + cpId + 
				 "     productId = " + productId + "   contentId = "+ contentId + 
				"  vasType = 2   orderType  = "+  mPayInfo.getOrderType() + "   spCode = " + mPayInfo.getSpCode());
		
	}
	
	/**
	 * Clears every verification field so no token from an earlier payment carries into the next
	 * one.
	 */
	public static void initVerifyInfo() {
		verifyInfo = new VerifyInfo();
		verifyInfo.setPicCode("");
		verifyInfo.setSmsCode("");
		verifyInfo.setSdkSeq("");
		verifyInfo.setFeeRequestSeq("");
		verifyInfo.setPicToken("");
		verifyInfo.setSmsToken("");
	}
	
	/**
	 * The message is parsed as the strategy number. "2" opens the pay screen with INTENT_PAY_STYLE
	 * 2, while "abc" stays -1 and goes to dealFailedReq. A number other than 1, 2 or 8, such as 5,
	 * only shows a toast.
	 */
	public static void dealPayStrategy(final Context context, String statusCode, String message) {
		int strategy = -1; 
		try{
			strategy = Integer.valueOf(message);
		}catch(NumberFormatException e){
		}
		Log.i("cjp", "计费策略为  =  " + strategy);
		if( strategy == -1) {		//处理失败
			dealFailedReq(context, statusCode, message);
  		} else if( strategy == 1 || strategy == 2 || strategy == 8){
  			Intent intent = new Intent(context,DorveTraPayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("com.dorvetra.park.activity.DorveTraPayActivity.INTENT_XBRESOURCE",mResource);
			intent.putExtra("INTENT_PAY_STYLE", strategy);
			context.startActivity(intent);
  		}else {
  			MiguToast.showToast(context, "支付失败，换换其它的支付方式试一试吧！");
  		}
	} 
	
	/**
	 * Requests an SMS code with a fresh 30-character sdkSeq. On success the returned message is
	 * stored as the SMS token; on failure dealFailedReq shows a toast. Needs the timer from
	 * getPayStrategy.
	 */
	public static void doQuerySmsCode( final Activity activity) {
		final Context context = activity.getApplicationContext();
		sdkSeq = Utils.getRandomString(30);
		boolean isFriendPay = false;		 //是否朋友代付
		MiguTasks getSms = new MiguTasks(activity);
		timer.schedule(getSms, TIMEOUT_TIME);	
		Log.i("cjp", "doQuerySms info， "+ "  payTel = " + payTel +"    sdkSeq = " + sdkSeq + "    feeReq = " +feeRequestSeq);
		MiguSdk.querySmsCode(context, isFriendPay, payTel, sdkSeq, feeRequestSeq,new CallBack.ISmsCallBack(){
			@Override
			public void onResult(int resultCode, String statusCode, String message) {
				if(!getSms.canceled && getSms != null) {
					if(getSms.isProcess) {
						return;
					}	
					getSms.isProcess= true;
					getSms.cancel();
				}
				Log.i("cjp", "doQuerySmsCode" +"\nresultCode = " + resultCode + "   \nstatusCode  = " + statusCode + 
					 "   \nmessage  = " + message);
				
				if(resultCode == 1) {
					MiguToast.showToast(context, "验证码短信已发送，请注意查收");
					verifyInfo.setSmsToken(message);
				} else {
					
					dealFailedReq(context, statusCode, message);
				}
			}
			
		});	
	}
	
	/**
	 * Same flow for a picture code: on success it stores the picture token and posts what 18 with
	 * the picture URL to the handler.
	 */
	public static void doQueryPicCode( final Activity activity,final Handler handler) {
		final Context context = activity.getApplicationContext();
		sdkSeq = Utils.getRandomString(30);
		String PicturePixel = "4";
		MiguTasks getPic = new MiguTasks(activity);
		timer.schedule(getPic, TIMEOUT_TIME);
		
		Log.i("cjp", "  sdkSeq = " + sdkSeq + "  \n feeRequestSeq = " + feeRequestSeq);
		MiguSdk.queryPicCode(context, PicturePixel, sdkSeq, feeRequestSeq, new CallBack.IPicCallBack(){
			@Override
			public void onResult(int resultCode, String statusCode, String message, String picUrl) {
				if(!getPic.canceled && getPic != null) {
					if(getPic.isProcess) {
						return;
					}	
					getPic.isProcess= true;
					getPic.cancel();
				}
				Log.i("cjp", "doQuerySmsCode" +"\nresultCode = " + resultCode + "   \nstatusCode  = " + statusCode + 
					 "   \nmessage  = " + message + "  \n picUrl = " + picUrl);
				
				if(resultCode == 1) {
					verifyInfo.setPicToken(message);
					handler.obtainMessage(18, picUrl).sendToTarget();
				} else {
					dealFailedReq(context, statusCode, message);
				}
			}
			
		});	
	}
	
	/**
	 * Posts what 25 first, copies the latest sdkSeq and feeRequestSeq into verifyInfo, then calls
	 * the SDK. Result 1 reaches the handler as 20 with arg1 4; result 2 as 21 with arg1 1 and a
	 * bundle of statusCode and message; result 3 as 22. A timeout posts 21 with arg1 2 instead.
	 */
	public static void pay(Activity activity,  String payTel, String policy, final Handler handler) {
		handler.obtainMessage(25).sendToTarget();
		
		final Context context = activity.getApplicationContext();
		
		// A null cpParams is passed as an empty string.
		String cpParameter = cpParams == null ? "" : cpParams;
		String reservedParameter = "" ;
		verifyInfo.setSdkSeq(sdkSeq);								//SDK短验流水
		verifyInfo.setFeeRequestSeq(feeRequestSeq);
		
		Log.i("cjp", "pay  info ,    tel = " + payTel + "   policy = " + policy + 
				"   \n SDK短验流水 = " + verifyInfo.getSdkSeq() +  "   \n 计费请求流水号 = " +verifyInfo.getFeeRequestSeq());
		
		final MiguTasks payTask = new MiguTasks(activity, handler);
		timer.schedule(payTask, TIMEOUT_TIME);
		
		MiguSdk.pay(context,false,payTel, policy, verifyInfo, cpParameter, reservedParameter, new CallBack.IPayCallback(){

			@Override
			public void onResult(int resultCode, String statusCode, String message) {
				Log.i("cjp", "pay  result ,  resultCode = " + resultCode + "      statusCode = " + statusCode + 
						 "     messsage = " +message);
				
				if(!payTask.canceled && payTask != null) {
					if(payTask.isProcess) {
						return;
					}	
					payTask.isProcess= true;
					payTask.cancel();
				}
			
				if(resultCode == 1) {	//支付成功
					handler.obtainMessage(20, 4, 0).sendToTarget();
				} else if(resultCode == 2){
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("statusCode", statusCode);
					bundle.putString("message", message);
					msg.setData(bundle);
					msg.what = 21;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				} else if (resultCode == 3){
					handler.obtainMessage(22).sendToTarget();
				}
			}
		});
		
	}
	
	/**
	 * Replaces the SDK message with a user text chosen by status code. Exact codes are tested
	 * before the prefix rules, so "D10001" gets its own text while other D codes fall into the
	 * retry group. An unknown code keeps the SDK message, and an empty or null message falls back
	 * to the generic text. Does nothing when context is null.
	 */
	public static void dealFailedReq(Context context, String statusCode, String message) {
		if(context != null) {
			if(statusCode.equals("D10001")) {
				message = "未找到对应计费点，请重试~";
			} else if (statusCode.equals("D10002") || statusCode.equals("D20000") ||
					statusCode.equals("D20001") || statusCode.equals("D80000") ||
					statusCode.equals("D90000") || statusCode.equals("G1301")	||
					statusCode.equals("G1302") ||statusCode.startsWith("D9")) {
				message = "支付失败，请重新支付~";
			} else if (statusCode.equals("G1200") || statusCode.equals("G1202")) {
				message = "验证码错误，请输入正确的验证码！";
			} else if (statusCode.equals("G1201") || statusCode.equals("G1203")) {
				message = "验证码超时，请重新获取验证码！";
			} else if (statusCode.equals("A2000") || statusCode.equals("CT0005")||
					statusCode.equals("A1800") || statusCode.equals("8000")		||
					statusCode.equals("A4005") || statusCode.equals("CT0002")	||
					statusCode.equals("A4003") ||statusCode.startsWith("S")) {
				message = "星小宝开小差了，请稍后再试~";
			} else if (statusCode.equals("CT0003")){
				message = "网络连接失败，请检查网络……";
			}
			if(message== null || message.equals("")) {
				message = "星小宝开小差了，请稍后再试~";
			}
			MiguToast.showToast(context, message);
		}
	}
	
	
	
	/**
	 * Timeout task shared by every SDK request. isProcess records that either the timeout or the
	 * callback has handled the request; canceled records that the callback stopped the timer
	 * first.
	 */
	private static class MiguTasks extends TimerTask {
		private Activity mActivity ;
		private Handler mHandler;
		
		private boolean canceled = false;
		public boolean isProcess = false;
		
		private MiguTasks(Activity activity ) {
			this.mActivity = activity;
		}
		
		private MiguTasks(Activity activity, Handler mHandler) {
			this.mActivity = activity;
			this.mHandler = mHandler;
		}

		@Override
		public void run() {
			// 可根据实际情况处理超时情况
			if(isProcess) {
				// A callback already claimed the request, so the timeout stops here without a
				// message.
				this.cancel();
				return ;
			} else {
				isProcess = true;
				if(mActivity != null) {
					// Without a handler the timeout is a toast on the UI thread; with one, as in
					// pay, it posts what 21 with arg1 2.
					if(mHandler == null) {
						mActivity.runOnUiThread(new Runnable(){

							@Override
							public void run() {
								MiguToast.showToast(mActivity, "网络连接超时请重试！");
							}
							
						});
					} else {
						mHandler.obtainMessage(21, 2, 0).sendToTarget();
					}
				}
				return;
			}
		}

		/**
		 * Sets canceled, so a callback that arrives after this skips the isProcess check; always
		 * returns true.
		 */
		@Override
		public boolean cancel() {
			super.cancel();
			this.canceled = true;

			return canceled;
		}

	}
	
}
