/*
 * Fetches temporary STS credentials for OSS on a worker thread, builds an OSS client from them and
 * uploads a recompressed copy of a local image under a given object key. Each stage is reported to
 * a caller-supplied Handler through the WHAT_* codes defined below. All state is static and
 * shared: the parsed credential bean, the client built from it and the list of keys already
 * uploaded. getAliBean must have produced WHAT_GET_STS_SUC before initOss or sendBitmapToOSS is
 * called, because both read aliSTSBean.getResult(). A key that uploaded successfully is answered
 * with success again without a new upload until clearObjectStrings runs.
 */
package com.dorvetra.group.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.dorvetra.migu.xbly.base.bean.AliSTSBean;
import com.dorvetra.common.Constant;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

import java.io.File;
import java.util.ArrayList;

public class AliOSSHelper{
	
	/**获取阿里OSS的STS临时访问凭证（开始获取）*/
	public final static int WHAT_GET_STS_START = 81001;
	/**获取阿里OSS的STS临时访问凭证（成功）*/
	public final static int WHAT_GET_STS_SUC = 81002;
	/**获取阿里OSS的STS临时访问凭证（失败）*/
	public final static int WHAT_GET_STS_FAILED = 81003;
	/**获取阿里OSS的STS临时访问凭证（网络错误）*/
	public final static int WHAT_GET_STS_NET_ERROR = 81004;
	/**把数据发往OSS服务器（开始）*/
	public final static int WHAT_SENDTO_OSS_START = 81005;
	/**把数据发往OSS服务器（成功）*/
	public final static int WHAT_SENDTO_OSS_SUC = 81006;
	/**把数据发往OSS服务器（失败）*/
	public final static int WHAT_SENDTO_OSS_FAILED = 81007;
	
	/**
	 * Holds the STS key id, secret and token. It is kept static so that sendBitmapToOSS reuses
	 * whatever client initOss or its own lazy build created.
	 */
	private static OSSCredentialProvider ossCredentialProvider;
	//从STS服务获取的临时访问密钥和token
	private static AliSTSBean aliSTSBean;
	/**
	 * 该外网的访问地址根据你创建的bucket所在区域而定
	 */
	final private static String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
	private static OSS oss;
	
	/**
	 * Keys whose upload succeeded during this process. Entries are appended from the upload
	 * callback and scanned linearly before each upload.
	 */
	private static ArrayList<String> objectStrings = new ArrayList<String>();
	
