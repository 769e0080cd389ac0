package pass.uniform.custom.widget.pickview.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择器确定时回调选中的日期
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
