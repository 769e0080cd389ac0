package component.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity lifecycle hooks that the base activities forward to the registered implementation
 * (ServiceLocator key "activityLifeCycle").
 */
public interface IActivityLifeCycle {

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    Activity getCurrentActivity();
}
