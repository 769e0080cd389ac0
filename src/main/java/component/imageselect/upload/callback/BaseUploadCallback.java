/*
 * Turns a finished upload request into exactly one subclass call, onModelSuccess or onError, or
 * into event 24. A response goes from onSuccess to handleModel, which passes a successful model to
 * onModelSuccess and sends a null or unsuccessful one to onFail as an UploadException. onFail
 * posts event 24 for UploadException codes 401 and 403. Every other exception reaches onError
 * after convertException.
 */
package component.imageselect.upload.callback;

import android.text.TextUtils;

import component.event.Event;
import component.event.EventDispatcher;
import component.imageselect.upload.data.model.BaseModel;
import component.imageselect.upload.exception.UploadException;
import component.net.callback.NetWorkCallback;
import component.net.exception.NetWorkException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;

public abstract class BaseUploadCallback<T extends BaseModel> extends NetWorkCallback<T> {

  @Override public void onSuccess(T t) {
    handleModel(t);
  }

  /**
   * The base onSuccess runs first, even when the model is null or reports failure.
   */
  @SuppressWarnings("unchecked") public void handleModel(T baseModel) {
    super.onSuccess(baseModel);
    if (baseModel == null) {
      onFail(new UploadException(104, "解析出错"));
      return;
    }
    if (!baseModel.isSuccess()) {
      if (TextUtils.isEmpty(baseModel.getTips())) {
        // An empty tip is filled in so the exception handed on carries a message.
        baseModel.setTips("服务器异常，请稍后重试");
      }
      onFail(new UploadException(baseModel.getCode(), baseModel.getTips()));
    } else {
      onModelSuccess(baseModel);
    }
  }

  @Override public void onFail(Exception e) {
    super.onFail(e);
    e.printStackTrace();
    if (e != null) {
      if (e instanceof UploadException) {
        //表示是UploadException异常
        handleUploadException((UploadException) e);
      } else {
        //如果为除了UploadException异常之外的异常
        onError(convertException(e));
      }
    } else {
      onError(convertException(e));
    }
  }

  public static Exception convertException(Exception e) {
    // Order matters: ConnectException extends SocketException, so a refused connection hits the
    // earlier branch and becomes 101, not 103; types not listed are returned unchanged.
    if (e instanceof SocketTimeoutException) {//超时异常转换
      e = new UploadException(102, "网络连接超时");
    } else if (e instanceof ConnectTimeoutException) {
      e = new UploadException(102, "网络连接超时");
    } else if (e instanceof HttpException
        || e instanceof UnknownHostException
        || e instanceof ConnectException) {
      e = new UploadException(101, "网络异常");
    } else if (e instanceof NetWorkException) {
      e = new UploadException(103, "服务器异常");
    } else if (e instanceof SocketException) {
      e = new UploadException(103, "您的网络已断开");
    }
    return e;
  }

  /**
   * 处理UploadException类型的异常
   */
  private void handleUploadException(UploadException e) {
    int code = e.getCode();
    switch (code) {
      // Both codes post event 24 and stop there, so onError is not called for them.
      case 403:
      case 401:
        EventDispatcher.getInstance().post(new Event(24, null));
        break;
      default:
        onError(convertException(e));
        break;
    }
  }

  public abstract void onModelSuccess(BaseModel<T> baseModel);

  public abstract void onError(Exception e);
}
