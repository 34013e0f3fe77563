/*
 * Models a perfect partner promotion read from JSON with Gson. It holds a parent category and son
 * categories with prices, the parent, son and discounted-son ProductInCart arrays, token counters,
 * descriptions and any errors. It presents itself to product pages through PDPPromotionInterface,
 * with a fixed promotion type and no free gift or image. Category and Price are Parcelable so they
 * can be passed between Android components. The logic methods only read the parsed data: they sum
 * quantities per product code or per array, and report whether the errors list is non-empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct.ProductImage;
import android.os.Parcel;
import android.os.Parcelable;

import com.talterio.android.hktvlib.bg.objects.occ.common.PDPPromotionInterface;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PerfectPartnerPromotion implements PDPPromotionInterface {

    // region Enum
    public enum Type {
        @SerializedName("AMOUNT") Amount,
        @SerializedName("QUANTITY") Quantity,
    }
    // endregion

    // region Parcelable
    public static class Category implements Parcelable {

        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("code")
        public String code;
        @Expose
        @SerializedName("price")
        public Price price;
        @Expose
        @SerializedName("products")
        public List<String> products;

        /**
         * Starts every field as a non-null empty value: empty name and code, a default Price and
         * an empty product list.
         */
        public Category() {
            this.name = "";
            this.code = "";
            this.price = new Price();
            this.products = new ArrayList<>();
        }

        /**
         * Reads in the same order writeToParcel writes (name, code, price); changing one order
         * without the other corrupts the values read back.
         */
        protected Category(Parcel in) {
            products = new ArrayList<>();
            name = in.readString();
            code = in.readString();
            // Passes Price's class loader so the nested Price parcelable can be found when it is
            // read back.
            price = in.readParcelable(Price.class.getClassLoader());
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel in) {
                return new Category(in);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(code);
            dest.writeParcelable(price, flags);
        }
    }

    /**
     * Amount as display text plus a numeric value; it is Parcelable and written as a string
     * followed by a double, read back in the same order.
     */
    public static class Price implements Parcelable {
        @Expose
        @SerializedName("formattedValue")
        public String formattedValue;
        @Expose
        @SerializedName("value")
        public double value;

        /**
         * Defaults to empty text and a value of 0.
         */
        public Price() {
            this.formattedValue = "";
            this.value = 0;
        }

        protected Price(Parcel in) {
            formattedValue = in.readString();
            value = in.readDouble();
        }

        public static final Creator<Price> CREATOR = new Creator<Price>() {
            @Override
            public Price createFromParcel(Parcel in) {
                return new Price(in);
            }

            @Override
            public Price[] newArray(int size) {
                return new Price[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(formattedValue);
            dest.writeDouble(value);
        }
    }
    // endregion

    // region ProductInCart

    public static class ProductInCart {
        /**
         * One product line of the promotion. Code, images and quantity come from JSON, while
         * groupType and withDiscount have no annotations and stay null and false until code sets
         * them.
         */
        @Expose
        @SerializedName("code")
        public String code;
        @Expose
        @SerializedName("images")
        public ProductImage[] images;
        /**
         * Bound to the quantity key; this is the value the logic methods sum.
         */
        @Expose
        @SerializedName("quantity")
        public int totalQuantity;

        public GroupType groupType;
        public boolean withDiscount;

        public enum GroupType {
            parent,
            son
        }
    }
    // endregion

    // region Error
    public static class PerfectPartnerError {
        @Expose
        @SerializedName("message")
        public String message;
        @Expose
        @SerializedName("reason")
        public String reason;
        @Expose
        @SerializedName("type")
        public String type;
    }
    // endregion

    // region Interface
    @Override
    public String getCode() {
        // Returns the code field, which Gson fills from either the code key or the promotionCode
        // key.
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PromotionType getPromoType() {
        // Always the perfect partner type, whatever the parsed data.
        return PromotionType.PERFECT_PARTNER_PROMO;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getDescription() {
        // Comes from the textDescription key or its alternate, description.
        return textDescription;
    }

    @Override
    public boolean isFreeGift() {
        // Fixed answers: never a free gift, and no image url or image code.
        return false;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getImageCode() {
        return null;
    }
    // endregion


    // region Serialized fields
    @Expose
    @SerializedName(value = "code", alternate = "promotionCode")
    public String code;
    @Expose
    @SerializedName("label")
    public String label;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("colorCode")
    public String colorCode;
    /**
     * If a JSON object has both textDescription and description, Gson keeps whichever it reads
     * last.
     */
    @Expose
    @SerializedName(value = "textDescription", alternate = "description")
    public String textDescription;
    @Expose
    @SerializedName("discountType")
    public Type discountType;
    @Expose
    @SerializedName("thresholdLevel")
    public int thresholdLevel;
    @Expose
    @SerializedName("parentCat")
    public Category parentCat;
    @Expose
    @SerializedName("sonCats")
    public Category[] sonCats;
    /**
     * No SerializedName, so Gson uses the field names startTime and endTime as keys; missing keys
     * leave 0.
     */
    @Expose
    public long startTime;
    @Expose
    public long endTime;
    @Expose
    @SerializedName("motherMixnmatchHit")
    public boolean motherMixnmatchHit;
    @Expose
    @SerializedName("productsParent")
    public ProductInCart[] productsParent;
    @Expose
    @SerializedName("productsSon")
    public ProductInCart[] productsSon;
    @Expose
    @SerializedName("productsSonDiscount")
    public ProductInCart[] productsSonDiscount;
    /**
     * Token counters, both 0 when absent; nothing here checks currentSonToken against maxSonToken.
     */
    @Expose
    @SerializedName("currentSonToken")
    public int currentSonToken;
    @Expose
    @SerializedName("maxSonToken")
    public int maxSonToken;
    @Expose
    @SerializedName("sonGroupName")
    public String sonGroupName;
    @Expose
    @SerializedName("productsPerSonToken")
    public int productsPerSonToken;
    @Expose
    @SerializedName("motherProductsPercent")
    public int motherProductsPercent;
    @Expose
    @SerializedName("tokenDescription")
    public String tokenDescription;
    @Expose
    @SerializedName("totalProductsPrice")
    public Price totalProductsPrice;
    @Expose
    @SerializedName("resultDescription")
    public String resultDescription;
    @Expose
    @SerializedName("shortDescription")
    public String shortDescription;

    /**
     * Starts empty, so isError is false when the JSON has no errors key; an explicit null in the
     * JSON can still leave it null, which isError also handles.
     */
    @Expose
    @SerializedName(value = "errors")
    public List<PerfectPartnerError> mErrorList = new ArrayList<>();
    // endregion

    // region Logic
    public int getProductTotalQuantity(ProductInCart product) {
        // Early return for a null product or a missing code. A null product gives 0.
        if (product == null || StringUtils.isNullOrEmpty(product.code)) {
            // A non-null product whose code is null or empty returns its own totalQuantity, for
            // example 4, without searching any array.
            return product == null ? 0 : product.totalQuantity;
        }

        // Sums totalQuantity across the parent, son and discounted-son lists for every entry whose
        // code matches, ignoring case. For example, 2 in productsParent and 1 in
        // productsSonDiscount give 3. A null array is treated as empty.
        int quantity = 0;

        for (PerfectPartnerPromotion.ProductInCart productInCart : productsParent == null ? new ProductInCart[0] : productsParent) {
            // equalsIgnoreCase returns false for a null argument, so array entries without a code
            // add nothing.
            if (product.code.equalsIgnoreCase(productInCart.code)) {
                quantity += productInCart.totalQuantity;
            }
        }

        for (PerfectPartnerPromotion.ProductInCart productInCart : productsSon == null ? new ProductInCart[0] : productsSon) {
            if (product.code.equalsIgnoreCase(productInCart.code)) {
                quantity += productInCart.totalQuantity;
            }
        }

        for (PerfectPartnerPromotion.ProductInCart productInCart : productsSonDiscount == null ? new ProductInCart[0] : productsSonDiscount) {
            if (product.code.equalsIgnoreCase(productInCart.code)) {
                quantity += productInCart.totalQuantity;
            }
        }
        return quantity;
    }

    /**
     * Sums totalQuantity over one array regardless of code, skipping null entries; a null array
     * gives 0. For example, entries with quantities 2 and 3 around a null entry give 5.
     */
    public int getDetailQuantity(ProductInCart[] skus) {
        if (skus == null) {
            return 0;
        }
        int quantity = 0;
        for (ProductInCart productInCart : skus) {
            if (productInCart != null) {
                quantity += productInCart.totalQuantity;
            }
        }
        return quantity;
    }

    /**
     * True only when the errors list exists and has at least one entry.
     */
    public boolean isError() {
        return mErrorList != null && !mErrorList.isEmpty();
    }
    // endregion
}
