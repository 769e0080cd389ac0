package service.socket;

/**
 * Where and how {@link SocketManager} connects: the socket.io server address, the handshake query
 * ("k=v&k2=v2", names the user and the class room) and whether to open a new connection instead of
 * sharing one to the same server.
 */
public class SocketConfig {
    private String url;
    private String query;
    private boolean forceNew;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isForceNew() {
        return forceNew;
    }

    public void setForceNew(boolean forceNew) {
        this.forceNew = forceNew;
    }
}
