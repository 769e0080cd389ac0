package component.toolkit.bean;

/**
 * A screen-casting receiver found by the device search: name, ip, uid and whether it is
 * connected.
 */
public class ThrowScreenSearchDetailBean {
    private String name;
    private String ip;
    private String uid;
    private boolean connect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
