/*
 * A dialog whose layout, texts, click handlers and cancel flags are gathered through chained
 * setters and applied in onCreate. The setters only record values in maps and in a Params object.
 * onCreate picks the content view, sizes the window for bottom gravity or full screen, then binds
 * each stored text and listener to the view found by its id through a cached lookup. dismiss
 * clears the lookup cache and stored values after closing.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import uniform.custom.R;

/**
 * The self-typed parameter D lets a subclass's setters return the subclass type, so calls chain
 * without casts.
 */
public class CustomDialog<D extends CustomDialog> extends CommonDialog<D> {

    /**
     * 参数
     */
    private CustomDialog<D>.Params params = new Params() ;

    /**
     * 视图缓存
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Insertion order is kept, so views are bound in the order the setters were called. A repeated
     * id keeps its first position but takes the last value.
     */
    private HashMap<Integer, String> texts = new LinkedHashMap<>() ;

    private HashMap<Integer, CharSequence> charSequences = new LinkedHashMap<>() ;

    private HashMap<Integer, View.OnClickListener> clickListeners = new LinkedHashMap<>() ;

    public CustomDialog(Context context) {
        super(context) ;
    }

    public CustomDialog(Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precedence: an explicit content view first, then a layout resource other than -1, then
        // the default dialog_custom layout.
        if (params.contentView != null) {
            setContentView(params.contentView) ;
        } else if (params.layoutRes != -1) {
            setContentView(params.layoutRes) ;
        } else {
            setContentView(R.layout.dialog_custom);
        }

        // With bottom gravity the window spans the full width and wraps its height.
        if(mGravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT) ;
        }

        // Runs after the bottom rule, so full screen wins when both apply. The window gets a
        // transparent background and fills the screen.
        if(isFullScreen) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT) ;
        }

        // Binding must follow setContentView, because findView looks the ids up in the content
        // that was just set.
        bindTexts() ;
        bindOptions();
    }

    /**
     * 绑定文本
     */
    protected void bindTexts() {
        // String texts are bound before CharSequence texts, so an id set both ways shows its
        // CharSequence value.
        for(Map.Entry<Integer, String> entry : this.texts.entrySet()) {
            bindText(entry.getKey(), entry.getValue());
        }
        for(Map.Entry<Integer, CharSequence> entry : this.charSequences.entrySet()) {
            bindText(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 属性相关
     */
    private void bindOptions() {
        for(Map.Entry<Integer, View.OnClickListener> entry : this.clickListeners.entrySet()) {
            bindClickListener(entry.getKey(), entry.getValue());
        }
        // Applied at creation only. Flag setters called after the dialog is created change params
        // but not the live dialog.
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.cancelOnTouchOutside);
    }

    public D setLayoutRes(int layoutRes) {
        params.layoutRes = layoutRes ;
        return (D)this ;
    }

    /**
     * Records the text for viewId. It is applied when onCreate binds texts, and that also makes
     * the view visible.
     */
    public D setText4(int viewId, String value) {
        texts.put(viewId, value) ;
        return (D)this ;
    }

    public D setText5(int viewId, CharSequence value) {
        charSequences.put(viewId, value) ;
        return (D)this ;
    }

    private void bindText(int viewId, String text) {
        View view = findView(viewId) ;
        if(view instanceof TextView) {
            ((TextView)view).setText(text);
        }
        // Any found view is made visible, even one that is not a TextView.
        view.setVisibility(View.VISIBLE);
    }

    private void bindText(int viewId, CharSequence text) {
        View view = findView(viewId) ;
        if(view instanceof TextView) {
            ((TextView)view).setText(text);
        }
        view.setVisibility(View.VISIBLE);
    }

    public D setClickListener(int viewId, View.OnClickListener listener) {
        this.clickListeners.put(viewId, listener) ;
        return (D)this ;
    }

    private void bindClickListener(int viewId, final View.OnClickListener listener) {
        View view = findView(viewId) ;
        // The wrapper dismisses first when dismissOnClick is set (true by default), then calls the
        // caller's listener if it is not null.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(params.dismissOnClick) { // 是否点击即取消
                    dismiss();
                }
                if(listener != null) {
                    listener.onClick(v);
                }
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    public D setCancelableFlag(boolean cancelable) {
        this.params.cancelable = cancelable ;
        return (D)this ;
    }

    public D setDismissOnClick(boolean dismiss) {
        this.params.dismissOnClick = dismiss ;
        return (D)this ;
    }

    public D setCanceledOnTouchOutsideFlag(boolean touchOutside) {
        this.params.cancelOnTouchOutside = touchOutside ;
        return (D)this ;
    }

    /**
     * Results are cached per id. A null result is stored too, but it is looked up again on the
     * next call. The cast is unchecked, so a wrong T fails at the caller.
     */
    public <T extends View> T findView(int viewId) {
        if(viewCache != null) {
            View view = viewCache.get(viewId);
            if (view == null) {
                view = findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return (T) view;
        }
        return null ;
    }

    /**
     * Defaults: no layout resource (-1) and no content view; cancelable, dismiss on click and
     * cancel on outside touch are all true.
     */
    private class Params {
        int layoutRes = -1 ;
        View contentView ;
        boolean cancelable = true ;
        boolean dismissOnClick = true ;
        boolean cancelOnTouchOutside = true ;
    }

    /**
     * 取消回收
     */
    @Override
    public void dismiss() {
        // After this, viewCache, texts and clickListeners are empty; views are looked up again.
        super.dismiss();

        if(viewCache != null) {
            viewCache.clear();
        }
        if(texts != null) {
            texts.clear();
        }
        if(clickListeners != null) {
            clickListeners.clear() ;
        }
    }
}
