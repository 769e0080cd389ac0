// Part of the backend stand-in (see BackendServer): the picture upload on the upload host
// (upload_host_address = <base>/upload/). POST thirdparty/qiniu/batchupload takes a multipart body
// with one or more picture files (JPEG or PNG, told by their first bytes), keeps each for the run and
// answers img_list [{url}] in the order sent; GET upload/files/<name> serves a kept picture back.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class UploadApi {

    private final BackendServer server;
    private int stored;

    private UploadApi(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        UploadApi api = new UploadApi(server);
        server.route("upload/thirdparty/qiniu/batchupload", api::batchUpload);
    }

    private synchronized BackendServer.Response batchUpload(BackendServer.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        if (!"POST".equals(r.method) || !type.startsWith("multipart/form-data")) {
            return BackendServer.fail(400, "请上传图片文件");
        }
        Map<String, byte[]> files = Multipart.files(r.body, type);
        if (files.isEmpty()) {
            return BackendServer.fail(400, "请选择图片");
        }
        JSONArray list = new JSONArray();
        for (byte[] bytes : files.values()) {
            String ext = extension(bytes);
            if (ext == null) {
                return BackendServer.fail(415, "只支持 JPG、PNG 图片");
            }
            String name = "img" + (++stored) + "." + ext;
            String mime = "png".equals(ext) ? "image/png" : "image/jpeg";
            server.route("upload/files/" + name, get -> new BackendServer.Response(200, mime, bytes));
            JSONObject item = new JSONObject();
            item.put("url", server.baseUrl() + "upload/files/" + name);
            list.add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("img_list", list);
        return BackendServer.ok(answer);
    }

    private static String extension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        return null;
    }
}
