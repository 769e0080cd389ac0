package component.imageselect.matisse.filter;

import android.content.Context;

import component.imageselect.matisse.internal.entity.IncapableCause;
import component.imageselect.matisse.internal.entity.Item;

/**
 * A filter for selectable items.
 */

public abstract class Filter {

    /**
     * Returns the cause why the given item cannot be selected.
     */
    public abstract IncapableCause filter(Context context, Item item);

}
