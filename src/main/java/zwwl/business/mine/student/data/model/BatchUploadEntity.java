/*
 * Response model for a batch upload, holding the per-image UploadEntity results under img_list.
 */
package zwwl.business.mine.student.data.model;

import java.util.List;

import service.net.model.BaseModel;

public class BatchUploadEntity extends BaseModel<BatchUploadEntity> {
    private List<UploadEntity> img_list;

    public List<UploadEntity> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<UploadEntity> img_list) {
        this.img_list = img_list;
    }
}
