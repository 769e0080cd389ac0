/*
 * Swipe-to-reveal row: the first child fills the width and the second sits just past the right
 * edge, revealed by scrolling content between 0 and maxOffset (the second child's width). A
 * horizontal drag is recognised either in onInterceptTouchEvent, taking the gesture from a child,
 * or in onTouchEvent, only after moving 3 × touchSlop and only on the first move past that
 * threshold. On release the row snaps open or closed with the Scroller, animated through
 * computeScroll. dispatchTouchEvent uses the shared TouchAdapter to keep one row open: a down on
 * another row closes the open one and swallows that gesture. setAdapter must be called before any
 * touch arrives.
 */
package uniform.custom.widget.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 描述：侧滑视图，第一个子view铺满，第二个子view位于其右侧，左滑时拉出
 */
public class TouchView extends ViewGroup {
    //最大侧拉距离
    private int maxOffset;
    //是否已拉出，作为一个标记方便外界调用close方法
    private boolean opened;
    //滚动器
    private Scroller scroller;
    //滑动手势间距
    private int touchSlop;
    //本次滑动是否已在onInterceptTouchEvent中被拦截并开始拖动
    private boolean intercepted=false;
    //在onTouchEvent中触发了水平拖动则为true；手指抬起，置为false。
    private boolean dragging=false;
    // ACTION_DOWN时的坐标
    private float downX,downY;
    // 更新时的坐标
    private float moveX,moveY;
    //是否为越过阈值后的首次移动，只在此时判断横竖方向
    private boolean firstMove=true;
    //适配器
    private TouchAdapter adapter;
    // 此标记为true时，ACTION_MOVE不做滑动处理
    private boolean locked;
    // 按下时关闭了其他item，本次事件序列不再向下分发
    private boolean intercepting;

    public TouchView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        //滚动器
        scroller=new Scroller(context);
        //间距
        touchSlop=ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置适配器（与TouchRecyclerView的适配器一致,目的是关闭打开item）
     * @param touchAdapter
     */
    public void setAdapter(TouchAdapter touchAdapter){
        adapter=touchAdapter;
    }

    /**
     * 关闭动画
     */
    public void close(){
        if(!isOpened()){
            return;
        }
        // From fully open (scrollX == maxOffset) a delta of -maxOffset ends at 0.
        scroller.startScroll(getScrollX(),0,-maxOffset,0);
        // The redraw drives computeScroll, which steps the animation.
        postInvalidate();
        // Cleared at once, before the animation ends, so isOpened reports the target state.
        opened=false;
    }

