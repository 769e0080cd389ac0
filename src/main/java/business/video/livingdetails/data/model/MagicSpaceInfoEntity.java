/*
 * Holds three amounts as strings, so callers must parse them before doing arithmetic and must
 * handle null or non-numeric text themselves. There is no JSONField here, so the snake_case field
 * and accessor names decide which keys fastjson binds.
 */
package business.video.livingdetails.data.model;

import java.io.Serializable;

import service.net.model.BaseModel;

public class MagicSpaceInfoEntity extends BaseModel<MagicSpaceInfoEntity> implements Serializable {

    private String coin_amount;
    private String card_amount;
    private String box_amount;

    public String getCoin_amount() {
        return coin_amount;
    }

    public void setCoin_amount(String coin_amount) {
        this.coin_amount = coin_amount;
    }

    public String getCard_amount() {
        return card_amount;
    }

    public void setCard_amount(String card_amount) {
        this.card_amount = card_amount;
    }

    public String getBox_amount() {
        return box_amount;
    }

    public void setBox_amount(String box_amount) {
        this.box_amount = box_amount;
    }
}
