package uniform.custom.data;

import java.io.Serializable;

/**
 * The operation (campaign) message shown on the Mine tab: activity name, link and the text on the
 * right. Passed in fragment arguments and in event 1111, hence Serializable.
 */
public class OperationMessage implements Serializable {
    private String activity_name;
    private String link_url;
    private String right_title;

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getRight_title() {
        return right_title;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }
}
