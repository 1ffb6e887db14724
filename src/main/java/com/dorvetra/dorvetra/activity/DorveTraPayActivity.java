/*
 * Runs the purchase screen for a book or picture-book resource. The activity builds a
 * DorveTraPayDetailUI, acts as its Callback (close, request SMS or picture codes, submit), and
 * routes each request by payStyle either to ResourceService and UserService or to MobilePayUtil.
 * Network work runs on ManagerInterface.threadPool or a plain thread, and results are posted as
 * Messages to UIHandler, which updates the UI on the main thread. After a pay result arrives, the
 * handler re-checks it with the server through queryOrderResult or queryTradeResult, and a
 * confirmed success opens the resource through XbResourceType. The static fields payButton,
 * formClassBuyAct, resType and miguPayResult are shared by all instances.
 */
package com.dorvetra.dorvetra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cmcc.migupaysdk.pay.ConfirmPay;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.common.XbUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.bean.QueryOrderResultBean;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.parentclass.activity.ClassBuyActivity;
import com.dorvetra.park.activity.AccountEditAct;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.dorvetra.park.bean.RdoInfo;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.service.UserService;
import com.dorvetra.service.download.DownloadResouceBean;
import com.dorvetra.dorvetra.ui.DorveTraPayDetailUI;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DorveTraPayActivity extends FullscreenBaseActivity implements DorveTraPayDetailUI.Callback {

	
	/**
	 * Kept so the worker Runnable in bySubmit can hand an Activity to AuthnHelper.
	 */
	private Activity act = this;
	
	/**
	 * Static, so it is set through setButton and can be hidden by the static payCallback, which
	 * the static handler calls.
	 */
	private static Button payButton;//类本身的关闭弹窗方法提供 

	// 表示改种支付方式已不可用
	public static final int PAY_STYLE_SEPCIAL_PAY = -1;
	public static final int PAY_STYLE_CAN_NOT_PAY = -2;
	// 一般支付方式
	public static final int PAY_STYLE_ONE_KEY = 1;// 一键支付
	public static final int PAY_STYLE_PIC = 2;// 图片验证码支付
	/**
	 * These style values reach MobilePayUtil.pay as text through String.valueOf, so SMS pay sends
	 * "8" and one-key pay sends "1".
	 */
	public static final int PAY_STYLE_SMS = 8;// 短信验证码支付

	public static final int PAY_STATE_WAIT = 0;// 等待支付
	public static final int PAY_STATE_IN_PAYMENT = 1;// 支付中
	public static final int PAY_STATE_SUC = 2;// 支付成功
	public static final int PAY_STATE_FAIL = 3;// 支付失败

	/**
	 * Created lazily on a worker thread, and only when a submit finds the user not logged in.
	 */
	private AuthnHelper				authnHelper;
	/**
	 * Taken from the INTENT_XBRESOURCE extra, or else the empty fallback built in onCreate, so
	 * later calls on it never see null.
	 */
	private XbResource mResource;	//书籍或绘本
    private String bookId;
	public static final String INTENT_BOOKID = "com.dorvetra.park.activity.DorveTraPayActivity.INTENT_STORYID";// 书籍或绘本的ID
	private static final String INTENT_BOOKINFO = "com.dorvetra.park.activity.DorveTraPayActivity.INTENT_STORYINFO";// 书籍或绘本的INFO
	public static final String INTENT_SPECIAL = "com.dorvetra.park.activity.DorveTraPayActivity.INTENT_SPECIALID";// 计费点ID
	// 传输书籍对象
	public static final String INTENT_XBRESOURCE = "com.dorvetra.park.activity.DorveTraPayActivity.INTENT_XBRESOURCE";
	public static final String INTENT_HUIBENINFO = "com.dorvetra.park.activity.DorveTraPayActivity.INTENT_HUIBENINFO";
	/**
	 * Request code for the AccountEditAct screen opened when payStyle is PAY_STYLE_CAN_NOT_PAY.
	 */
	private static final int REQUEST_CODE_EDIT = 1;

	// payStyle动态获取
	public static final String INTENT_PAY_STYLE = "INTENT_PAY_STYLE";
	/**
	 * Static flag. WHAT_BY_OK notifies ClassBuyActivity only when it is true, then clears it so
	 * the notice is sent once.
	 */
	public static boolean formClassBuyAct = false;//是否从班级购买界面过来
	/**
	 * Stays -1 when the intent has no INTENT_PAY_STYLE, which selects the six-digit-code path
	 * through ResourceService.bySubmit.
	 */
	private int payStyle = PAY_STYLE_SEPCIAL_PAY;

	//加载中的标记,防止多次加载
	boolean loading = false;

	private DorveTraPayDetailUI detailUI;
	private RdoInfo rdoInfo = null;// 直接订购

	/**
	 * Copied from mResource in onCreate and read by the static handler: type 288 re-checks with
	 * queryOrderResult, any other type with queryTradeResult.
	 */
	private static int resType = 48;
	/**
	 * Reset to -1 on each onCreate.
	 */
	public static int miguPayResult = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The resource is read from the bundle only when the intent carries that extra.
		Bundle bundle = getIntent().getExtras();
		Intent localIntent = getIntent();
		if (localIntent.hasExtra(DorveTraPayActivity.INTENT_XBRESOURCE)) {
			mResource = (XbResource) bundle.getSerializable(DorveTraPayActivity.INTENT_XBRESOURCE);
		}

		if (mResource == null) {
			// Fallback resource of type 48 with empty parser overrides and no download bean, so
			// resType and the UI still get a value.
			mResource = new XbResource(48) {
				
				@Override
				public void parserQita(String qijaInfo) {
					
				}
				
				@Override
				public void parserList14Data(String liData) {
					
				}
				
				@Override
				public void parserList13Data(String liData) {
					
				}
				
				@Override
				public DownloadResouceBean getDownloadResouceBean() {
					return null;
				}
			};
		}
		
		if (localIntent.hasExtra(INTENT_PAY_STYLE)) {
			payStyle = bundle.getInt(INTENT_PAY_STYLE, PAY_STYLE_SEPCIAL_PAY);
		}
		Log.d("cjp","paySyule  = "+payStyle);
		miguPayResult = -1;
		// The detail UI is built before setContentView, and the activity is passed as its
		// Callback.
		detailUI = new DorveTraPayDetailUI(this, Manager.getUiScale(this), this);
		detailUI.setPayStyle(payStyle);
		if(null != mResource){
			resType = mResource.getResType();
			detailUI.setXbResource(mResource);
		}
		setContentView(detailUI);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getTongjiPageName() {
		return "支付界面";
	}
	
	@Override
	protected void onStart() {	
		super.onStart();
		// Called on every onStart, so the direct-order content is fetched again each time the
		// screen returns.
		detailUI.showRdoInfo();	//获取直接订购内容	
	}
	
	/**
	 * 打开咪咕支付加载页面
	 */
	private void openMiguPay(String orderId){
		ConfirmPay cfp = new ConfirmPay(this,"https://pay.migu.cn/migupay",orderId);
		cfp.goToPay();
	}

	/**
	 * 关闭
	 */
	@Override
	public void close() {
		// Logs a MobclickAgent event before finishing.
		MobclickAgent.onEvent(this, "clickKidpakageClose");
		finish();
	}

	/**
	 * 获取短信验证码
	 */
	@Override
	public void getbySMSVerifyCode() {
		
		// A null number, or one XbUtils.isChinaMobileNO rejects, stops here with a toast before
		// any request is made.
		final String msisdn = detailUI.getMdn();
		if (msisdn == null) {
			MiguToast.showToast(this, "请输入正确的手机号");
			return;
		}
		if(!XbUtils.isChinaMobileNO(msisdn)){
			MiguToast.showToast(this, "仅支持中国移动用户购买");
			return;
		}
		
		//判断是移动使用短信验证码支付还是使用专有的短信验证码
		if (payStyle == PAY_STYLE_SMS) {
			Log.d("cjp","payStyle  = Sms");
			// SMS pay takes its code from MobilePayUtil, and this branch returns before the
			// loading guard, so it can be called repeatedly.
			MobilePayUtil.doQuerySmsCode(this);
			detailUI.countDownCode();
			return ;
		} else {
			Log.d("cjp","paySyule  = "+payStyle);
		}
		
		if(loading){
			return;
		}
		// Blocks overlapping requests until the worker clears the flag.
		loading = true;

		// The countdown starts right away. A failed request posts WHAT_VERIFY_CODE_FAILED, which
		// clears it.
		detailUI.countDownCode();
		
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Stays -1 unless the reply is HTTP 200. Only a result of 0 counts as success, so
				// a network failure (-1) is reported as failed.
				int resultCode = -1;
				ResponseMessage respMsg = UserService.getInstance().sendVerifyCode(msisdn, 24);
				if (respMsg != null && respMsg.getStatusCode() == 200) {
					resultCode = respMsg.getResult();
				}
				int what = UIHandler.WHAT_VERIFY_CODE_OK;
				if (resultCode != 0) {
					what = UIHandler.WHAT_VERIFY_CODE_FAILED;
				}
				uiHandler.obtainMessage(what, Integer.valueOf(resultCode)).sendToTarget();
				// Cleared on the worker thread only after the result message is posted.
				loading = false;
			}
		});
	}
	
	/**
	 * 开通
	 */
	@Override
	public void bySubmit() {
		if (payStyle == PAY_STYLE_SEPCIAL_PAY) {
			final String code = detailUI.getVerifyCode();

			if (code == null || "".equals(code)) {
				MiguToast.showToast(this, "请输入您手机收到的验证码");
				return;
			}
			// Exactly six characters are required, so "12345" or "1234567" is rejected before any
			// request.
			if (code.length() != 6) {
				MiguToast.showToast(this, "请输入正确的验证码位数");
				return;
			}

			// The countdown is cleared before the submit, so the user can ask for a new code
			// whatever the result.
			detailUI.clearCountDown();

			// 开通
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					// The submit is sent before the login check. When not logged in, SSO is
					// started with uiHandler and no order result message is posted.
					ResponseMessage respMsg = ResourceService.bySubmit(mResource, code);
					if (!Manager.accountInfo.isLogin()) {
						if (authnHelper == null) {
							authnHelper = new AuthnHelper(act);
						}
						UserService.getInstance().doMiguSSO(authnHelper, uiHandler);
						return;
					}
					int what = UIHandler.WHAT_BY_NG;

					if (respMsg != null) {
						int resultCode = respMsg.getResult();
						if (resultCode == 0) {
							//更改过账号信息，值清空，以便下次进入重新获取新账号获取信息
							MineActivity.mAdBean = null;
							what = UIHandler.WHAT_BY_OK;
						}
					}

					// The whole ResponseMessage travels as obj so WHAT_BY_NG can turn its result
					// code into a message.
					uiHandler.obtainMessage(what, respMsg).sendToTarget();
				}
			});

		} else if (payStyle == PAY_STYLE_SMS || payStyle == PAY_STYLE_ONE_KEY
				|| payStyle == PAY_STYLE_PIC) {
			final String smsCode = detailUI.getVerifyCode();
			// One-key pay needs no code. SMS and picture pay need a non-empty value from the same
			// input field, stored as either the SMS or the picture code.
			if ((smsCode != null && !"".equals(smsCode)) || payStyle == PAY_STYLE_ONE_KEY) {
				if (payStyle == PAY_STYLE_SMS) {
					MobilePayUtil.verifyInfo.setSmsCode(smsCode);
				}
				if (payStyle == PAY_STYLE_PIC) {
					MobilePayUtil.verifyInfo.setPicCode(smsCode);
				}
				MobilePayUtil.pay(this, detailUI.getMdn(), String.valueOf(payStyle), uiHandler);

			} else {
				MiguToast.showToast(this, "请输入验证码");
			}
		} else if (payStyle == PAY_STYLE_CAN_NOT_PAY) {
			//打开开通新号码的界面
			Intent intent = new Intent(this, AccountEditAct.class);
			// The edit type extra tells AccountEditAct which form to show.
			intent.putExtra("com.dorvetra.intent.edittype",9);
			finish();
			startActivityForResult(intent, REQUEST_CODE_EDIT);
            overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 订单是否成功校验
	 */
	public void queryOrderResult(final Bundle bundle, final int state) {
		final int[] result = { -1, -1 };
		// Dismisses the dialog shown by WHAT_SUN_PAY_START before the server check begins.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ResponseMessage respMsg = ResourceService.queryOrderResult(
						MobilePayUtil.orderNo, mResource);
				if (respMsg.getStatusCode() == 200) {
					String responseMessage = (String) respMsg.getObj();
					Message msg = new Message();
					msg.what = UIHandler.WHAT_QUERY_FAILED;
					msg.arg1 = state;
					msg.setData(bundle);
					Gson gson = new Gson();
					QueryOrderResultBean bean = gson.fromJson((String)respMsg.getObj(), QueryOrderResultBean.class);
					// Success requires both data true and code "0". Any other reply is posted as
					// WHAT_QUERY_FAILED, with the original bundle attached.
					if(bean.isData() && bean.getCode().equals("0")){
						msg.what = UIHandler.WHAT_QUERY_SUC;
					}else{
						msg.what = UIHandler.WHAT_QUERY_FAILED;
					}
					// States 2 and 4 (ARG_ONE_TIMEOUT, ARG_ONE_SUN_PAY_SUC) carry the server text
					// in obj. Other states leave the failure handler to use the bundle.
					if (2 == state || 4 == state) {
						msg.obj = bean.getMsg();
					}
					uiHandler.sendMessage(msg);
				} else {
					// Any non-200 reply ends with only a network-error toast.
					uiHandler.obtainMessage(UIHandler.WHAT_NET_ERROR)
							.sendToTarget();
				}
			}
		});

	}

	/**
	 * 查询交易状态
	 */
	public void queryTradeResult(final Bundle bundle, final int state) {
		try {
			// Pauses one second on the calling thread before the trade query is sent.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		final int[] result = { -1, -1 };
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ResponseMessage respMsg = ResourceService.queryTradeResult(
						MobilePayUtil.orderNo, mResource);
				if (respMsg.getStatusCode() == 200) {
					String responseMessage = (String) respMsg.getObj();
					Message msg = new Message();
					msg.what = UIHandler.WHAT_QUERY_FAILED;
					msg.arg1 = state;
					msg.setData(bundle);
					try {
						JSONObject jSon = new JSONObject(responseMessage);
						result[0] = jSon.optInt("code", -1);
						if (result[0] == 0) {
							// The trade counts as paid only when code is 0 and data is 1 or 2. For
							// example {"code":0,"data":3} is posted as failed with arg2 = 3.
							result[1] = jSon.optInt("data", -1);
							msg.arg2 = result[1];
							if (1 == result[1] || 2 == result[1]) {
								msg.what = UIHandler.WHAT_QUERY_SUC;
							} else {
								msg.what = UIHandler.WHAT_QUERY_FAILED;
							}
						} else {
							msg.what = UIHandler.WHAT_QUERY_FAILED;
						}

						// For states 2 and 4 the server msg is shown, or a default text when it is
						// missing or empty.
						if (2 == state || 4 == state) {
							String Message = "";
							if (jSon.has("msg")) {
								Message = jSon.getString("msg");
							}
							if (Message == null || Message.equals("")) {
								Message = "支付失败，换换其它的支付方式吧...";
							}
							msg.obj = Message;
						}

					} catch (JSONException e) {
					}
					uiHandler.sendMessage(msg);
				} else {
					uiHandler.obtainMessage(UIHandler.WHAT_NET_ERROR)
							.sendToTarget();
				}

			}
		});

	}

	/**
	 * Created by WHAT_SUN_PAY_START and dismissed by the two query methods.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Built during field initialisation, so it runs on the thread that creates the activity, which
	 * is the main thread.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	/**
	 * Static and holding only a WeakReference, so queued messages do not keep a finished activity
	 * alive. Messages that arrive after it is collected go only to super.
	 */
	public static class UIHandler extends Handler {
		
		/**
		 * Values carried in arg1. The literal 2 and 4 checks in the query methods match
		 * ARG_ONE_TIMEOUT and ARG_ONE_SUN_PAY_SUC.
		 */
		public static final int ARG_ONE_UN_TIMEOUT = 1;
		public static final int ARG_ONE_TIMEOUT = 2;
		public static final int ARG_ONE_SUN_PAY_SUC = 4;
		
		protected static final int WHAT_VERIFY_CODE_FAILED = 0x07;//短信验证码请求失败
		protected static final int WHAT_LOAD_NETERROR = 0x03;// 网络异常
		protected static final int WHAT_BY_OK = 0x0f;
		protected static final int WHAT_BY_NG = 0x10;
		protected static final int WHAT_VERIFY_CODE_OK = 0x06;
		protected static final int WHAT_LOAD_BY_ORDER_OK = 0x11;
		protected static final int WHAT_NET_ERROR = 0x08;
		/**
		 * Public so code that is given uiHandler, such as MobilePayUtil.pay or doQueryPicCode, can
		 * post these codes.
		 */
		public static final int WHAT_GET_PIC_URL_SUC = 0x12;
		public static final int WHAT_SET_PIC = 0x13;
		public static final int WHAT_SUN_PAY_SUC = 0x14;
		public static final int WHAT_SUN_PAY_FAILED = 0x15;
		public static final int WHAT_QUERY_SUC = 0x17;
		public static final int WHAT_QUERY_FAILED = 0x18;
		public static final int WHAT_SUN_PAY_CANCELLED = 0x16;
		public static final int WHAT_SUN_PAY_START = 0x19;
		
		private WeakReference<DorveTraPayActivity> ref;

		UIHandler(DorveTraPayActivity activity) {
			ref = new WeakReference<DorveTraPayActivity>(activity);
		}

		public void handleMessage(Message msg) {
			DorveTraPayActivity detailbuy = ref.get();
			if (detailbuy == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {

			/**
			 * 咪咕支付
			 * */
			case WHAT_SUN_PAY_START:
				detailbuy.progressDialog = new ProgressDialog(detailbuy);
				// The dialog cannot be cancelled, so it stays until a query method dismisses it.
				detailbuy.progressDialog.setCancelable(false);
				detailbuy.progressDialog.setMessage("支付中，请稍后...");
				detailbuy.progressDialog.show();
				break;
			// Both success and failure from the pay flow are checked again with the server, and
			// the result comes back as WHAT_QUERY_SUC or WHAT_QUERY_FAILED.
			case WHAT_SUN_PAY_SUC:
				if (resType == 288) {
					detailbuy.queryOrderResult(msg.getData(), msg.arg1);
				} else {
					detailbuy.queryTradeResult(msg.getData(), msg.arg1);
				}
				break;
			case WHAT_SUN_PAY_FAILED:
				if (resType == 288) {
					detailbuy.queryOrderResult(msg.getData(), msg.arg1);
				} else {
					detailbuy.queryTradeResult(msg.getData(), msg.arg1);
				}
				break;
			case WHAT_SUN_PAY_CANCELLED:
				MiguToast.showToast(detailbuy, "您取消了支付");
				// After a cancel, the resource detail screen is opened again with the resource's
				// orid.
				DorveTraDetailActivity.startCuActivity(detailbuy, detailbuy.mResource.getOrid(), false);
				break;
			case WHAT_SET_PIC:
				// Last step of the picture-code flow: WHAT_GET_PIC_URL_SUC, then setPic downloads
				// the image, then this case shows the bitmap.
				detailbuy.detailUI.setPic(((Bitmap) msg.obj));
				break;
			case WHAT_GET_PIC_URL_SUC:
				detailbuy.setPic(msg.obj.toString());
				break;
			case WHAT_QUERY_SUC:
				// Only the trade query sets arg2. The order query leaves it at 0, so its success
				// shows no toast here.
				if (1 == msg.arg2) {
					MiguToast.showToast(detailbuy, "支付成功");
				} else if (2 == msg.arg2) {
					MiguToast.showToast(detailbuy, "支付成功");
				}
				//刷新用户信息
				if(48 == detailbuy.mResource.getResType()){
					DorveTraDetailActivity.needRefresh = true;
				}
				XbResourceType.startResourceActivity(detailbuy, detailbuy.mResource);
				break;

			case WHAT_QUERY_FAILED:
				// States other than 2 and 4 report the bundle's statusCode and message. States 2
				// and 4 report code "0" with the server text from obj.
				if (2 != msg.arg1
						&& 4 != msg.arg1) {
					MobilePayUtil.dealFailedReq(detailbuy,
							msg.getData().getString("statusCode", ""),
							msg.getData().getString("message", ""));
				} else {
					MobilePayUtil.dealFailedReq(detailbuy, "0", (String) msg.obj);
				}
				break;

			case WHAT_NET_ERROR:
				MiguToast.showToast(detailbuy, "网络异常，请检查下网络后重试...");
				break;
			case WHAT_VERIFY_CODE_OK:
				int resultCode = 200;
				MiguToast.showToast(detailbuy,
						resultCode == 200 ? "短信验证码已发送，请注意查收！"
								: "发送短信验证码失败[" + resultCode + "]");
				break;
			case WHAT_LOAD_BY_ORDER_OK:
				int orderResultCode = detailbuy.rdoInfo.orderResultCode;
				if (orderResultCode == 200) {
					detailbuy.detailUI.showRdoInfo();// 获取直接订购内容
				}
				break;
			case WHAT_BY_OK:
				// Hides the shared pay button and the order panel, then notifies ClassBuyActivity
				// if the purchase came from there.
				Toast.makeText(detailbuy, "订购成功！", Toast.LENGTH_SHORT).show();
				payCallback();
				detailbuy.detailUI.closeRdoInfo();
				if (formClassBuyAct) {
					sendMessageToClassBuyAct();
					formClassBuyAct = false;
				}
				break;
			case WHAT_BY_NG:


				if (msg.obj != null) {
					ResponseMessage respMsg = (ResponseMessage) msg.obj;
					String Message = "";
					// Known result codes add a reason to the toast. Any other code leaves Message
					// empty, so only "订购失败！" is shown.
					switch (respMsg.getResult()) {
					case 22905:
						Message = "验证码为空";
						break;
					case 800204:
						Message = "请输入正确的验证码";
						break;
					case 34999:
						Message = "计费失败";
						break;
					case 500:
						Message = "系统内部错误";
						break;
					case 33903:
						Message = "鉴权失败，请重新登录";
						break;
	                case 22902:
	                    Message = "请重新获取验证码";
	                    break;
					case 25901:
						Message = "已订购该包月，无需重复订购";
						break;
					default:
						break;
					}
					Toast.makeText(detailbuy,
							"订购失败！" + Message,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(detailbuy, "订购失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case WHAT_VERIFY_CODE_FAILED:					//验证码请求失败
				MiguToast.showToast(detailbuy, "短信验证码发送失败，请重试！");
				// Clearing the countdown lets the user request a new code straight away.
				detailbuy.detailUI.clearCountDown();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 调用班级的发送信息界面
	 */
	public static void sendMessageToClassBuyAct() {
		// Posts what = 1 to the handler that ClassBuyActivity exposes.
		Handler handler = ClassBuyActivity.getHandler();
		handler.obtainMessage(1).sendToTarget();
	}
	
	/**
	 * 隐藏支付按钮
	 */
	public static void payCallback() {
		// Does nothing until setButton has stored a button.
		if (payButton != null) {
			payButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置验证码
	 */
	public void setPic(final String picUrl) {
		// Null or empty URLs are ignored. Otherwise the image is fetched on a new thread, and a
		// malformed URL or I/O error ends the thread without posting anything.
		if (picUrl == null || picUrl.equals("")) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				URL bmUrl;
				try {
					bmUrl = new URL(picUrl);
					InputStream is = bmUrl.openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					uiHandler.obtainMessage(UIHandler.WHAT_SET_PIC, bitmap).sendToTarget();
					is.close();
				} catch (MalformedURLException e) {
				} catch (IOException e) {
				}
			}
		}.start();
	}

	/**
	 * 显示图片验证码
	 */
	@Override
	public void getCheckImage() {
		// Validates the number the same way as getbySMSVerifyCode, then MobilePayUtil fetches the
		// picture code and reports through uiHandler.
		String msisdn = detailUI.getMdn();
		if (msisdn == null) {
			MiguToast.showToast(this, "请输入正确的手机号");
			return;
		}
		if(!XbUtils.isChinaMobileNO(msisdn)){
			MiguToast.showToast(this, "仅支持中国移动用户购买");
			return;
		}
		MobilePayUtil.doQueryPicCode(this, uiHandler);
	}

	/**
	 * 设置支付按钮
	 */
	public static void setButton(Button btn) {
		// Stores the button in the static field that payCallback hides after a successful order.
		payButton = btn;
	}
	
}
