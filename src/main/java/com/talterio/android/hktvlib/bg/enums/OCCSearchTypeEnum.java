/*
 * Five kinds of search as plain constants without data.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum OCCSearchTypeEnum {
  LINK,
  KEYWORD,
  STORE,
  CATEGORY,
  PROMOTION
}
