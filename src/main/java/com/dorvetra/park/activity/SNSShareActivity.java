/*
 * An activity that shows a share-target picker and sends one pending ShareData to a WeChat friend,
 * the WeChat timeline, Sina Weibo, QQ Zone or a QQ friend, based on the id of the clicked view.
 * Callers go through the static share(), which stores the data and an optional listener in static
 * fields before starting the activity. onDestroy clears both fields. Results arrive three ways:
 * Weibo's through onNewIntent into onResponse, WeChat's through wxEventHandler handed to
 * WXEntryActivity, and QQ's through qqListener. Each is passed to the listener, or shown as a
 * toast when there is none, then reported on a thread pool, and the activity finishes.
 */
package com.dorvetra.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.ShareData;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.wxapi.WXEntryActivity;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.ui.XbShareView;
import com.dorvetra.util.Utils;

/**
 * Handles clicks on the whole layout and Weibo results, so it is registered both as a click
 * listener and as the Weibo response handler.
 */
public class SNSShareActivity extends BaseActivity implements View.OnClickListener,IWeiboHandler.Response{
	private IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * Static so the activity started by share() can read the payload without Intent extras;
	 * onClick treats null as nothing to share.
	 */
	private static ShareData shareData;
	/**
	 * Null means results are shown as toasts instead of callbacks.
	 */
	static private ShareListener shareListener;
	private XbShareView shareView;
	private RelativeLayout mainLayout;
	private Tencent mTencent;
	
	/**
	 * Set in onClick just before a request is sent, and read later by every result callback and by
	 * reportShare; the QQ branches set it only when QQ is installed.
	 */
	public int shareType;
	final static public int SHARETYPE_WEIXIN			=	1;	//分享到微信好友
	final static public int SHARETYPE_PENGYOUQUAN		=	2;	//分享到微信朋友圈 
	final static public int SHARETYPE_QZONE				=	3;	//分享给QQ空间
	final static public int SHARETYPE_SINA				=	4;	//分享给新浪微博
	final static public int SHARETYPE_QQ				=	5;	//分享给QQ好友

	/**
	 * Passed to ImageHelper.compressBitmap as the target size of the WeChat thumbnail.
	 */
	final static public int WX_THUMBDATA_SIZE 		= 13312; 	//微信缩略图大小限制
	/**
	 * Title and description longer than these limits are cut with substring, keeping the leading
	 * characters.
	 */
	final static public int WX_TITLE_LENGHT 		= 256; 	//微信title 大小限制
	final static public int WX_DESCRIPTION_LENGHT 	= 512; 	//微信Description 大小限制
	
	
	/**
	 * Each callback receives the shareType that was active when the request went out;
	 * onClientError is used only on the WeChat and Weibo paths, when the client is missing or
	 * cannot take the request.
	 */
	public interface ShareListener{
		public void onSucceed(final int shareType );
		public void onError(int shareType,int errorCode,String message);
		public void onCancel(int shareType);
		public void onClientError(int shareType);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		if (mWeiboShareAPI.isWeiboAppInstalled() ) {
			// Registration happens only when the Weibo client is installed; onClick later checks
			// isWeiboAppSupportAPI before sending.
			mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		}
		
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
		Manager.wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",true);
		// A failed registration leaves Manager.wxApi null, which onClick turns into a client error
		// for both WeChat targets.
		if(!Manager.wxApi.registerApp("YOUR_WX_APP_ID"))
			Manager.wxApi = null;
		
