/*
 * Declares one method that validates QR code data with its integer format.
 */
package com.talterio.android.hktvmall.ui.fragments.thankful2020.QRCodeHandler;

public interface BaseQRCodeVerifyHandler {
    public void validateQRCodePattern(int format, String data);
}
