/*
 * Dispatches feedBack bridge actions from page JavaScript by name, through reflection.
 * HANDLE_METHOD exposes handle so callers can invoke it reflectively. handle looks the action up
 * in action2Method, resolves the static method of the same name, caches it behind a SoftReference
 * and invokes it. Each target then passes fields of the JSON to the JsBridgeHandler.
 */
package com.alvobex.app.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.app.callback.JsBridgeHandler;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.system.bridge.HandlerMethod;

public class FeedServiceBridge {

  public static final Method HANDLE_METHOD;
  public static final String HANDLE_NAME = "feedBack";

  static {
    // If the lookup fails, HANDLE_METHOD stays null and any later invoke on it throws a
    // NullPointerException.
    Method handle;
    try {
      handle = FeedServiceBridge.class.getMethod("handle", new Class[]{String.class, boolean.class,
          String.class, String.class, JSONObject.class, JsBridgeHandler.class});
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      handle = null;
    }
    HANDLE_METHOD = handle;
  }

  /**
   * Maps each accepted action name to a HandlerMethod naming the static method to run. That name
   * must match a method here with handle's exact parameter list, or getMethod throws
   * NoSuchMethodException.
   */
  private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {
    {
      put("cellphone", new HandlerMethod("cellphone", null));
      put("selectPicture", new HandlerMethod("selectPicture", null));
      put("pushWebView", new HandlerMethod("pushWebView", null));
      put("getUserInfo", new HandlerMethod("getUserInfo", null));


    }
  };

  public static String handle(String action, boolean isOnce, String callbackName,
                             String callbackId, JSONObject json, JsBridgeHandler handler) throws Exception {
    HandlerMethod hm = action2Method.get(action);
    if (hm != null) {
      // The soft reference can be cleared under memory pressure; a null here triggers a fresh
      // lookup that refills the cache.
      Method method = hm.method == null ? null : hm.method.get();
      if (method == null) {
        method = FeedServiceBridge.class.getMethod(hm.name, new Class[]{String.class, boolean.class, String.class,
            String.class, JSONObject.class, JsBridgeHandler.class});
        hm.method = new SoftReference<>(method);
      }
      // All four targets are void, so this returns null; unknown actions also return null.
      return (String) method.invoke(null, action, isOnce, callbackName, callbackId, json, handler);
    }
    return null;
  }

  public static void cellphone(String action, boolean isOnce, String callbackName,
                               String callbackId, JSONObject json, JsBridgeHandler handler) {
    // A missing "phone" key gives null, which is passed to callPhone unchanged.
    handler.callPhone(json.getString("phone"));
  }

  public static void selectPicture(String action, boolean isOnce, String callbackName,
                                   String callbackId, JSONObject json, JsBridgeHandler handler) {
    handler.selectPicture(json.getString("maxCount"), callbackName, callbackId);
  }

  public static void pushWebView(String action, boolean isOnce, String callbackName,
                                 String callbackId, JSONObject json, JsBridgeHandler handler) {
    handler.pushWebView(json.getString("url"));
  }

  public static void getUserInfo(String action, boolean isOnce, String callbackName,
                                 String callbackId, JSONObject json, JsBridgeHandler handler) {
    handler.getUserInfo(callbackName, callbackId);
  }


}
