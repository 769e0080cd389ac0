package service.share.model;

/**
 * A WeChat mini program card: the mini program's original id and page path, the fallback web
 * page, the card's title and description, and its cover (bytes, or else a drawable id).
 */
public class WxMiniProgram {

    public String webUrl;
    public String wxMiniProgramUserName;
    public String wxMiniProgramPath;
    public String title;
    public String description;
    public byte[] thumbImgData;
    public int thumbImgResId;
}
