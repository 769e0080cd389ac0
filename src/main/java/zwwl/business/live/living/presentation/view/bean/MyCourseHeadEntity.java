package zwwl.business.live.living.presentation.view.bean;

/**
 * Header row of the my-courses list: state 1 heads the current classes, 2 the finished ones.
 */
public class MyCourseHeadEntity {
    private int state;

    public MyCourseHeadEntity(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
