package com.talterio.android.hktvmall.bg.commom.model;

/**
 * Simple definition of a response with a status and a message.
 */
public interface HktvResponseDto {

    public String getStatus();

    public String getMessage();
}
