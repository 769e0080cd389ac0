package business.video.livingdetails.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import service.net.model.BaseModel;

/**
 * A chat message picked for the blackboard (socket up-wall event {code, data}): who wrote what, and
 * the magic coins it earned (status 1 = earned). The data is also handed to the chat page as JSON.
 */
public class WallRewardEntity extends BaseModel<WallRewardEntity> implements Serializable {

    @JSONField(name = "student_id")
    private String studentId;
    @JSONField(name = "student_name")
    private String studentName;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "magic_coin")
    private WallRewardCoin magicCoin;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public WallRewardCoin getMagicCoin() {
        return magicCoin;
    }

    public void setMagicCoin(WallRewardCoin magicCoin) {
        this.magicCoin = magicCoin;
    }

    /**
     * The coins of a blackboard pick: status 1 = earned amount times multiple.
     */
    public static class WallRewardCoin implements Serializable {
        @JSONField(name = "status")
        private int status;
        @JSONField(name = "amount")
        private double amount;
        @JSONField(name = "multiple")
        private int multiple;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getMultiple() {
            return multiple;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }
    }
}
