package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Promoted product reference; the id is read from the snake_case key "product_id".
 */
public class PromotedSku {
    @SerializationFlags
    @FieldAlias("product_id")
    private String mProductId;

    @SerializationFlags
    @FieldAlias("imageUrl")
    private String mImageUrl;

    public String getProductId() {
        return mProductId;
    }
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setImageUrl(String imageurl) {
        mImageUrl = imageurl;
    }
}
