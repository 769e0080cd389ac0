// Part of the backend stand-in (see BackendServer): the log host (log_host_address = <base>/log/) and
// the hot-fix patch download. POST log/v1/uploadChunk takes the app's log report, a multipart body
// with the zip as "file" and its MD5 as "hash": it answers code 200 when the bytes are a zip whose
// MD5 is that hash (else 400) and keeps each received zip for the run (uploads()). GET
// hotfix/patch.apk serves stubdata/hotfix/patch.apk, the plain placeholder patch that the hotfix
// config (xpage/dszbk_android_hotfix.json) names with its MD5.
package stub.backend;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LogHotfixApi {

    private static final List<byte[]> uploads = new ArrayList<>();

    private LogHotfixApi() {
    }

    static void register(BackendServer server) {
        server.route("log/v1/uploadChunk", LogHotfixApi::upload);
        server.route("hotfix/patch.apk", r -> new BackendServer.Response(200, "application/vnd.android.package-archive",
                BackendServer.resource("hotfix/patch.apk")));
    }

    /** The log zips received so far, oldest first. */
    public static synchronized List<byte[]> uploads() {
        return new ArrayList<>(uploads);
    }

    private static BackendServer.Response upload(BackendServer.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        if (!"POST".equals(r.method) || !type.startsWith("multipart/form-data")) {
            return BackendServer.fail(400, "请上传日志文件");
        }
        Map<String, byte[]> files = Multipart.files(r.body, type);
        byte[] zip = files.get("file");
        if (zip == null || zip.length < 4 || zip[0] != 'P' || zip[1] != 'K') {
            return BackendServer.fail(400, "日志文件不是zip");
        }
        if (!md5(zip).equalsIgnoreCase(String.valueOf(r.param("hash")))) {
            return BackendServer.fail(400, "hash不符");
        }
        synchronized (LogHotfixApi.class) {
            uploads.add(zip);
        }
        return BackendServer.ok(new com.alibaba.fastjson.JSONObject());
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
