/*
 * URL-encodes a string as UTF-8 form data; null or empty input and any exception, which is logged,
 * give an empty string.
 */
package pass.uniform.custom.utils;

import android.text.TextUtils;

import component.toolkit.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 对内容进行URLConding
 */
public class UrlUtils {


    public static String encode(String values){
        try {
            if (!TextUtils.isEmpty(values)){
                // Form encoding turns a space into + and & into %26, so "a b&c" becomes "a+b%26c".
                return URLEncoder.encode(values,"utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("urlencode",e.getMessage());
        }catch (Exception e){
            LogUtils.e("urlencode",e.getMessage());
        }
        return "";
    }
}
