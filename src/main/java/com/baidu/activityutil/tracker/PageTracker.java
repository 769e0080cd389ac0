/*
 * Singleton that keeps a static stack of ActivityRecord entries and resolves a page name for the
 * top record by walking nested fragment managers. At each level it appends the chosen visible
 * fragment's class name. trackPage is the entry point used by the listeners: it snapshots the top
 * record's name and id, re-resolves them in place, and decides whether to call reportPageChange.
 * It then calls commitCurrentPage, which stores pageInfo and the current name and id that the next
 * reportPageChange compares against. With an empty stack, getTopRecord returns null and trackPage
 * does nothing.
 */
package com.baidu.activityutil.tracker;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.listener.ChangeListener;
import com.baidu.activityutil.model.ActivityRecord;

import java.util.List;
import java.util.Stack;

/**
 * 页面记录管理者，负责对所有的页面记录以及将其与对应的Activity和
 * Fragment进行进行匹配，并生成当前的栈顶的页面记录。
 */
public class PageTracker {

    // Activity记录集，便于管理
    private static Stack<ActivityRecord> activityStack;
    // ChangeListener接口类的实例
    private ChangeListener listener;
    // PageTracker类的单例实例
    private static PageTracker instance = null;
    /** Start storing current page info*/
    // 当前的页面名称
    private String currentPageName = "";
    // 当前的页面id
    private String currentPageId = "";
    // 当前的页面信息
    private PageInfo pageInfo = new PageInfo();
    /** Mark Pending Status*/
    private boolean pending = false;

    /** Store last reported page name */
    private String lastReportedName = null;

    /** Screen Size*/
    private int screenWidth = -1;
    /**
     * Both screen fields are overwritten from the display metrics on every isFullyVisible call;
     * they stay -1 only until the first call.
     */
    private int screenHeight = -1;

    /**
     * 初始化Activity栈。如果栈不存在则直接创建一个栈，如果已经存在，则清空。
     */
    private PageTracker () {
        // The stack is static, so constructing the instance reuses and empties any existing stack.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.clear();
    }

    /**
     * 创建PageTracker的单例。如果已经存在，则不需要创建。
     * @return PageTracker实例
     */
    public static PageTracker getInstance() {
        // The first call builds the instance, which also clears the static stack.
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }


    /**
     * 利用resolveFragmentPath方法生成pageName并调用reportPageChange进行页面变化判定。
     */
    public void trackPage(boolean useSupportManager, String parentHash, boolean filter, FragmentManager fragmentManager) {
        // The old name and id are copied before resolving, because resolution rewrites this same
        // record in place.
        ActivityRecord topRecord = getTopRecord();

        // 栈顶页面记录为空或者其activity为null时，不解析页面名称
        String newPageId = null;
        String newRootPageName = null;
        Activity activity = null;
        if (topRecord != null) {
            newPageId = topRecord.pageId;
            newRootPageName = topRecord.pageName;
            activity = topRecord.activity;
        }

        if (activity != null && topRecord != null) {
            if (activity instanceof FragmentActivity) {
                // The support path starts from the activity's own manager, with the activity name
                // as the path root. The other path uses the given manager, an empty root, and
                // parentHash plus filter to narrow the choice.
                if (useSupportManager) {
                    FragmentActivity fa = (FragmentActivity) activity;
                    resolveFragmentPath(fa.getSupportFragmentManager(), new StringBuffer(PageNames.getActivityName(activity)), topRecord, activity);
                } else {
                    resolveFragmentPathFiltered(fragmentManager, new StringBuffer(), topRecord, activity, parentHash, filter);
                }
            } else {
                //将页面名称、ActivityId以及Object赋值,这里的场景是activity
                topRecord.pageName = PageNames.getActivityName(activity);
                // A plain activity gets its class name as page name and its identity hash as id.
                topRecord.pageId = activity.hashCode() + "";
                topRecord.target = activity;
            }
        }

        // The stack is unchanged, so this is the same record, now holding the resolved name and
        // id.
        topRecord = getTopRecord();

        if (topRecord != null) {
            //如果页面的PageName改变了
            if (!TextUtils.isEmpty(newRootPageName) && !topRecord.pageName.startsWith(newRootPageName)) {
                // Reports when the new name no longer starts with the old snapshot; for example,
                // old Main-Home and new Main-Drawer report, while Main-Home-Child does not. The
                // arguments passed are the snapshot values.
                reportPageChange(true, useSupportManager, newRootPageName, newPageId);
            } else if (!TextUtils.isEmpty(newRootPageName) && topRecord.pageName.equals(newRootPageName)) {
                // With the same name, it reports only when the id changed, such as a new instance
                // of the same fragment class.
                if (!newPageId.equals(topRecord.pageId)) {
                    //如果页面的pageName没变，但是pageId变了，把前一个pageName以及id传回去
                    reportPageChange(true, useSupportManager, newRootPageName, newPageId);
                }
            } else if (TextUtils.isEmpty(newRootPageName)) {
                // An empty old name still calls reportPageChange, which then notifies nothing
                // because it needs a non-empty name.
                reportPageChange(true, useSupportManager, newRootPageName, newPageId);
            }

            // Runs whether or not a change was reported, so the current name and id follow the
            // latest resolution.
            commitCurrentPage();
        }

    }


