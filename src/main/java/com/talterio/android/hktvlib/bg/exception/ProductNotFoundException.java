/*
 * Checked exception whose only constructor passes its text to Exception.
 */
package com.talterio.android.hktvlib.bg.exception;

public class ProductNotFoundException extends Exception{
    public ProductNotFoundException(String msg){
        super(msg);
    }
}
