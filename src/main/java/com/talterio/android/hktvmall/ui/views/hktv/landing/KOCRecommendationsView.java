/*
 * Shows influencer recommendation posts in a list under a header banner, a "more" label and a
 * banner click area, and turns taps and impressions into navigation and analytics events. Each
 * constructor inflates the layout and wires a single adapter whose listener routes post, product,
 * next, add-to-cart and impression callbacks to the private ping methods. setData styles the
 * header from optional header data or built-in defaults, then hands the list to the adapter. The
 * adapter receives the type and screen name only inside setData, so setType and setScreenName
 * should run before it.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KOCRecommendationsView extends ConstraintLayout {

    /**
     * Values for type: LANDING_PAGE is the default, and PDP additionally gives the container a
     * shadow background in setType; both are passed on to the adapter.
     */
    public static final String LANDING_PAGE = "landingPage";
    public static final String PDP = "pdp";
    /**
     * Fallbacks used when header data is disabled, missing, blank or not parseable. The colors are
     * strings for Color.parseColor, where the eight-digit form carries alpha first.
     */
    public static final String DEFAULT_BG_COLOR = "#00E6A8";
    public static final String DEFAULT_TEXT_EN = "More";
    public static final String DEFAULT_TEXT_ZH = "更多";
    public static final String DEFAULT_TEXT_COLOR = "#FF000000";
    public static final String DEFAULT_SKU_LIST_BORDER_COLOR = "#E9E9E9";

    private RecyclerView recyclerView;
    private ImageView mHeader;
    private ImageView mBanner;
    private TextView mMoretext;
    private FrameLayout mBannerClickArea;
    private KOCRecommendationsAdapter kocRecommendationsAdapter;
    private LayoutInflater inflater;
    /**
     * Latest list passed to setData; it is only tested for null before the adapter is given the
     * list.
     */
    private List<KOCRecommendationData.KOCRecommendationDataBean> recommendationDataList;
    private AffiliateRebateCallback affiliateRebateCallback;
    private String screenName;
    private OCCProduct OCCProduct;
    private ConstraintLayout mCustomerRecommendation;
    /**
     * Per post UUID, the products already reported as impressions. Duplicates are found with
     * List.contains, so OCCProduct.equals decides sameness. The map is never cleared, so each
     * product is reported once per post for the life of this view.
     */
    private Map<String, List<OCCProduct>> gaPingedSkuMap = new HashMap<>();
    private String type = LANDING_PAGE;

    /**
     * Called after a product is added to the cart from a recommendation, with the post UUID and
     * the product id.
     */
    public interface AffiliateRebateCallback {
        void onAction(String postId, String skuId);
    }

    /**
     * Every constructor delegates to initial, so the views and adapter exist before any public
     * method is called.
     */
    public KOCRecommendationsView(Context context) {
        super(context);
        initial(context);
    }

    public KOCRecommendationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public KOCRecommendationsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial(context);
    }

    public KOCRecommendationsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial(context);
    }

    /**
     * Null or empty links do nothing. The context is cast to Activity, so this throws
     * ClassCastException when the view was built with any other context. External browser handling
     * is allowed for links the app cannot open itself.
     */
    private void goDeeplinkPage(Context context, String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            DeeplinkParser parser = DeeplinkParser.Parse(linkUrl);
            DeeplinkExecutor.Create((Activity) context, parser)
                    .setAllowExternalBrowser(true)
                    .execute();
        }
    }

    /**
     * Opens the product page through DefaultShowProductHandler and needs an Activity context for
     * the cast.
     */
    private void goProductPage(Context context, OCCProduct product) {
        new DefaultShowProductHandler((Activity) context).setArgument(product).run();
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout and the findViewById
     * lookups search the inflated children.
     */
    private void initial(Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_customer_recommendations, this, true);
        mCustomerRecommendation = view.findViewById(R.id.clCustomerRecommendation);
        recyclerView = view.findViewById(R.id.rvCustomerRecommendationList);
        mHeader = view.findViewById(R.id.imgHeader);
        mBanner = view.findViewById(R.id.imgBanner);
        mMoretext = view.findViewById(R.id.more_btn);
        mBannerClickArea = view.findViewById(R.id.frameBannerClickArea);

        kocRecommendationsAdapter = new KOCRecommendationsAdapter();
        // Converts 12 dp to pixels so the list spacing scales with screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(0, ScreenUtils.dpToPx(12), true));
        recyclerView.setAdapter(kocRecommendationsAdapter);
        // The banner click area always opens the fixed KOC page, not a link from header data, and
        // then reports the "more" click.
        mBannerClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the click detector rejects the event, both the navigation and the analytics
                // ping are skipped.
                if (!HKTVmall.getClickEventDetector().onEvent((View) null)) {
                    return;
                }

                goDeeplinkPage(context, HKTVmallHostConfig.HKTV_KOC_PAGE);
                pingGAMoreClick();
            }
        });

        kocRecommendationsAdapter.setKocRecommendationsListener(new KOCRecommendationsAdapter.kocRecommendationsListener() {
            @Override
            public void onPostClicked(KOCRecommendationData.KOCRecommendationDataBean.PostContent content) {
                if (!HKTVmall.getClickEventDetector().onEvent((View) null)) {
                    return;
                }
                // A post without a URL is ignored entirely, so no analytics event is sent for it
                // either.
                if (!TextUtils.isEmpty(content.getPostUrl())) {
                    goDeeplinkPage(context, content.getPostUrl());
                    pingGAPostClick(content.getPostUuid());
                }
            }

            @Override
            public void onProductClicked(String postUuid, OCCProduct product, int index) {
                pingGAProductClick(postUuid, product, index);
            }

            @Override
            public void onProductImpression(String postUuid, OCCProduct product, int index) {
                pingGAProductImpression(postUuid, product, index);
            }

            @Override
            public AddCartButtonHelper onCreateAddToCartHelper(String postUuid, OCCProduct skuData, int i) {
                // The adapter asks for a helper per product. The Activity cast means the view
                // needs an Activity context here too.
                AddCartButtonHelper addCartButtonHelper =  new AddCartButtonHelper((Activity) context, skuData, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);

                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onRefreshRequired(OCCProduct product) {
                    }

                    // Only this three-argument overload has behaviour; every other listener method
                    // is intentionally empty.
                    @Override
                    public void onAddCart(int skuQuantity, int maxSkuQuantity, int inCartQuantity) {
                        // The rebate callback is invoked without a null check, so
                        // setAffiliateRebateCallback must be called before a user can add to cart.
                        // It runs before the analytics ping.
                        affiliateRebateCallback.onAction(postUuid, skuData.getId());
                        pingGAAddToCart(postUuid, skuData);
                    }

                    @Override
                    public void onAddCart(int skuQuantity, int inCartQuantity) {
                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onClickNotifyMe() {

                    }

                    @Override
                    public void onAddNotifyMe() {

                    }
                });

                return addCartButtonHelper;
            }

            @Override
            public void onNextClicked(String postUuid, OCCProduct product) {
                pingGANextClick(postUuid, product);
            }
        });
    }

    public void setAffiliateRebateCallback(AffiliateRebateCallback listener) {
        affiliateRebateCallback = listener;
    }

    /**
     * Header styling uses header data only when HKTVmallHostConfig.ENABLE_KOC_HEADER_DATA is on
     * and kocHeaderData is non-null; otherwise every header element gets its default.
     */
    public void setData(List<KOCRecommendationData.KOCRecommendationDataBean> dataList, KOCRecommendationData.KOCRecommendationHeader kocHeaderData) {
        recommendationDataList = dataList;

        String bannerColor = null;
        int textColor;
        if (HKTVmallHostConfig.ENABLE_KOC_HEADER_DATA && kocHeaderData != null) {
            // A blank bgColor uses the default. A malformed value such as "#12" makes parseColor
            // throw, and the catch paints the default instead.
            try {
                bannerColor = StringUtils.isNullOrEmpty(kocHeaderData.bgColor) ? DEFAULT_BG_COLOR : kocHeaderData.bgColor;
                mBanner.setBackgroundColor(Color.parseColor(bannerColor));

            }catch (Exception e){
                mBanner.setBackgroundColor(Color.parseColor(DEFAULT_BG_COLOR));
            }

            // The border color is not parsed here; the string goes to the adapter as is, with the
            // default used when it is blank.
            String skuBorderColor = StringUtils.isNullOrEmpty(kocHeaderData.borderColor) ?  DEFAULT_SKU_LIST_BORDER_COLOR : kocHeaderData.borderColor;
            kocRecommendationsAdapter.setColorForSubListStroke(skuBorderColor);

            // Without an image URL a bundled logo is used: language code "en" gets the English
            // drawable and any other code gets the Chinese one.
            if(StringUtils.isNullOrEmpty(kocHeaderData.imageUrl)){

                Drawable logo = null;
                if(LanguageCodeUtils.getOCCLangCode().equals("en")){
                    logo = getResources().getDrawable(R.drawable.ic_koc_sharehub_header_en);
                }else{
                    logo = getResources().getDrawable(R.drawable.ic_koc_sharehub_header_ch);
                }
                mHeader.setImageDrawable(logo);

            }else {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(kocHeaderData.imageUrl),mHeader);
            }

            // Header text is shown with its color, which falls back to the default if blank or
            // unparseable. With no text the label becomes INVISIBLE, so it still keeps its space
            // in the layout.
            if (!StringUtils.isNullOrEmpty(kocHeaderData.headerText)) {
                mMoretext.setText(kocHeaderData.headerText);
                try {
                    textColor = StringUtils.isNullOrEmpty(kocHeaderData.textColor) ? Color.parseColor(DEFAULT_TEXT_COLOR) : Color.parseColor(kocHeaderData.textColor);
                    mMoretext.setTextColor(textColor);
                } catch (Exception e) {
                    mMoretext.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR));
                }
            } else {
                mMoretext.setVisibility(View.INVISIBLE);
            }

        } else {
            // Default branch: default colors, the language-specific logo, and "More" or "更多"
            // chosen by the same "en" test.
            mBanner.setBackgroundColor(Color.parseColor(DEFAULT_BG_COLOR));
            kocRecommendationsAdapter.setColorForSubListStroke(DEFAULT_SKU_LIST_BORDER_COLOR);
            Drawable logo = null;
            if(LanguageCodeUtils.getOCCLangCode().equals("en")){
                logo = getResources().getDrawable(R.drawable.ic_koc_sharehub_header_en);
            }else{
                logo = getResources().getDrawable(R.drawable.ic_koc_sharehub_header_ch);
            }
            mHeader.setImageDrawable(logo);
            String text = LanguageCodeUtils.getOCCLangCode().equals("en") ? DEFAULT_TEXT_EN : DEFAULT_TEXT_ZH;
            mMoretext.setText(text);
            mMoretext.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR));
        }

        // type and screenName are copied into the adapter at this point, so later changes to
        // either reach it only on the next setData call. A null list leaves the adapter's previous
        // data in place.
        if (recommendationDataList != null) {
            kocRecommendationsAdapter.setRecommendationDataList(dataList);
            kocRecommendationsAdapter.setType(type);
            kocRecommendationsAdapter.setScreenName(screenName);
            kocRecommendationsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwarded straight to the adapter, which owns the share buttons.
     */
    public void setKocOnShareClickListener(KOCRecommendationsAdapter.kocOnShareClickListener listener) {
        kocRecommendationsAdapter.setKocOnShareClickListener(listener);
    }

    /**
     * Stored and forwarded to the adapter; call updateData afterwards if the list is already
     * showing.
     */
    public void setOCCProduct(OCCProduct product) {
        OCCProduct = product;
        kocRecommendationsAdapter.setOCCProduct(product);
    }

    /**
     * Used as the analytics category and as the prefix of the product list name.
     */
    public void setScreenName(String screenName){
        this.screenName = screenName;
    }

    private void pingGAMoreClick() {
        GTMUtils.gaEventBuilder("share_hub_more")
                .setCategoryId(screenName)
                .setLabelId("NA")
                .ping(getContext());
    }

    /**
     * Skipped when either argument is null. Missing values get placeholders; for example, mabsid
     * "123" becomes "mabs_123", and null or empty becomes "mabs_false".
     */
    private void pingGANextClick(String postUuid, OCCProduct product) {
        if ((product == null) || (postUuid == null)) {
            return;
        }

        final String categoryCodeA = StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA");
        final String categoryCodeS = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_");
        final String participatingKOCID = StringUtils.getFirstNonEmptyString(postUuid, "NA");
        final String mabsId = StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid();

        GTMUtils.gaEventBuilder("share_hub_next")
                .setCategoryId(screenName)
                .setLabelId(categoryCodeA, categoryCodeS, StringUtils.getFirstNonEmptyString(participatingKOCID), mabsId)
                .ping(getContext());
    }

    /**
     * The label is the post UUID, or "NA" when empty, and always "mabs_false", because no product
     * is involved.
     */
    private void pingGAPostClick(String postUuid) {
        GTMUtils.gaEventBuilder("share_hub_post")
                .setCategoryId(screenName)
                .setLabelId(StringUtils.getFirstNonEmptyString(postUuid, "NA"),
                        StringUtils.getFirstNonEmptyString("mabs_false"))
                .ping(getContext());
    }

    /**
     * One product tap sends three events: a share_hub_pdp event, an ecommerce ProductClick under a
     * list name joining screenName and "share_hub" with "_", and a Kafka select-item event with an
     * empty campaign.
     */
    private void pingGAProductClick(String postUuid, OCCProduct product, int index) {
        if ((product == null) || (postUuid == null)) {
            return;
        }

        final String categoryCodeA = StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA");
        final String categoryCodeS = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_");
        final String participatingKOCID = StringUtils.getFirstNonEmptyString(postUuid, "NA");
        final String mabsId = StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid();

        GTMUtils.gaEventBuilder("share_hub_pdp")
                .setCategoryId(screenName)
                .setLabelId(categoryCodeA, categoryCodeS, StringUtils.getFirstNonEmptyString(participatingKOCID), mabsId)
                .ping(getContext());

        final String listName = StringUtils.join("_", this.screenName, "share_hub");
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
                .setProductListMabsRefId(product.getMabsid())
                .addProduct(product, index)
                .setCustomDimension61(participatingKOCID)
                .ping(getContext());

        final String utmCampaign = "";
        KafkaUtils.pingSelectItem(getContext(),
                product,
                index,
                utmCampaign,
                1,
                "share_hub",
                this.screenName);
    }

    /**
     * Same label layout as the next-click event, under share_hub_add_to_cart; it is only reached
     * through the three-argument onAddCart.
     */
    private void pingGAAddToCart(String postUuid, OCCProduct product) {
        if ((product == null) || (postUuid == null)) {
            return;
        }

        final String categoryCodeA = StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA");
        final String categoryCodeS = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_");
        final String participatingKOCID = StringUtils.getFirstNonEmptyString(postUuid, "NA");
        final String mabsId = StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid();

        GTMUtils.gaEventBuilder("share_hub_add_to_cart")
                .setCategoryId(screenName)
                .setLabelId(categoryCodeA, categoryCodeS, StringUtils.getFirstNonEmptyString(participatingKOCID), mabsId)
                .ping(getContext());
    }

    /**
     * Unlike the other pings, this one does not reject a null postUuid. HashMap accepts a null
     * key, and the label falls back to "NA". Trace: the first impression of product P in post "a"
     * finds no list, stores [P] and sends the ecommerce and Kafka events; a repeat finds P and
     * returns.
     */
    private void pingGAProductImpression(String postUuid, OCCProduct product, int index) {
        if ((product == null) || (gaPingedSkuMap == null)) {
            return;
        }

        List<OCCProduct> gaPingedSKUList = gaPingedSkuMap.get(postUuid);
        if (gaPingedSKUList == null) {
            gaPingedSKUList = new ArrayList<>();
        }

        if (gaPingedSKUList.contains(product)) {
            return;
        }
        // The list is put back into the map after adding, so a newly created list is recorded for
        // later calls.
        gaPingedSKUList.add(product);
        gaPingedSkuMap.put(postUuid, gaPingedSKUList);

        final String listName = StringUtils.join("_", this.screenName, "share_hub");
        final String participatingKOCID = StringUtils.getFirstNonEmptyString(postUuid, "NA");
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                .setProductListMabsRefId(product.getMabsid())
                .addProduct(product, index)
                .setCustomDimension61(participatingKOCID)
                .ping(getContext());

        final String utmCampaign = "";
        KafkaUtils.pingSingleViewItemList(getContext(),
                product,
                index,
                utmCampaign,
                "share_hub",
                participatingKOCID,
                this.screenName);
    }

    /**
     * Rebinds the adapter's current data, for example after setOCCProduct, without changing the
     * header.
     */
    public void updateData() {
        if (kocRecommendationsAdapter != null) {
            kocRecommendationsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only PDP changes the background, and other values leave it as it was. A null type throws on
     * equals. The stored value reaches the adapter only on the next setData.
     */
    public void setType(String type) {
        this.type = type;
        if (type.equals(PDP)) {
            mCustomerRecommendation.setBackgroundResource(R.drawable.bg_element_listview_shadow_cell);
        }
    }
}
