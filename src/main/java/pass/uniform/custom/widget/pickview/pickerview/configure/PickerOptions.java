package pass.uniform.custom.widget.pickview.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import java.util.Calendar;

import pass.uniform.custom.widget.pickview.pickerview.listener.OnOptionsSelectListener;
import pass.uniform.custom.widget.pickview.pickerview.listener.OnTimeSelectListener;

/**
 * 选择器的配置，由 builder 填写、由选择器读取
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";

    public int textColorConfirm = Color.parseColor("#057dff");
    public int textColorCancel = Color.parseColor("#057dff");
    public int textColorTitle = Color.BLACK;
    public int bgColorTitle = Color.parseColor("#f5f5f5");
    public int bgColorWheel = Color.WHITE;
    public int textColorCenter = Color.parseColor("#2a2a2a");

    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;

    public boolean cancelable = true;
    public boolean isDialog = false;
    public ViewGroup decorView;

    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
