/*
 * Serves web-page storage requests for the bridge named Storage. handle looks up the action in
 * action2Method, finds the public static method of the same name by reflection and invokes it with
 * the caller's arguments. Three actions keep string values in a SharedPreferences store through
 * SPUtils, and six read, write or delete files under the app's JSBridge directory, each path
 * checked by resolveBridgeFile. getValueByKey and setValueByKey return the JSON reply when sync is
 * true; every other reply goes through basisView.onJsCallback, with file work done on an IO thread
 * and the callback made on the main thread.
 */
package service.web.system.bridge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import component.imageload.facade.ImageLoader;
import component.thread.api.Processor;
import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.FileUtils;
import component.toolkit.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;

/**
 * Every member is static; the only mutable state is the per-action Method cache held inside
 * action2Method.
 */
public class StorageBridge {

    /**
     * 处理器名称
     */
    public static final String HANDLE_NAME = "Storage";

    /**
     * 处理器方法
     */
    public static final Method HANDLE_METHOD;

    static {
        Method method = null;
        // Resolved once at class load with the same six-parameter signature every action method
        // uses; if the lookup fails, the stack trace is printed and HANDLE_METHOD stays null
        // instead of failing class initialisation.
        try {
            // 从StorageBridge类中加载静态方法handle
            method = StorageBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = method;
    }

    /**
     * 操作到方法的映射
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {
        {
            // Each entry starts with no cached Method, so the first handle call for that action
            // does the reflective lookup. A key must equal the name of a public static method here
            // with the shared signature, or handle throws NoSuchMethodException for it.
            put("getValueByKey", new HandlerMethod("getValueByKey", null));
            put("setValueByKey", new HandlerMethod("setValueByKey", null));
            put("deleteValueByKey", new HandlerMethod("deleteValueByKey", null));
            put("setFileByPath", new HandlerMethod("setFileByPath", null));
            put("getFileByPath", new HandlerMethod("getFileByPath", null));
            put("deleteFileByPath", new HandlerMethod("deleteFileByPath", null));
            put("getImageByPath", new HandlerMethod("getImageByPath", null));
            put("setImageByPath", new HandlerMethod("setImageByPath", null));
            put("deleteImageByPath", new HandlerMethod("deleteImageByPath", null));

        }
    };

    /**
     * 处理JavaScript发送的消息
     *
     * @param action    动作
     * @param params    参数
     * @param basisView 浏览器
     * @throws Exception 任何异常
     */
    public static String handle(String action, boolean sync, String callbackId, String callbackFunction, JSONObject params,
                                BasisView basisView) throws Exception {
        // An unknown action returns null without invoking anything.
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            // 未初始化，或者初始化失败
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            // The cache holds only a SoftReference, which the garbage collector may clear under
            // memory pressure; a cleared or never-filled entry is looked up again here and
            // re-cached.
            if (method == null) {
                method = StorageBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                handlerMethod.method = new SoftReference<Method>(method);
            }
            // Static methods take null as the receiver. For a void action such as
            // deleteValueByKey, Method.invoke returns null, so handle returns null; exceptions
            // thrown by an action arrive wrapped in InvocationTargetException.
            return (String) method.invoke(null, action, sync, callbackId, callbackFunction, params, basisView);
        }
        return null;
    }

    /**
     * 获得本地存储的键值对
     *
     * @param params 参数
     */
    public static String getValueByKey(String action, boolean sync, String callbackId, String callbackFunction, JSONObject params,
                                       BasisView basisView) {
        // An absent preference yields the null default passed here, which becomes status fail; a
        // stored empty string still counts as success.
        String name = params.getString("name");
        String value = SPUtils.getInstance(WEB_STORAGE_BRIDGE_PREFERENCES).getString(name, null);
        JSONObject result = new JSONObject();
        if (value != null) {
            result.put("status", "success");
            result.put("value", value);
        } else {
            result.put("status", "fail");
        }
        // 向callback回调信息
        if (!sync) {
            // Asynchronous callers get the JSON with status and value through the callback and a
            // null return; synchronous callers get the same JSON string as the return value.
            basisView.onJsCallback(callbackId, callbackFunction, result.toJSONString());
            return null;
        }
        return result.toJSONString();
    }

    /**
     * 设置本地存储的键值对
     *
     * @param params 参数
     */
    public static String setValueByKey(String action, boolean sync, String callbackId, String callbackFunction, JSONObject params,
                                       BasisView basisView) {
        String name = params.getString("name");
        String value = params.getString("value");

        // status is set to success unconditionally after the put.
        SPUtils.getInstance(WEB_STORAGE_BRIDGE_PREFERENCES).put(name, value);

        JSONObject result = new JSONObject();
        result.put("status", "success");

        // 向callback回调信息
        if (!sync) {
            // In async mode a null callbackId suppresses the reply entirely, and null is still
            // returned.
            if (callbackId != null) {
                basisView.onJsCallback(callbackId, callbackFunction, result.toJSONString());
            }
            return null;
        }

        return result.toJSONString();
    }

