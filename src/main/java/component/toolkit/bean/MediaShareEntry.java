/*
 * Serializable bean describing how a media item is shared: an integer share flag, title and detail
 * texts, the share title and description, an icon URL and the target URL. The fields keep
 * snake_case names, and the getters and setters mirror them one for one. Values are stored and
 * returned unchanged with no validation, so each string stays null and the flag stays 0 until set.
 */
package component.toolkit.bean;

import java.io.Serializable;

public class MediaShareEntry implements Serializable {
    /**
     * Kept as an int rather than a boolean; this class gives no meaning to any particular value.
     */
    private int is_share;
    private String title_desc;
    private String details_desc;
    private String share_title;
    private String share_desc;
    private String share_icon_url;
    private String share_url;

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getTitle_desc() {
        return title_desc;
    }

    public void setTitle_desc(String title_desc) {
        this.title_desc = title_desc;
    }

    public String getDetails_desc() {
        return details_desc;
    }

    public void setDetails_desc(String details_desc) {
        this.details_desc = details_desc;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_icon_url() {
        return share_icon_url;
    }

    public void setShare_icon_url(String share_icon_url) {
        this.share_icon_url = share_icon_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
