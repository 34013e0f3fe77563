/*
 * Defines the Gson-bound model of a component page response. PageComponents wraps a Data object,
 * Data holds page-wide styling, a SearchBar and a list of Components, and each Components pairs a
 * Type tag with one ComponentData. ComponentData declares the fields of every component kind in
 * one class, so any field the JSON omits stays null, false or 0 after parsing. Small value types
 * such as ImageData, TextData and ColorData are reused throughout to carry an image, a styled
 * string and a main/alt colour pair. Apart from a few runtime fields on ComponentData, these
 * classes are plain holders filled by deserialization and read through getters.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.HeroSlide;
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard;
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.SimplifiedSku;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response model for a page of configurable components: a status string plus a Data payload, each
 * bound to the JSON key named in its SerializedName.
 */
public class PageComponents {

    /**
     * Top-level payload; it stays null when the response has no data key, so getData can return
     * null.
     */
    @Expose
    @SerializedName("data")
    public Data data;
    @Expose
    @SerializedName("status")
    public String status;

    public Data getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Component kind tags parsed from the type key. With Gson, a JSON value that matches no
     * constant name or SerializedName here yields null rather than UNDEFINED, so only an empty
     * string maps to UNDEFINED.
     */
    public enum Type {
        COUNT_DOWN_TIMER,
        IMAGE_SLIDER,
        HOT_CATEGORIES,
        SKU_PROMOTION_BOX,
        HERO_BANNER,
        HERO_SLIDER,
        VOD,
        SIMPLIFIED_SKU_CONTENT,
        PERSONAL_PRICE,
        SKU_WATERFALL,
        PERSONALIZED_CARD_SLIDER,
        COUNTER_SLIDER,
        UNLIMITED_SKU_WATERFALL,
        FEATURED_TEXT,
        LIVE_SHOW_GRID,
        KOL_CONTENT_WATERFALL,
        LIVE_PRE_ANNOUNCEMENT_REPLAY,
        VERTICAL_CARD_SLIDER,
        FEATURED_LOGO,
        /**
         * The JSON value RECENTLY_VIEWED is read into this constant; the constant's own longer
         * name is not used as its JSON name.
         */
        @SerializedName("RECENTLY_VIEWED") RECENTLY_VIEWED_FEATURED_LOGO,
        @SerializedName("") UNDEFINED
    }

    /**
     * Variant of a component, read from the subtype key of ComponentData; as in Type, an empty
     * string maps to UNDEFINED.
     */
    public enum SubType {
        CASHBACK,
        BUSINESS_AFFILIATE_WORD,
        BUSINESS,
        @SerializedName("") UNDEFINED
    }
    /**
     * Grid cell with an image, a title, a subtitle and a link. Unlike most siblings it is a
     * non-static inner class with private fields, so its values are reachable only through the
     * getters.
     */
    public class Grids{
        @Expose
        @SerializedName("image")
        private ImageData image;

        @Expose
        @SerializedName("title")
        private TextData title;

        @Expose
        @SerializedName("subtitle")
        private TextData subtitle;

        @Expose
        @SerializedName("clickThroughUrl")
        private String clickThroughUrl;

        @Expose
        @SerializedName("mabsRefId")
        private String mabsRefId;

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public ImageData getImage() {
            return image;
        }

        public String getMabsRefId() {
            return mabsRefId;
        }

        public TextData getSubtitle() {
            return subtitle;
        }

        public TextData getTitle() {
            return title;
        }
    }
    /**
     * Image reference reused for banners, icons, logos and backgrounds. Besides the url it carries
     * its own link and reference id, separate from those of the object that contains it.
     */
    public static class ImageData{
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("altText")
        public String altText;
        @Expose
        @SerializedName("clickThroughUrl")
        public String clickThroughUrl;
        @Expose
        @SerializedName("mabsRefId")
        public String mabsRefId;

        public String getAltText() {
            return altText;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getMabsRefId() {
            return mabsRefId;
        }

        public String getUrl() {
            return url;
        }
    }


    /**
     * Tag made of a styled title, an icon and a link; ComponentData holds a list of these under
     * recommendTag.
     */
    public static class RecommendTag{
        @Expose
        @SerializedName("title")
        public TextData title;

