/*
 * Builds an update prompt whose chained setters only fill a DialogParams holder; onCreate later
 * inflates the layout, finds the views, copies those params onto them, then wires the buttons and
 * the cancel rules. A forced update hides the cancel button and shows the tip text instead. Either
 * button calls the stored listener first and then dismisses the dialog.
 */
package zwwl.business.update.force.presentation.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.widget.CommonDialog;

import zwwl.business.update.R;
import zwwl.business.update.force.presentation.view.adapter.UpdateContentAdapter;

public class ApkUpdateDialog extends CommonDialog<ApkUpdateDialog> implements View.OnClickListener{
    private TextView tipsText;//提示文本
    private RecyclerView recyclerView;
    private TextView updateButton,  cancelButton;
    //更新内容
    private UpdateContentAdapter adapter;
    //回调
    private ApkUpdateDialog.OnDialogClickListener clickListener;
    private TextView versionText;
    /**
     * Holds setter values until onCreate applies them, so setters called after the dialog has been
     * created change only this object, not the views on screen.
     */
    private ApkUpdateDialog.DialogParams params= new ApkUpdateDialog.DialogParams();
    private class DialogParams{
        String version;
        boolean forceUpdate;
        List<String> updateNotes;
        ApkUpdateDialog.OnDialogClickListener listener;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
    }

    public ApkUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        findViews();
        // Must follow findViews, because it writes into the views and the adapter created there.
        applyParams();
        bindClickListeners();
        // Applied after the params so the values from setAllowCancel and setAllowOutsideCancel
        // take effect; both default to true.
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
    }
    private void findViews(){
        tipsText = (TextView)findViewById(R.id.tv_tips);
        recyclerView = (RecyclerView)findViewById(R.id.rl_view);
        updateButton = (TextView)findViewById(R.id.tv_update);
        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        versionText = (TextView)findViewById(R.id.tv_version);
        setupRecycler();
    }
    private void setupRecycler(){
        // Starts with no data; applyParams supplies the notes list.
        adapter = new UpdateContentAdapter(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
    private void bindClickListeners(){
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    private void applyParams(){
        // A null or empty version keeps the layout's own text; "2.1" is shown as "v2.1".
        if (!TextUtils.isEmpty(params.version)) versionText.setText("v" + params.version);
        // findViews has already built the adapter by this point, so this only matters if
        // applyParams runs without it.
        if (adapter == null){
            setupRecycler();
        }
        adapter.setNewData(params.updateNotes);
        if (params.forceUpdate) {
            cancelButton.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        // A null listener leaves any clickListener already held untouched.
        if(params.listener!=null){
            clickListener=params.listener;
        }
    }

    public ApkUpdateDialog setForceUpdate(boolean forceUpdate) {
        params.forceUpdate = forceUpdate;
        return this;
    }

    public ApkUpdateDialog setVersion(String version) {
        params.version = version;
        return this;
    }

    /**
     * Splits on semicolons and trims each piece, so " fix a; add b " gives ["fix a", "add b"];
     * "a;;b" keeps an empty middle entry, and split drops trailing empty pieces. An empty string
     * leaves earlier notes unchanged.
     */
    public ApkUpdateDialog setUpdateNotes(String updateNotes) {
        if(!"".equals(updateNotes)){
            List<String> list = new ArrayList<String>();
            String[] arr = updateNotes.split(";");
            if (arr.length > 0){
                for (int i = 0 ; i < arr.length; i++) {
                    if (arr[i] != null) {
                        list.add(arr[i].trim());
                    }
                }
            }
            params.updateNotes = list;
        }
        return this;
    }

    public ApkUpdateDialog setAllowOutsideCancel(boolean cancel){
        params.canceledOnTouchOutside=cancel;
        return this;
    }

    public ApkUpdateDialog setAllowCancel(boolean cancel){
        params.cancelable=cancel;
        return this;
    }

    public ApkUpdateDialog setClickListener(ApkUpdateDialog.OnDialogClickListener listener){
        params.listener=listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // In both branches the listener runs before dismiss; with no listener the dialog just
        // closes.
        if(v.getId()==R.id.tv_update){
            if(clickListener!=null)clickListener.onUpdateClick();
            ApkUpdateDialog.this.dismiss();
        }else if(v.getId()==R.id.tv_cancel){
            if(clickListener!=null)clickListener.onCancelClick();
            ApkUpdateDialog.this.dismiss();
        }
    }

    public interface OnDialogClickListener {
        void onUpdateClick();
        void onCancelClick();
    }
}
