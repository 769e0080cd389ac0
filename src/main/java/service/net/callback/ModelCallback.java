/*
 * Turns a network response into either a model callback or an error callback. onSuccess casts the
 * parsed object to T and hands it to handleModel. handleModel reports a null model, or one whose
 * isSuccess is false, through onFail as a ZwwlException, and passes the rest to onModelReceived.
 * onFail sends ZwwlException to business-code handling and everything else through wrapError to
 * onError, so subclasses get onError on each failure path.
 */
package service.net.callback;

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

import service.net.exception.ZwwlException;
import service.net.model.BaseModel;

import uniform.custom.utils.ToastUtils2;

public abstract class ModelCallback<T extends BaseModel> extends NetWorkCallback {

    @Override
    public void onSuccess(Object model) {
        handleModel((T) model);
    }

    public void handleModel(T model){
        // The parent is notified first, even when the model then turns out to be null or
        // unsuccessful and is reported as a failure.
        super.onSuccess(model);
        if(model == null){
            onFail(new ZwwlException(104, "解析出错"));
            return;
        }
        if(!model.isSuccess()){
            // A failed model with no tips gets a generic server message, so the ZwwlException
            // built below does not carry an empty message.
            if (TextUtils.isEmpty(model.getTips())) {
                model.setTips("服务器异常，请稍后重试");
            }
            onFail(new ZwwlException(model.getCode(), model.getTips()));
        }else{
            onModelReceived(model);
        }
    }

    public abstract void onModelReceived(BaseModel<T> model);


    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        e.printStackTrace();
        if (e != null) {
            if (e instanceof ZwwlException) {
                handleBusinessError((ZwwlException) e);
            } else {
                onError(wrapError(e));
            }
        } else {
            onError(wrapError(e));
        }

    }

    /**
     * 网络错误
     * @param error Exception
     */
    public abstract void onError(Exception error);

    /**
     * 把底层异常转换为带错误码的 ZwwlException，无法识别的异常原样返回
     */
    public static Exception wrapError(Exception t) {
        // Order matters: ConnectException is also a SocketException, and because it is tested
        // first it maps to 101 rather than 103. Anything unmatched is returned unchanged.
        Exception resultFail = t;
        if (t instanceof SocketTimeoutException) {
            resultFail = new ZwwlException(102, "网络连接超时");
        } else if (t instanceof ConnectTimeoutException) {
            resultFail = new ZwwlException(102, "网络连接超时");
        } else if (t instanceof HttpException || t instanceof UnknownHostException || t instanceof ConnectException) {
            resultFail = new ZwwlException(101, "网络异常");
        } else if (t instanceof NetWorkException) {
            resultFail = new ZwwlException(103, "服务器异常");
        } else if (t instanceof SocketException) {
            resultFail = new ZwwlException(103, "您的网络已断开");
        }
        return resultFail;
    }

    private void handleBusinessError(ZwwlException e) {
        int faultCode = e.getCode();
        // Codes 401 and 403 post event 23 with no payload, and 1000022 and 10026 show the message
        // as a toast. Every code, these included, still ends in onError.
        switch (faultCode) {
            case 403:
            case 401:
                EventDispatcher.getInstance().post(new Event(23, null));

                break;
            case 1000022:
            case 10026:
                ToastUtils2.show(e.getMessage());

                break;
            default:
                break;
        }
        onError(wrapError(e));
    }
}
