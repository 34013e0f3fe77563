/*
 * Holds one product record that Gson reads from snake_case JSON keys, and exposes it through
 * getters that clean values up for display. The name, brand, merchant and packing spec getters
 * URL-decode their field on each call through decodeSafe. Rating and review count strings are
 * parsed leniently, so bad input falls back to zero or an empty string. getOccProductPrice turns
 * the flat price and rebate fields into an OCCProduct with typed price and label lists, and drops
 * any entry whose number fails to parse. Apart from the public fields, only the promo start and
 * end times have setters.
 */
package com.talterio.android.hktvlib.bg.objects.pi;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PiProduct {
    @SerializedName("sku_id")
    public @Expose String code;
    @SerializedName("merchant_name")
    private @Expose String merchantName;
    @SerializedName("brand_name")
    private @Expose String brandName;
    @SerializedName("name")
    private @Expose String name;
    @SerializedName("rating")
    private @Expose String rating;
    @SerializedName("num_reviews")
    public @Expose String numReviews;
    @SerializedName("image_link")
    public @Expose String imageLink;
    @SerializedName("regular_price")
    public @Expose String regularPrice;
    /**
     * Gson accepts either the sale_price_string key or the sale_price key; if both appear, the one
     * read last is kept.
     */
    @SerializedName(value = "sale_price_string", alternate = { "sale_price" })
    public @Expose String salePrice;
    @SerializedName("sale_price_formatted")
    public @Expose String salePriceFormatted;
    @SerializedName("members_price")
    public @Expose String vipPrice;
    @SerializedName("members_price_formatted")
    public @Expose String vipPriceFormatted;
    @SerializedName("regular_price_formatted")
    public @Expose String regularPriceFormatted;
    @SerializedName("promo_tag_text")
    private @Expose String promoName;
    @SerializedName("promo_tag_color")
    private @Expose String promoColor;
    @SerializedName("discount_text")
    public @Expose String discountText;
    @SerializedName("discount_style")
    public @Expose String discountStyle;
    @SerializedName("promo_tag_link")
    private @Expose String promoLink;
    @SerializedName("mall_dollar_amt")
    private @Expose String mallDollarAmt;
    @SerializedName("mall_dollar_amt_formatted")
    private @Expose String mallDollarAmtFormatted;
    @SerializedName("mall_dollar_perc")
    private @Expose String mallDollarPercent;
    @SerializedName("mall_dollar_amt_vip")
    private @Expose String mallDollarAmtVip;
    @SerializedName("mall_dollar_amt_vip_formatted")
    private @Expose String mallDollarAmtVipFormatted;
    @SerializedName("mall_dollar_perc_vip")
    private @Expose String mallDollarPercentVip;
    /**
     * Start and end times are stored as raw longs with no conversion or check here, and they stay
     * 0 when the key is absent.
     */
    @SerializedName("promo_tag_start_time")
    private @Expose long promoStartTime;
    @SerializedName("promo_tag_end_time")
    private @Expose long promoEndTime;
    @SerializedName("primary_cat_code")
    private @Expose String primaryCatCode;
    @SerializedName("is_bmsm_promo")
    private @Expose boolean isBMSMPromo;
    @SerializedName("packing_spec")
    private @Expose String packingSpec;
    @SerializedName(value = "store_type")
    private @Expose String storeType;
    @SerializedName(value = "store_id")
    private @Expose String storeId;
    @SerializedName(value = "url")
    public @Expose String url;

    /**
     * Decodes as UTF-8 and then passes the result through StringUtils.getValue, so the getters
     * return the processed text rather than the escaped value.
     */
    private String decodeSafe(String str) {
        return StringUtils.getValue(decodeSafe(str, "UTF-8"));
    }

    /**
     * Runs URLDecoder repeatedly to undo text that was escaped more than once. It stops after the
     * first pass that leaves the string unchanged (ignoring case), or after the third pass,
     * whichever comes first. For example, "%2541" becomes "%41", then "A", and the third pass
     * returns "A". A plus sign also becomes a space, so "a+b" returns "a b" on the second pass. If
     * a pass throws, for example on a malformed escape such as "%zz", the last string that decoded
     * successfully is returned.
     */
    private String decodeSafe(String str, String enc) {
        int i = 0;
        try {
            while (true) {
                String decoded = URLDecoder.decode(str, enc);
                // The counter is increased before the check, so the third decode returns without
                // any comparison.
                if (++i < 3) {
                    if (str.equalsIgnoreCase(decoded)) {
                        return decoded;
                    }
                    str = decoded;
                } else {
                    return decoded;
                }
            }
        } catch (Exception e) {
            // Here str holds the last successful decode, or the original input if the first pass
            // failed.
            return str;
        }
    }

    /**
     * Parses rating after StringUtils.getValue; text that is not a number yields 0, and showRating
     * treats 0 as no rating.
     */
    private double getRatingValue() {
        double ratingValue = 0;
        try {
            ratingValue = Double.valueOf(StringUtils.getValue(rating));
        } catch (NumberFormatException ignored) {

        }
        return ratingValue;
    }

    /**
     * Parses the review count in the same lenient way; a decimal such as "12.0" also fails integer
     * parsing and counts as 0.
     */
    private int getReviewNumValue() {
        int numValue = 0;
        try {
            numValue = Integer.valueOf(StringUtils.getValue(numReviews));
        } catch (NumberFormatException ignored) {

        }
        return numValue;
    }

    public String getBrandName() {
        return decodeSafe(brandName);
    }

    public String getCode() {
        return code;
    }

    public String getImageLink() {
        return imageLink;
    }

    public boolean getIsBMSMPromo() {
        return isBMSMPromo;
    }

    public String getMerchantName() {
        return decodeSafe(merchantName);
    }

    public String getName() {
        return decodeSafe(name);
    }

    /**
     * Always returns 0, because no field in this record carries a colour count.
     */
    public int getNumberOfColor() {
        return 0;
    }

    /**
     * Builds a new OCCProduct on each call. Prices are added in the fixed order BUY, DISCOUNT,
     * VIP, and each is added only when its raw string is non-empty and parses as a double; the
     * matching formatted string is copied through StringUtils.getValue. Rebate labels need both
     * the percent and the formatted amount, but the label amount is parsed from the unformatted
     * amount. For example, percent "5" with amount "12.5" gives a REBATE label named "5%" with
     * amount 12.5 and loyalty point "5". The result is always marked purchasable.
     */
    public OCCProduct getOccProductPrice() {
        OCCProduct occProduct = new OCCProduct();
        List<OCCProduct.Price> priceList = new ArrayList<OCCProduct.Price>();
        List<OCCProduct.Label> labelList = new ArrayList<OCCProduct.Label>();
        if (!TextUtils.isEmpty(regularPrice)) {
            // A non-numeric price is caught and leaves that price out, so the list can hold fewer
            // than three entries.
            try {
                OCCProduct.Price price = new OCCProduct.Price();
                price.setValue(Double.parseDouble(this.regularPrice));
                price.setFormattedValue(StringUtils.getValue(regularPriceFormatted));
                price.setType("BUY");
                price.setMembershipLevel("NORMAL");
                priceList.add(price);
            } catch (Exception ignored) {

            }
        }
        if (!TextUtils.isEmpty(salePrice)) {
            try {
                OCCProduct.Price price = new OCCProduct.Price();
                price.setValue(Double.parseDouble(this.salePrice));
                price.setFormattedValue(StringUtils.getValue(salePriceFormatted));
                price.setType("DISCOUNT");
                price.setMembershipLevel("NORMAL");
                priceList.add(price);
            } catch (Exception ignored) {

            }
        }
        if (!TextUtils.isEmpty(vipPrice)) {
            try {
                OCCProduct.Price price = new OCCProduct.Price();
                price.setValue(Double.parseDouble(this.vipPrice));
                price.setFormattedValue(StringUtils.getValue(vipPriceFormatted));
                price.setType("VIP");
                price.setMembershipLevel("VIP");
                priceList.add(price);
            } catch (Exception ignored) {

            }
        }
        // A missing or non-numeric mallDollarAmt drops the label even when the formatted amount is
        // present, because the amount is parsed from the raw field.
        if (!TextUtils.isEmpty(mallDollarPercent) && !TextUtils.isEmpty(mallDollarAmtFormatted)) {
            try {
                OCCProduct.Label label = new OCCProduct.Label();
                // rejects percentages that are not whole numbers
                Integer.parseInt(mallDollarPercent);
                label.setAmount(Double.parseDouble(mallDollarAmt));
                label.setType("REBATE");
                label.setName(mallDollarPercent + "%");
                label.setLoyaltyPoint(mallDollarPercent);
                labelList.add(label);
            } catch (Exception ignored) {

            }
        }
        // Follows the same rules as the regular rebate, but reads the VIP fields and tags the
        // label VIPREBATE.
        if (!TextUtils.isEmpty(mallDollarPercentVip) && !TextUtils.isEmpty(mallDollarAmtVipFormatted)) {
            try {
                OCCProduct.Label label = new OCCProduct.Label();
                // rejects percentages that are not whole numbers
                Integer.parseInt(mallDollarPercentVip);
                label.setAmount(Double.parseDouble(mallDollarAmtVip));
                label.setType("VIPREBATE");
                label.setName(mallDollarPercentVip + "%");
                label.setLoyaltyPoint(mallDollarPercentVip);
                labelList.add(label);
            } catch (Exception ignored) {

            }
        }
        occProduct.setId(code);
        occProduct.setPriceList(priceList);
        occProduct.setLabelList(labelList);
        occProduct.setPromotionText(discountText);
        occProduct.setPromotionTextStyle(discountStyle);
        occProduct.setPurchasable(true);
        return occProduct;
    }

    public String getPackingSpec() {
        return decodeSafe(packingSpec);
    }

    public String getPrimaryCatCode() {
        return primaryCatCode;
    }

    public String getPromoColor() {
        return promoColor;
    }

    public long getPromoEndTime() {
        return promoEndTime;
    }

    public String getPromoLink() {
        return promoLink;
    }

    public String getPromoName() {
        // Treats the literal "NA" as no promotion, so callers get an empty string for null, empty
        // or "NA".
        return TextUtils.isEmpty(promoName) || promoName.equals("NA") ? "" : promoName;
    }

    public long getPromoStartTime() {
        return promoStartTime;
    }

    /**
     * Formats to one decimal place in the default locale; for example, "4" gives "4.0" and an
     * unparseable rating gives "0.0".
     */
    public String getRating() {
        return String.format("%.1f", getRatingValue());
    }

    /**
     * Caps counts above 999 and marks them with a plus: "1500" gives "(999+)", while "999" gives
     * "(999)" and "42" gives "(42)". A null or non-integer count returns an empty string.
     */
    public String getReviewCountTag() {
        String format = "(%,d+)";
        try {
            int reviewCount = Integer.parseInt(numReviews);
            format = (reviewCount > 999 ? format : "(%,d)");
            return String.format(format, Math.min(reviewCount, 999));
        } catch (Exception ignore) {

        }
        return "";
    }

    public String getSalePriceFormatted() {
        return StringUtils.getValue(salePriceFormatted);
    }

    public String getStoreId() { return storeId; }

    /**
     * Maps the three known store_type strings with exact, case-sensitive matches; any other value,
     * including empty or null, returns null, so callers must handle null.
     */
    public StoreTypes.StoreType getStoreType() {
        if (!TextUtils.isEmpty(storeType)) {
            if (storeType.equals("hktv_own_store")) {
                return StoreTypes.StoreType.HKTVOwnStore;
            } else if (storeType.equals("trustworthy_store")) {
                return StoreTypes.StoreType.TrustWorthyStore;
            } else if (storeType.equals("flagship_store")) {
                return StoreTypes.StoreType.FlagshipStore;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setPromoEndTime(long promoEndTime) {
        this.promoEndTime = promoEndTime;
    }

    public void setPromoStartTime(long promoStartTime) {
        this.promoStartTime = promoStartTime;
    }

    /**
     * The rating must exceed 0.01 and the review count must be positive; both come from the
     * lenient parsers, so unparseable text hides the rating.
     */
    public boolean showRating() {
        return getRatingValue() > 0.01 && getReviewNumValue() > 0;
    }
}
