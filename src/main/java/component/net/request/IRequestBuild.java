/*
 * Declares a chainable request builder: every setter returns an IRequestBuild, so the URL, params,
 * headers, body and files can be set in one expression before buildEvent is called.
 */
package component.net.request;

import component.net.dispatcher.IDispatcher;

import java.util.List;
import java.util.Map;

/**
 * description ： 请求构建器，设置完参数后由 buildEvent 生成分发器
 */
public interface IRequestBuild {

    IRequestBuild url(String url);

    IRequestBuild param(String key, String value);

    IRequestBuild params(Map<String, String> params);

    IRequestBuild header(String key, String value);

    IRequestBuild addHeader(String key, String value);

    IRequestBuild tag(Object tag);

    IRequestBuild json(String json);

    IRequestBuild byteContent(byte[] bytes);

    IRequestBuild dir(String dir);

    IRequestBuild fileName(String fileName);

    IRequestBuild addFile(Mapper<String, String, String> fileMapper);

    /**
     * Takes several upload files at once, each given as one Mapper.
     */
    IRequestBuild addFile(List<Mapper<String, String, String>> fileMappers);

    IDispatcher buildEvent();
}
