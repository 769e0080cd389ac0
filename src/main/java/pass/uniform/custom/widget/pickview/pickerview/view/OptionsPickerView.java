package pass.uniform.custom.widget.pickview.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

import pass.uniform.custom.widget.pickview.pickerview.configure.PickerOptions;

/**
 * 选项选择器：一列，或三列联动（第二列随第一列、第三列随前两列变化）。
 * Items are shown by their text (toString).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel2.setVisibility(View.GONE);
        wheel3.setVisibility(View.GONE);
        setWheelItems(wheel1, new String[0], 0);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshSecond(0);
                refreshThird(0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshThird(0);
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setWheelItems(wheel1, texts(options1Items), 0);
        refreshSecond(0);
        refreshThird(0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setWheelItems(wheel1, texts(options1Items), option1);
        refreshSecond(option2);
        refreshThird(option3);
    }

    private void refreshSecond(int position) {
        if (options2Items != null) {
            setWheelItems(wheel2, texts(itemAt(options2Items, wheel1.getValue())), position);
        }
    }

    private void refreshThird(int position) {
        if (options3Items != null) {
            setWheelItems(wheel3, texts(itemAt(itemAt(options3Items, wheel1.getValue()), wheel2.getValue())), position);
        }
    }

    @Override
    protected void returnData(View submitView) {
        if (options.optionsSelectListener != null) {
            int option2 = options2Items == null ? 0 : wheel2.getValue();
            int option3 = options3Items == null ? 0 : wheel3.getValue();
            options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), option2, option3, submitView);
        }
    }

    private static <E> E itemAt(List<E> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }
}
