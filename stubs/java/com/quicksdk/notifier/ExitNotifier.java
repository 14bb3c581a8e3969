// Stand-in for the channel SDK's notifier: the callback that the game registers.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
