package zwwl.business.live.living.presentation.view.bean;

/**
 * Marker row of the course detail list: the student left this class (state 3 changed out, 4 quit).
 */
public class ChangeClassOutEntity {
    private int state;

    public ChangeClassOutEntity(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
