package component.toolkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per SharedPreferences file of the process Application (App.getInstance().app).
 * put* write asynchronously (apply); putStringRes writes at once (commit) and returns the result.
 */
public class SPUtils {
    private static final Map<String, SPUtils> SP_UTILS_MAP = new ConcurrentHashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = App.getInstance().app.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            synchronized (SPUtils.class) {
                spUtils = SP_UTILS_MAP.get(spName);
                if (spUtils == null) {
                    spUtils = new SPUtils(spName);
                    SP_UTILS_MAP.put(spName, spUtils);
                }
            }
        }
        return spUtils;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Writes the string synchronously and returns whether it reached the file.
     */
    public boolean putStringRes(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Returns -1 when the key is absent.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void putSetString(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }

    /**
     * Returns a copy (the stored set must not be changed), empty when the key is absent.
     */
    public Set<String> getStringSet(String key) {
        Set<String> values = sp.getStringSet(key, null);
        return values == null ? new HashSet<String>() : new HashSet<>(values);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
