/*
 * Shows a dialog built from any layout and fills views chosen by id when the dialog is created.
 * Callers queue texts and click handlers in maps keyed by view id, and cancel flags in Config.
 * onCreate inflates the chosen or default layout and sizes the window. buildData then applies the
 * texts, and initEvent applies the handlers and the flags. Views are looked up through getView,
 * which caches them in a SparseArray. D is the self type, so chained setters return the caller's
 * subclass.
 */
package com.alvobex.feedback.custom.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvobex.feedback.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomExtraDialog<D extends CustomExtraDialog> extends CustomDialog<D> {

    private CustomExtraDialog.Config mConfig = new Config();

    private SparseArray<View> mViews = new SparseArray<>();

    /**
     * Insertion-ordered maps, so views are filled in the order setText was first called for each
     * id. Setting the same id twice keeps only the last value.
     */
    private HashMap<Integer, String> mData = new LinkedHashMap<>();
    private HashMap<Integer, CharSequence> mCharSequences = new LinkedHashMap<>();

    private HashMap<Integer, View.OnClickListener> mEvents = new LinkedHashMap<>();


    public CustomExtraDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means setLayoutId was never called, so the bundled default layout is used.
        if (mConfig.layoutResId != -1) {
            setContentView(mConfig.layoutResId);
        } else {
            setContentView(R.layout.fb_dialog_custom);
        }
        if (mGravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (isFullScreen) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        buildData();
        initEvent();
    }


    /**
     * build data to view
     */
    protected void buildData() {
        for (Map.Entry<Integer, String> entry : mData.entrySet()) {
            applyText(entry.getKey(), entry.getValue());
        }

        // CharSequence texts are applied after all String texts, so when an id has both, the
        // CharSequence wins. For example, setText(id, "a") followed by setText(id, spannedText)
        // leaves the spanned text shown.
        for (Map.Entry<Integer, CharSequence> entry : mCharSequences.entrySet()) {
            applyText(entry.getKey(), entry.getValue());
        }


    }

    /**
     * bind event
     */
    private void initEvent() {
        for (Map.Entry<Integer, View.OnClickListener> entry : mEvents.entrySet()) {
            applyOnClickListener(entry.getKey(), entry.getValue());
        }

        // build basic config
        setCancelable(mConfig.canCancel);
        setCanceledOnTouchOutside(mConfig.canCancelOnTouchOutside);
    }

    /**
     * set layout resource id
     */
    public D setLayoutId(int layout) {
        mConfig.layoutResId = layout;
        return (D)this;
    }

    /**
     * set view id and content
     */
    public D setText(int viewId, String message) {
        // Java picks this overload for String arguments and the CharSequence one for other text
        // types such as spans. The two maps therefore only overlap when the same id receives both
        // kinds.
        mData.put(viewId, message);
        return (D)this;
    }

    /**
     * set view id and content
     */
    public D setText(int viewId, CharSequence message) {
        mCharSequences.put(viewId, message);
        return (D)this;
    }

    private void applyText(int viewId, String message) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView)view).setText(message);
        }
        // Any view with a queued text is made visible, even one that is not a TextView, so an id
        // can be used just to reveal a view.
        view.setVisibility(View.VISIBLE);
    }

    private void applyText(int viewId, CharSequence message) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView)view).setText(message);
        }
        view.setVisibility(View.VISIBLE);
    }


    /**
     * set view id and OnclickListener
     */
    public D setOnClickListener(int viewId, View.OnClickListener listener){
        this.mEvents.put(viewId, listener);
        return (D)this;
    }

    private void applyOnClickListener(int viewId, final View.OnClickListener listener){
        View view = getView(viewId);
        // Each handler is wrapped so a click first dismisses the dialog when canClickAutoDismiss
        // is true, then calls the handler. A null handler still yields a view that dismisses on
        // click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfig.canClickAutoDismiss) {
                    dismiss();
                }
                if (listener != null) listener.onClick(v);
            }
        });
        // As with texts, registering a handler also makes the view visible.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * can back cancel
     */
    public D shouldCancelOnBackKeyDown(boolean enable) {
        this.mConfig.canCancel = enable;
        return (D)this;
    }

    /**
     * When true, clicks on views registered with setOnClickListener dismiss the dialog before
     * their handler runs.
     */
    public D shouldClickAutoDismiss(boolean enable){
        this.mConfig.canClickAutoDismiss = enable;
        return (D)this;
    }

    /**
     * can cancel by touch outside
     */
    public D shouldCancelOnTouchOutside(boolean enable) {
        this.mConfig.canCancelOnTouchOutside = enable;
        return (D)this;
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first lookup of an id searches the view tree and stores the view. Later calls for
        // that id return it from the SparseArray without searching again.
        View view = null;
        if (mViews != null) {
            view = mViews.get(viewId);
            if (view == null) {
                view = findViewById(viewId);
                mViews.put(viewId, view);
            }
        }
        return (T)view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears and drops the view cache, and empties the queued String texts and the click listeners.
        if (mViews != null) {
            mViews.clear();
            mViews = null;
        }
        if (mData != null) {
            mData.clear();
            mData = new LinkedHashMap<>();
        }
        if (mEvents != null) {
            mEvents.clear();
            mEvents = new LinkedHashMap<>();
        }
    }

    /**
     * By default the dialog uses the default layout, can be cancelled by the back key and by an
     * outside touch, and dismisses on clicks.
     */
    private class Config {
        // layout resource id
        int layoutResId = -1;

        boolean canCancel = true;
        boolean canClickAutoDismiss = true;
        boolean canCancelOnTouchOutside = true;
    }
}
