/*
 * Request body pairing a postUuid with a SKU code; both are set by the constructor and written by
 * Gson under the field names.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.google.gson.annotations.Expose;

public class PostKOCAffiliateRebateRequestDto {
    @Expose
    public String postUuid;

    @Expose
    public String skuCode;

    /**
     * There is no no-argument constructor, so callers must supply both values up front. Either
     * value may still be null, because nothing here checks them.
     */
    public PostKOCAffiliateRebateRequestDto(String postUuidIn, String skuCodeIn) {
        postUuid = postUuidIn;
        skuCode = skuCodeIn;
    }

    public String getPostUuid() {
        return postUuid;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setPostUuid(String postUuidIn) {
        postUuid = postUuidIn;
    }

    public void setSkuCode(String skuCodeIn) {
        skuCode = skuCodeIn;
    }

    @Override
    public String toString() {
        return "PostKOCAffiliateRebateRequestDto{" +
                "postUuid='" + postUuid + '\'' +
                ", skuCode='" + skuCode + '\'' +
                '}';
    }
}
