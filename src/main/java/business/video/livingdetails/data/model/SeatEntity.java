package business.video.livingdetails.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * One taken seat of the class room (socket seat list): seat position id (SeatConstants), who sits
 * there and their role (avatar) id, "-1" before the role is chosen. Seats are equal when their
 * position ids are, so a list can be asked whether a position is taken.
 */
public class SeatEntity implements Serializable {

    @JSONField(name = "seat_id")
    private String seatId;
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "user_name")
    private String userName;
    @JSONField(name = "role_id")
    private String roleId;

    public SeatEntity() {
    }

    public SeatEntity(String seatId) {
        this.seatId = seatId;
    }

    public String getSeatId() {
        return seatId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SeatEntity)) {
            return false;
        }
        SeatEntity other = (SeatEntity) o;
        return seatId == null ? other.seatId == null : seatId.equals(other.seatId);
    }

    @Override
    public int hashCode() {
        return seatId == null ? 0 : seatId.hashCode();
    }
}
