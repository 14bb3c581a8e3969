// Stand-in for the channel SDK's notifier (not served): called members only.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
