/*
 * Receives the upload outcome: the batch entity, or an error message.
 */
package component.imageselect.upload.view;

import component.imageselect.upload.data.model.BatchUploadEntity;

public interface UploadView {
  void onUploadSuccess(BatchUploadEntity entity);

  void onUploadFail(String error);
}
