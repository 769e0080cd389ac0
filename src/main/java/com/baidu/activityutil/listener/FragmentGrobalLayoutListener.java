/*
 * Runs on each global layout pass of a view tree. It collects the hash strings of visible
 * fragments whose view sits directly inside the container whose hash equals parentHash, and
 * compares that list with the one from the previous pass. When the list differs, it asks
 * PageTracker to re-resolve the page from the same fragmentManager. fragmentManager must be set
 * before layout happens, or collection yields null on every pass.
 */
package com.baidu.activityutil.listener;

import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.tracker.PageTracker;

import java.util.ArrayList;
import java.util.List;

public class FragmentGrobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private String parentHash;
    public FragmentManager fragmentManager;
    private ArrayList<String> lastFragmentHashes;

    /**
     * Only the fragment view's direct parent is checked, not farther ancestors, and only visible
     * fragments count.
     */
    public ArrayList<String> collectFragmentHashes(String parentHash) {
        if (fragmentManager == null) {
            return null;
        }
        ArrayList<String> targetFragmentHashes = new ArrayList<>();

        List<Fragment> fragments = fragmentManager.getFragments();

        for (int i=0; i<fragments.size(); ++i) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                if (fragment.getView() != null && fragment.getView().getParent() != null && String.valueOf(fragment.getView().getParent().hashCode()).equals(parentHash)) {
                    if (fragment.isVisible()) {
                        targetFragmentHashes.add(String.valueOf(fragment.hashCode()));
                    }
                }
            }
        }

        return targetFragmentHashes;
    }

    @Override
    public void onGlobalLayout() {
        ArrayList<String> newHashes = collectFragmentHashes(parentHash);
        if (hasFragmentsChanged(lastFragmentHashes, newHashes)) {
            // filter false means PageTracker picks the first visible fragment under the parentHash
            // view, whether or not it lies inside the screen bounds.
            PageTracker.getInstance().trackPage(false, parentHash, false, fragmentManager);
        }
        // Stored after the comparison so that the next pass compares against this one, even when
        // no change was reported.
        lastFragmentHashes = newHashes;
    }

    private boolean hasFragmentsChanged(ArrayList<String> oldLst, ArrayList<String> newList) {
        // A null on exactly one side counts as a change; null on both sides counts as none.
        if (oldLst == null || newList == null) {
            return oldLst != newList;
        }
        if (oldLst.size() != newList.size()) {
            return true;
        }

        // After the size check, one empty list means both are empty, so nothing changed.
        if (oldLst.isEmpty() || newList.isEmpty()) {
            return false;
        }

        boolean flag = false;
        // This is a membership test only, so duplicates are not counted; for example, old [a,a]
        // and new [a,b] report no change.
        for (int i=0; i<oldLst.size(); ++i) {
            if (!newList.contains(oldLst.get(i))) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
