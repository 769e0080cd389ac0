/*
 * Plain data holder for one replay item: a name, a replay_url string and a duration, each read and
 * written through its own getter and setter; it extends BaseModel parameterised with its own type.
 */
package business.video.replay.data.model;

import service.net.model.BaseModel;

public class RePlayDetailEntity extends BaseModel<RePlayDetailEntity> {
    private String name;
    private String replay_url;
    private int duration;     /*视频时长*/

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplay_url() {
        return replay_url;
    }

    public void setReplay_url(String replay_url) {
        this.replay_url = replay_url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
