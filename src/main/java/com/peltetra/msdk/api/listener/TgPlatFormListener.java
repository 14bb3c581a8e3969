package com.peltetra.msdk.api.listener;

import android.os.Bundle;

/**
 * The game's callbacks. code 1 means success, 2 failure or cancel.
 */
public interface TgPlatFormListener {
    void InitCallback(int code, Bundle bundle);

    void LoginCallback(int code, Bundle bundle);

    void payCallback(int code, Bundle bundle);

    void ChangeAccountCallback(int code, Bundle bundle);

    void ExitCallback(int code, Bundle bundle);

    void LoginOutCallback(int code, Bundle bundle);
}
