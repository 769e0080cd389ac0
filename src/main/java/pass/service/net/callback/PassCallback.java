/*
 * Base callback that routes a network response to onModel or onError. onSuccess hands the model to
 * handleModel, which turns a null model into code 104 and a non-success model into a PassException
 * carrying its server code and tips, and passes both to onFail. onFail sends 401 and 403
 * PassExceptions to a login-expired event instead of onError, and passes everything else through
 * convertException into user-facing codes 101 to 103.
 */
package pass.service.net.callback;

import android.text.TextUtils;

import component.event.Event;
import component.event.EventDispatcher;
import component.net.callback.NetWorkCallback;
import component.net.exception.NetWorkException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;

import pass.service.net.exception.PassException;
import pass.service.net.model.BaseModel;

/**
 * 接口返回的回调
 *
 */

public abstract class PassCallback<T extends BaseModel> extends NetWorkCallback {

    @Override
    public void onSuccess(Object object) {
        // T erases to BaseModel, so a response object of any other type throws ClassCastException
        // here.
        T model = (T) object;
        handleModel(model);
    }

    public void handleModel(T model) {
        // The parent sees every response, including null and failed ones, before validation runs.
        super.onSuccess(model);

        if (model == null) {
            PassException e = new PassException(104, "解析出错");
            onFail(e);
            return;
        }

        // 接口正常，但请求失败，需要返回错误提示
        if (!model.isSuccess()) {
            if (TextUtils.isEmpty(model.getTips())) {
                model.setTips("服务器异常，请稍后重试");
            }
            // For example, a model with code 500 and empty tips becomes PassException(500) with
            // the default tip as its message.
            PassException e = new PassException(model.getCode(), model.getTips());
            onFail(e);
            return;
        }

        onModel(model);
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        e.printStackTrace();
        if (null == e) {
            onError(convertException(e));
        } else if (e instanceof PassException) {
            handleFailure((PassException) e);
        } else {
            onError(convertException(e));
        }
    }

    /**
     * 处理业务异常
     */
    private void handleFailure(PassException e) {
        int code = e.getCode();
        if (code == 403 || code == 401) {
            // 登录过期，发送事件
            EventDispatcher.getInstance().post(new Event(1118487, null));
        } else {
            onError(convertException(e));
        }
    }

    /**
     * 统一处理错误，展示错误内容
     */

    public abstract void onError(Exception e);

    public abstract void onModel(BaseModel<T> model);

    /**
     * Order matters: ConnectException is a SocketException subclass, so it is matched first and
     * gets 101 rather than the 103 of the SocketException branch. Types not listed are returned
     * unchanged.
     */
    public static Exception convertException(Exception exception) {
        if (exception instanceof SocketTimeoutException) {
            exception = new PassException(102, "网络连接超时");
        } else if (exception instanceof ConnectTimeoutException) {
            exception = new PassException(102, "网络连接超时");
        } else if (exception instanceof HttpException
                || exception instanceof UnknownHostException
                || exception instanceof ConnectException) {
            exception = new PassException(101, "网络异常");
        } else if (exception instanceof NetWorkException) {
            exception = new PassException(103, "服务器异常");
        } else if (exception instanceof SocketException) {
            exception = new PassException(103, "您的网络已断开");
        } else if (exception instanceof PassException) {
            PassException e = (PassException) exception;
            int code = e.getCode();
            // PassExceptions with other codes pass through unchanged.
            if (code == 403 || code == 401) {
                exception = new PassException(103, "您的登录已过期，请重新登录");
            }
        }
        return exception;
    }
}
