package business.video.livingdetails.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;
import service.net.model.BaseModel;

/**
 * A class question (vote): GET v1/student/student/checkvote answers it in data, and the socket's
 * question event carries {code, data: {code, vote_id, options, keep_time}}. keep_time is in seconds
 * (0 = not shown); selectedOption is the student's pick, kept locally and sent as the answer.
 */
public class AnswerQuestionEntity extends BaseModel<AnswerQuestionEntity> implements Serializable {

    @JSONField(name = "vote_id")
    private String voteId;
    /** option labels, e.g. A, B, C, D */
    @JSONField(name = "options")
    private List<String> options;
    /** seconds the question stays up */
    @JSONField(name = "keep_time")
    private int keepTime;
    /** local: the option picked, null until one is */
    private String selectedOption;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public int getKeepTime() {
        return keepTime;
    }

    public void setKeepTime(int keepTime) {
        this.keepTime = keepTime;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }
}
