/*
 * Checked exception pairing its message with a type string; getType returns the string passed to
 * the constructor, for example TYPE_WALLET_DISABLED.
 */
package com.talterio.android.hktvlib.bg.exception.wallet;

public class WalletStatusException extends Exception {
    public static final String TYPE_WALLET_DISABLED = "walletDisabled";
    public static final String TYPE_INVALID_WALLET_STATUS = "invalidWalletStatus";

    private String mType;
    public WalletStatusException(String type, String message){
        super(message);
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
