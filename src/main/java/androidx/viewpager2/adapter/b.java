/*
 * View holder whose item view is a FrameLayout; B() casts it back so fragment views can be placed
 * inside.
 */
package androidx.viewpager2.adapter;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * VIewHolder 包装了一个容器FrameLayout,用来包含Fragment实例View
 */
public final class b extends RecyclerView.ViewHolder {
    protected b(FrameLayout container) {
        super(container);
    }

    FrameLayout B() {
        return (FrameLayout) itemView;
    }
}
