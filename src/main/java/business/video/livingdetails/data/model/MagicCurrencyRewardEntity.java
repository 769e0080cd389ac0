/*
 * Holds one reward record parsed by fastjson, with each field bound to its JSON key through
 * JSONField, so the Java names can change without affecting parsing. When a key is missing,
 * numeric fields stay 0 and object fields stay null.
 */
package business.video.livingdetails.data.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import service.net.model.BaseModel;

public class MagicCurrencyRewardEntity extends BaseModel<MagicCurrencyRewardEntity> implements Serializable {

    @JSONField(name = "student_id")
    private int studentId;
    @JSONField(name = "amount")
    private float amount;
    @JSONField(name = "positions")
    private String positions;
    @JSONField(name = "student_name")
    private String studentName;
    @JSONField(name = "avatar")
    private String avatar;
    /**
     * This is a plain string under student_seat, unlike seat below, which is a nested object under
     * its own key.
     */
    @JSONField(name = "student_seat")
    private String studentSeat;
    /**
     * Kept as a raw fastjson JSONObject, so its inner keys are not checked at parse time and
     * callers read them by name.
     */
    @JSONField(name = "seat")
    private JSONObject seat;
    @JSONField(name = "cname")
    private String cname;
    /**
     * Parsed into WindRewardEntity elements, and left null rather than empty when the key is
     * absent, so callers must check before iterating.
     */
    @JSONField(name = "rank")
    private List<WindRewardEntity> rank;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public JSONObject getSeat() {
        return seat;
    }

    public void setSeat(JSONObject seat) {
        this.seat = seat;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<WindRewardEntity> getRank() {
        return rank;
    }

    public void setRank(List<WindRewardEntity> rank) {
        this.rank = rank;
    }

    public String getStudentSeat() {
        return studentSeat;
    }

    public void setStudentSeat(String studentSeat) {
        this.studentSeat = studentSeat;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
