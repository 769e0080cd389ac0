/*
 * Carries the Mine tab's operation entry from the get-renew answer: a show flag, the activity's
 * name, a link and a right-side title. The accessors keep the underscored names, so the JSON
 * property names fastjson derives from them are is_show, activity_name, link_url and right_title.
 */
package com.alvobex.live.main.data.model;

import service.net.model.BaseModel;

/**
 * Answer of v1/student/student/get-renew: the operation entry shown on the Mine tab
 * (is_show == 1 shows it with the red dot).
 */
public class OperationMessageEntity extends BaseModel<OperationMessageEntity> {

    /**
     * An int flag: only the value 1 means show. An answer without the key leaves the Java default
     * 0.
     */
    private int is_show;
    private String activity_name;
    private String link_url;
    private String right_title;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getRight_title() {
        return right_title;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }
}
