/*
 * Adapter base that hosts one Fragment per RecyclerView item inside a ViewPager2, keeping them in
 * the sparse array c keyed by item id, which equals the adapter position. a(holder) looks up the
 * holder's fragment and, depending on whether it is added and already has a view, moves the view
 * into the holder's FrameLayout, waits for the view through a FragmentManager callback, adds the
 * fragment in a transaction, or defers until state is no longer saved. The inner a_2 then caps
 * every added fragment at STARTED and raises only the current page's fragment to RESUMED.
 * onAttachedToRecyclerView must run before the add path, which calls d.
 */
package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.LongSparseArray;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract  class a
        extends RecyclerView.Adapter<b>
        implements c {

    /**
     * Manager that item fragments are added to; its saved state, read through a(), gates every
     * transaction here.
     */
    @SuppressWarnings("WeakerAccess")
    FragmentManager b;
    /**
     * Lifecycle observed to retry adding a fragment once state saving has ended.
     */
    @SuppressWarnings("WeakerAccess")
    Lifecycle a;

    /**
     * Fragments by item id; a(holder) throws unless an entry exists for the holder's id.
     */
    @SuppressWarnings("WeakerAccess")
    LongSparseArray<Fragment> c;
    /**
     * Created in onAttachedToRecyclerView and null before that.
     */
    private a_2 d;

    /**
     * Ids equal positions, so keys in c and fragment tags follow positions: position 3 gives id 3
     * and tag "f3".
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        d = new a_2();
        d.a = this;
        // The cast throws ClassCastException unless the RecyclerView's direct parent is a
        // ViewPager2.
        d.b = (ViewPager2) recyclerView.getParent();
    }

    /**
     * Each call ends in exactly one branch below; cases 3 and 6.1 finish later, when the
     * fragment's view is created.
     */
    void a(final b holder) {
        // Get the Fragment kept for this holder's item id
        Fragment fragment = c.get(holder.getItemId());
        if(fragment == null)
            throw new IllegalStateException("Design assumption violated.");
        FrameLayout container = holder.B();
        final View view = fragment.getView();

        // First: make sure we don't have views where we don't expect them ..
        if (!fragment.isAdded() && view != null) {
            // 2. Fragment not added, but its view has been created
            throw new IllegalStateException("Design assumption violated.");
        }

        // Second: hook into the lifecycle ..
        if (fragment.isAdded() && view == null) {
            // 3. Fragment has been added, but its view is not created yet -> attach once it is
            a(fragment, container);
            return;
        }

        // When the fragment is added, view is non-null from here on, because the branch above
        // returned for an added fragment with no view.
        if (fragment.isAdded()
                && view.getParent() != null) {
            // 4. Both Fragment and view have been added
            if (view.getParent() != container) {
                a(view, container);
            }
            return;
        }

        if (fragment.isAdded()) {
            // 5. Fragment added and its view exists, but the view has no parent yet
            a(view, container);
            return;
        }

        // 6. Fragment not added and no view exists
        if (!a()) {

            // The callback is registered before the add so the synchronous commitNow, which
            // creates the view, cannot be missed.
            a(fragment, container);
            // 6.1 add Fragment, add View
            String tag = "f" + holder.getItemId();
            // commitNow runs the add at once; the STARTED cap keeps the new fragment below RESUMED
            // until d picks the primary one.
            b.beginTransaction().add(fragment, tag).setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();

            // With false, d skips the update when the current item's id matches the last one it
            // made primary.
            d.a(false);
        } else if (!b.isDestroyed()) {
            // 6.2 retry once the state is no longer saved
            a.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // While state is still saved the observer stays registered and checks again on
                    // the next lifecycle event.
                    if (a.this.a()) { return; }
                    source.getLifecycle().removeObserver(this);
                    // Retries only if the holder's container is still attached to a window;
                    // otherwise the holder is left alone.
                    if (ViewCompat.isAttachedToWindow(holder.B()))
                        a.this.a(holder);
                }
            });
        }
    }

    /**
     * Waits until targetFragment's view is created and then places it in targetLayout; false
     * limits reports to this manager's own fragments, and the callback unregisters itself on the
     * first match, matched by identity.
     */
    private void a(final Fragment targetFragment, final FrameLayout targetLayout) {
        b.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle savedInstanceState) {
                if (fragment == targetFragment) {
                    manager.unregisterFragmentLifecycleCallbacks(this);
                    a.this.a(view, targetLayout);
                }
            }
        }, false);
    }

    /**
     * 只允许targetLayout中有一个子View,由Fragment添加多个，必须包装一层
     * view parent 最终将一定位targetLayout
     */
    void a(View view, FrameLayout targetContainer) {
        if (targetContainer.getChildCount()>1){
            throw new IllegalStateException("Design assumption violated.");
        }
        //子View已经是fragement Root View了
        if (view.getParent() == targetContainer)
            return;
        //targetContainer 中有一个child不是Fragment Rootview,清除
        if (targetContainer.getChildCount() > 0) {
            targetContainer.removeAllViews();
        }

        //清除Fragment中原有父View
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        targetContainer.addView(view);
    }

    /**
     * True once the manager has saved its state, when committing transactions would throw, so adds
     * and lifecycle changes are skipped or deferred.
     */
    boolean a() {
        return b.isStateSaved();
    }

    /**
     * Keeps the resumed, menu-visible fragment in step with the pager's current item.
     */
    class a_2 {
        a a;
        private ViewPager2 b;
        /**
         * Id of the item last made primary.
         */
        private long c;

        /**
         * Makes no change while state is saved, while the pager scrolls, with no fragments or
         * items, with an out-of-range current item, or when the current fragment is absent or not
         * added; updateAlways overrides only the same-id check.
         */
        void a(boolean updateAlways) {
            if (a.a()) {
                return;
            }

            if (b.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                return;
            }

            if (a.c.isEmpty()
                    || a.getItemCount() == 0) {
                // No Fragments to manage
                return;
            }

            int currentItem = b.getCurrentItem();

            if (currentItem >= a.getItemCount()) {
                return;
            }

            long itemId = a.getItemId(currentItem);
            if (itemId == c && !updateAlways) {
                return;
            }
            Fragment currentFragment = a.c.get(itemId);
            if (currentFragment == null || !currentFragment.isAdded()) {
                return;
            }
            // Recorded only after every guard passes, so a skipped call keeps the previous id.
            c = itemId;

            FragmentTransaction ft = a.b.beginTransaction();
            Fragment toResume = null;
            // With current item 2 and added fragments for ids 1, 2 and 3, ids 1 and 3 are capped
            // at STARTED with menus hidden, and id 2 gets a visible menu and RESUMED below.
            for (int ix = 0; ix < a.c.size(); ix++) {
                long currentId = a.c.keyAt(ix);
                Fragment currentItemFragment = a.c.valueAt(ix);
                // Fragments not yet added are skipped, since setMaxLifecycle needs a fragment that
                // belongs to this manager.
                if (!currentItemFragment.isAdded()) {
                    continue;
                }

                boolean isVisible = currentId == c;

                if (isVisible) {
                    toResume = currentItemFragment;
                } else {
                    // Fragments that are not visible are capped at STARTED
                    ft.setMaxLifecycle(currentItemFragment, Lifecycle.State.STARTED);
                }

                currentItemFragment.setMenuVisibility(isVisible);

            }

            if (toResume != null) {
                ft.setMaxLifecycle(toResume, Lifecycle.State.RESUMED);
            }

            // Commits only when at least one fragment was capped or raised.
            if (!ft.isEmpty()) {
                ft.commitNow();
            }
        }
    }
}
