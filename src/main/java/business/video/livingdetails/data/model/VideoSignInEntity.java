/*
 * Holds a sign-in result parsed by fastjson, with each field bound to its JSON key through
 * JSONField so the camelCase Java names are free to change. All fields are primitives, so a
 * missing key reads as 0 rather than null.
 */
package business.video.livingdetails.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import service.net.model.BaseModel;

public class VideoSignInEntity extends BaseModel<VideoSignInEntity> implements Serializable {

    @JSONField(name = "coin_num")
    private float coinNum;
    /**
     * This is an int, not a boolean, and this class does not define what its values mean.
     */
    @JSONField(name = "is_sign")
    private int isSign;
    @JSONField(name = "class_attendance")
    private int classAttendance;
    @JSONField(name = "total_attendance")
    private int totalAttendance;

    public float getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(float coinNum) {
        this.coinNum = coinNum;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getClassAttendance() {
        return classAttendance;
    }

    public void setClassAttendance(int classAttendance) {
        this.classAttendance = classAttendance;
    }

    public int getTotalAttendance() {
        return totalAttendance;
    }

    public void setTotalAttendance(int totalAttendance) {
        this.totalAttendance = totalAttendance;
    }
}
