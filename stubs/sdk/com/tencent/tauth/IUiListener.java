/*
 * Stand-in for the QQ Open SDK's com.tencent.tauth.IUiListener (Tencent's open_sdk jar, which no
 * Maven registry serves): the result of a share or sign-in request.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
