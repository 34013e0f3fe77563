package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.google.gson.annotations.Expose;

/**
 * Status code and message that every KOC (review wall / VOD) response carries; the responses with
 * a payload extend it.
 */
public class GetKOCResponseDto {
  /**
   * An int, so a missing status reads as 0, the same as an explicit 0.
   */
  @Expose
  protected int status;

  @Expose
  protected String message;

  public int getStatus() {
    return status;
  }

  public String getMessage() {
    return message;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
