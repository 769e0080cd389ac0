/*
 * Model whose list field holds the ReasonDetailsEntity items, read and replaced through its getter
 * and setter.
 */
package zwwl.business.replay.reason.data.model;

import java.util.List;

import service.net.model.BaseModel;

public class ReasonEntity extends BaseModel<ReasonEntity> {
    private List<ReasonDetailsEntity> list;

    public List<ReasonDetailsEntity> getList() {
        return list;
    }

    public void setList(List<ReasonDetailsEntity> list) {
        this.list = list;
    }
}