		mainLayout = new RelativeLayout(this);
		shareView = new XbShareView(this);
		mainLayout.addView(shareView);
		// mainLayout has no id, so a click on the layout itself returns View.NO_ID in onClick,
		// matches none of 2 to 6 and finishes the activity.
		mainLayout.setOnClickListener(this);
		setContentView(mainLayout);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo client sends its result back as a new intent; handleWeiboResponse parses it
		// and calls onResponse on this activity.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 2:微信好友 3:微信朋友圈 4:QQ空间 5:新浪微博 6:QQ好友
		if(shareData == null){
        	actFinish();
		}else if(id == 2 ||id == 3){
        	if(Manager.wxApi != null){
        		SendMessageToWX.Req req = new SendMessageToWX.Req();
        		if(id == 2){
        			shareType = SHARETYPE_WEIXIN;
            		req.scene = SendMessageToWX.Req.WXSceneSession;
        		}else{
        			shareType = SHARETYPE_PENGYOUQUAN;
            		req.scene = SendMessageToWX.Req.WXSceneTimeline;	
        		}
        		
				WXWebpageObject webpageObject = new WXWebpageObject();
				if(shareData != null)
					webpageObject.webpageUrl =  shareData.getWebpageUrl();
				
				WXMediaMessage wxMsg = new WXMediaMessage(webpageObject);
				// title最多256个字符  //description 最多512个字符 
				if(shareData.getTitle().length() <= WX_TITLE_LENGHT)
					wxMsg.title = shareData.getTitle();
				else
					wxMsg.title = shareData.getTitle().substring(0, WX_TITLE_LENGHT);
				
				if(shareData.getDescription().length() <= WX_DESCRIPTION_LENGHT)
					wxMsg.description = shareData.getDescription();
				else
					wxMsg.description = shareData.getDescription().substring(0, WX_DESCRIPTION_LENGHT);
				// Falls back to the app logo when no thumbnail is given; the compressed copy
				// replaces it only when compressBitmap returns non-null.
				Bitmap thumb = shareData.getThumbBitmap();
				if(thumb ==null)
					thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.main_logo_whitebg);
				
				Bitmap _thumb =ImageHelper.compressBitmap(thumb,WX_THUMBDATA_SIZE);
				if(_thumb!=null)
					thumb = _thumb;
				
				wxMsg.setThumbImage(thumb);
	        	
	    		// thumbData is filled by setThumbImage above.
	    		Log.d("SNSShare","wx image size = "+String.valueOf(wxMsg.thumbData.length));
	    		
	    		// A millisecond timestamp gives each request its own transaction string.
	    		req.transaction = String.valueOf(System.currentTimeMillis());
	    		req.message = wxMsg;
	        	
	        	// Assigned before sendReq, so WXEntryActivity holds this instance's handler by the
	        	// time WeChat replies.
	        	WXEntryActivity.eventHandler = wxEventHandler;
	        	if (!Manager.wxApi.sendReq(req))
	        		onWXShareFailed(false);
        	}else
        		onWXShareFailed(true);
        	// Hiding the picker makes onResume finish the activity when the user returns from the
        	// other app; it runs even on the failure paths above.
        	shareView.setVisibility(View.GONE);
        }else if(id == 5){
        	shareType = SHARETYPE_SINA;
    		// A missing or too old Weibo client is reported as a client error, and a false from
    		// sendRequest as a plain error.
    		if (mWeiboShareAPI.isWeiboAppSupportAPI()) 
    		{
    			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
    			weiboMessage.textObject = getSinaTextObj();
    			ImageObject imgObj = getSinaImageObj();
    			if(imgObj != null)
    				weiboMessage.imageObject = imgObj ;
    			
    			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
    			request.transaction = String.valueOf(System.currentTimeMillis());
    			request.multiMessage = weiboMessage;
    			if(!mWeiboShareAPI.sendRequest(SNSShareActivity.this, request))
    				onWBShareError(false);
    		}else
    			onWBShareError(true);
			
			 shareView.setVisibility(View.GONE);
		}else if(id == 4){
			// Without QQ only a toast is shown; the picker stays visible and the activity stays
			// open for another choice.
			if(Utils.hasApplication(getApplicationContext(),"com.tencent.mobileqq")){
				shareType = SHARETYPE_QZONE;
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", shareData.getTitle()); 
				params.putString("summary", shareData.getDescription());
				params.putString("targetUrl", shareData.getWebpageUrl());
				// QQ Zone takes a list of image URLs, while the QQ friend branch below passes one
				// thumbnail URL.
				params.putStringArrayList("imageUrl", shareData.getImgUrlList());
				// Launched from the application's main activity rather than this one; qqListener
				// receives the result.
				mTencent.shareToQzone(XbApplication.getMainActivity(), params, qqListener);
				shareView.setVisibility(View.GONE);	

			}else{			
				Toast.makeText(getApplicationContext(), "您没有安装QQ或者QQ版本太低，安装QQ后再分享吧！", Toast.LENGTH_SHORT).show();
			}
		}else if(id == 6){
			if(Utils.hasApplication(getApplicationContext(),"com.tencent.mobileqq")){
				shareType = SHARETYPE_QQ;
				
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", shareData.getTitle()); 
				params.putString("summary", shareData.getDescription());
				params.putString("targetUrl", shareData.getWebpageUrl());
				params.putString("imageUrl", shareData.getThumbImgUrl());
				params.putString("appName", getResources().getString(R.string.app_name));
				// Recreates the Tencent instance if it is null before sending.
				if(mTencent == null)
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
				mTencent.shareToQQ(XbApplication.getMainActivity(), params, qqListener);
				shareView.setVisibility(View.GONE);
			}else{			
				Toast.makeText(getApplicationContext(), "您没有安装QQ或者QQ版本太低，安装QQ后再分享吧！", Toast.LENGTH_SHORT).show();
			}
		}else{
			actFinish();
		}
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {

		// Weibo codes 0, 1 and 2 mean success, cancel and failure; any other code is neither
		// passed on nor reported, but still finishes the activity.
		switch (baseResp.errCode) 
        {
        	case 0://成功
        		if(shareListener != null)
        			shareListener.onSucceed(shareType);
        		else
        			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
        		reportShare(true);//上报结果
	        	break;
			case 1: //取消
 	        	if(shareListener != null)
        			shareListener.onCancel(shareType);
 				else
 					Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
				reportShare(false);//上报
	        	break;
			case 2: //失败
				if(shareListener != null)
        			shareListener.onError(shareType, baseResp.errCode, baseResp.errMsg);
 				else
 					Toast.makeText(this, "分享失败:"+baseResp.errMsg+"("+baseResp.errCode+")", Toast.LENGTH_LONG).show();
			reportShare(false);//上报
	        break;
        }
		actFinish();
	}
	
