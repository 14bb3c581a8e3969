package com.peltetra.core;

/**
 * Answers of RequestManager, always on the main thread.
 */
public interface RequestCallBack {
    void onRequestSuccess(String msg);

    void onRequestError(String msg);

    void onRequestTimeout(String msg);
}
