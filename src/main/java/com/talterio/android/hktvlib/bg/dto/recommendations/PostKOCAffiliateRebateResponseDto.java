package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.google.gson.annotations.Expose;

/**
 * Response of posting a KOC affiliate rebate; a response that carries data counts as accepted.
 * The data is only tested for presence, so it is kept as Gson reads it.
 */
public class PostKOCAffiliateRebateResponseDto extends GetKOCResponseDto {
  /**
   * JSON null and a missing key both leave this null, which counts as not accepted.
   */
  @Expose
  private Object data;

  public Object getData() {
    return data;
  }
}