    /**
     * Walks from targetView up through its View parents and returns true as soon as one has a hash
     * string equal to parentHash. parentHash must be non-null.
     */
    private boolean isViewMatching (View targetView, String parentHash) {
        if (targetView == null) {
            return false;
        }
        View currentView = targetView;
        do {
            if (currentView.getId() != View.NO_ID && currentView.getId() == android.R.id.content) {
                if (parentHash.equals(currentView.hashCode() + "")) {
                    return true;
                }
            } else {
                if (parentHash.equals(currentView.hashCode() + "")) {
                    return true;
                }
            }
            // A parent that is not a View, such as the view root, ends the walk.
            if (currentView.getParent() instanceof View) {
                currentView = (View)currentView.getParent();
            } else {
                break;
            }
        } while (currentView != null);

        return false;
    }


    /**
     * Depth first: at each manager it picks the first visible fragment whose parent chain contains
     * the parentHash view and, with filter on, that also lies fully on screen. It appends that
     * fragment's class name, joined by '-', then recurses into the fragment's child manager. For
     * example, the path goes from an empty string to a.Home and then to a.Home-a.Tab. When nothing
     * qualifies or the manager is null, it writes the path, the last target's hash and the target
     * into topRecord.
     */
    private void resolveFragmentPathFiltered(FragmentManager originalFragmentManager, StringBuffer pathBuilder, ActivityRecord topRecord, Object target, String parentHash, boolean filter) {
        if (topRecord == null || target == null) {
            return;
        }

        if (originalFragmentManager != null) {

            Fragment selectedFragment = null;
            List<Fragment> fragmentList = originalFragmentManager.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {

                for (int i = 0; i < fragmentList.size(); ++i) {
                    Fragment fragment = fragmentList.get(i);

                    if (fragment != null && fragment.isVisible() && fragment.getView() != null) {

                        View currentView = (View)fragment.getView().getParent();

                        if (isViewMatching(currentView, parentHash)) {
                            if (!filter) {
                                selectedFragment = fragmentList.get(i);
                                break;
                            } else {
                                if (isFullyVisible(fragment.getView())) {
                                    selectedFragment = fragmentList.get(i);
                                    break;
                                }
                            }
                        }

                    }
                }
            }

            if (selectedFragment != null) {
                // No dash is added before the first name, because this path starts empty.
                if (!TextUtils.isEmpty(pathBuilder.toString())) {
                    pathBuilder.append("-");
                }
                pathBuilder.append(PageNames.getClassName(selectedFragment));
                resolveFragmentPathFiltered(selectedFragment.getChildFragmentManager(), pathBuilder, topRecord, selectedFragment, parentHash, filter);
            } else {
                // If no fragment matched at the top level, the name is empty and the id is the
                // activity's hash.
                topRecord.pageName = pathBuilder.toString();
                topRecord.pageId = target.hashCode() + "";
                topRecord.target = target;
            }
        } else {
            topRecord.pageName = pathBuilder.toString();
            topRecord.pageId = target.hashCode() + "";
            topRecord.target = target;
        }

    }


    /**
     * Same walk without parentHash: at each level it picks the first visible fragment that lies
     * fully on screen. Because the path starts with the activity name, a dash precedes every
     * fragment name, as in com.x.Main-com.x.Home.
     */
    private void resolveFragmentPath(FragmentManager parentFragmentManager, StringBuffer pageName, ActivityRecord topRecord, Object target) {

        if (topRecord == null || target == null) {
            return;
        }

        Fragment selectedFragment = null;

        if (parentFragmentManager != null) {
            List<Fragment> fragmentList = parentFragmentManager.getFragments();

            if (fragmentList != null && fragmentList.size() > 0) {
                for (int i = 0; i < fragmentList.size(); ++i) {
                    // 可见才显示
                    if (fragmentList.get(i) != null && fragmentList.get(i).isVisible() && fragmentList.get(i).getView() != null) {
                        if (isFullyVisible(fragmentList.get(i).getView())) {
                            selectedFragment = fragmentList.get(i);
                            break;
                        }
                    }
                }
            }

            if (selectedFragment != null) {
                pageName.append("-");
                pageName.append(PageNames.getClassName(selectedFragment));
                resolveFragmentPath(selectedFragment.getChildFragmentManager(), pageName, topRecord, selectedFragment);
            } else {
                topRecord.pageName = pageName.toString();
                topRecord.pageId = target.hashCode() + "";
                topRecord.target = target;
            }
        } else {
            topRecord.pageName = pageName.toString();
            topRecord.pageId = target.hashCode() + "";
            topRecord.target = target;
        }
    }


