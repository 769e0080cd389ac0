/*
 * Base adapter for lists of swipe rows: it finds the on-screen TouchView that is open, maps a
 * TouchView to its adapter position, and closes the row at a position.
 */
package uniform.custom.widget.touch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：侧滑item列表的适配器，用于查找和关闭已拉开的item
 */

public abstract class TouchAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Never assigned in this class; a subclass must set it before any method here is called, since
     * each one dereferences it.
     */
    protected RecyclerView recyclerView;

    /**
     * 遍历所有itemview中被拉开的item，返回它的位置，没有返回-1
     * @return
     */
    public int findOpenedPosition(){
        if (getItemCount()<1){
            return -1;
        }
        // Only a LinearLayoutManager works here, and only visible positions are scanned, so an
        // open row scrolled off-screen returns -1.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstCompleteVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompleteVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstCompleteVisibleItemPosition; i <=lastCompleteVisibleItemPosition ; i++) {
            // Each item view must be a TouchView or this cast throws; positions without a laid-out
            // view give null and are skipped.
            TouchView childView = (TouchView) layoutManager.findViewByPosition(i);
            if (childView!=null&&childView.isOpened()){
                return i;
            }
        }
        return -1;
    }

    public int positionOf(TouchView view){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int i = layoutManager.getPosition(view);
        return i;
    }

    /**
     * 关闭指定位置的item
     * @param position
     */
    public void closeItem(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The position must have a laid-out view; closeItem calls close on it directly.
        TouchView touchView = (TouchView) layoutManager.findViewByPosition(position);
        touchView.close();
    }
}
