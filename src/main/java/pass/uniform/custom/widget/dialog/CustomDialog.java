/*
 * Generic builder dialog whose content is either a caller-given layout or dialog_custom. Callers
 * queue texts and click listeners per view id; onCreate, after CommonDialog applies gravity, sets
 * the content view and then applyTexts and bindEvents push the queued values onto views fetched
 * through the findView cache. dismiss closes the dialog and empties the view cache, the string
 * texts and the click listeners.
 */
package pass.uniform.custom.widget.dialog;

import android.content.Context;
import android.graphics.Color;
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

import pass.uniform.custom.R;

public class CustomDialog<D extends CustomDialog> extends CommonDialog<D> {

    private CustomDialogParams params = new CustomDialogParams();

    private SparseArray<View> views = new SparseArray<>();

    /**
     * Linked maps keep insertion order, so views are filled in the order setters were called;
     * setting the same id again replaces the value but keeps its first position.
     */
    private HashMap<Integer, String> texts = new LinkedHashMap<>();

    private HashMap<Integer, CharSequence> textSequences = new LinkedHashMap<>();

    private HashMap<Integer, View.OnClickListener> clickListeners = new LinkedHashMap<>();

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (params.layoutId != -1) {
            setContentView(params.layoutId);
        } else {
            setContentView(R.layout.dialog_custom);
        }

        if (this.gravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (fullScreen) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Runs after setContentView so findView resolves ids against the chosen layout.
        applyTexts();
        bindEvents();
    }

    protected void applyTexts() {
        for (Map.Entry<Integer, String> entry : texts.entrySet()) {
            bindText(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Integer, CharSequence> entry : textSequences.entrySet()) {
            bindSequence(entry.getKey(), entry.getValue());
        }
    }

    private void bindEvents() {

        for (Map.Entry<Integer, View.OnClickListener> entry : clickListeners.entrySet()) {
            bindClick(entry.getKey(), entry.getValue());
        }

        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.touchOutsideCancelable);
    }

    /**
     * Takes effect only before the dialog is created, as onCreate reads it once; -1, the default,
     * selects dialog_custom.
     */
    public D setLayoutId(int layoutId) {
        params.layoutId = layoutId;
        return (D) this;
    }

    /**
     * Stores the text under the view id; it reaches the view in applyTexts during onCreate.
     */
    public D setText(int id, CharSequence text) {
        textSequences.put(id, text);
        return (D) this;
    }

    /**
     * The permission helper's name for setText.
     */
    public D setText2(int id, CharSequence text) {
        return setText(id, text);
    }

    /**
     * The id must exist in the content layout, otherwise findView returns null and setVisibility
     * throws a NullPointerException. Views that are not TextViews are still made visible, without
     * text.
     */
    private void bindText(int id, String text) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        view.setVisibility(View.VISIBLE);
    }

    private void bindSequence(int id, CharSequence text) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        view.setVisibility(View.VISIBLE);
    }

    public D setButtonListener(int id, View.OnClickListener listener) {
        clickListeners.put(id, listener);
        return (D) this;
    }

    /**
     * Wraps the caller's listener so the dialog closes first (dismissOnClick defaults to true) and
     * the listener then receives the clicked view; a null listener makes the view a plain close
     * button.
     */
    private void bindClick(int id, final View.OnClickListener listener) {
        View view = findView(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (params.dismissOnClick) {
                    CustomDialog.this.dismiss();
                }
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    public D setBackCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return (D) this;
    }

    public D setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        params.touchOutsideCancelable = touchOutsideCancelable;
        return (D) this;
    }

    private class CustomDialogParams {
        int layoutId = -1;
        boolean cancelable = true;
        boolean dismissOnClick = true;
        boolean touchOutsideCancelable = true;
    }

    /**
     * The unchecked cast means a wrong type at the call site fails only at the caller's
     * assignment, with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // A found view is cached by id. After dismiss the cache is emptied and views are looked up again.
        if (views != null) {
            View view = views.get(id);
            if (view == null) {
                view = findViewById(id);
                this.views.put(id, view);
            }
            return (T) view;
        }
        return null;
    }

    /**
     * super.dismiss runs first; the collections are then replaced with fresh empty ones, so
     * setters called after dismiss start from nothing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (views != null) {
            views.clear();
            views = new SparseArray<>();
        }
        if (texts != null) {
            texts.clear();
            texts = new LinkedHashMap<>();
        }
        if (clickListeners != null) {
            clickListeners.clear();
            clickListeners = new LinkedHashMap<>();
        }
    }

}
