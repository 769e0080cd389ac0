package component.toolkit.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fastjson conversions between JSON text and string maps.
 */
public class JsonUtils {

    /**
     * A JSON array of objects to a modifiable list of string maps; an empty list when the text
     * is empty or not such an array.
     */
    public static List<Map<String, String>> parseJsonArray2ListMap(String json) {
        try {
            List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
            });
            if (list != null) {
                return new ArrayList<>(list);
            }
        } catch (Exception e) {
            LogUtils.e("JsonUtils | parseJsonArray2ListMap | " + e.getMessage());
        }
        return new ArrayList<>();
    }

    public static String parseListMap2JsonArray(List<Map<String, String>> list) {
        return JSON.toJSONString(list);
    }

    /**
     * A JSON object to a string map (values as text); null when the text is empty or not an
     * object.
     */
    public static Map<String, String> parseJson2Map(String json) {
        try {
            return JSON.parseObject(json, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            LogUtils.e("JsonUtils | parseJson2Map | " + e.getMessage());
            return null;
        }
    }
}
