/*
 * Contract for response handlers: run consumes a ResponseEntity and reports a boolean, and runUi
 * takes UI and thread flags plus a success flag.
 */
package com.talterio.android.hktvlib.bg.network.response;

import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;

public interface ResponseParser {
    boolean run(ResponseEntity responseEntity);

    void runUi(boolean isDefaultUi, boolean isDefaultThread, boolean isRunSuccess);
}
