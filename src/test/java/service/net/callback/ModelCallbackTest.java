/*
 * Sends requests through NetHelper to the in-process BackendServer and checks what reaches a
 * ModelCallback typed on OperationMessageEntity. A success arrives as a parsed BaseModel, a
 * refusal as a ZwwlException with the server's code and tips, and an HTTP failure as code 103.
 * Both callback methods store into the shared result field, and the test idles the main looper
 * while it waits so anything the callback posts there can run.
 */
package service.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.alvobex.live.main.data.model.OperationMessageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import component.net.NetHelper;
import component.toolkit.utils.App;
import service.net.exception.ZwwlException;
import service.net.model.BaseModel;
import stub.backend.BackendServer;

/** Request building and the parsing of answers into typed models and errors, as every screen gets them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelCallbackTest {

    private final BackendServer backend = BackendServer.get();
    /**
     * Holds either the model or the exception; null means no answer has arrived yet, which is what
     * every wait polls on.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void init() {
        // Each test gets a fresh Robolectric application, so it is placed on App's shared instance
        // again before every request.
        App.getInstance().app = RuntimeEnvironment.getApplication();
    }

    private ModelCallback<OperationMessageEntity> callback() {
        return new ModelCallback<OperationMessageEntity>() {
            @Override
            public void onModelReceived(BaseModel<OperationMessageEntity> model) {
                result.set(model);
            }

            @Override
            public void onError(Exception error) {
                result.set(error);
            }
        };
    }

    /**
     * Issues a GET with the parameters and waits up to 1500 rounds of 20 ms. On a timeout it
     * returns null, and the caller's cast or dereference then fails the test.
     */
    private Object get(String path, Map<String, String> params) throws InterruptedException {
        NetHelper.getInstance().doGet().url(backend.apiUrl() + path).params(params).buildEvent().enqueue(callback());
        for (int i = 0; i < 1500 && result.get() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void typedCallbackGetsTheParsedModelOfItsQuery() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("config_key", "dszbk_android_activity_my_config");
        // The value holds a space and an ampersand, so it reaches the server whole only if the
        // client encodes it; the log check looks for it decoded.
        params.put("student_id", "a b&c");
        Object answer = get("v1/student/student/get-renew", params);
        @SuppressWarnings("unchecked")
        BaseModel<OperationMessageEntity> model = (BaseModel<OperationMessageEntity>) answer;
        assertNotNull(String.valueOf(answer), model.getData());
        assertEquals(1, model.getData().getIs_show());
        assertEquals("续报季：下学期课程开放报名", model.getData().getActivity_name());
        // the parameters reached the server intact
        assertTrue(backend.log().stream().anyMatch(l -> l.contains("student_id=a b&c")));
    }

    @Test
    public void refusalCodeBecomesAnErrorWithTheServersTips() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("account", "13800000001");
        params.put("type", "1");
        params.put("password", "wrong-password");
        params.put("country_code", "86");
        // The same wait as in get, here for a POST whose credentials the backend refuses.
        NetHelper.getInstance().doPost().url(backend.apiUrl() + "loginByCode").params(params).buildEvent().enqueue(callback());
        for (int i = 0; i < 1500 && result.get() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        ZwwlException error = (ZwwlException) result.get();
        // Any code other than 200 counts as a refusal, and the exception message carries the
        // server's non-empty tips.
        assertTrue(error.getCode() != 200);
        assertTrue(error.getMessage(), error.getMessage().length() > 0);
    }

    @Test
    public void httpFailureBecomesAServerError() throws Exception {
        // A path the backend does not serve produces an HTTP failure instead of a model.
        Object answer = get("no/such/path", new HashMap<>());
        ZwwlException error = (ZwwlException) answer;
        assertEquals(103, error.getCode());
    }
}
