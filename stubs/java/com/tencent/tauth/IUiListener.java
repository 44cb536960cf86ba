package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's callback: the outcome of a share, as QQ reports it.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
