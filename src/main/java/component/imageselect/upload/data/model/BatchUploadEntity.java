package component.imageselect.upload.data.model;

import java.util.List;

/**
 * Answer of the batch upload: {"code":200, "data":{"img_list":[{"url":...}, ...]}}, one entry per
 * file sent, in order.
 */
public class BatchUploadEntity extends BaseModel<BatchUploadEntity> {
    private List<UploadEntity> img_list;

    public List<UploadEntity> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<UploadEntity> img_list) {
        this.img_list = img_list;
    }
}
