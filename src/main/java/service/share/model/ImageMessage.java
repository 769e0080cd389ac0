package service.share.model;

/**
 * An image to share (for QQ, a local path).
 */
public class ImageMessage {

    public String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