    /**
     * 遍历所有子View的measure，完成测量工作
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size under EXACTLY or AT_MOST, so the row fills the width
        // the parent allows; the height follows the first child.
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        //宽度铺满，高度取第一个子view的高度
        setMeasuredDimension(getDefaultSize(getChildAt(0).getMeasuredWidth(),widthMeasureSpec),
                resolveSize(getChildAt(0).getMeasuredHeight(),heightMeasureSpec));
    }

    /**
     * 遍历所有子View布局，完成子view布局工作
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Exactly two children are required, the content and the revealed part.
        if (childCount!=2){
            throw new RuntimeException("子view数量不对");
        }
        View leftView=getChildAt(0);
        leftView.layout(0+0,0+getPaddingTop(),
                getMeasuredWidth(),getMeasuredHeight());
        // The right child starts at x = measured width, off-screen until scrolled; its width
        // becomes maxOffset, which bounds every drag and snap.
        View rightView=getChildAt(1);
        rightView.layout(getMeasuredWidth() ,0+getPaddingTop() ,
                getMeasuredWidth()+rightView.getMeasuredWidth() ,
                getMeasuredHeight());
        //获取右侧view的宽度作为最大侧拉距离
        maxOffset=rightView.getMeasuredWidth();
    }

    /**
     * 如果已有item被拉开且被触控的不是它，则拦截掉，不向下传递事件，关闭已拉开的item
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On down, if a different row is open it is closed, the parent is kept from intercepting,
        // and intercepting makes the rest of this gesture return true without reaching children or
        // onTouchEvent.
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            int i = adapter.findOpenedPosition();
            if (i!=-1){
                // When the touched row is the open one, only parent interception is blocked so a
                // drag to close it is not taken by the list.
                if (adapter.positionOf(this)!=i){
                    adapter.closeItem(i);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    intercepting=true;
                    return true;
                }else {
                    //触控的就是已拉开的item，先申明不让父类拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }else if (ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_CANCEL){
            //恢复父控件的拦截
            getParent().requestDisallowInterceptTouchEvent(false);
            // The swallowing flag lasts exactly one gesture, from down to up or cancel.
            intercepting=false;
        }else {
            if (intercepting){
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ①水平滑动足够距离后，由不拦截变为拦截，滑动子View
     * ②点动，按住手指没有一点移动，不拦截
     * ③移动的范围小，不拦截
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so this view's own scrolling does not shift
                // them.
                downX=ev.getRawX();
                downY=ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                if (locked){
                    return false;
                }
                moveX=ev.getRawX();
                moveY=ev.getRawY();
                //防止手势抖动
                if (Math.abs(moveX-downX)<touchSlop*3&&Math.abs(moveY-downY)<touchSlop*3){
                    // With touchSlop 8, moves under 24 px on both axes are ignored.
                    return false;
                }
                //只在首次越过阈值时判断方向
                if (firstMove){
                    // The direction is decided once per gesture: if the first move past the
                    // threshold is mostly vertical, no swipe starts until up or cancel resets
                    // firstMove.
                    firstMove=false;
                    //水平距离大于垂直，触发滑动
                    if (Math.abs(moveX-downX)>Math.abs(moveY-downY)){
                        // offset = scrollX - dx; dragging left makes dx negative and offset
                        // larger. With maxOffset 200 and scrollX 0, dx -30 scrolls by 30, while dx
                        // -250 gives 250 and clamps to 200.
                        float offset=getScrollX()-(moveX-downX);
                        //如果按压越界，移动到最大值
                        if (offset >= maxOffset) {
                            scrollTo(maxOffset, 0);
                            //按压越界，移动到起点
                        } else if (offset <= 0) {
                            scrollTo(0, 0);
                        } else {
                            //如果偏移量在允许范围内，就随着手指移动的方向移动
                            scrollBy((int) -(moveX-downX), 0);
                        }
                        // The reference point moves to the current one so the next move scrolls
                        // only by the new delta.
                        downX=moveX;
                        downY=moveY;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning true steals the gesture from the child; later moves reach
                        // onTouchEvent with intercepted true.
                        intercepted=true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手指抬起或被父控件取消，重置首次移动标记
                firstMove=true;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * intercepted=true：已由onInterceptTouchEvent拦截，跟随手指滑动
     * dragging=true：在本方法中触发了水平拖动
     * @param event The motion event.
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            // The method ends by returning true, so this view keeps the gesture even when no child
            // consumed the down.
            case MotionEvent.ACTION_DOWN:
                downX=event.getRawX();
                downY=event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (locked){
                    return true;
                }
                moveX=event.getRawX();
                moveY=event.getRawY();

                // Already intercepted: each move is followed with no threshold or direction check.
                if (intercepted){
                    //跟随手指改变偏移量
                    float offset=getScrollX()-(moveX-downX);
                    //如果按压越界，移动到最大值
                    if (offset >= maxOffset) {
                        scrollTo(maxOffset, 0);
                        //按压越界，移动到起点
                    } else if (offset <= 0) {
                        scrollTo(0, 0);
                    } else {
                        //如果偏移量在允许范围内，就随着手指移动的方向移动
                        scrollBy((int) -(moveX-downX), 0);
                    }
                }else {
                    //不在拖拽状态中，并且本次小于3倍滑动手势间距，则不处理
                    if (!dragging){
                        // Returns before downX is updated, so the threshold is measured from the
                        // down point, not from the last move.
                        if (Math.abs(moveX-downX)<touchSlop*3&&Math.abs(moveY-downY)<touchSlop*3){
                            return true;
                        }
                    }

                    // Same one-time direction decision as in onInterceptTouchEvent, used when no
                    // child took the down.
                    if (firstMove){
                        firstMove=false;
                        //水平距离大于垂直，触发滑动
                        if (Math.abs(moveX-downX)>Math.abs(moveY-downY)){
                            float offset=getScrollX()-(moveX-downX);
                            //如果按压越界，移动到最大值
                            if (offset >= maxOffset) {
                                scrollTo(maxOffset, 0);
                                //按压越界，移动到起点
                            } else if (offset <= 0) {
                                scrollTo(0, 0);
                            } else {
                                //如果偏移量在允许范围内，就随着手指移动的方向移动
                                scrollBy((int) -(moveX-downX), 0);
                            }
                            downX=moveX;
                            downY=moveY;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            dragging=true;
                            return true;
                        }
                    }else if (dragging){
                        // Once dragging, each later move scrolls by its delta, clamped to
                        // 0..maxOffset.
                        float offset=getScrollX()-(moveX-downX);
                        //如果按压越界，移动到最大值
                        if (offset >= maxOffset) {
                            scrollTo(maxOffset, 0);
                            //按压越界，移动到起点
                        } else if (offset <= 0) {
                            scrollTo(0, 0);
                        } else {
                            //如果偏移量在允许范围内，就随着手指移动的方向移动
                            scrollBy((int) -(moveX-downX), 0);
                        }
                    }
                }
                // Updated on every move so each scroll uses only the delta since the previous
                // event.
                downX=moveX;
                downY=moveY;

                break;

            //抬起、取消及其他事件：根据滑动距离展开或关闭
            default:
                // Reached by up, cancel and any other action value, such as multi-touch pointer
                // events, which all reset the drag flags and snap.
                firstMove=true;
                intercepted=false;
                dragging=false;
                // Snaps at the half-way point: with maxOffset 200, scrollX 120 opens by scrolling
                // 80 more, scrollX 90 closes by scrolling -90.
                int scrollX = getScrollX();
                //滑动超过一半进行展开动画
                if (scrollX < maxOffset / 2) {
                    //关闭
                    scroller.startScroll(getScrollX(), 0, -scrollX, 0);
                    opened=false;
                } else {
                    //打开
                    scroller.startScroll(getScrollX(), 0, maxOffset - scrollX, 0);
                    opened=true;
                }
                postInvalidate();
                // Hands interception back to the parent list once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }



    @Override
    public void computeScroll() {
        // Each draw step scrolls to the Scroller's current x and invalidates again until the
        // animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    public boolean isOpened() {
        return opened;
    }


}