    /**
     * 删除本地存储的指定名称的键值对
     *
     * @param params 参数
     */
    public static void deleteValueByKey(String action, boolean sync, String callbackId, String callbackFunction, JSONObject params, BasisView basisView) {
        String name = params.getString("name");

        // sync is ignored here: nothing is returned, so handle yields null, and the reply only
        // travels through the callback when callbackId is non-null.
        SPUtils.getInstance(WEB_STORAGE_BRIDGE_PREFERENCES).remove(name);

        // 向callback回调信息
        if (callbackId != null) {
            JSONObject result = new JSONObject();
            result.put("status", "success");
            basisView.onJsCallback(callbackId, callbackFunction, result.toJSONString());
        }
    }

    /**
     * 获得本地存储的文件
     */
    public static void getFileByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params,
                                     final BasisView basisView) {
        //非UI线程执行读取耗时io操作
        ThreadManager.getInstance().submitTask(new Processor() {
            @Override
            public Object run(Object data) {
                // Runs on the IO thread. A path that resolves outside the JSBridge directory
                // returns null, which the main-thread step reports as status fail, the same as a
                // null from readFile.
                String name = params.getString("name");
                String path = params.getString("path");
                String filePath = resolveBridgeFile(basisView, path, name);
                if (filePath == null) {
                    return null;
                }
                // Reads the whole file as UTF-8 into memory; the StringBuilder becomes the data
                // argument of the main-thread processor.
                StringBuilder value = FileUtils.readFile(filePath, "UTF-8");
                return value;
            }
        }).onIoThread().next(new Processor<StringBuilder, Object>() {
            @Override
            public Object run(final StringBuilder data) {
                // The read still happens when callbackId is null; only the reply is skipped.
                if (callbackId != null) {
                    JSONObject result = new JSONObject();
                    if (data != null) {
                        result.put("status", "success");
                        result.put("value", data.toString());
                    } else {
                        result.put("status", "fail");
                    }
                    // 向callback回调信息
                    basisView.onJsCallback(callbackId, callbackFunction, result.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();
    }

    /**
     * 设置本地存储的文件
     */
    public static void setFileByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params,
                                     final BasisView basisView) {
        //非UI线程执行写出耗时io操作
        ThreadManager.getInstance().submitTask(new Processor() {
            @Override
            public Object run(Object data) {
                String name = params.getString("name");
                String value = params.getString("value");
                String path = params.getString("path");
                // getBooleanValue gives false when overwrite is absent, so writeFile's third
                // argument is then true; overwrite true sends false.
                boolean overwrite = params.getBooleanValue("overwrite");

                // Resolution happens inside the IO task, so a rejected path surfaces as status
                // fail through the callback rather than as an exception.
                String filePath = resolveBridgeFile(basisView, path, name);
                if (filePath == null) {
                    return false;
                }
                return FileUtils.writeFile(
                        filePath,
                        value,
                        !overwrite);
            }
        }).onIoThread().next(new Processor<Boolean, Object>() {
            @Override
            public Object run(final Boolean data) {
                if (callbackId != null) {
                    JSONObject result = new JSONObject();
                    // data is the IO step's Boolean: false for a rejected path, otherwise
                    // writeFile's result.
                    result.put("status", data ? "success" : "fail");
                    // 向callback回调信息
                    basisView.onJsCallback(callbackId, callbackFunction, result.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();
    }

    /**
     * 删除本地指定名称的文件
     */
    public static void deleteFileByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params,
                                        final BasisView basisView) {
        //非UI线程执行删除耗时io操作
        ThreadManager.getInstance().submitTask(new Processor() {
            @Override
            public Object run(Object data) {
                String name = params.getString("name");
                String path = params.getString("path");
                String filePath = resolveBridgeFile(basisView, path, name);
                if (filePath == null) {
                    return false;
                }
                // A rejected path yields false, otherwise deleteFile's result; the next step maps
                // these to fail or success.
                return FileUtils.deleteFile(filePath);
            }
        }).onIoThread().next(new Processor<Boolean, Object>() {
            @Override
            public Object run(final Boolean data) {
                if (callbackId != null) {
                    JSONObject result = new JSONObject();
                    result.put("status", data ? "success" : "fail");
                    // 向callback回调信息
                    basisView.onJsCallback(callbackId, callbackFunction, result.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();
    }

    /**
     * 获得本地存储的图片
     */
    public static void getImageByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params,
                                      final BasisView basisView) {
        //非UI线程执行读取耗时io操作
        ThreadManager.getInstance().submitTask(new Processor() {
            @Override
            public Object run(Object data) {
                String name = params.getString("name");
                String path = params.getString("path");
                String filePath = resolveBridgeFile(basisView, path, name);
                if (filePath == null) {
                    return null;
                }
                // The file comes back as stored text, not decoded; for a file written by
                // setImageByPath that text is Base64 JPEG data, which the page must decode itself.
                StringBuilder value = FileUtils.readFile(filePath, "UTF-8");
                return value;
            }
        }).onIoThread().next(new Processor<StringBuilder, Object>() {
            @Override
            public Object run(final StringBuilder data) {
                if (callbackId != null) {
                    JSONObject result = new JSONObject();
                    if (data != null) {
                        result.put("status", "success");
                        result.put("value", data.toString());
                    } else {
                        result.put("status", "fail");
                    }
                    // 向callback回调信息
                    basisView.onJsCallback(callbackId, callbackFunction, result.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();

    }

    /**
     * 设置本地存储的图片
     */
    public static void setImageByPath(String action, boolean sync, final String callbackId, final String callbackFunction, JSONObject params,
                                      final BasisView basisView) {
        // Unlike the other file actions, params are read here on the calling thread, and only
        // these final locals are captured by the target.
        final String name = params.getString("name");
        final String path = params.getString("path");
        String src = params.getString("src");
        final boolean overwrite = params.getBooleanValue("overwrite");
        //根据图片src加载bitmap对象
        ImageLoader.newConfig(App.getInstance().app)
                .load(src)
                .build()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Every source is re-encoded as JPEG at quality 100, so transparency is
                        // lost and the stored bytes differ from the source.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        //在将这个字节数组转为String，但是采用Base64的形式
                        String imageString = Base64.encodeToString(byteArray, 0);
                        // A rejected path makes result false without writing; overwrite is negated
                        // into writeFile's third argument as in setFileByPath.
                        String filePath = resolveBridgeFile(basisView, path, name);
                        boolean result = filePath != null && FileUtils.writeFile(filePath,
                                imageString,
                                !overwrite);

                        // 向callback回调信息
                        if (callbackId != null) {
                            final JSONObject response = new JSONObject();
                            response.put("status", result ? "success" : "fail");
                            //转主线程执行
                            ThreadManager.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    basisView.onJsCallback(callbackId, callbackFunction, response.toJSONString());
                                }
                            }).onMainThread().execute();

                        }

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // 向callback回调信息
                        if (callbackId != null) {
                            JSONObject response = new JSONObject();
                            response.put("status", "fail");
                            // A failed load writes nothing and replies fail straight from this
                            // callback, without the main-thread hop used on success.
                            basisView.onJsCallback(callbackId, callbackFunction, response.toJSONString());
                        }
                    }

                    // The bitmap is used only inside onResourceReady, so nothing needs releasing
                    // when the load is cleared.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * 删除本地指定名称的图片
     */
    public static void deleteImageByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params,
                                         final BasisView basisView) {
        //非UI线程执行删除耗时io操作
        ThreadManager.getInstance().submitTask(new Processor() {
            @Override
            public Object run(Object data) {
                String name = params.getString("name");
                String path = params.getString("path");
                String filePath = resolveBridgeFile(basisView, path, name);
                if (filePath == null) {
                    return false;
                }
                // Same flow as deleteFileByPath; the image is deleted as an ordinary file under
                // the JSBridge directory.
                return FileUtils.deleteFile(filePath);
            }
        }).onIoThread().next(new Processor<Boolean, Object>() {
            @Override
            public Object run(final Boolean data) {
                if (callbackId != null) {
                    JSONObject result = new JSONObject();
                    result.put("status", data ? "success" : "fail");
                    // 向callback回调信息
                    basisView.onJsCallback(callbackId, callbackFunction, result.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();

    }

    /**
     * Name of the SharedPreferences store shared by the three key-value actions.
     */
    public static final String WEB_STORAGE_BRIDGE_PREFERENCES = "WEB_STORAGE_BRIDGE_PREFERENCES";

    /**
     * 解析JSBridge存储目录下的文件路径，超出该目录时返回null
     */
    private static String resolveBridgeFile(BasisView basisView, String path, String name) {
        File filesDir = basisView.getWebView().getContext().getFilesDir();
        // Plain concatenation means path needs leading and trailing separators: path /img/ with
        // name a.jpg gives filesDir/JSBridge/img/a.jpg, while path img gives
        // filesDir/JSBridgeimga.jpg, which fails the prefix check and yields null.
        String filePath = filesDir.getAbsolutePath() + File.separator + "JSBridge" + path + name;
        try {
            // Canonical paths resolve "..", "." and symlinks. Path "/../" with name "x" resolves
            // to <filesDir>/x, lacks the prefix, and yields null.
            // The prefix ends in a separator, so a sibling such as JSBridge2/ is outside too.
            String basePrefix = filesDir.getCanonicalPath() + File.separator + "JSBridge" + File.separator;
            // A null path or name concatenates as the text null, for example JSBridgenullx, which
            // also fails. The directory itself never qualifies: path / with an empty name
            // canonicalises to filesDir/JSBridge with no trailing separator. Callers receive the
            // uncanonicalised filePath.
            if (new File(filePath).getCanonicalPath().startsWith(basePrefix)) {
                return filePath;
            }
        } catch (IOException e) {
            // An IOException during canonicalisation is printed and treated as outside, giving
            // null.
            e.printStackTrace();
        }
        return null;
    }
}
