/*
 * Sends the mapped files in one upload request and turns the result into RemoteUploadCallback
 * calls, while BaseUploadCallback does the response checks and error mapping.
 */
package component.imageselect.upload.data.remote;

import android.text.TextUtils;

import component.imageselect.upload.callback.BaseUploadCallback;
import component.imageselect.upload.data.model.BaseModel;
import component.imageselect.upload.data.model.BatchUploadEntity;
import component.imageselect.upload.usecase.UploadUseCase;
import component.net.NetHelper;
import component.net.request.IRequestBuild;
import component.toolkit.utils.SPUtils;

public class RemoteUploadSourceImpl implements RemoteUploadSource {
  @Override
  public void upload(UploadUseCase.UploadRequest.RequestParams params,
      final RemoteUploadCallback callback) {
    IRequestBuild request = NetHelper.getInstance().doUploadFile();

    // The censor flag is sent only when set; null or empty leaves the parameter out.
    if (!TextUtils.isEmpty(params.censorFlag)) {
      request.param("is_censor", params.censorFlag);
    }
    // An upload host saved in the common config (like HostConfig's server_host_address) replaces the fixed one.
    String uploadHost = SPUtils.getInstance("zgxt_sp_common_config").getString("upload_host_address", "");
    // The stored host is joined to the path with no separator, so it needs its own trailing slash;
    // an empty or missing value falls back to the fixed host.
    request.addFile(params.mappers).url((TextUtils.isEmpty(uploadHost) ? "https://app.school.example/naapi/" : uploadHost) + "thirdparty/qiniu/batchupload")
        .buildEvent()
        .enqueue(new BaseUploadCallback<BatchUploadEntity>() {
          @Override public void onError(Exception e) {
            callback.onError(e);
          }

          @Override public void onModelSuccess(BaseModel<BatchUploadEntity> baseModel) {
            callback.onSuccess(baseModel.getData());
          }
        });
  }
}
