package com.alvobex.feedback.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alvobex.feedback.custom.utils.permissions.BaseHandlerPermissions;
import com.alvobex.feedback.custom.widget.LoadingDialog;
import com.alvobex.feedback.custom.widget.SlideLayout;

/**
 * Base of the feedback screens. onCreate sets the layout from getLayout (a layout id or a View),
 * adds swipe-back when isSlide, then runs getExtraData, initViews, initListener and
 * setStatusBarColor in that order. Permission results go to the handler that
 * createHandlerPermissions answers for the current action.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object layout = getLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        // After setContentView: the slide layout takes the decor view's content into itself.
        if (isSlide()) {
            new SlideLayout(this).bind();
        }
        getExtraData(getIntent());
        initViews(getIntent());
        initListener();
        setStatusBarColor();
    }

    /**
     * A layout resource id (Integer) or a View.
     */
    protected abstract Object getLayout();

    protected void getExtraData(Intent intent) {
    }

    protected void initViews(Intent intent) {
    }

    protected void initListener() {
    }

    /**
     * Colours the status bar once the views exist; subclasses override.
     */
    public void setStatusBarColor() {
    }

    /**
     * Whether a right swipe closes the screen.
     */
    protected boolean isSlide() {
        return true;
    }

    public LoadingDialog initLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * The permission request of the current action, or null when the screen asks none.
     */
    public BaseHandlerPermissions createHandlerPermissions() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseHandlerPermissions handlerPermissions = createHandlerPermissions();
        if (handlerPermissions != null) {
            handlerPermissions.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
    }
}
