/*
 * Keeps fastjson serialization settings in static fields, set once when the class loads, and
 * parses JSON strings into beans with parseBean.
 */
package component.ad.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONLibDataFormatSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import component.toolkit.utils.LogUtils;

import java.util.Date;

public class JsonUtils2 {
    private static final SerializeConfig serializeConfig;
    private static final SerializerFeature[] serializeFeatures = new SerializerFeature[] {
            SerializerFeature.WriteMapNullValue,  // 输出空值字段
            SerializerFeature.WriteNullListAsEmpty, // list字段如果为null，输出为[]，而不是null
            SerializerFeature.WriteNullNumberAsZero, // 数值字段如果为null，输出为0，而不是null
            SerializerFeature.WriteNullBooleanAsFalse, // Boolean字段如果为null，输出为false，而不是null
            SerializerFeature.WriteNullStringAsEmpty, // 字符类型字段如果为null，输出为""，而不是null
            SerializerFeature.DisableCircularReferenceDetect, // 取消循环引用检测
    };

    static {
        // Built in the static initializer, so the config is ready before any method of the class
        // runs.
        serializeConfig = new SerializeConfig();
        // java.util.Date and java.sql.Date each get their own serializer entry in the shared
        // config.
        serializeConfig.put(Date.class, new JSONLibDataFormatSerializer()); // 使用和json-lib兼容的日期输出格式
        serializeConfig.put(java.sql.Date.class, new JSONLibDataFormatSerializer()); // 使用和json-lib兼容的日期输出格式
    }

    public static <T> T parseBean(String json, Class<T> clazz) {
        T t = null;
        try {
            // Any parse exception is logged and swallowed. A null result can therefore mean a
            // failed parse as well as a parser that returned null, so callers must check for it.
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.e("JsonUtil | method=toBean() | Json 转为  Jave Bean  Error！" + e.getMessage() + e);
        }
        return t;
    }
}
