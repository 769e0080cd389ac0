/*
 * Mutable holder for two integers, replay_entry and replay_watch_time, with plain getters and
 * setters.
 */
package business.video.replay.data.model;

public class WatchDetailEntity {
    /**
     * Starts at -1 rather than 0 until setReplay_entry is called, while replay_watch_time starts
     * at 0.
     */
    private int replay_entry = -1;    //回看入口
    private int replay_watch_time;  //回看时长

    public int getReplay_entry() {
        return replay_entry;
    }

    public void setReplay_entry(int replay_entry) {
        this.replay_entry = replay_entry;
    }

    public int getReplay_watch_time() {
        return replay_watch_time;
    }

    public void setReplay_watch_time(int replay_watch_time) {
        this.replay_watch_time = replay_watch_time;
    }
}
