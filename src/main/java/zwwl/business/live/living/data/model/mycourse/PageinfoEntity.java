/*
 * Wraps the page count of a course list as a string, stored and returned unchanged, so callers
 * parse it before doing arithmetic.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

/**
 * 页码信息
 */
public class PageinfoEntity implements Serializable{
    private String countPage;

    public void setCountPage(String countPage) {
        this.countPage = countPage;
    }

    public String getCountPage() {
        return countPage;
    }
}
