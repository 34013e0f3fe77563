/*
 * Checked exception with no fields; instances carry no message text.
 */
package com.talterio.android.hktvlib.bg.exception;

public class EndpointMissingException extends Exception{
}
