/*
 * Converts between JSON text, maps and plain objects on top of org.json's JSONObject. The static
 * helpers work on fresh JSONObjects. obj2JsonStr and getBean use reflection to copy fields into or
 * out of this wrapper's own key/value contents, so they also see any keys the instance already
 * holds.
 */
package service.web.cache.utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper extends JSONObject {

    public JsonWrapper() {
        super();
    }

    public JsonWrapper(String str) throws JSONException {
        super(str);
    }

    public static String map2Str(Map map) {
        return new JSONObject(map).toString();
    }

    public static HashMap<String, String> str2Map(String str) {
        // Never null: unparsable text gives an empty map, and a key whose value can't be read as a
        // string is skipped while the other keys are kept.
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            Iterator iterator = jsonObject.keys();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                try {
                    key = (String) iterator.next();
                    value = jsonObject.getString(key);
                    hashMap.put(key, value);
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }


    public String obj2JsonStr(Object object, Class cls) throws Exception {
        // Reads only fields declared on cls itself, private ones included; inherited fields are
        // not read.
        Field[] field = cls.getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            try {
                String name = field[i].getName();
                field[i].setAccessible(true);
                put(name, field[i].get(object));
            } catch (Exception e) {
            }
        }
        // Serializes the whole wrapper, so keys put on it earlier appear next to the reflected
        // fields.
        return toString();
    }

    public <T> T getBean(Class<T> clazz) throws Exception {
        // Needs an accessible no-argument constructor; otherwise the exception reaches the caller.
        T t = clazz.newInstance();
        Field[] field = clazz.getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            String name = field[i].getName();
            field[i].setAccessible(true);
            // A missing key, or a value whose type doesn't fit the field, throws here and leaves
            // that field at its constructor default.
            try {
                Object obj = (Object) this.get(name);
                if (obj != null) {
                    field[i].set(t, obj);
                }
            } catch (Exception e) {
            }
        }
        return t;
    }
}
