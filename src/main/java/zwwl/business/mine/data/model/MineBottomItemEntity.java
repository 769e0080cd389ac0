/*
 * Pairs an icon resource id with the action to run when that item is tapped. ClickAction has a
 * single method, so a lambda can be passed. Serializing an instance fails with
 * NotSerializableException unless the action object is itself serializable.
 */
package zwwl.business.mine.data.model;

import java.io.Serializable;

public class MineBottomItemEntity
        implements Serializable {

    private int iconId;

    private ClickAction itemClickAction;

    public MineBottomItemEntity(int iconId, ClickAction itemClickAction) {
        this.iconId = iconId;
        this.itemClickAction = itemClickAction;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public ClickAction getItemClickAction() {
        return itemClickAction;
    }

    public void setItemClickAction(ClickAction itemClickAction) {
        this.itemClickAction = itemClickAction;
    }

    @FunctionalInterface
    public interface ClickAction {
        void run();
    }


}
