package androidx.viewpager2.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * An adapter that can save and restore its own state (the pages it holds) with the pager's state.
 */
public interface c {

    @NonNull
    Parcelable saveState();

    void restoreState(@NonNull Parcelable savedState);
}
