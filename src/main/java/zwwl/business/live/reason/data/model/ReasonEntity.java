/*
 * Model of a replay-reasons response: a BaseModel typed to itself, carrying only the reason
 * entries.
 */
package zwwl.business.live.reason.data.model;

import java.util.List;

import service.net.model.BaseModel;

/**
 * 描述：回放原因列表
 */
public class ReasonEntity extends BaseModel<ReasonEntity> {
    /**
     * Null until set, since no default list is created.
     */
    private List<ReasonDetailsEntity> list;

    public List<ReasonDetailsEntity> getList() {
        return list;
    }

    public void setList(List<ReasonDetailsEntity> list) {
        this.list = list;
    }
}
