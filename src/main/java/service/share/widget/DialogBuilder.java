/*
 * Dialog that is configured by view id before it is shown. Setters record texts and click
 * listeners in insertion-ordered maps. onCreate inflates the chosen layout, sizes the window, and
 * then applies the texts and listeners to views found through a per-id cache. Each wrapped click
 * can dismiss before calling the caller's listener, and the view with id qq_iv is shown or hidden
 * according to a flag instead of always being made visible.
 */
package service.share.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import service.share.R;

@SuppressWarnings("unchecked") public class DialogBuilder<D extends DialogBuilder>
    extends BaseDialog<D> {
    private BuilderParams params = new BuilderParams();
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * LinkedHashMap keeps setter order, so texts are applied in the order they were set; setting
     * the same id twice keeps only the later text.
     */
    private HashMap<Integer, String> textMap = new LinkedHashMap<>();
    /**
     * Applied after every String text, so for the same id a CharSequence text wins over a String
     * one.
     */
    private HashMap<Integer, CharSequence> charTextMap = new LinkedHashMap<>();
    private HashMap<Integer, View.OnClickListener> clickListeners = new LinkedHashMap<>();

    public DialogBuilder(Context context) {
        super(context);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id given to setLayoutId before the first show replaces the default layout; -1
        // means none was set.
        if (params.layoutId != -1) {
            setContentView(params.layoutId);
        } else {
            setContentView(R.layout.share_dialog_custom);
        }
        if (getWindow() != null) {
            if (gravity == Gravity.BOTTOM) {
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            }
            if (fullScreen) {
                getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
        // Texts come before options, and both run after setContentView because they look up views
        // by id.
        applyTexts();
        applyOptions();
    }

    protected void applyTexts() {
        for (Map.Entry<Integer, String> next : textMap.entrySet()) {
            applyText(next.getKey(), next.getValue());
        }
        for (Map.Entry<Integer, CharSequence> next : charTextMap.entrySet()) {
            applyCharText(next.getKey(), next.getValue());
        }
    }

    private void applyOptions() {
        for (Map.Entry<Integer, View.OnClickListener> next : clickListeners.entrySet()) {
            applyClickListener(next.getKey(), next.getValue());
        }
        // Both default to true in BuilderParams, so a back press or an outside tap cancels the
        // dialog.
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
    }

    public D setLayoutId(int layoutId) {
        params.layoutId = layoutId;
        return (D) this;
    }

    public D setText3(int viewId, String text) {
        textMap.put(viewId, text);
        return (D) this;
    }

    private void applyText(int viewId, String text) {
        View view = findView(viewId);
        // The id must exist in the current layout; a view that is not a TextView is still made
        // visible but gets no text.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        view.setVisibility(View.VISIBLE);
    }

    private void applyCharText(int viewId, CharSequence text) {
        View view = findView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Only recorded here; the wrapper attached in onCreate dismisses first when autoDismiss is on
     * and then calls the listener, which may be null.
     */
    public D setClickListener(int viewId, final View.OnClickListener listener) {
        this.clickListeners.put(viewId, listener);
        return (D) this;
    }

    private void applyClickListener(final int viewId, final View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (params.autoDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // qq_iv visibility follows qqIconVisible, which defaults to true; every other id with a
        // listener is forced visible.
        if (viewId == R.id.qq_iv) {
            if (params.qqIconVisible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be set before the first show, because it is read when the listeners are applied in
     * onCreate.
     */
    public D setQqIconVisible(boolean qqIconVisible) {
        this.params.qqIconVisible = qqIconVisible;
        return (D) this;
    }

    /**
     * Caches views by id. An id that is not found is looked up again on every call, because a
     * stored null reads back as absent.
     */
    public <T extends View> T findView(int viewId) {
        if (viewCache == null) {
            return null;
        }
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Empties the view cache, the String texts and the listeners. charTextMap is kept.
     */
    @Override public void dismiss() {
        super.dismiss();
        if (viewCache != null) {
            viewCache.clear();
        }
        if (textMap != null) {
            textMap.clear();
        }
        if (clickListeners != null) {
            clickListeners.clear();
        }
    }

    private class BuilderParams {
        int layoutId = -1;
        boolean cancelable = true;//透明区域可否取消
        boolean autoDismiss = true;//点击按钮自动消失
        boolean canceledOnTouchOutside = true;//外部点击是否取消
        boolean qqIconVisible = true;//qq分享按钮是否显示，默认true
    }
}
