package com.alvobex.live.main.data.model;

import service.net.model.BaseModel;

/**
 * Answer of v1/popup/popup/popup (the envelope's data is this entity): which popup the main
 * screen shows after start. type 3 forced update, 2 dialog with info, 1 update notice; id is
 * reported back through popup-showed.
 */
public class CommonDialogEntity extends BaseModel<CommonDialogEntity> {

    private int type;
    private String id;
    private String info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
