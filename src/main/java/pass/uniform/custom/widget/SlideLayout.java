package pass.uniform.custom.widget;

import android.app.Activity;

/**
 * 侧滑退出。The work is uniform's SlideLayout; attachToWindow is the passport base activity's name
 * for attachToDecor.
 */
public class SlideLayout extends uniform.custom.widget.SlideLayout {

    public SlideLayout(Activity activity) {
        super(activity);
    }

    public void attachToWindow() {
        attachToDecor();
    }
}
