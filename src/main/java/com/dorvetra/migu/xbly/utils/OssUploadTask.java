/*
 * Runnable that starts one asynchronous OSS upload of a local file under a given object key. It
 * reads the bucket name from OssHelper.stsToken, so the token must be stored first, as
 * StsUploadCallback does. It attaches an OssProgressListener and passes completion to an
 * OssUploadCallback, which reports through the two events held here.
 */
package com.dorvetra.migu.xbly.utils;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dorvetra.migu.xbly.module.user.SingleLiveEvent;

final class OssUploadTask implements Runnable {

    final String objectKey;
    final String filePath;
    final SingleLiveEvent statusCallback;
    final SingleLiveEvent doneCallback;

    OssUploadTask(String objectKey, String filePath, SingleLiveEvent statusCallback, SingleLiveEvent doneCallback) {
        this.objectKey = objectKey;
        this.filePath = filePath;
        this.statusCallback = statusCallback;
        this.doneCallback = doneCallback;
    }

    @Override
    public void run() {
        PutObjectRequest uploadObject = new PutObjectRequest(OssHelper.stsToken.getResult().getBucketName(), objectKey, filePath);

        OSSProgressCallback progressCallback = new OssProgressListener(OssUploadTask.this);
        uploadObject.setProgressCallback(progressCallback);

        // If OssHelper.ossClient is still null, no request is sent and neither event is ever
        // posted.
        if (OssHelper.ossClient != null) {
            OssHelper.ossClient.asyncPutObject(uploadObject, new OssUploadCallback(OssUploadTask.this));
        }
    }
}
