/*
 * Posts class check-in time reports to the server, either one report at a time or as a batch. Both
 * methods start from the shared common parameters, post to their own endpoint, and unwrap the
 * response model's data into the matching callback.
 */
package business.video.time.data.remote;

import business.video.time.data.model.TimeArrayEntity;
import business.video.time.data.model.TimeEntity;
import business.video.time.usecase.TimeArrayUseCase;

import com.alibaba.fastjson.JSON;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

public class TimeRemoteDataImpl implements TimeRemoteDataSource {
    /**
     * Sends one report: every key of entry is copied over the common parameters, so an entry key
     * overrides a common parameter with the same name. The callback is called without a null
     * check, so it must not be null.
     */
    @Override
    public void reportSingle(Map<String, String> entry, final TimeRemoteSingleCallback callback) {


        try {
            Map<String,String> map = ServiceTransfer.$().getBaseApi().getCommonParamsMap();

            String  url = ServiceTransfer.$().getBaseApi().buildUrl("v1/student/student/check-in-report");
            map.putAll(entry);

            NetHelper.getInstance().doPost()
                    .params(map)
                    .url(url)
                    .buildEvent()
                    .execute(new ModelCallback<TimeEntity>() {
                        @Override
                        public void onError(Exception exception) {
                            callback.onError(exception);
                        }

                        @Override
                        public void onModelReceived(BaseModel<TimeEntity> data) {
                            // Exceptions thrown by the caller's onSuccess are not caught in this
                            // callback and are not turned into an onError call.
                            callback.onSuccess(data.getData());
                        }
                    });
        } catch (Exception e) {
            // Errors while building the request are printed and passed to the error callback.
            e.printStackTrace();
            callback.onError(e);
        }

    }

    /**
     * Sends the whole batch as a single parameter: fastjson serializes the entries list into a
     * JSON array string stored under the key list. For example, two report maps become a
     * two-element array of objects.
     */
    @Override
    public void reportBatch(TimeArrayUseCase.TimeArrayRequest request, final TimeRemoteBatchCallback callback) {
        try {
            Map<String,String> map = ServiceTransfer.$().getBaseApi().getCommonParamsMap();

            String  url = ServiceTransfer.$().getBaseApi().buildUrl("v1/student/student/batch-check-in-report");


            String entriesString = JSON.toJSONString(request.getEntries());
            map.put("list", entriesString);
            NetHelper.getInstance().doPost()
                    .params(map)
                    .url(url)
                    .buildEvent()
                    .execute(new ModelCallback<TimeArrayEntity>() {
                        @Override
                        public void onError(Exception exception) {
                            callback.onError(exception);
                        }

                        @Override
                        public void onModelReceived(BaseModel<TimeArrayEntity> data) {
                            callback.onSuccess(data.getData());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
