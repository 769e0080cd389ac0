package zwwl.business.hotfix.data;

/**
 * The patch that PatchDownloader fetches: where it comes from and the md5 it must have.
 */
public class PatchInfo {
    public String downloadUrl;
    public String md5;
}
