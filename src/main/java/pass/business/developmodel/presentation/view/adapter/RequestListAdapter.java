/*
 * Binds RequestListEntity rows to list items that show state, method, formatted time and the
 * address part of the URL. The list is held by reference and can be swapped with setRequests,
 * which redraws every row. Tapping a row routes to "/pass/develop2/request_detail" with url,
 * method and state as string extras. These are the keys the detail screen's injector reads.
 */
package pass.business.developmodel.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import pass.business.developmodel.R;
import pass.business.developmodel.data.model.RequestListEntity;
import pass.uniform.custom.utils.StringUtils;

public class RequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. The constructor and setRequests take a raw List, so the
     * element type is checked only when a row is bound, inside the try below.
     */
    private List<RequestListEntity> requests;
    private Context context;

    public RequestListAdapter(Context context, List requests) {
        this.context = context;
        this.requests = requests;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item layout, whatever the viewType.
        return new RequestListAdapter.RequestViewHolder(inflateItem(parent, R.layout.layout_pass_request_list_item));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for a null or empty list.
        if(requests == null || requests.size() ==0) return;
        try {
            final RequestListEntity entity = requests.get(position);
            RequestViewHolder viewHolder = (RequestViewHolder)holder;
            viewHolder.stateText.setText(entity.getState());
            viewHolder.methodText.setText(entity.getMethod());
            // Time and URL are cleared first because holders are reused. Otherwise a recycled row
            // would keep the previous entry's text when this entry has no time, an unparsable
            // time, or no URL.
            viewHolder.timeText.setText("");
            viewHolder.urlText.setText("");
            if(entity.getTime()!=null){
                // The time must be a decimal number string. Anything else is logged and the time
                // is left blank.
                try {
                    // The parsed long goes to StringUtils.formatTime with a pattern that runs from
                    // year to second.
                    String timeStr = StringUtils.formatTime(context, Long.parseLong(entity.getTime()), "yyyy-MM-dd HH:mm:ss");
                    viewHolder.timeText.setText(timeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if(entity.getUrl()!=null) {
                // Example: "/api/x?{a=1}" shows "/api/x". A URL without "?" is shown whole.
                String[] urlParts = entity.getUrl().split("\\?");
                viewHolder.urlText.setText(urlParts[0]);
            }

            // A new listener is made on every bind and captures this entity, so a recycled holder
            // opens the entry it currently shows.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/pass/develop2/request_detail")
                            .withString("pass/request_url", entity.getUrl())
                            .withString("pass/request_method", entity.getMethod())
                            .withString("pass/request_state", entity.getState())
                            .navigation(context);

                }
            });

        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        if (requests == null) return 0;
        return requests.size();
    }

    private View inflateItem(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Swaps in the new list and redraws every row, with no per-item change tracking.
     */
    public void setRequests(List requests){
        this.requests = requests;
        notifyDataSetChanged();
    }

    /**
     * Caches the four text views and the clickable layout of one row, so binding does no view
     * lookups.
     */
    private class RequestViewHolder extends RecyclerView.ViewHolder{

        TextView stateText, methodText, timeText, urlText;

        LinearLayout itemLayout;

        public RequestViewHolder(View itemView) {
            super(itemView);
            stateText = (TextView)itemView.findViewById(R.id.request_state);
            methodText= (TextView)itemView.findViewById(R.id.request_method);
            timeText= (TextView)itemView.findViewById(R.id.request_time);
            urlText= (TextView)itemView.findViewById(R.id.request__interface);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.request_layout);
        }
    }

}
