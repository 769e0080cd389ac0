/*
 * Fluent builder that gathers picker settings into a single PickerOptions, which build hands to a
 * new OptionsPickerView. Each setter writes one field and returns the builder so calls can chain;
 * the selection listener can only be given to the constructor. Each call to build passes this same
 * PickerOptions instance to the new view.
 */
package pass.uniform.custom.widget.pickview.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import pass.uniform.custom.widget.pickview.pickerview.configure.PickerOptions;
import pass.uniform.custom.widget.pickview.pickerview.listener.OnOptionsSelectListener;
import pass.uniform.custom.widget.pickview.pickerview.view.OptionsPickerView;

/**
 * 选项选择器的构建器
 */
public class OptionsPickerBuilder {

    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        // The listener is set only here; no setter replaces it later.
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        options.textContentConfirm = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        options.textContentCancel = text;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        options.textContentTitle = text;
        return this;
    }

    public OptionsPickerBuilder setButtonTextSize(int size) {
        options.textSizeSubmitCancel = size;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        options.textSizeTitle = size;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        options.textSizeContent = size;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        options.textColorTitle = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        options.textColorConfirm = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        options.textColorCancel = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        options.bgColorTitle = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        options.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setDialogMode(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    /**
     * The view group the picker is shown in (at its bottom); by default the activity's content.
     */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        // Null is stored as given; the builder makes no check and applies no default itself.
        options.decorView = decorView;
        return this;
    }

    /**
     * T is picked at the call site, since the builder holds no item data to infer it from.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
