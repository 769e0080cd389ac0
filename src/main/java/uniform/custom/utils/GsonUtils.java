package uniform.custom.utils;

/**
 * Same as JsonUtils.fromJson (fastjson; null when the text cannot be parsed).
 */
public class GsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }
}
