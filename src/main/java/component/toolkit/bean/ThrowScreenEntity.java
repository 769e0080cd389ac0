package component.toolkit.bean;

/**
 * A video handed to screen casting: id, play url, title, cover, whether it is a live stream, and
 * the position to resume from (null when unknown).
 */
public class ThrowScreenEntity {
    private String id;
    private String url;
    private String title;
    private String coverUrl;
    private boolean live;
    private Long lastPlayProgressRecord;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public Long getLastPlayProgressRecord() {
        return lastPlayProgressRecord;
    }

    public void setLastPlayProgressRecord(Long lastPlayProgressRecord) {
        this.lastPlayProgressRecord = lastPlayProgressRecord;
    }
}
