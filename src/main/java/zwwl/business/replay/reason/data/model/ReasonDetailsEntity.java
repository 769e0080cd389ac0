/*
 * One reason item with its text, numeric type and a selection flag; isChecked and setChecked read
 * and write the flag, which defaults to false. The other accessors read and write their fields
 * unchanged.
 */
package zwwl.business.replay.reason.data.model;

import service.net.model.BaseModel;

public class ReasonDetailsEntity extends BaseModel<ReasonDetailsEntity> {
    private String reason_content;

    private int reason_type;

    private boolean isChecked;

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
