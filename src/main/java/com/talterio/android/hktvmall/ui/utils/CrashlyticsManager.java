/*
 * Contract for logging crash-report messages and exceptions and tagging the current user id.
 */
package com.talterio.android.hktvmall.ui.utils;

public interface CrashlyticsManager
{
    void log(String log);
    void logException(Throwable throwable);
    void setUserId(String identifier);
}
