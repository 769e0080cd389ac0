package com.alvobex.payment.net.callback;

import android.text.TextUtils;

import com.alvobex.payment.net.model.BaseModel;

import component.net.callback.NetWorkCallback;

import service.net.callback.ModelCallback;
import service.net.exception.ZwwlException;

/**
 * Callback of the finance service's requests. The network layer parses the body into T (an
 * envelope that extends BaseModel); a model with code 200 goes to handleSuccess, everything else
 * (no model, a business code, a transport failure) to handleException with a coded exception
 * whose message can be shown.
 */
public abstract class ZgxtCallback<T extends BaseModel> extends NetWorkCallback<T> {

    @Override
    public void onSuccess(T model) {
        super.onSuccess(model);
        if (model == null) {
            onFail(new ZwwlException(104, "解析出错"));
            return;
        }
        if (!model.isSuccess()) {
            if (TextUtils.isEmpty(model.getTips())) {
                model.setTips("服务器异常，请稍后重试");
            }
            onFail(new ZwwlException(model.getCode(), model.getTips()));
            return;
        }
        handleSuccess((BaseModel<T>) model);
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        handleException(ModelCallback.wrapError(e));
    }

    public abstract void handleSuccess(BaseModel<T> result);

    public abstract void handleException(Exception ex);
}
