/*
 * Builds a multipart/form-data POST from form parameters and local files. addFile only queues
 * files, and nothing is opened until buildEvent calls buildRequest. buildRequest adds each
 * parameter as a text part, checks each queued file and adds it as a file part under its field
 * name, then sets the url and POSTs the body. A bad path throws RuntimeException during
 * buildEvent, so no request is built.
 */
package component.net.request;

import android.os.Handler;

import component.net.callback.DownloadProgressCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * description ：文件上传的封装
 */

public class MultiRequest extends BaseRequest<MultiRequest> {

    /**
     * Stays null until the first addFile. Each entry is read as its k, v and m values, which are
     * used as the field name, the media type string and the file path.
     */
    private List<Mapper<String, String, String>> files;

    @Override
    public MultiRequest addFile(Mapper<String, String, String> fileMapper) {
        if (files == null) {
            files = new ArrayList<>();
        }
        files.add(fileMapper);
        return this;
    }

    @Override
    public MultiRequest addFile(List<Mapper<String, String, String>> fileMappers) {
        if (files == null) {
            files = new ArrayList<>();
        }
        // A null list throws NullPointerException from addAll. Duplicates are kept, and each one
        // becomes its own part.
        files.addAll(fileMappers);
        return this;
    }


    @Override
    protected void buildRequest(){
        if(url == null){
            throw new RuntimeException("请求路径不能为空");
        }
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder();//多表单构造工具类
        // FORM makes the body multipart/form-data; otherwise MultipartBody.Builder would default
        // to multipart/mixed.
        multiBuilder.setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A key whose value is null is still sent, as an empty text field.
                if (entry.getValue() == null) {//如果值为null，用""代替
                    multiBuilder.addFormDataPart(entry.getKey(), "");
                } else {
                    multiBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }

        if (files != null) {
            for (Mapper<String, String, String> mapper : files) {
                String name = mapper.k;
                String mediaType = mapper.v;
                String path = mapper.m;
                File f = new File(path);
                // A missing path and a directory throw with different messages. Either one stops
                // the whole build, even when the earlier files were fine.
                if (!f.exists()) {
                    throw new RuntimeException("文件路径错误");
                }
                if (!f.isFile()) {
                    throw new RuntimeException("必须为具体文件");
                }
                // The part's file name is the last path segment given by getName, not the field
                // name. The file's contents are read when OkHttp writes the body, not at this
                // point.
                multiBuilder.addFormDataPart(name, f.getName(), RequestBody.create(MediaType.parse(mediaType), f));
            }
        }
        // Always a POST, even when there are no params or files; the builder here is the one
        // buildHeader created.
        builder.url(url).post(multiBuilder.build());
    }



    /**
     *  不需要给外面使用的,因为要调用进度回调使用的
     * @param handler
     * @param contentType
     * @param file
     * @param listener
     * @return
     */
    private static RequestBody createCustomRequestBody(final Handler handler,final MediaType contentType, final File file, final DownloadProgressCallback listener) {
        return new RequestBody() {

            long totalBytesRead = 0;
            long lastUpdate = 0;

            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    Source source;
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        totalBytesRead += readCount;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (totalBytesRead == lastUpdate) return;
                                listener.onProgress(totalBytesRead, contentLength(), totalBytesRead);
                                lastUpdate = totalBytesRead;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
