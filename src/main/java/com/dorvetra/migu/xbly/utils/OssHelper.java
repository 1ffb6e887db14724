/*
 * Uploads files to Aliyun OSS using temporary STS credentials, with all state held in static
 * fields. fetchStsToken requests the token, and its StsUploadCallback receives the two status
 * events. stsToken must be filled before initOssClient or uploadFile runs, because both read it
 * directly. uploadFile builds the client on first use, treats keys already in uploadedKeys as
 * done, and otherwise queues an OssUploadTask on the background executor.
 */
package com.dorvetra.migu.xbly.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.base.bean.AliSTSBean;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.user.SingleLiveEvent;
import com.dorvetra.migu.xbly.module.user.api.UserApi;

import java.util.ArrayList;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class OssHelper {

	private static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
	public static final String CROP_FILE_NAME = "crop.jpg";

	/**
	 * Built together with ossClient from the current stsToken. Both stay null until initOssClient
	 * or the first uploadFile call.
	 */
	private static OSSCredentialProvider credentialProvider;
	static OSS ossClient;
	static String currentUrl;
	public static String getCurrentUrl() {
		return currentUrl;
	}

	static AliSTSBean stsToken;
	/**
	 * Object keys treated as already uploaded. It is compared by linear scan with equals, so
	 * duplicates do no harm.
	 */
	static ArrayList<String> uploadedKeys = new ArrayList<>();

	/**
	 * The request is delivered on the main thread, so its callback can call setValue on both
	 * status events.
	 */
	public static void fetchStsToken(final SingleLiveEvent<NetStatus> uploadStatus, final SingleLiveEvent<NetStatus> getUrlStatus) {
		RxHttpUtils.getInstance().createApi(UserApi.class).getAliyunToken().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new StsUploadCallback(uploadStatus, getUrlStatus));
	}

	/**
	 * Always rebuilds the credentials and client from stsToken, replacing any earlier client. The
	 * application context is used so the client does not hold the caller's context.
	 */
	public static void initOssClient(final Context context) {
		credentialProvider = new OSSStsTokenCredentialProvider(stsToken.getResult().getAccessKeyId(), stsToken.getResult().getAccessKeySecret(),
				stsToken.getResult().getSecurityToken());
		ossClient = new OSSClient(context.getApplicationContext(), OSS_ENDPOINT, credentialProvider);
	}

	public static void uploadFile(final Context context, final String objectKey, final String uploadFilePath,
								  final SingleLiveEvent<NetStatus> updStatus, final SingleLiveEvent<NetStatus> getUrlStatus) {
		// Builds the client only when it is missing. An existing client keeps the credentials it
		// was built with.
		if (credentialProvider == null || ossClient == null) {
			credentialProvider = new OSSStsTokenCredentialProvider(stsToken.getResult().getAccessKeyId(), stsToken.getResult().getAccessKeySecret(),
					stsToken.getResult().getSecurityToken());
			ossClient = new OSSClient(context.getApplicationContext(), OSS_ENDPOINT, credentialProvider);
		}
		// Already uploaded keys report SUCCESS and return without queuing the upload again.
		for (String key : uploadedKeys) {
			if (key.equals(objectKey)) {
				getUrlStatus.setValue(NetStatus.SUCCESS);
				return;
			}
		}
		// uploadStatus and getUrlStatus are passed to the task in the order getUrlStatus,
		// updStatus.
		AppExecutors.getInstance().backgroundExecutor().execute(new OssUploadTask(objectKey, uploadFilePath, getUrlStatus, updStatus));
	}
}
