/*
 * Shows a list of strings in a small dialog placed under an anchor view at the top right of the
 * screen. The constructor inflates the layout, binds a PopListAdapter to a list the dialog owns
 * and wires up item clicks. setItems later refills that same list, and show() sizes and places the
 * window from the anchor set beforehand. Tapping a row records it as selected, toasts its text and
 * closes the dialog.
 */
package business.video.replay.presentation.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import business.video.R;

import component.toolkit.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.utils.ToastUtils2;

public class PopupListDialog extends Dialog {


    private View anchorView;


    private ListView listView;


    private PopListAdapter adapter;
    private ArrayList<String> items;


    private Context context;


    public PopupListDialog(Context c) {

        super(c);

        context = c;

        View v = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_layout, null);
        listView = v.findViewById(R.id.pop_listView);

        // The adapter holds this very list, so setItems must change it in place rather than
        // replace it.
        items = new ArrayList<>();
        adapter = new PopListAdapter(context, items);
        listView.setAdapter(adapter);

        setContentView(v);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                adapter.setSelectedIndex(position);
                ToastUtils2.showToast(items.get(position));
                dismiss();
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public void setItems(List<String> list) {
        // A null or empty list leaves the current rows unchanged, so this method cannot clear the
        // dialog.
        if (list == null || list.size() == 0) return;
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setAnchorView(View v) {
        anchorView = v;
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();

        // Without an anchor the dialog keeps the default size and position of the base Dialog.
        if (null != window && null != anchorView) {
            window.setLayout(anchorView.getContext().getResources().getDimensionPixelSize(R.dimen.width_magic_money), WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            // Place the dialog just below the anchor view
            params.y = (int) (anchorView.getY() + anchorView.getHeight() + DensityUtils.dip2px(5));
            window.setAttributes(params);

            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // With TOP|RIGHT gravity, the y offset set above is measured from the top edge and the
            // dialog sits against the right side.
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            window.setBackgroundDrawable(null);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
