/*
 * Base upload callback that records and reports the timing and outcome of one upload request.
 * Subclasses get empty start, progress and finish hooks, and should call setUrl before the request
 * completes. When the upload succeeds or fails, the callback builds a request record with the
 * URL's action name, the elapsed time and the status, and hands it to ReporterManager.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.callback;

import com.q1.common.net.httpconnection.callback.UploadCallback;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.UploadEntity;
import com.q1.sdk.report.ReporterManager;
import com.q1.sdk.report.entity.RequestModuleEntity;

public abstract class DefaultUploadCallback<T extends UploadEntity> implements UploadCallback<T> {

    protected String url = "";
    /**
     * Set when the callback object is created, not in onStart, so the reported cost runs from
     * construction to the success or failure callback.
     */
    protected long startTime = System.currentTimeMillis();

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgressUpload(int percent) {}

    @Override
    public void onSuccess(UploadEntity uploadEntity) {
        // A null entity produces no report at all, so that request goes unrecorded.
        if(null != uploadEntity){
            reportRequestInfo(uploadEntity.getCode(), uploadEntity.getMsg());
        }
    }

    @Override
    public void onFailure(int code, Throwable throwable) {
        reportRequestInfo(code, throwable.getMessage());
    }


    @Override
    public void onFinish() {
    }

    /**
     * Called once per outcome. cost is end minus start, so a callback created at 1000 ms and
     * finished at 1350 ms reports 350. apiName comes from url, which is still "" if setUrl was
     * never called.
     */
    protected void reportRequestInfo(int statusCode , String message){
        RequestModuleEntity requestModuleEntity = new RequestModuleEntity();
        requestModuleEntity.apiName = ReporterManager.getActionForUrl(url);
        requestModuleEntity.startTime = startTime;
        requestModuleEntity.endTime = System.currentTimeMillis();
        requestModuleEntity.cost = requestModuleEntity.endTime - requestModuleEntity.startTime;
        requestModuleEntity.statusCode = statusCode;
        requestModuleEntity.message = message;
        ReporterManager.reporterRequestInfo(requestModuleEntity , null);
    }
}