	/**
	 * True when wxApi is null, false when sendReq returned false; the plain error uses code -1000.
	 * This path finishes without calling reportShare.
	 */
	public void onWXShareFailed(boolean isCilentError){
		if(shareListener != null){
			if(isCilentError)
				shareListener.onClientError(shareType);
			else
				shareListener.onError(shareType, -1000, "分享失败，请稍后再试！");
			actFinish();
		}else{
			if(isCilentError)
				Toast.makeText(this, "您没有安装微信或者微信版本太低，安装微信后再分享吧！", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, "分享失败，请稍后再试！", Toast.LENGTH_LONG).show();
			actFinish();
		}
	}
	/**
	 * Same split as onWXShareFailed for Weibo: true when the client cannot take the API, false
	 * when sendRequest returned false.
	 */
	private void onWBShareError(boolean isClientErr){
		if(shareListener != null){
			if(isClientErr)
				shareListener.onClientError(shareType);
			else
				shareListener.onError(shareType, -1000, "分享失败，请稍后再试！");
			actFinish();
		}else{
			if(isClientErr)
				Toast.makeText(this, "微博客户异常，请更新到最新版本！", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, "分享失败，请稍后再试！", Toast.LENGTH_LONG).show();
			actFinish();
		}
	}
	IWXAPIEventHandler wxEventHandler = new IWXAPIEventHandler() {

		@Override
		public void onResp(BaseResp resp) {
        	// WeChat codes 0, -2 and -4 map to success, cancel and error; other codes are not
        	// reported, though the activity still finishes.
        	switch (resp.errCode) 
    		{
    			case 0://成功
    				if(shareListener != null)
    					shareListener.onSucceed(shareType);
    				else
    					Toast.makeText(SNSShareActivity.this,"分享成功", Toast.LENGTH_SHORT).show();
    				reportShare(true);//上报结果
    				break;
    			case -2://用户取消
  	 	        	if(shareListener != null)
  	        			shareListener.onCancel(shareType);
  	 				else
  	 					Toast.makeText(SNSShareActivity.this,"取消分享",Toast.LENGTH_LONG).show();
  	 				reportShare(false);//上报
  	 				break;
    			case -4://认证被拒绝

    				if(shareListener != null)
    		 			 shareListener.onError(shareType, resp.errCode, resp.errStr);
    			 	else
    			 		Toast.makeText(SNSShareActivity.this,"分享出错："+resp.errStr+"("+resp.errCode+")", Toast.LENGTH_LONG).show();
    				reportShare(false);//上报 失败
    				break;
    		}
    		actFinish();
		}

		@Override
		public void onReq(BaseReq paramBaseReq) {
		}
	};
	
