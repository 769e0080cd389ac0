/*
 * Routes web page actions for the edit_student_info handler to static methods by reflection. The
 * activity invokes HANDLE_METHOD, which is handle; handle looks the action up in action2Method,
 * resolves and caches the same-named method, and calls it, and that method calls back into the
 * supplied StudentInfoActions.
 */
package zwwl.business.mine.student.presentation.view.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.system.bridge.HandlerMethod;

import uniform.custom.utils.ToastUtils2;

import zwwl.business.mine.student.presentation.view.callback.StudentInfoActions;

public class EditStudentInfoBridge {
    public static final String HANDLE_NAME = "edit_student_info";
    /**
     * Resolved once in the static block and stays null if the lookup fails.
     */
    public static final Method HANDLE_METHOD;
    // web actions, each resolved by reflection to the static method of the same name
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {
        {
            put("selectPictures", new HandlerMethod("selectPictures", null));
            put("saveStudentInfo", new HandlerMethod("saveStudentInfo", null));
            put("nativeTips", new HandlerMethod("nativeTips", null));
        }
    };

    static {
        Method ret = null;
        try {
            ret = EditStudentInfoBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, StudentInfoActions.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = ret;
    }

    public static String handle(String action, boolean isCreated, String url, String publicScreen, JSONObject params, StudentInfoActions actions) throws Exception {
        HandlerMethod hm = action2Method.get(action);
        if (hm != null) {
            Method m = hm.method == null ? null : hm.method.get();
            if (m == null) {
                // Resolution uses the same six-parameter signature as handle, and the result sits
                // in a SoftReference, so it is looked up again only after the garbage collector
                // clears it.
                m = EditStudentInfoBridge.class.getMethod(hm.name, String.class, boolean.class, String.class, String.class, JSONObject.class, StudentInfoActions.class);
                hm.method = new SoftReference<>(m);
            }
            // Every target is void, so invoke returns null; unknown actions also return null.
            return (String) m.invoke(null, action, isCreated, url, publicScreen, params, actions);
        }
        return null;
    }

    public static void selectPictures(String action, boolean isCreated, String url, String publicScreen, JSONObject params, StudentInfoActions actions) {
        // The url and publicScreen arguments become the picture path and extra passed to the
        // activity.
        actions.onPicturesSelected(url, publicScreen);
    }

    public static void saveStudentInfo(String action, boolean isCreated, String url, String publicScreen, JSONObject params, StudentInfoActions actions) {
        actions.onSaved();
    }

    public static void nativeTips(String action, boolean isCreated, String url, String publicScreen, JSONObject params, StudentInfoActions actions) {
        // Shows the value under the params key tips as a toast.
        ToastUtils2.show(params.get("tips").toString());
    }

}
