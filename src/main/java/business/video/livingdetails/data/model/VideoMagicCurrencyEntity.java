/*
 * Holds a lesson id and two coin amounts, all kept as strings, so numeric use needs parsing and a
 * null check. There is no JSONField here, so binding depends on these snake_case names, and
 * renaming them changes which keys are read.
 */
package business.video.livingdetails.data.model;

import java.io.Serializable;

import service.net.model.BaseModel;

public class VideoMagicCurrencyEntity extends BaseModel<VideoMagicCurrencyEntity> implements Serializable {

    private String lesson_id;
    private String lesson_coin;
    private String total_coin;

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_coin() {
        return lesson_coin;
    }

    public void setLesson_coin(String lesson_coin) {
        this.lesson_coin = lesson_coin;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }
}
