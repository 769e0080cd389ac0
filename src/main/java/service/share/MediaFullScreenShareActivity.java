package service.share;

import android.content.Intent;

import uniform.custom.activity.BaseAppCompatActivity;

public class MediaFullScreenShareActivity extends BaseAppCompatActivity {

    @Override
    protected Object getLayoutId() {
        // The int layout resource id is autoboxed to Integer to match the Object return type.
        return R.layout.activity_media_full_screen_share;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);


    }




    @Override
    protected void initView() {
        super.initView();


    }
}
