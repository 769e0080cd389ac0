package uniform.custom.utils;

import pass.uniform.custom.utils.StringUtils;

/**
 * isEmpty(String[]) and join(List, String) as in pass.uniform.custom.utils.StringUtils, plus the
 * device-id form used in the uid common parameter.
 */
public class ArrayUtils extends StringUtils {

    /**
     * The device id as it goes into the uid common parameter (StringUtils.normalize).
     */
    public static String normalizeId(String id) {
        return normalize(id);
    }
}