    /**
     * Receives both QQ Zone and QQ friend results; shareType tells the listener which one it was.
     */
    private IUiListener qqListener = new IUiListener() {
    	
        @Override
        public void onComplete(Object response) {
        	if(shareListener != null)
    			shareListener.onSucceed(shareType);
    		else
    			Toast.makeText(SNSShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			reportShare(true);//上报结果
    		actFinish();
        }

        @Override
        public void onCancel() {
        	if(shareListener != null)
	        	shareListener.onCancel(shareType);
				else
					Toast.makeText(SNSShareActivity.this, "取消分享", Toast.LENGTH_LONG).show();
				reportShare(false);//上报
				actFinish();	
        }

        @Override
        public void onError(UiError error) {
            if (shareListener != null) {
                shareListener.onError(shareType, error.errorCode, error.errorMessage);
               } else {
                  Toast.makeText(SNSShareActivity.this, "分享出错："+error.errorMessage +"("+error.errorCode+")", Toast.LENGTH_LONG).show();
               }
            reportShare(false);//上报 失败
           actFinish();
        }

    };
	@Override
	protected void onDestroy() {
		// Clearing the statics drops the listener's reference and makes any later launch without
		// share() finish at the null check in onClick.
		shareData = null;
		shareListener = null;
		super.onDestroy();
	}
	/**
	 * Reports the share result on the pool. shareData is read here, since onDestroy nulls it
	 * before the pooled task may run.
	 */
	private void reportShare(final boolean succeed) {
		final ShareData reportData = shareData;
		// Nothing is reported when no data is pending.
		if(reportData != null)
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run(){
				// shareType is read from the activity when the task runs, not when it was queued.
				ResourceService.fx(reportData.getId(), shareType,reportData.getResType(), succeed);
			}
		});
	}
	/**
	 * Every exit path goes through here.
	 */
	private void actFinish() {
		finish();
	}
	private TextObject getSinaTextObj(){
		TextObject textObject = new TextObject();
		// The URL counts at half its length against the 140 limit. Example: a 150-character
		// description and a 40-character URL give 150+20+1=171>140, so 115 characters plus "..."
		// plus the URL are sent; a 100-character description gives 121, so text and URL are joined
		// directly.
		String content = shareData.getDescription();//微博140字限制
		String pageUrl = shareData.getWebpageUrl();
		int contentLen = content.length();
		String wbContent;
		if(contentLen+pageUrl.length()/2 + 1 > 140){
			wbContent = content.substring(0,135-pageUrl.length()/2)+"..."+pageUrl;
		}else{
			wbContent = content+pageUrl;
		}
		textObject.text = wbContent;
		return textObject;
	}
	/**
	 * Returns null when neither the thumbnail nor the logo gives a bitmap with positive size, and
	 * onClick then sends text only; otherwise the same bitmap serves as image and thumbnail.
	 */
	private ImageObject getSinaImageObj(){
		ImageObject imageObject = new ImageObject();
		Bitmap bitmap = shareData.getThumbBitmap();
		if(bitmap == null)
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.main_logo_whitebg);
		if(bitmap ==null || bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0)
			imageObject = null;
		else{
			imageObject.setImageObject(bitmap);
			imageObject.setThumbImage(bitmap);
		}
		return imageObject;
	}
	
	/**
	 * 
	 * @param act	上下文信息
	 * @param shareData	 分享内容
	 * @param listener	可为NULL
	 */
	public static boolean share(Activity act,ShareData shareData,ShareListener listener ){
		boolean rst = false;
		if(act != null && shareData !=null){
			SNSShareActivity.shareData = shareData;
			if(listener != null)
				SNSShareActivity.shareListener = listener;
			else
				SNSShareActivity.shareListener = null;
			act.startActivity(new Intent(act, SNSShareActivity.class));
			rst=true;
		}
		return rst;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The picker is hidden only after a share request in onClick, so resuming with it hidden
		// means the user came back from the target app.
		if(shareView.getVisibility() != View.VISIBLE)
			finish();
	}
	
	@Override
	public String getTongjiPageName(){
		return "分享方式选择";
	}
}
