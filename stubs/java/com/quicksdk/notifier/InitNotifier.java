// Stand-in for the channel SDK's notifier: the callback that the game registers.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
