/*
 * Receives a server call's result: the parsed Main body, or error text.
 */
package com.pelvetro.videocreator.api;

import com.pelvetro.videocreator.model.Main;

public interface CallBackInformation {
    void onSuccess(Main main);

    void onError(String message);
}
