/*
 * Seven constants for login failure reasons; they carry no data.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum LoginFailReason {

  BAD_CREDENTIALS,
  ACCOUNT_INACTIVE,
  EMAIL_NOT_REGISTERED,
  MOBILE_NOT_REGISTERED,
  ACCOUNT_SUSPENDED,
  EMPTY_AUTHORITIES,
  UNKNOWN_ERROR
}
