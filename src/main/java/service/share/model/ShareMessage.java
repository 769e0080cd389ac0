package service.share.model;

/**
 * A web page to share: title, summary, page link and image.
 */
public class ShareMessage {

    public String title;
    public String summary;
    public String linkUrl;
    public String imgUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
