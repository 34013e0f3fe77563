/*
 * Checked exception that only forwards a message string to Exception.
 */
package com.talterio.android.hktvlib.bg.exception;

public class StoreNotFoundException extends Exception {

    public StoreNotFoundException(String message){
        super(message);
    }
}
