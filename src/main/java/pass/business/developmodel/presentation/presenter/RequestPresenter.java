/*
 * Sends a logged request again and passes the server's reply to a TextListener view. GET and POST
 * both add an Authorization bearer header built from the SettingsStore token and ask NetHelper to
 * deliver callbacks on the main thread. Both then follow the same path: the body is parsed with
 * fastjson, its string form goes through RequestLogReader.formatJson, and the result reaches
 * view.onLoaded. Parse errors and network failures go to view.onFailed with the exception message.
 */
package pass.business.developmodel.presentation.presenter;

import com.alibaba.fastjson.JSON;

import component.net.NetHelper;
import component.net.callback.NetWorkCallback;

import java.util.HashMap;
import java.util.Map;

import pass.business.developmodel.presentation.view.listener.TextListener;
import pass.business.developmodel.presentation.view.util.RequestLogReader;
import pass.uniform.custom.utils.SettingsStore;

public class RequestPresenter {

    /**
     * Receives every result and every error. It is set once, in the constructor.
     */
    private TextListener view;

    public RequestPresenter(TextListener view) {
        this.view = view;
    }

    /**
     * The URL is sent exactly as given, so any query string in it is kept.
     */
    public void loadByGet(String url) {

        // backOnMain(true) delivers the callbacks below on the main thread, which the view needs
        // because its methods set widget text.
        NetHelper.getInstance().doGet().url(url).addHeader("Authorization", "Bearer " + SettingsStore.getInstance().getToken()).
                buildEvent().backOnMain(true).enqueue(new NetWorkCallback() {

            @Override
            public void onSuccess(Object result) {
                // The result is cast to String. parseResult is a helper on this anonymous
                // callback, not an override.
                parseResult((String) result);
            }

            public void parseResult(String response) {
                // The body goes to the base callback before it is parsed.
                super.onSuccess(response);
                Object jsonObject = null;
                try {
                    // A body that does not parse as JSON is logged and its error message is passed
                    // to the view.
                    jsonObject = JSON.parse(response);
                    view.onLoaded(RequestLogReader.formatJson(jsonObject.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onFailed(e.getMessage());
                }

            }

            @Override
            public void onFail(Exception error) {
                super.onFail(error);
                try {
                    // The view call is wrapped so that an exception it throws is only logged.
                    view.onFailed(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds form parameters from the query part in urlParts[1] and posts them to url; urlParts[0]
     * is not read. The braces are stripped from urlParts[1] in place, so the caller's array
     * changes. Example: "{a=1,b=2}" becomes "a=1,b=2", which gives the map {a=1, b=2}. A piece
     * without "=", such as "c", is dropped. "k=v=w" keeps only "v". When a key repeats, the later
     * value wins.
     */
    public void loadByPost(String url, String[] urlParts) {

        Map<String, String> params =  new HashMap();

        // The query part looks like "{key=value,key=value}"
        if(urlParts.length>1){
            if(urlParts[1].contains("{"))
                urlParts[1] = urlParts[1].replace("{", "");
            if(urlParts[1].contains("}"))
                urlParts[1] = urlParts[1].replace("}", "");
            String[] requests = urlParts[1].split(",");
            for (int i = 0; i < requests.length; i++) {
                String[] elements = requests[i].split("=");
                if(elements!=null && elements.length>1)
                    params.put(elements[0], elements[1]);
            }
        }

        // Uses the same header and main-thread delivery as loadByGet, and sends the parsed map as
        // the parameters.
        NetHelper.getInstance().doPost().url(url).addHeader("Authorization", "Bearer " + SettingsStore.getInstance().getToken()).
                params(params).
                buildEvent().backOnMain(true).enqueue(new NetWorkCallback() {

            @Override
            public void onSuccess(Object result) {
                parseResult((String) result);
            }

            public void parseResult(String response) {
                super.onSuccess(response);
                Object jsonObject = null;
                try {
                    jsonObject = JSON.parse(response);
                    // Follows the same parse, format and report path as the GET callback.
                    view.onLoaded(RequestLogReader.formatJson(jsonObject.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onFailed(e.getMessage());
                }

            }

            @Override
            public void onFail(Exception error) {
                super.onFail(error);
                try {
                    view.onFailed(error.getMessage());
                } catch (Exception e) {
                    error.printStackTrace();
                }
            }
        });
    }

}
