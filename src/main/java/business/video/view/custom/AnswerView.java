/*
 * Shows a question's options in a horizontal list and sends the chosen one over the socket
 * connection. setData stores the question and assistant id and refills the options list in place;
 * that same list instance backs AnswerQuestionAdapter, so what is added here is what the adapter
 * draws. Tapping an option records it on the question and refreshes the highlight and the submit
 * button's selected state. Submitting checks the network, sends a JSON request, and on reply
 * dismisses a toast held in the view tag and tells the OnQuestionSubmitSuccessListener. setData
 * with a non-null question must come before any tap or submit, since both read the question.
 */
package business.video.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import business.video.R;
import business.video.livingdetails.answer.ui.AnswerQuestionAdapter;
import business.video.livingdetails.data.model.AnswerQuestionEntity;

import component.toolkit.utils.CollectionUtils;
import component.toolkit.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import service.listener.VarargsListener;
import service.request.invoke.InvokeRequest;
import service.socket.SocketManager;

import uniform.custom.constants.LiveInteractionConstants;
import uniform.custom.utils.ToastHelper;
import uniform.custom.widget.AnimationToast.AnimationToastInterface;
import uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import uniform.custom.widget.flowrecycleview.FixABugLinerLayoutManager;

public class AnswerView extends LinearLayout {
    private View submitButton;
    private RecyclerView answerList;

    private AnswerQuestionAdapter answerAdapter;
    /**
     * Shared with the adapter from initAdapter onward, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter drawing the old one.
     */
    private List<String> options = new ArrayList<>();
    private AnswerQuestionEntity question;
    private OnQuestionSubmitSuccessListener submitListener;
    private String assistantId;


    public AnswerView(Context context) {
        this(context, null);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: initAdapter needs answerList from initView, and initListeners needs both
        // submitButton and answerAdapter.
        initView();
        initAdapter();
        initListeners();
    }

    private void initView() {

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_question_layout,this, false);
        addView(view);
        answerList = (RecyclerView)view.findViewById(R.id.recy_answer);
        submitButton = (View) view.findViewById(R.id.bt_submit_answer);
    }

    private void initAdapter() {
        answerAdapter = new AnswerQuestionAdapter(options);
        LinearLayoutManager linearLayoutManager = new FixABugLinerLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        answerList.setLayoutManager(linearLayoutManager);
        answerList.setAdapter(answerAdapter);
    }

    private void initListeners() {
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果网络不可用
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastHelper.show("请您连接网络");
                    return;
                }
                submitAnswer();
            }
        });

        answerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String selectedOption = options.get(position);
                // Tapping the option that is already selected returns early and skips the full
                // adapter refresh.
                if (selectedOption.equals(question.getSelectedOption())) {
                    return;
                }
                question.setSelectedOption(selectedOption);
                // The adapter is told the new selection and then redrawn in full, because both the
                // old and the new item change their look.
                answerAdapter.setSelectedAnswer(question.getSelectedOption());
                answerAdapter.notifyDataSetChanged();
                refreshSubmitState();
            }
        });
    }

    private void submitAnswer() {
        JSONObject json = new JSONObject();
        try {
            // If any put throws, the exception is only printed. The fields after it are left out,
            // and the request below is still sent.
            json.put("channel", "qa");
            json.put("event", LiveInteractionConstants.EVENT_SEND_ANSWER_QUESTION.getEventName());
            json.put("answer", question.getSelectedOption());
            json.put("vote_id", question.getVoteId());
            json.put("assistant_id", assistantId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        InvokeRequest request = new InvokeRequest(LiveInteractionConstants.SEND.getEventName(), json);
        request.setListener(new VarargsListener() {
            @Override
            public void dispatch(Object... args) {
                // The owner may store an AnimationToastInterface as this view's tag; a reply
                // dismisses that toast. Any other tag, or no tag, is ignored.
                Object tag = getTag();
                if (tag instanceof AnimationToastInterface) {
                    AnimationToastInterface aniView = (AnimationToastInterface) tag;
                    aniView.dismissToast();
                }

                if (submitListener != null) {
                    submitListener.onSubmitSuccess(question);
                }
            }
        });

        SocketManager.getInstance().send(request);
    }

    public void setData(AnswerQuestionEntity question, String assitantId) {
        this.question = question;
        this.assistantId = assitantId;

        options.clear();
        // A null question, or one with no options, leaves the list empty. The adapter is still
        // notified, so old options disappear.
        if(question !=  null && !CollectionUtils.isEmpity(question.getOptions())) {
            options.addAll(question.getOptions());
        }
        answerAdapter.notifyDataSetChanged();
        refreshSubmitState();
    }

    public void refreshSubmitState() {
        // The button is selected only when a question exists and its selected option is non-empty.
        // A fresh setData whose question has no selection therefore clears it.
        if (question == null || TextUtils.isEmpty(question.getSelectedOption())) {
            submitButton.setSelected(false);
        } else {
            submitButton.setSelected(true);
        }
    }

    public void setOnQuestionSubmitSuccessListener(OnQuestionSubmitSuccessListener listener) {
        this.submitListener = listener;
    }

    public interface OnQuestionSubmitSuccessListener {
        void onSubmitSuccess(AnswerQuestionEntity entity);
    }


}
