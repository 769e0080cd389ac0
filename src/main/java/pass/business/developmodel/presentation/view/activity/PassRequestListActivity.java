/*
 * Lists recently logged network requests. handleIntent sets up a single-column RecyclerView with
 * an empty adapter. It then runs RequestLogReader.loadRequestLogs(60) on a background thread and
 * posts a delayed message. The handler, running on the thread that created it, passes the loaded
 * list to the adapter. Tapping the back icon closes the screen.
 */
package pass.business.developmodel.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import component.thread.ThreadManager;
import component.toolkit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import pass.business.developmodel.R;
import pass.business.developmodel.data.model.RequestListEntity;
import pass.business.developmodel.presentation.view.adapter.RequestListAdapter;
import pass.business.developmodel.presentation.view.util.RequestLogReader;
import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.widget.CustomHeaderView;

@Route(path = "/pass/develop1/request_list")
public class PassRequestListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private CustomHeaderView headerView;
    /**
     * Assigned on the background thread. The message that leads handleMessage to read it is sent
     * only after that assignment.
     */
    List<RequestListEntity> requestList;
    private RecyclerView recyclerView;
    /**
     * An empty list shown until setRequests replaces it with the loaded one.
     */
    private List<RequestListEntity> requestData;
    private RequestListAdapter adapter;

    private Handler handler=new Handler(){
        // The Handler is created along with the activity, so this runs on the main thread, where
        // adapter updates must happen.
        public void handleMessage(Message msg) {
            LogUtils.e("handleMessage");
            adapter.setRequests(requestList);
            super.handleMessage(msg);
        }
    };

    @Override
    protected Object getLayout() {
        return R.layout.activity_pass_request_list;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        headerView = (CustomHeaderView)findViewById(R.id.custom_header_view);
        headerView.centerTitle.setText("请求列表");
        headerView.leftIcon.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        requestData = new ArrayList<>();
        // A GridLayoutManager with a span count of 1 lays the items out as one vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new RequestListAdapter(this, requestData);
        recyclerView.setAdapter(adapter);
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                requestList = RequestLogReader.loadRequestLogs(60);
                // The delayed message hands the result to the handler's thread instead of touching
                // the adapter from this background thread.
                handler.sendEmptyMessageDelayed(0,100);
            }
        }).onBackgroundThread().execute();
    }

    @Override
    public void onClick(View view) {
        if(view == headerView.leftIcon){
            finish();
        }
    }

    @Override
    protected boolean enableSlide() {
        return true;
    }
}
