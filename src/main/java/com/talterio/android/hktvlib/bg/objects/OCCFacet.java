/*
 * Holds one search filter facet: its code, display name, two lists of selectable values, and flags
 * for visibility and multi-selection. setType maps a string type onto one of the integer TYPE_
 * constants, and getTypeCode maps those constants back to string codes. The price-range fields
 * keep a running minimum and maximum across repeated setter calls. The nested FacetValue describes
 * each option and joins the OCCFacetValueChild tree by overriding its abstract getters.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OCCFacet {

    /**
     * Integer facet kinds shared by OCCFacet and FacetValue. TYPE_NONE is the default, and it is
     * also the result of any string that setType does not recognise.
     */
    public static final int TYPE_NONE = 100;
    public static final int TYPE_CAT = 101;
    public static final int TYPE_PRICE = 102;
    public static final int TYPE_BRAND = 103;
    public static final int TYPE_STORE = 104;
    public static final int TYPE_VIP = 105;
    public static final int TYPE_COLOR = 106;
    public static final int TYPE_SIZE = 107;
    public static final int TYPE_COUNTRYOFORIGIN = 108;
    public static final int TYPE_AA_CAT = 109;

    private String code;
    private String name;
    private List<FacetValue> topValueList;
    private List<FacetValue> valueList;
    private boolean isMultiSelected;
    private boolean isVisible;

    // Filter Related
    private int type = TYPE_NONE;
    /**
     * Running bounds fed by setMinPriceRange and setMaxPriceRange. The minimum starts at
     * Float.MAX_VALUE so the first real price replaces it. If no setter call lowers it,
     * getMinPriceRange still returns Float.MAX_VALUE.
     */
    private float minPriceRange = Float.MAX_VALUE;
    /**
     * Starts at Float.MIN_VALUE, which is the smallest positive float, so setMaxPriceRange stores
     * only values above it. A price of 0 or below leaves it unchanged.
     */
    private float maxPriceRange = Float.MIN_VALUE;

    /**
     * Maps a TYPE_ constant to its string code. TYPE_AA_CAT and TYPE_CAT both give "category", so
     * a round trip through setType turns an AA category into TYPE_CAT. TYPE_NONE and any unknown
     * number give an empty string.
     */
    public static String getTypeCode(int type) {
        switch (type) {
            case TYPE_BRAND:
                return "brand";
            case TYPE_CAT:
            case TYPE_AA_CAT:
                return "category";
            case TYPE_PRICE:
                return "price";
            case TYPE_STORE:
                return "store";
            case TYPE_VIP:
                return "vipFilter";
            case TYPE_COLOR:
                return "color";
            case TYPE_SIZE:
                return "size";
            case TYPE_COUNTRYOFORIGIN:
                return "countryOfOrigin";
            default:
                return "";
        }
    }

    public String getCode() {
        return code;
    }

    public float getMaxPriceRange() {
        return maxPriceRange;
    }

    public float getMinPriceRange() {
        return minPriceRange;
    }

    public String getName() {
        return StringUtils.getValue(name);
    }

    public List<FacetValue> getTopValueList() {
        return topValueList;
    }

    public int getType() {
        return type;
    }

    public List<FacetValue> getValueList() {
        return valueList;
    }

    public boolean isMultiSelected() {
        return isMultiSelected;
    }

    public boolean isTypeAACategory() {
        return type == TYPE_AA_CAT;
    }

    public boolean isTypeBrand() {
        return type == TYPE_BRAND;
    }

    public boolean isTypeCategory() {
        return type == TYPE_CAT;
    }

    public boolean isTypeColor() {
        return type == TYPE_COLOR;
    }

    public boolean isTypeCountryOfOrigin() {
        return type == TYPE_COUNTRYOFORIGIN;
    }

    public boolean isTypePrice() {
        return type == TYPE_PRICE;
    }

    public boolean isTypeSize() {
        return type == TYPE_SIZE;
    }

    public boolean isTypeStore() {
        return type == TYPE_STORE;
    }

    public boolean isTypeVIP() {
        return type == TYPE_VIP;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the larger of the stored value and the given value, so repeated calls widen the range.
     * For example, calls with 120, 80 and 300 leave 300.
     */
    public void setMaxPriceRange(float maxPriceRange) {
        if (maxPriceRange > this.maxPriceRange) {
            this.maxPriceRange = maxPriceRange;
        }
    }

    /**
     * Keeps the smaller value, so calls with 50, 20 and 80 leave 20. Passing the current value
     * again changes nothing.
     */
    public void setMinPriceRange(float minPriceRange) {
        if (minPriceRange < this.minPriceRange) {
            this.minPriceRange = minPriceRange;
        }
    }

    public void setMultiSelected(boolean isMultiSelected) {
        this.isMultiSelected = isMultiSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopValueList(List<FacetValue> topValueList) {
        this.topValueList = topValueList;
    }

    /**
     * Matches the string case-insensitively against each known code and takes the first match in
     * the if-chain order. Because equalsIgnoreCase compares whole strings, "categoryAnd" gives
     * TYPE_AA_CAT and never TYPE_CAT. A null, empty or unrecognised string resets the type to
     * TYPE_NONE rather than keeping the old value.
     */
    public void setType(String type) {
        boolean isCategory = (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("category"));
        boolean isPrice = (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("price"));
        boolean isBrand = (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("brand"));
        boolean isStore = (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("store"));
        boolean isVIP = (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("vipFilter"));
        boolean isColor = (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("color"));
        boolean isSize = (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("size"));
        boolean isCountryOfOrigin = (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("countryOfOrigin"));
        boolean isAACategory = (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("categoryAnd"));


        if (isCategory) {
            this.type = TYPE_CAT;
        } else if (isPrice) {
            this.type = TYPE_PRICE;
        } else if (isBrand) {
            this.type = TYPE_BRAND;
        } else if (isStore) {
            this.type = TYPE_STORE;
        } else if (isVIP) {
            this.type = TYPE_VIP;
        } else if (isColor) {
            this.type = TYPE_COLOR;
        } else if (isSize) {
            this.type = TYPE_SIZE;
        } else if (isCountryOfOrigin) {
            this.type = TYPE_COUNTRYOFORIGIN;
        } else if (isAACategory) {
            this.type = TYPE_AA_CAT;
        } else {
            this.type = TYPE_NONE;
        }
    }

    public void setValueList(List<FacetValue> valueList) {
        this.valueList = valueList;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * One selectable option of a facet. It implements the abstract getters of OCCFacetValueChild.
     * Its type is set directly as an integer instead of being parsed from a string.
     */
    public static class FacetValue extends OCCFacetValueChild {
        /**
         * Codes for VIP filter options, in mall-dollar and price variants for each tier. Nothing
         * in this class compares code against them.
         */
        public static final String CODE_VIP_MALLDOLLAR = "vipMDOnly";
        public static final String CODE_VIP_PRICE = "vipPriceOnly";

        public static final String CODE_GOLDVIP_MALLDOLLAR = "goldVipMDOnly";
        public static final String CODE_GOLDVIP_PRICE = "goldVipPriceOnly";

        public static final String CODE_DIAMONDVIP_MALLDOLLAR = "diamondVipMDOnly";
        public static final String CODE_DIAMONDVIP_PRICE = "diamondVipPriceOnly";

        /**
         * Sub-options, starting as an empty list. This list is separate from the inherited
         * childList, so isParent stays false however many entries it holds, unless addChild is
         * also used.
         */
        private List<OCCFacetValueCategoryChild> childValues = new ArrayList<OCCFacetValueCategoryChild>();
        private String code;
        private String name;

        private String swatchCode;

        private String swatchName;

        private String swatchIcon;

        private int count;
        private String query;
        private boolean isSelected;

        // Filter Related
        private int type;

        public List<OCCFacetValueCategoryChild> getChildValues() {
            return childValues;
        }

        public String getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }

        /**
         * Passes the stored name through StringUtils.getValue rather than returning the raw field.
         * getQuery does the same for query.
         */
        public String getName() {
            return StringUtils.getValue(name);
        }

        public String getQuery() {
            return StringUtils.getValue(query);
        }

        public String getSwatchCode() {
            return swatchCode;
        }

        public String getSwatchIcon() {
            return swatchIcon;
        }

        public String getSwatchName() {
            return swatchName;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * These checks compare against the outer class constants. There is no AA-category check,
         * so a value typed TYPE_AA_CAT answers false to every one of them.
         */
        public boolean isTypeBrand() {
            return type == TYPE_BRAND;
        }

        public boolean isTypeCategory() {
            return type == TYPE_CAT;
        }

        public boolean isTypeColor() {
            return type == TYPE_COLOR;
        }

        public boolean isTypeCountryOfOrigin() {
            return type == TYPE_COUNTRYOFORIGIN;
        }

        public boolean isTypePrice() {
            return type == TYPE_PRICE;
        }

        public boolean isTypeSize() {
            return type == TYPE_SIZE;
        }

        public boolean isTypeStore() {
            return type == TYPE_STORE;
        }

        public boolean isTypeVIP() {
            return type == TYPE_VIP;
        }

        public void setChildValues(List<OCCFacetValueCategoryChild> childValues) {
            this.childValues = childValues;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setSwatchCode(String swatchCode) {
            this.swatchCode = swatchCode;
        }

        public void setSwatchIcon(String swatchIcon) {
            this.swatchIcon = swatchIcon;
        }

        public void setSwatchName(String swatchName) {
            this.swatchName = swatchName;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Uses the raw name and query fields, so null values print as "null". The code and
            // swatch fields are left out.
            return "FacetValue [name=" + name + ", count=" + count + ", query=" + query + ", isSelected=" + isSelected + ", type=" + type + "]";
        }


    }


}
