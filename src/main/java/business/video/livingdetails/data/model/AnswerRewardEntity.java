/*
 * Holds a reward result parsed by fastjson, where each JSONField name binds a field to a
 * snake_case JSON key, so renaming a Java field leaves parsing unchanged.
 */
package business.video.livingdetails.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import service.net.model.BaseModel;

public class AnswerRewardEntity extends BaseModel<AnswerRewardEntity> implements Serializable {

    @JSONField(name = "coin_num")
    private float coinNum;
    /**
     * Stays 0 when the key is absent.
     */
    @JSONField(name = "multiple")
    private int multiple;

    public float getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(float coinNum) {
        this.coinNum = coinNum;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}
