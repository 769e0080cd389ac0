package business.video.livingdetails.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * One row of the reward ranking (socket wind-list event, data.rank): class name, student, reward
 * multiple; reward is the formatted amount the list view sets on every row.
 */
public class WindRewardEntity implements Serializable {

    @JSONField(name = "student_id")
    private String studentId;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "cname")
    private String cName;
    @JSONField(name = "multiple")
    private int multiple;
    @JSONField(name = "reward")
    private String reward;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