    public void commitCurrentPage() {

        // 首先获取栈顶的ActivityRecord
        ActivityRecord topRecord = getTopRecord();
        // Without a listener nothing is committed, so currentPageName and currentPageId stay
        // empty.
        if (topRecord == null || listener == null) {
            return;
        }

        Object target = topRecord.target;
        if (target == null) {
            return;
        }

        // For an Activity or Fragment target, pageInfo gets the record's name, the current time, a
        // null referrer id, and the previously current name as referrer name.
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            try {
                if (!TextUtils.isEmpty(null)) {
                    this.pageInfo.referrerId = null;
                    this.pageInfo.pageName = topRecord.pageName;
                    this.pageInfo.timestamp = System.currentTimeMillis();
                    this.pageInfo.referrerName = currentPageName;
                } else {
                    this.pageInfo.referrerId = null;
                    this.pageInfo.pageName = topRecord.pageName;
                    this.pageInfo.timestamp = System.currentTimeMillis();
                    this.pageInfo.referrerName = currentPageName;
                }
            } catch (Exception e) {
                this.pageInfo.referrerId = null;
                this.pageInfo.pageName = topRecord.pageName;
                this.pageInfo.timestamp = System.currentTimeMillis();
                this.pageInfo.referrerName = currentPageName;
            }
        } else if (target instanceof Fragment) {
            Fragment afragment = (Fragment) target;
            try {
                if (!TextUtils.isEmpty(null)) {
                    this.pageInfo.referrerId= null;
                    this.pageInfo.pageName = topRecord.pageName;
                    this.pageInfo.timestamp = System.currentTimeMillis();
                    this.pageInfo.referrerName = currentPageName;
                } else {
                    this.pageInfo.referrerId = null;
                    this.pageInfo.pageName = topRecord.pageName;
                    this.pageInfo.timestamp = System.currentTimeMillis();
                    this.pageInfo.referrerName = currentPageName;
                }
            } catch (Exception e) {
                this.pageInfo.referrerId = null;
                this.pageInfo.pageName = topRecord.pageName;
                this.pageInfo.timestamp = System.currentTimeMillis();
                this.pageInfo.referrerName = currentPageName;
            }
        }

        // Runs for any target type, making these the baseline that reportPageChange compares
        // against on the next track.
        currentPageName = topRecord.pageName;
        currentPageId = topRecord.pageId;
    }



    /**
     * Notifies only when the passed name and id and the current name and id are all non-empty, and
     * the passed pair equals the current pair.
     */
    public void reportPageChange(boolean forceUseStackTop, boolean useSupportFragmentManager, String newRootPageName, String newPageId) {
        if (listener == null){
            return;
        }
        // Support-manager tracking never notifies.
        if (useSupportFragmentManager){
            return;
        }


        if (!TextUtils.isEmpty(newRootPageName) && !TextUtils.isEmpty(newPageId)
                && !TextUtils.isEmpty(currentPageName) && !TextUtils.isEmpty(currentPageId)){

            // Example: with current Main/123 and passed Main/123, the listener gets onPageLeft
            // with pageInfo's name, pageInfo's time, the null referrer id and lastReportedName,
            // then onPageEntered(Main, now).
            if (newRootPageName.equals(currentPageName) && newPageId.equals(currentPageId)) {
                // if tow pageName/pageId are the same
                listener.onPageLeft(pageInfo.pageName, pageInfo.timestamp, pageInfo.referrerId, lastReportedName);
                listener.onPageEntered(newRootPageName, System.currentTimeMillis());
            } else if (TextUtils.isEmpty(currentPageName) || TextUtils.isEmpty(currentPageId)) {
                listener.onPageLeft(pageInfo.pageName, pageInfo.timestamp, pageInfo.referrerId, lastReportedName);
                listener.onPageEntered(newRootPageName, System.currentTimeMillis());
            }

            // Recorded only when the guard passes; it becomes the fourth onPageLeft argument on
            // the next notification.
            lastReportedName = newRootPageName;
        }


    }


    /**
     * Returns the top entry without removing it, or null when the stack is empty; the size check
     * guards peek's EmptyStackException.
     */
    public ActivityRecord getTopRecord() {
        if (activityStack.size() > 0) {
            try {
                return activityStack.peek();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * True when the view's global visible rectangle lies within 0 to width and 0 to height of the
     * display. On a 1080x1920 screen, a rect of 0,100,1080,1920 passes, while one with right 1200
     * fails.
     */
    private boolean isFullyVisible(View layout) {
        DisplayMetrics metrics = layout.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Rect current = new Rect();
        layout.getGlobalVisibleRect(current);
        return (current.left >= 0 && current.top >= 0 && current.right >= 0 && current.bottom >= 0
                && current.left <= screenWidth && current.top <= screenHeight && current.right <= screenWidth && current.bottom <= screenHeight);
    }

    /**
     * Last committed page: its name, commit time, referrer id, and the name that was current
     * before it.
     */
    class PageInfo {
        public String pageName;
        public long timestamp;
        public String referrerId;
        public String referrerName;
    }

}
