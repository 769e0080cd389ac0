/*
 * Activity that gives its base class the full-screen share layout, then runs its own view setup in
 * an empty initView hook.
 */
package service.share;

import android.content.Intent;

import uniform.custom.activity.BaseAppCompatActivity;

public class MediaFullScreenShareActivity extends BaseAppCompatActivity {

    @Override
    protected Object getLayout() {
        return R.layout.activity_media_full_screen_share;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        // Called after super.initViews, so initView code runs only once the base class's setup has
        // finished.
        initView();


    }




    protected void initView() {


    }
}
