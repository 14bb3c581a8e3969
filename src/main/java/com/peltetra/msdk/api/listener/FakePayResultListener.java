/*
 * Receives a pay outcome, success or failure, each with string key-value fields.
 */
package com.peltetra.msdk.api.listener;

import java.util.HashMap;

public interface FakePayResultListener {
    void onSuccess(HashMap<String, String> hashMap);

    void onFailed(HashMap<String, String> hashMap);
}
