// Stand-in for the channel SDK's notifier (not served): called members only.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
