package business.video.livingdetails.data.model;

import java.io.Serializable;

/**
 * One stream line of the live room: its play address.
 */
public class VideoDetailsEntity implements Serializable {

    private String play_url;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
