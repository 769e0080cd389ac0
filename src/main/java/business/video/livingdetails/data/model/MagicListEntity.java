/*
 * Holds three float balances that are set directly through setters. It has no JSONField
 * annotations and does not extend BaseModel, so nothing here ties it to a JSON response, and unset
 * values read as 0.
 */
package business.video.livingdetails.data.model;

import java.io.Serializable;

public class MagicListEntity implements Serializable {

    private float magicCurrency;
    private float magicCard;
    private float magicBox;

    public float getMagicCurrency() {
        return magicCurrency;
    }

    public void setMagicCurrency(float magicCurrency) {
        this.magicCurrency = magicCurrency;
    }

    public float getMagicCard() {
        return magicCard;
    }

    public void setMagicCard(float magicCard) {
        this.magicCard = magicCard;
    }

    public float getMagicBox() {
        return magicBox;
    }

    public void setMagicBox(float magicBox) {
        this.magicBox = magicBox;
    }
}
