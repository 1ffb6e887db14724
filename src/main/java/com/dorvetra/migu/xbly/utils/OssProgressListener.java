/*
 * Progress listener that OssUploadTask attaches to each OSS put request. onProgress passes the
 * byte counts to onUploadProgress, which ignores them, so no upload progress reaches callers.
 */
package com.dorvetra.migu.xbly.utils;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

class OssProgressListener implements OSSProgressCallback<PutObjectRequest> {

    final OssUploadTask uploadTask;

    OssProgressListener(OssUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        onUploadProgress(request, currentSize, totalSize);
    }

    public void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // 上传进度不做处理
    }
}
