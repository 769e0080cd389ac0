/*
 * Centered dialog that lists phone numbers in a RecyclerView and reports the one tapped.
 * setPhoneNumbers fills CallPhoneAdapter, and a tap passes the item to OnItemClickListener and
 * then closes the dialog. The cancel view in the layout only dismisses it.
 */
package com.alvobex.passport.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passport.R;
import com.alvobex.passport.presentation.view.adapter.CallPhoneAdapter;

import component.toolkit.utils.ScreenUtils;

import java.util.List;

import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import pass.uniform.custom.widget.dialog.BaseDialog;

public class CallPhoneDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private CallPhoneAdapter adapter;
    private OnItemClickListener itemClickListener;


    public interface OnItemClickListener {

        void onPhoneSelected(String phone);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public CallPhoneDialog(Context context) {
        super(context);
        Window dialogWindow = dialog.getWindow();
        // The width is 81% of the screen, truncated by the int cast: with a 1080 px screen, 1080 ×
        // 0.81 = 874.8 gives 874 px, and the height wraps the list.
        dialogWindow.setLayout((int) (ScreenUtils.getScreenWidth() * 0.81), WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        // contentView is already in place here, so the layout's cancel view can be wired to
        // dismiss.
        setDismissOnClick(new View[]{contentView.findViewById(R.id.tv_cancel)});
    }

    @Override
    protected View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_call_phone, null);
    }

    @Override
    protected void initViews() {
        recyclerView = contentView.findViewById(R.id.rl_view);
        // The adapter starts with no data until setPhoneNumbers replaces its list.
        adapter = new CallPhoneAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        // Each call replaces the whole list shown; it needs initViews to have created the adapter.
        adapter.setNewData(phoneNumbers);
    }

    @Override
    protected void bindEvents() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemClickListener != null) {
                    // Reads the item from the dialog's own adapter field, cast to String, and
                    // dismisses even when no listener is set.
                    itemClickListener.onPhoneSelected((String) CallPhoneDialog.this.adapter.getItem(position));
                }
                dismiss();
            }
        });
    }
}
