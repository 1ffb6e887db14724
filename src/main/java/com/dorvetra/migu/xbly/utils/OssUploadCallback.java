/*
 * Completion handler for one OSS put started by OssUploadTask. Both SDK callbacks forward to
 * public methods that read the task's object key and events. Success logs the ETag and request id,
 * records the key in OssHelper.uploadedKeys and posts SUCCESS on the task's status event. Failure
 * logs whichever exception is present, posts ERROR on the task's done event rather than the status
 * event, and shows a toast.
 */
package com.dorvetra.migu.xbly.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.NetStatus;

class OssUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    final OssUploadTask uploadTask;

    OssUploadCallback(OssUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        onUploadError(request, clientExcepion, serviceException);
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        onUploadSuccess(request, result);
    }

    public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
        LogUtils.debug("cjp______PutObject", "UploadSuccess");
        LogUtils.debug("cjp______ETag", result.getETag());
        LogUtils.debug("cjp______RequestId", result.getRequestId());
        // Adds the key to the shared OssHelper.uploadedKeys collection, so the key outlives this
        // task.
        OssHelper.uploadedKeys.add(uploadTask.objectKey);
        uploadTask.statusCallback.postValue(NetStatus.SUCCESS);
    }

    public void onUploadError(PutObjectRequest request,
                              ClientException clientException,
                              ServiceException serviceException) {
        // Starts empty, so a failure with neither exception set shows an empty toast.
        String errorMsg = "";
        if (clientException != null) {
            // 本地异常如网络异常等
            clientException.printStackTrace();
            LogUtils.debug("cjp_client_error", clientException.getMessage());
            errorMsg = "本地网络异常...";
        }

        // When both exceptions are present, the server error code replaces the local network
        // message, so the toast shows the code.
        if (serviceException != null) {
            // 服务异常
            LogUtils.error("cjp______ErrorCode", serviceException.getErrorCode());
            LogUtils.error("cjp______RequestId", serviceException.getRequestId());
            LogUtils.error("cjp______HostId", serviceException.getHostId());
            LogUtils.error("cjp______RawMessage", serviceException.getRawMessage());

            errorMsg = serviceException.getErrorCode();
        }

        uploadTask.doneCallback.postValue(NetStatus.ERROR);
        ToastUtils.showToast(XbApplication.getInstance(), errorMsg);
    }
}
