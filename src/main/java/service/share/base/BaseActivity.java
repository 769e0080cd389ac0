/*
 * Activity base that owns an optional delegate, made in onCreate, which gets permission results
 * and dismisses its dialogs just before the activity is destroyed. Subclasses supply it by
 * overriding createDelegate; with the default null result both hooks do nothing.
 */
package service.share.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import service.share.helper.DialogManager;

/**
 * 功能扩展可以集成于 BaseActivity 下：
 * 子类重写 createDelegate() 提供 delegate，由 delegate 处理权限申请结果，并在销毁时收尾。
 *
 * @param <T> delegate 类型
 */
public class BaseActivity<T extends DialogManager> extends AppCompatActivity {

    /**
     * Null until onCreate runs, and stays null when createDelegate is not overridden, which is why
     * each use is guarded.
     */
    private T delegate;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (delegate != null) {
            delegate.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = createDelegate();
    }

    @Override
    protected void onDestroy() {
        if (delegate != null) {
            delegate.dismissDialogs();
        }
        super.onDestroy();
    }

    /**
     * Called once from onCreate after super.onCreate, so an override can rely on the activity's
     * base setup.
     */
    public T createDelegate() {
        return null;
    }


}
