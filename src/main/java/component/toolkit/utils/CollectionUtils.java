package component.toolkit.utils;

import java.util.Collection;

public class CollectionUtils {

    /**
     * True for null or empty.
     */
    public static boolean isEmpity(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
