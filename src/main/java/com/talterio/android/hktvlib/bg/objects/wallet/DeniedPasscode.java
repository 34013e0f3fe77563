package com.talterio.android.hktvlib.bg.objects.wallet;

/**
 * One rule of the passcode deny list: a pattern a new passcode must not match, and the message
 * shown when it does.
 */
public class DeniedPasscode {
    /**
     * Stored exactly as sent. This class neither compiles nor checks it, so the code that matches
     * against it decides its syntax.
     */
    private String pattern;

    private String errorMessage;

    public String getPattern() {
        return pattern;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
