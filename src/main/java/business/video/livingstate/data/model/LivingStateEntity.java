/*
 * Models the response of the lesson status check: an integer status plus a nested, serializable
 * RtsConfig of integer values. It extends BaseModel with itself as the type argument, so the
 * parsed response exposes another LivingStateEntity through its data field, which is what the
 * remote source hands to callers. Every field is read and written through plain getters and
 * setters with no checks, and toString prints both the local fields and the inherited code,
 * err_msg, tips and data.
 */
package business.video.livingstate.data.model;

import java.io.Serializable;

import service.net.model.BaseModel;

public class LivingStateEntity extends BaseModel<LivingStateEntity> {

    private int status;
    /**
     * Stays null until set, and toString then prints it as null.
     */
    private RtsConfig rtis_config;

    public LivingStateEntity() {

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RtsConfig getRtis_config() {
        return rtis_config;
    }

    public void setRtis_config(RtsConfig rtis_config) {
        this.rtis_config = rtis_config;
    }

    @Override
    public String toString() {
        // Includes code, err_msg, tips and data inherited from BaseModel, so a nested data entity
        // is printed through its own toString.
        return "LivingStateEntity{" +
                "status=" + status +
                ", rtis_config=" + rtis_config +
                ", code=" + code +
                ", err_msg='" + err_msg + '\'' +
                ", tips='" + tips + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds only primitive ints, so an instance left unset reports zero for every value.
     */
    public static class RtsConfig implements Serializable {

        private int all;
        private int magic;
        private int wall;
        private int qa;
        private int sign;
        private int seat;
        private int online;
        private int checkTime;

        public int getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(int checkTime) {
            this.checkTime = checkTime;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getMagic() {
            return magic;
        }

        public void setMagic(int magic) {
            this.magic = magic;
        }

        public int getWall() {
            return wall;
        }

        public void setWall(int wall) {
            this.wall = wall;
        }

        public int getQa() {
            return qa;
        }

        public void setQa(int qa) {
            this.qa = qa;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        @Override
        public String toString() {
            return "RtsConfig{" +
                    "all=" + all +
                    ", magic=" + magic +
                    ", wall=" + wall +
                    ", qa=" + qa +
                    ", sign=" + sign +
                    ", seat=" + seat +
                    ", online=" + online +
                    ", checkTime=" + checkTime +
                    '}';
        }
    }
}
