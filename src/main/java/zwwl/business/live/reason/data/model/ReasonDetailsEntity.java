/*
 * Data model for one reason option that can be selected. It extends BaseModel typed to itself and
 * holds a selection flag, an int type and a text content, each reached through plain getters and
 * setters.
 */
package zwwl.business.live.reason.data.model;

import service.net.model.BaseModel;

/**
 * 描述：原因详情
 */

public class ReasonDetailsEntity extends BaseModel<ReasonDetailsEntity> {
    // 是否被选中
    private boolean isChecked;
    /**
     * Type code of the reason; defaults to 0 until set.
     */
    private int reason_type;
    private String reason_content;


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getReason_type() {
        return reason_type;
    }

    public void setReason_type(int reason_type) {
        this.reason_type = reason_type;
    }

    public String getReason_content() {
        return reason_content;
    }

    public void setReason_content(String reason_content) {
        this.reason_content = reason_content;
    }
}
