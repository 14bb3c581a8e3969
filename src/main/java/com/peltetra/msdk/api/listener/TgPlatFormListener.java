package com.peltetra.msdk.api.listener;

import android.os.Bundle;

/**
 * The game's callbacks. code 1 means success, 2 failure or cancel.
 */
public interface TgPlatFormListener {
    void InitCallback(int code, Bundle jsobj);

    void LoginCallback(int code, Bundle jsobj);

    void payCallback(int code, Bundle jsobj);

    void ChangeAccountCallback(int code, Bundle jsobj);

    void ExitCallback(int code, Bundle jsobj);

    void LoginOutCallback(int code, Bundle jsobj);
}
