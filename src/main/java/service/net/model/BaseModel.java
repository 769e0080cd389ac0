package service.net.model;

import java.io.Serializable;

/**
 * The server's envelope {code, err_msg, tips, data}. Response entities extend it with themselves
 * as T, so data holds the payload parsed as the same entity type.
 */
public class BaseModel<T> implements Serializable {

    protected int code;
    protected String err_msg;
    protected String tips;
    protected T data;

    /**
     * The server answers code 200 on success.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
