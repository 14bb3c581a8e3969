package com.soldano.wxminpay;

/**
 * The caller's receiver of a mini-program payment's outcome.
 */
public interface RyReceivePayResult {
    void onSuccess();

    void onFailed(String errorCode, String errorMessage);

    void onCancel();

    void onUnknown(String message);
}
