/*
 * Holds three balances for one user's magic space as plain mutable fields with getters and
 * setters: a fractional coin amount and whole-number card and box counts. It extends BaseModel
 * typed with itself.
 */
package zwwl.business.mine.magicspace.data.model;

import service.net.model.BaseModel;

public class MagicSpaceEntity extends BaseModel<MagicSpaceEntity> {

    /**
     * A float, unlike the two int counts, so it can hold fractional amounts such as 12.5.
     */
    private float coin_amount;//魔法币
    private int card_amount;//卡币
    private int box_amount;//盒子数量

    public float getCoin_amount() {
        return coin_amount;
    }

    public void setCoin_amount(float coin_amount) {
        this.coin_amount = coin_amount;
    }

    public int getCard_amount() {
        return card_amount;
    }

    public void setCard_amount(int card_amount) {
        this.card_amount = card_amount;
    }

    public int getBox_amount() {
        return box_amount;
    }

    public void setBox_amount(int box_amount) {
        this.box_amount = box_amount;
    }

}
