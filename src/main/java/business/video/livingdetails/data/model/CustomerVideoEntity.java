package business.video.livingdetails.data.model;

import java.io.Serializable;
import java.util.List;
import service.net.model.BaseModel;

/**
 * The live room's video details from GET lesson/lesson/applivedetail: the RTC token, channel and
 * user id to join with, the platform id the class-state heartbeat sends back, and the stream lines
 * (used for casting).
 */
public class CustomerVideoEntity extends BaseModel<CustomerVideoEntity> implements Serializable {

    private String token;
    private String channel_id;
    /** RTC user id, a number as text */
    private String uid;
    private String platform_id;
    /** stream lines; the first m3u8 one is cast */
    private List<VideoDetailsEntity> line;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public List<VideoDetailsEntity> getLine() {
        return line;
    }

    public void setLine(List<VideoDetailsEntity> line) {
        this.line = line;
    }
}
