package uniform.custom.utils;

import component.ad.utils.JsonUtils2;

/**
 * fastjson to a bean, null when the text cannot be parsed (JsonUtils2.parseBean).
 */
public class JsonUtils extends JsonUtils2 {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseBean(json, clazz);
    }
}