        @Expose
        @SerializedName("icon")
        public ImageData icon;


        @Expose
        @SerializedName("clickThroughUrl")
        public String clickThroughUrl;

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public ImageData getIcon() {
            return icon;
        }

        public TextData getTitle() {
            return title;
        }
    }
    /**
     * Styled string made of the text and its ColorData; fontColor stays null when the JSON gives
     * no colour.
     */
    public static class TextData{
        @Expose
        @SerializedName("text")
        public String text;

        @Expose
        @SerializedName("fontColor")
        public ColorData fontColor;

        public ColorData getFontColor() {
            return fontColor;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * One tab of a component, listed in ComponentData.tab; it has its own productDataQuery and
     * link alongside the component-level ones.
     */
    public static class Tab{
        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("title")
        public TextData title;

        /**
         * A tab can carry several logos, hence a list rather than a single ImageData.
         */
        @Expose
        @SerializedName("logo")
        public List<ImageData> logo;

        @Expose
        @SerializedName("backgroundImage")
        public ImageData backgroundImage;

        @Expose
        @SerializedName("productDataQuery")
        public String productDataQuery;

        @Expose
        @SerializedName("clickThroughUrl")
        public String clickThroughUrl;

        @Expose
        @SerializedName("mabsRefId")
        public String mabsRefId;


        public ImageData getBackgroundImage() {
            return backgroundImage;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getId() {
            return id;
        }

        public List<ImageData> getLogo() {
            return logo;
        }

        public String getMabsRefId() {
            return mabsRefId;
        }

        public String getProductDataQuery() {
            return productDataQuery;
        }

        public TextData getTitle() {
            return title;
        }
    }

    /**
     * Payload of one component. Which of its fields are filled depends on the JSON for that
     * component's Type. Besides the bound fields it keeps per-instance runtime state (slider
     * products, last pinged url, last on-screen position, hot-category animation flag) that lasts
     * as long as the object does.
     */
    public static class ComponentData{
        @Expose
        @SerializedName("title")
        public TextData title;

        /**
         * The time fields are boxed Long, so a missing key leaves null, and unboxing that null
         * into a long throws a NullPointerException; check it before use.
         */
        @Expose
        @SerializedName("expiryTime")
        public Long expiryTime;

        @Expose
        @SerializedName("startTimestamp")
        public Long startTimestamp;

        @Expose
        @SerializedName("endDateTimestamp")
        public Long endDateTimestamp;

        /**
         * Not annotated for Gson. It starts as an empty list and is replaced through
         * setSliderProducts, which accepts null, so getSliderProducts can return null after such a
         * call.
         */
        public List<OCCProduct> sliderProducts = new ArrayList<>();

        // runtime state, not serialized
        public String lastImageSliderPingedUrl;
        /**
         * Starts at 0 until setLastOnScreenPosition is called.
         */
        public int lastOnScreenPosition;

        @Expose
        @SerializedName("mabsRefId")
        public String mabsRefId;

        @Expose
        @SerializedName("clickThroughUrl")
        public String clickThroughUrl;
        @Expose
        @SerializedName("images")
        public List<ImageData> images;
        @Expose
        @SerializedName("tab")
        public List<Tab> tab;
        /**
         * Starts false; both this public field and the setter change it, and
         * isHotCatAnimationTriggered reads it.
         */
        public boolean isHotCatAnimationTriggered = false;

        @Expose
        @SerializedName("cards")
        public List<PageComponentCard> cards;

        public boolean isHotCatAnimationTriggered() {
            return isHotCatAnimationTriggered;
        }

        public void setHotCatAnimationTriggered(boolean hotCatAnimationTriggered) {
            isHotCatAnimationTriggered = hotCatAnimationTriggered;
        }

        public void setLastImageSliderPingedUrl(String lastImageSliderPingedUrl) {
            this.lastImageSliderPingedUrl = lastImageSliderPingedUrl;
        }

        public void setLastOnScreenPosition(int lastOnScreenPosition) {
            this.lastOnScreenPosition = lastOnScreenPosition;
        }

        @Expose
        @SerializedName("contentHeader")
        public TextData contentHeader;

        /**
         * Bound to the content key, not simplifiedSkus; changing the key here changes which JSON
         * value is read.
         */
        @Expose
        @SerializedName("content")
        public List<SimplifiedSku> simplifiedSkus;

        @Expose
        @SerializedName("businessIds")
        public List<String> businessIds;

        @Expose
        @SerializedName("defaultText")
        public TextData defaultText;

        @Expose
        @SerializedName("recommendTag")
        public List<RecommendTag> recommendTag;

        @Expose
        @SerializedName("icon")
        public ImageData icon;

        public List<SimplifiedSku> getSimplifiedSkus() {
            return simplifiedSkus;
        }

        @Expose
        @SerializedName("gaTagId")
        public String gaTagId;


        public String getGaTagId() {
            return gaTagId;
        }

        /**
         * Private with no setter, so outside code reads it only through getKolList and cannot
         * replace it.
         */
        @Expose
        @SerializedName("kolList")
        private List<KOLList> kolList;


        public List<PageComponentCard> getCards() {
            return cards;
        }

        public TextData getContentHeader() {
            return contentHeader;
        }

        public List<String> getBusinessIds() {
            return businessIds;
        }

        public TextData getDefaultText() {
            return defaultText;
        }

        public List<RecommendTag> getRecommendTag() {
            return recommendTag;
        }

        public ImageData getIcon() {
            return icon;
        }

        @Expose
        @SerializedName("header")
        public TextData header;

        @Expose
        @SerializedName("skuList")
        public List<String> skuList;
        @Expose
        @SerializedName("productDataQuery")
        public String productDataQuery;

        /**
         * Bound to the sliders key rather than the field name.
         */
        @Expose
        @SerializedName("sliders")
        public List<HeroSlide> heroSlides;
        /**
         * Primitive, so a missing key reads as false and cannot be told apart from an explicit
         * false.
         */
        @Expose
        @SerializedName("timerEnable")
        public boolean timerEnable;

        @Expose
        @SerializedName("fontColor")
        public ColorData fontColor;

        @Expose
        @SerializedName("priceTagColor")
        public ColorData priceTagColor;

        @Expose
        @SerializedName("priceFontColor")
        public ColorData priceFontColor;

        public ColorData getTimerFontColor() {
            return timerFontColor;
        }

        @Expose
        @SerializedName("timerFontColor")
        public ColorData timerFontColor;

        public boolean isTimerEnable() {
            return timerEnable;
        }

        @Expose
        @SerializedName("hotCategoriesComponents")
        public List<HotCategoriesComponents> hotCategoriesComponents;

        public ColorData getFontColor() {
            return fontColor;
        }

        /**
         * Primitive int, so a missing key gives 0.
         */
        @Expose
        @SerializedName("line")
        public int line;
        /**
         * Null when the key is absent; an empty string gives UNDEFINED.
         */
        @Expose
        @SerializedName("subtype")
        public SubType subtype;
        @Expose
        @SerializedName("banner")
        public ImageData banner;

        public List<HotCategoriesComponents> getHotCategoriesComponents() {
            return hotCategoriesComponents;
        }

        public ImageData getBanner() {
            return banner;
        }

        public List<Tab> getTab() {
            return tab;
        }

        public Long getExpiryTime() {
            return expiryTime;
        }

        public String getProductDataQuery() {
            return productDataQuery;
        }

        public List<String> getSkuList() {
            return skuList;
        }

        public List<HeroSlide> getHeroSlides() {
            return heroSlides;
        }

        public TextData getHeader() {
            return header;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public List<ImageData> getImages() {
            return images;
        }

        public SubType getSubtype() {
            return subtype;
        }

        public int getLine() {
            return line;
        }

        public TextData getTitle() {
            return title;
        }

        public List<OCCProduct> getSliderProducts() {
            return sliderProducts;
        }

        public void setSliderProducts(List<OCCProduct> sliderProducts) {
            this.sliderProducts = sliderProducts;
        }

        public List<KOLList> getKolList() {
            return kolList;
        }

        public Long getStartTimestamp() {
            return startTimestamp;
        }

        public Long getEndDateTimestamp() {
            return endDateTimestamp;
        }

        public String getLastImageSliderPingedUrl() {
            return lastImageSliderPingedUrl;

        }

        public int getLastOnScreenPosition() {
            return lastOnScreenPosition;
        }

        public ImageData getTitleBanner() {
            return titleBanner;
        }

        @Expose
        @SerializedName("titleBanner")
        public ImageData titleBanner;
        @Expose
        @SerializedName("grids")
        public List<Grids> grids;

        public List<Grids> getGrids() {
            return grids;
        }
    }

    public static class HotCategoriesComponents{
        @Expose
        @SerializedName("image")
        public ImageData image;

        @Expose
        @SerializedName("name")
        public TextData name;

        @Expose
        @SerializedName("categoryCode")
        public String categoryCode;

        @Expose
        @SerializedName("clickThroughUrl")
        public String clickThroughUrl;

        @Expose
        @SerializedName("mabsRefId")
        public String mabsRefId;

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public ImageData getImage() {
            return image;
        }

        public TextData getName() {
            return name;
        }
    }

    public static class KOLList {
        @Expose
        @SerializedName("bannerKolId")
        private String bannerKolId;

        @Expose
        @SerializedName("kolIdList")
        private List<String> kolIdList;


        public KOLList(String bannerKolId, List<String> kolIdList) {
            this.bannerKolId = bannerKolId;
            this.kolIdList = kolIdList;
        }

        public String getBannerKolId()
        {
            return bannerKolId;
        }

        public List<String> getKolIdList()
        {
            return kolIdList;
        }
    }
    /**
     * One entry of the page's component list: a Type tag, the ComponentData read for it, and a
     * background colour. A type value Gson cannot match leaves type null, so a switch on getType
     * needs a null check first, or it throws.
     */
    public static class Components{
        @Expose
        @SerializedName("type")
        public PageComponents.Type type;

        public PageComponents.Type getType() {
            return type;
        }

        @Expose
        @SerializedName("data")
        public ComponentData data;

        @Expose
        @SerializedName("bgColor")
        public ColorData bgColor;

        public ComponentData getData() {
            return data;
        }
        public ColorData getBgColor() {
            return bgColor;
        }
    }

    /**
     * Page-wide payload: the component list in JSON order, plus the search bar, background and
     * floating images, theme colour and gradient.
     */
    public static class Data{
        @Expose
        @SerializedName("components")
        public List<Components> components;
        @Expose
        @SerializedName("searchBar")
        public SearchBar searchBar;
        @Expose
        @SerializedName("backgroundImage")
        public ImageData backgroundImage;

        @Expose
        @SerializedName("floatingBanner")
        public ImageData floatingBanner;

        @Expose
        @SerializedName("themeColor")
        public ColorData themeColor;
        /**
         * Gradient stops kept as raw strings; nothing here parses them.
         */
        @Expose
        @SerializedName("gradient")
        public List<String> gradient;
        /**
         * Read from the JSON as given and not computed from components, so it can differ from
         * components.size().
         */
        @Expose
        @SerializedName("numberOfComponents")
        public int numberOfComponents;

        public ColorData getThemeColor() {
            return themeColor;
        }

        public List<Components> getComponents() {
            return components;
        }

        public List<String> getGradient() {
            return gradient;
        }

        public int getNumberOfComponents() {
            return numberOfComponents;
        }

        public SearchBar getSearchBar() {
            return searchBar;
        }

        public ImageData getFloatingBanner() {
            return floatingBanner;
        }

        public ImageData getBackgroundImage() {
            return backgroundImage;
        }
    }

    /**
     * Search bar settings; a non-static inner class whose enable flag is private and exposed only
     * through getEnable.
     */
    public class SearchBar{
        /**
         * Boxed so that a missing key stays null, which getEnable treats differently from false.
         */
        @Expose
        @SerializedName("enable")
        private Boolean enable;
        @Expose
        @SerializedName("hintText")
        public List<String> hintText;

        /**
         * Defaults to enabled: null gives true, while an explicit false from the JSON gives false.
         */
        public boolean getEnable(){
            return enable != null ? enable : true;
        }
        public List<String> getHintText() {
            return hintText;
        }
    }

    /**
     * Colour pair kept as raw strings under main and alt; no format is checked here.
     */
    public static class ColorData{
        @Expose
        @SerializedName("main")
        public String main;

        @Expose
        @SerializedName("alt")
        public String alt;

        public String getAlt() {
            return alt;
        }

        public String getMain() {
            return main;
        }
    }
}
