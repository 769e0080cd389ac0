/*
 * Upload response model holding the list of uploaded images that onUploadSuccess reads.
 */
package com.alvobex.app.data.model;

import java.util.List;

public class BatchUploadEntity extends BaseModel<BatchUploadEntity> {
  private List<UploadEntity> img_list;

  public List<UploadEntity> getImg_list() {
    return img_list;
  }

  public void setImg_list(List<UploadEntity> img_list) {
    this.img_list = img_list;
  }
}
