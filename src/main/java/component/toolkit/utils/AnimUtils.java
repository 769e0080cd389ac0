/*
 * Makes a ViewPropertyAnimator run on the render thread by reflectively creating the platform's
 * hidden ViewPropertyAnimatorRT for the target view and storing it in the animator's private
 * mRTBackend field. The public entry point creates the backend first and assigns it only when
 * creation succeeded. Every reflective failure is logged and swallowed, leaving the animator with
 * its normal backend.
 */
package component.toolkit.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Class: AnimUtils <br>
 * Description: 通过反射把ViewPropertyAnimatorRT绑定到ViewPropertyAnimator上，让动画运行在RenderThread中
 */

public class AnimUtils {
    public static void onStartBeforeBindRenderThread(ViewPropertyAnimator animator, View targetView) {
        // The render-thread backend is only attempted on API 21 and above; on older versions the
        // animator is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Object mVPAPropertyRT = createViewPropertyAnimatorRT(targetView);
            // A null backend means creation failed, so the field is not overwritten.
            if (null != mVPAPropertyRT) {
                setViewPropertyAnimatorRT(animator, mVPAPropertyRT);
            }
        }
    }

    /**
     * 反射创建ViewPropertyAnimatorRT来绑定到View上
     *
     * @param view 指定View
     * @return 创建的ViewPropertyAnimatorRT，出错时为null
     */
    private static Object createViewPropertyAnimatorRT(View view) {
        Object vpaRT = null;
        try {
            // The class is hidden, so it is loaded by name and its View constructor is opened with
            // setAccessible.
            Class<?> clazz = Class.forName("android.view.ViewPropertyAnimatorRT");
            Constructor<?> constructor = clazz.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            vpaRT = constructor.newInstance(view);
        } catch (Exception e) {
            LogUtils.e("AnimUtils", "创建ViewPropertyAnimatorRT出错, 错误信息:" + e.toString());
        }
        return vpaRT;
    }

    /**
     * 通过反射将指定ViewPropertyAnimatorRT设置到ViewPropertyAnimator上
     *
     * @param animator           ViewPropertyAnimator对象
     * @param viewPropertyAnimRT ViewPropertyAnimatorRT对象
     */
    private static void setViewPropertyAnimatorRT(ViewPropertyAnimator animator, Object viewPropertyAnimRT) {
        try {
            Class<ViewPropertyAnimator> viewPropertyAnimatorClass = ViewPropertyAnimator.class;
            // Writes the private backend field directly, replacing whatever backend the animator
            // already had.
            Field mRTBackend = viewPropertyAnimatorClass.getDeclaredField("mRTBackend");
            mRTBackend.setAccessible(true);
            mRTBackend.set(animator, viewPropertyAnimRT);
        } catch (Exception e) {
            LogUtils.e("AnimUtils", "设置ViewPropertyAnimatorRT出错, 错误信息:" + e.toString());
        }
    }
}
