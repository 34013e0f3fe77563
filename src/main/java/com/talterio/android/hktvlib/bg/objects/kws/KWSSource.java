package com.talterio.android.hktvlib.bg.objects.kws;

import com.talterio.android.hktvlib.bg.objects.AlgoliaData;

import java.util.ArrayList;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class KWSSource extends AlgoliaData {

    @SerializationFlags
    @FieldAlias("mainPhoto")
    public String mainPhoto;

    @SerializationFlags
    @FieldAlias("originalPrice")
    public String originalPrice;

    @SerializationFlags
    @FieldAlias("sellingPrice")
    public String sellingPrice;

    @SerializationFlags
    @FieldAlias("skuNameCh")
    public String skuNameCh;

    @SerializationFlags
    @FieldAlias("skuNameEn")
    public String skuNameEn;

    /**
     * Read from either the English or the Chinese key. Which one is kept when both are present
     * depends on the serializer.
     */
    @SerializationFlags
    @FieldAlias(value = "TandCLinkEn", alternate = "TandCLinkZh")
    public String kwsTncLink;

    /**
     * Uses the same English-or-Chinese fallback as the link above.
     */
    @SerializationFlags
    @FieldAlias(value = "skuLongDescriptionEn", alternate = "skuLongDescriptionCh")
    public String skuLongDescription;

    /**
     * Starts empty so a missing category list is not null.
     */
    @SerializationFlags
    @FieldAlias("displayInHktvmallCategory")
    public List<String> displayInHktvmallCategory = new ArrayList<>();

    @SerializationFlags
    @FieldAlias("storeSkuId")
    public String storeSkuId;
}
