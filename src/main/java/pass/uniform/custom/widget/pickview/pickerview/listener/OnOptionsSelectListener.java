package pass.uniform.custom.widget.pickview.pickerview.listener;

import android.view.View;

/**
 * 选项选择器确定时回调选中的三列下标（单列时后两列为 0）
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