	/**
	 * START is posted at once on the caller's thread, and the request then runs on the pool. Only
	 * HTTP 200 leads to parsing. A body result code of 0 gives SUC, any other code gives FAILED
	 * with the server message in msg.obj, and a non-200 status gives NET_ERROR with no obj.
	 */
	public static void getAliBean(final Handler uiHandler){
		uiHandler.obtainMessage(WHAT_GET_STS_START).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				ResponseMessage rm = ResourceService.getSTSTemporaryCertificate();
				if(rm.getStatusCode()==200){
					Message msg = new Message();
					Gson gson = new Gson();
					// The shared bean is replaced before its result code is checked, so a failed
					// reply still overwrites earlier credentials.
					aliSTSBean = gson.fromJson((String)rm.getObj(),AliSTSBean.class);
					if(aliSTSBean.getResultCode() ==0){
						msg.what = WHAT_GET_STS_SUC;
					}else{
						msg.what = WHAT_GET_STS_FAILED;
						msg.obj = aliSTSBean.getResultMsg();
					}
					uiHandler.sendMessage(msg);
				}else{
					uiHandler.obtainMessage(WHAT_GET_STS_NET_ERROR).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Always rebuilds the client, so calling it after a fresh getAliBean swaps in the new
	 * credentials.
	 */
	public static void initOss(Context context) {
		ossCredentialProvider = new OSSStsTokenCredentialProvider(aliSTSBean.getResult().getAccessKeyId(), aliSTSBean.getResult().getAccessKeySecret(),
				aliSTSBean.getResult().getSecurityToken());
		
		oss = new OSSClient(context, endpoint, ossCredentialProvider);
	}
	
	public static void sendBitmapToOSS(Context context,final Handler uiHandler,final String objectKey,final String path){
		// Builds the client lazily when initOss was never called; this still depends on aliSTSBean
		// being loaded.
		if(ossCredentialProvider == null || oss == null){
			ossCredentialProvider = new OSSStsTokenCredentialProvider(aliSTSBean.getResult().getAccessKeyId(), aliSTSBean.getResult().getAccessKeySecret(),
					aliSTSBean.getResult().getSecurityToken());
			
			oss = new OSSClient(context, endpoint, ossCredentialProvider);
		}
		
		uiHandler.obtainMessage(WHAT_SENDTO_OSS_START).sendToTarget();
		
		//如果已经上传过了，直接发布成功
		for(String s : objectStrings){
			if(s.equals(objectKey)){
				uiHandler.obtainMessage(WHAT_SENDTO_OSS_SUC).sendToTarget();
				return;
			}
		}
		
		// Compression and request building run off the caller's thread. The result comes back only
		// through the messages posted to uiHandler, so the thread that receives them is decided by
		// that handler.
		Manager.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				//压缩图片
				String tempPath = compBitmap(path);
				
				// If compression yields no path, the original file is uploaded unchanged.
				if(tempPath==null || tempPath.equals("")){
					tempPath = path;
				}
				
				PutObjectRequest put = new PutObjectRequest(aliSTSBean.getResult().getBucketName(), objectKey, tempPath);
				// 异步上传时可以设置进度回调
				put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				    @Override
				    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				    }
				});
				if(oss!=null){
					oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					    @Override
					    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					        Log.d("cjp______PutObject", "UploadSuccess");
					        Log.d("cjp______ETag", result.getETag());
					        Log.d("cjp______RequestId", result.getRequestId());
					        // The key is recorded only on success, so a failed key is uploaded
					        // again on the next call.
					        objectStrings.add(objectKey);
					        uiHandler.obtainMessage(WHAT_SENDTO_OSS_SUC).sendToTarget();
					    }
					    @Override
					    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					    	// A client error sets a fixed text. A service error then overrides it
					    	// with its error code when both are present. The text travels in obj
					    	// with arg1 and arg2 set to 0.
					    	String message = "";
					        // 请求异常
					        if (clientExcepion != null) {
					            // 本地异常，如网络异常等
					            clientExcepion.printStackTrace();
					            Log.d("cjp_client_error", clientExcepion.getMessage());
					            message = "本地网络异常...";
					        }
					        if (serviceException != null) {
					            // 服务异常
					            Log.e("cjp______ErrorCode", serviceException.getErrorCode());
					            Log.e("cjp______RequestId", serviceException.getRequestId());
					            Log.e("cjp______HostId", serviceException.getHostId());
					            Log.e("cjp______RawMessage", serviceException.getRawMessage());
					            message = serviceException.getErrorCode();
					        }
					        uiHandler.obtainMessage(WHAT_SENDTO_OSS_FAILED,0,0,message).sendToTarget();
					    }
					});
				}
			}
		});
	}
	
	public static String compBitmap(String bitmap_path){
		if (bitmap_path== null) {return null;};
		ImageSize imageSize = new ImageSize(1280,1280);
		String key = bitmap_path.startsWith("file:")?bitmap_path:("file://"+bitmap_path);
		Bitmap bit = ImageLoader.getInstance().loadImageSync(key,imageSize);
		File file = new File(Constant.PATH_GROUP_TOPIC_TEMP
				+ System.currentTimeMillis() +".jpg");
		ImageHelper.saveImage(bit, file);
		return file.getAbsolutePath();
	}
	
	/**
	 * Lets previously uploaded keys be uploaded again.
	 */
	public static void clearObjectStrings(){
		objectStrings.clear();
	}
}
