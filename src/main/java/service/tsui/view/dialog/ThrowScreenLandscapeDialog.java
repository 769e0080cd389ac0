/*
 * Presents a right-anchored side panel that lists device entries to choose from and can swap that
 * list for the sc_trouble scroll view. initView finds the views and creates an initially empty
 * adapter with the white scheme. Callers then supply rows and the current selection through
 * setScreenListData. initListener uses screenAdapter, so it depends on initView having run first.
 * Tapping a row hands its bean to OnItemClickListener and dismisses the panel. The help link hides
 * the list, and setShowThrowScreenList shows it again.
 */
package service.tsui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import component.toolkit.bean.ThrowScreenSearchDetailBean;
import component.toolkit.utils.DensityUtils;

import java.util.List;

import service.tsui.view.R;
import service.tsui.view.adapter.ThrowingScreenAdapter;

import uniform.custom.widget.BaseContentDialog;
import uniform.custom.widget.baserecycleview.BaseQuickAdapter;

public class ThrowScreenLandscapeDialog extends BaseContentDialog implements View.OnClickListener {
    private ThrowingScreenAdapter screenAdapter;
    private RecyclerView rlView;
    private ImageView ivBack;
    private TextView tvHelp;
    private ConstraintLayout clThrowScreenList;
    private NestedScrollView scTrouble;
    private OnItemClickListener mListener;

    public void setOnItemListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public ThrowScreenLandscapeDialog(Context context) {
        super(context);

        Window window = dialog.getWindow();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the panel is 300dp wide and fills the
        // height.
        window.setLayout(DensityUtils.dip2px(300f), -1);

        // Removing the dim flag leaves the content behind the panel undarkened, and
        // FLAG_FULLSCREEN hides the status bar while the panel is up.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.RIGHT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_landscape_list, null);
    }

    @Override
    protected int getStyle() {
        return R.style.TranslucentTheme;
    }

    @Override
    protected void initView() {
        ivBack = contentView.findViewById(R.id.img_close);
        scTrouble = contentView.findViewById(R.id.sc_trouble);
        rlView = contentView.findViewById(R.id.rl_view);
        tvHelp = contentView.findViewById(R.id.tv_help);
        clThrowScreenList = contentView.findViewById(R.id.cl_throw_screen_list);

        initAdapter();
    }

    private void initAdapter() {
        // Starts with a null list; rows arrive later through setScreenListData.
        screenAdapter = new ThrowingScreenAdapter(null, 0);

        rlView.setLayoutManager(new LinearLayoutManager(mContext));
        rlView.setAdapter(screenAdapter);

        // Binding before setEmptyView lets the adapter attach the no-data layout, which is
        // inflated against the RecyclerView's parent.
        screenAdapter.bindToRecyclerView(rlView);
        screenAdapter.setEmptyView(R.layout.item_screen_dialog_no_data, (ViewGroup) rlView.getParent());
    }

    public void setScreenListData(List<ThrowScreenSearchDetailBean> list, ThrowScreenSearchDetailBean selectInfo) {
        // The selection is replaced only for a non-empty list; with a null or empty list the old
        // selection stays, while setNewData still replaces the rows.
        if (list != null && list.size() > 0) screenAdapter.setSelectInfo(selectInfo);

        screenAdapter.setNewData(list);
    }


    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        screenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the bean comes from the most recent
                // setNewData list at the tapped position.
                ThrowScreenSearchDetailBean item = (ThrowScreenSearchDetailBean) screenAdapter.getData().get(position);
                if (mListener != null) {
                    mListener.onSelectDevice(item);
                }
                // The panel closes on any row tap, even when no listener is registered.
                dismiss();
            }
        });
    }

    public void setShowThrowScreenList() {
        // INVISIBLE keeps the scroll view's space in the layout, while the help click hides the
        // list with GONE.
        scTrouble.setVisibility(View.INVISIBLE);
        clThrowScreenList.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_help) {
            // Reverses setShowThrowScreenList: the list is removed from layout and the scroll view
            // is shown.
            clThrowScreenList.setVisibility(View.GONE);
            scTrouble.setVisibility(View.VISIBLE);

        } else if (id == R.id.img_close) {
            dismiss();
        }
    }

    public interface OnItemClickListener {
        void onSelectDevice(ThrowScreenSearchDetailBean item);
    }
}
