package business.video.replay.data.model;

import java.io.Serializable;

/**
 * A row of the replay segment list: the label shown and the segment's own title (matched against
 * the title now playing).
 */
public class RePlayListItemEntity implements Serializable {

    private String showText;
    private String realTitle;

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getRealTitle() {
        return realTitle;
    }

    public void setRealTitle(String realTitle) {
        this.realTitle = realTitle;
    }
}
