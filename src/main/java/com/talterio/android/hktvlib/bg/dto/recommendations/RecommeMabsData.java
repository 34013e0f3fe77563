/*
 * Pairs a product with a reference id string, filled by Gson from JSON shaped like the sample in
 * the block comment. The sku object is handed to OCCProductDeserializer through @JsonAdapter
 * instead of plain reflection, so its JSON layout is whatever that deserializer expects.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.talterio.android.hktvlib.bg.gson.deserializer.OCCProductDeserializer;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

public class RecommeMabsData {

  /*
    {
        "mabsRefId": "TEST_666",
        "sku": {
        }
    }
   */

  @Expose
  @SerializedName("sku")
  @JsonAdapter(OCCProductDeserializer.class)
  private OCCProduct sku;

  @Expose
  @SerializedName("mabsRefId")
  private String mabsRefId;

  /**
   * Gson uses this no-argument constructor when it is present, then fills the fields.
   */
  public RecommeMabsData() {
  }

  public String getMabsRefId() {
    return mabsRefId;
  }

  public OCCProduct getSku() {
    return sku;
  }

  public void setMabsRefId(String mabsRefId) {
    this.mabsRefId = mabsRefId;
  }

  public void setSku(OCCProduct sku) {
    this.sku = sku;
  }

  @Override
  public String toString() {
    return "RecommeMabsData{" +
            "sku=" + sku +
            ", mabsRefId='" + mabsRefId + '\'' +
            '}';
  }
}
