package zwwl.business.mine.student.data.model;

import java.io.Serializable;

/**
 * One uploaded picture of a batch upload: the address it can be read from.
 */
public class UploadEntity implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
