/*
 * Sends the files in the upload parameters as one multipart request to the batch upload endpoint
 * and reports the outcome asynchronously. The URL is built from the shared base API, the request
 * is queued, and the network callback hands the parsed data or the error to the caller's Callback.
 */
package zwwl.business.mine.student.data.upload;

import android.text.TextUtils;

import component.net.NetHelper;
import component.net.request.IRequestBuild;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

import zwwl.business.mine.student.data.model.BatchUploadEntity;
import zwwl.business.mine.student.upload.UploadUseCase.UploadRequest;

public class BatchUploadSource implements UploadSource {
    @Override
    public void upload(UploadRequest.UploadParams params, Callback callback) {
        String url = ServiceTransfer.$().getBaseApi().buildUrl("thirdparty/qiniu/batchupload");
        IRequestBuild build = NetHelper.getInstance().doUploadFile();
        // The is_censor parameter is sent only when uploadKey is neither null nor empty; otherwise
        // the request carries the files alone.
        if (!TextUtils.isEmpty(params.uploadKey)) {
            build.param("is_censor", params.uploadKey);
        }
        build.addFile(params.mappers)
                .url(url)
                .buildEvent()
                .enqueue(new ModelCallback<BatchUploadEntity>() {
                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onModelReceived(BaseModel<BatchUploadEntity> response) {
                        callback.onSuccess(response.getData());
                    }

                });
    }
}
