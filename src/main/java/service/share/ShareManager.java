package service.share;

/**
 * The SDK holder under the name the WeChat and QQ helpers use; ShareApiHolder is the one that
 * ShareClient.init fills.
 */
public final class ShareManager {

    private ShareManager() {
    }

    public static ShareApiHolder getInstance() {
        return ShareApiHolder.getInstance();
    }
}
