/*
 * Holds one result of the course list and schedule query: the list of class entries, page
 * information, timing settings and a shared timestamp block, all taken from the mycourse package.
 * Each accessor stores or returns the reference unchanged, and every field stays null until its
 * setter runs.
 */
package zwwl.business.live.living.data.model;

import java.util.List;

import service.net.model.BaseModel;

import zwwl.business.live.living.data.model.mycourse.ClassInfoEntity;
import zwwl.business.live.living.data.model.mycourse.Common;
import zwwl.business.live.living.data.model.mycourse.PageinfoEntity;
import zwwl.business.live.living.data.model.mycourse.TimeConfigEntity;

/**
 * 我的课程 我的课表Model
 */
public class MyCoursesEntity extends BaseModel<MyCoursesEntity> {
    private List<ClassInfoEntity> class_info;
    /**
     * The total page count arrives as a string inside PageinfoEntity, so paging code must parse it
     * before doing any arithmetic.
     */
    private PageinfoEntity page_info;
    private TimeConfigEntity time_config;
    private Common common;

    public void setClass_info(List<ClassInfoEntity> class_info) {
        this.class_info = class_info;
    }

    public List<ClassInfoEntity> getClass_info() {
        return class_info;
    }

    public void setPage_info(PageinfoEntity page_info) {
        this.page_info = page_info;
    }

    public PageinfoEntity getPage_info() {
        return page_info;
    }

    public void setTime_config(TimeConfigEntity time_config) {
        this.time_config = time_config;
    }

    public TimeConfigEntity getTime_config() {
        return time_config;
    }

    public void setCommon(Common common) {
        this.common = common;
    }

    public Common getCommon() {
        return common;
    }

}
