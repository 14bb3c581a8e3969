/*
 * Singleton holding one payment receiver; each callMerchant method forwards an outcome to it.
 * Setting a receiver replaces the previous one, and outcomes arriving while none is set are
 * dropped without notice.
 */
package com.soldano.wxminpay;

/**
 * Hands each payment outcome to the caller's receiver.
 */
public class RyMerchantRouteManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes the built instance.
     */
    protected static volatile RyMerchantRouteManager instance;
    private RyReceivePayResult receiver;

    public static RyMerchantRouteManager getInstance() {
        if (instance == null) {
            synchronized (RyMerchantRouteManager.class) {
                if (instance == null) {
                    instance = new RyMerchantRouteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passing null detaches the receiver, after which every outcome is ignored.
     */
    public void setMerchantCallResultReceive(RyReceivePayResult receiver) {
        this.receiver = receiver;
    }

    public void callMerchantSuccess() {
        if (receiver != null) {
            receiver.onSuccess();
        }
    }

    public void callMerchantFail(String errorCode, String errorMessage) {
        if (receiver != null) {
            receiver.onFailed(errorCode, errorMessage);
        }
    }

    public void callMerchantCancel() {
        if (receiver != null) {
            receiver.onCancel();
        }
    }

    public void callMerchantUnknown(String message) {
        if (receiver != null) {
            receiver.onUnknown(message);
        }
    }
}
