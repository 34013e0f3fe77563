/*
 * Shows one promotion box on the landing page: a title, an optional description, a horizontal list
 * of products and a "more" row. The list's adapter and all click handlers are set up once in init,
 * and they read mSkuPromotion, mListener and mAdapterPosition at click time. Because of that,
 * setSkuPromotion and setListener can be called later, or again when the view is reused, without
 * rewiring anything. Each click is first forwarded to the listener where one is set, then reported
 * to analytics (GTM events, plus ecommerce and Kafka events for product clicks). Analytics use a
 * "zone_" event variant when zoneName is non-empty. createGaImpressionEventBuilderBatch reports
 * every product of the bound promotion as an impression.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetSkuPromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingSkuPromotionAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class GadgetSkuPromotionView extends LinearLayout implements GaImpressionView {
    private static final String TAG = "GadgetSkuPromotionView";

    private LandingSkuPromotionAdapter mSkuPromoAdapter;
    private HKTVTextView titleTv;
    private HKTVTextView descriptionTv;
    private RecyclerView productRv;

    // if this tag is shown, it means `mMabsRefId` is set
    private ImageView mIvMabsRefIdTag;

    private LinearLayout mMoreLinearLayout;

    /**
     * The promotion currently bound; stays null until setSkuPromotion is given a non-null value,
     * and the click handlers check it before sending analytics.
     */
    private GadgetSkuPromotion mSkuPromotion;
    private LandingCommonAdapter.Listener mListener;
    /**
     * The position passed by the caller to setSkuPromotion; product-click analytics report this
     * value as the product position, not the product's index within this row.
     */
    private int mAdapterPosition;

    public GadgetSkuPromotionView(Context context) {
        super(context);
        init();
    }

    public GadgetSkuPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GadgetSkuPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_gadget_landing_sku_promotion, this, true);
        titleTv = findViewById(R.id.tvTitle);
        descriptionTv = findViewById(R.id.tvDescription);
        productRv = findViewById(R.id.rvSku);
        mIvMabsRefIdTag = findViewById(R.id.ivMabsRefIdTag);
        mMoreLinearLayout = findViewById(R.id.llMore);
        mMoreLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning here also skips the listener, unlike the product click handler, which
                // notifies the listener before its null check.
                if (mSkuPromotion == null) {
                    return;
                }
                if (mListener != null) {
                    mListener.onProductMoreClick(mSkuPromotion.name, mSkuPromotion.url, mSkuPromotion.url);
                }
                // A non-null, non-empty zoneName selects the zone event, whose label starts with
                // the zone name; otherwise the label starts with the url.
                if (mSkuPromotion.zoneName!=null&&!mSkuPromotion.zoneName.isEmpty()) {
                    GTMUtils.gaEventBuilder("zone_sku_promotion_box_see_all")
                            .setCategoryId("gadgets_and_electronics")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromotion.zoneName,"NA")
                                    ,StringUtils.getFirstNonEmptyString(mSkuPromotion.url,"NA"),!StringUtils.isNullOrEmpty(mSkuPromotion.mMabsRefId) ? "mabs_" + mSkuPromotion.mMabsRefId : "mabs_false")
                            .ping(getContext());
                } else {
                    GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                            .setCategoryId("gadgets_and_electronics")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromotion.url,"NA") , !StringUtils.isNullOrEmpty(mSkuPromotion.mMabsRefId) ? "mabs_" + mSkuPromotion.mMabsRefId : "mabs_false")
                            .ping(getContext());
                }
            }
        });

        // A layout manager set by the inflated layout is kept; only when none exists is a
        // horizontal, non-reversed one created.
        if (productRv.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            productRv.setLayoutManager(layoutManager);
        }
        // One adapter serves the view for its whole life; setSkuPromotion only swaps its product
        // list.
        mSkuPromoAdapter = new LandingSkuPromotionAdapter(getContext(), R.layout.element_gadget_landing_listview_skupromotion_listview_cell, true);
        mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {
                if (mListener != null) {
                    // Both listener calls happen before the context and promotion check, so the
                    // listener is notified even when analytics are skipped.
                    mListener.onMinAndMatchMoreClick(detail.getCode(), detail.getClickThroughUrl());
                    mListener.onMarketingLabelClick(product, detail);
                    if(getContext() == null || mSkuPromotion == null) return;
                    // Like the "more" click handler, the analytics are skipped when mSkuPromotion
                    // is null.
                    if (mSkuPromotion.zoneName!= null && !mSkuPromotion.zoneName.isEmpty()) {
                        GTMUtils.gaEventBuilder("zone_sku_promotion_box_marketing_label")
                                .setCategoryId("gadgets_and_electronics")
                                .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromotion.zoneName,"NA"),StringUtils.getFirstNonEmptyString(detail.getClickThroughUrl(),"NA")
                                        ,StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),"undefined_AA"),StringUtils.getFirstNonEmptyString(product.getId(),"undefined_S_"),StringUtils.getFirstNonEmptyString(detail.getCode(),"NA"))
                                .ping(getContext());
                    } else {
                        GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                                .setCategoryId("gadgets_and_electronics")
                                .setLabelId(StringUtils.getFirstNonEmptyString(detail.getClickThroughUrl(),"NA"),StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),"undefined_AA"),StringUtils.getFirstNonEmptyString(product.getId(),"undefined_S_")
                                        , StringUtils.getFirstNonEmptyString(detail.getCode(),"NA"))
                                .ping(getContext());
                    }
                }
            }
        });
        mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
            @Override
            public void onProductClick(OCCProduct product) {
                if (mListener != null) {
                    mListener.onProductClick(product);
                }
                if (mSkuPromotion == null) {
                    return;
                }

                if (mSkuPromotion.zoneName!= null && !mSkuPromotion.zoneName.isEmpty()) {
                    GTMUtils.gaEventBuilder("zone_sku_promotion_box_pdp")
                            .setCategoryId("gadgets_and_electronics")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromotion.zoneName,"NA")
                                    ,StringUtils.getFirstNonEmptyString(mSkuPromotion.url,"NA")
                                    ,StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),"NA"),StringUtils.getFirstNonEmptyString(product.getId(),"NA"),!StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_" + product.getMabsid() : "mabs_false")
                            .ping(getContext());

                    // Without a product Mabsid the list name is built from zone and url, e.g.
                    // zoneName "z1" and url "/a" give "zone_sku_promotion_box_z1_/a"; otherwise
                    // the Mabsid alone is the list name.
                    String productListName = TextUtils.isEmpty(product.getMabsid()) ? "zone_sku_promotion_box_" +  mSkuPromotion.zoneName + "_" + mSkuPromotion.url : product.getMabsid();
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, productListName)
                            .setProductListNameScreenName("gadgets_and_electronics")
                            .addProduct(product, mAdapterPosition)
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(getContext());


                    // The Kafka page label is built from the prefix, zone name and url, and the
                    // same prefix is passed as the list name.
                    String pageLabel = StringUtils.join("_", "zone_sku_promotion_box",mSkuPromotion.zoneName,mSkuPromotion.url);
                    KafkaUtils.pingSelectItem(getContext(),
                            product, mAdapterPosition, "",
                    1, pageLabel, "zone_sku_promotion_box","gadgets_and_electronics","");

                } else {
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("gadgets_and_electronics")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromotion.url,"NA")
                            ,StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),"NA")
                            ,StringUtils.getFirstNonEmptyString(product.getId(),"NA"), !StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_" + product.getMabsid() : "mabs_false")
                            .ping(getContext());

                    // Same choice as the zone branch, without a zone part: url "/a" and no Mabsid
                    // give "sku_promotion_box_/a".
                    String productListName = TextUtils.isEmpty(product.getMabsid()) ? "sku_promotion_box_" + mSkuPromotion.url : product.getMabsid();
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, productListName)
                            .setProductListNameScreenName("gadgets_and_electronics")
                            .addProduct(product, mAdapterPosition)
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(getContext());

                    String pageLabel = StringUtils.join("_", "sku_promotion_box",mSkuPromotion.url);
                    KafkaUtils.pingSelectItem(getContext(),
                            product, mAdapterPosition, "",
                            1, pageLabel, "sku_promotion_box","gadgets_and_electronics","");
                }
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                if (mListener != null) {
                    mListener.onPromotionClick(product);
                }
                // Needs both the promotion and the product. It always sends the non-zone event
                // name, whatever zoneName holds.
                if (mSkuPromotion != null && product != null) {
                    GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                            .setCategoryId("gadgets_and_electronics")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromotion.url,"NA"), StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),"undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(),"undefined_S_"), StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product),"NA"))
                            .ping(getContext());
                }
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                if (mListener != null) {
                    mListener.onProductAddToCart(product, position);
                }
            }
        });
        productRv.setAdapter(mSkuPromoAdapter);
    }

    /**
     * Dereferences mSkuPromotion and its products directly, so it needs a prior setSkuPromotion
     * call with a promotion whose product list is non-null. The list name is picked from
     * mMabsRefId first, then "sku_promotion_box_" plus the url.
     */
    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch() {
        String eventLabel = "sku_promotion_box_" + mSkuPromotion.url;
        EcommProductEventBuilder batchedBuilder = GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress,
                StringUtils.getFirstNonEmptyString(mSkuPromotion.mMabsRefId, eventLabel, "mabs_false"))
                .addProducts(mSkuPromotion.products.toArray(new OCCProduct[0]))
                .overrideName("")
                .overrideBrand("")
                .setMaxDataCountInBatch(50);
        return new EventBuilderBatch(batchedBuilder);
    }


    public GadgetSkuPromotion getSkuPromotion() {
        return mSkuPromotion;
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    /**
     * A null promotion still replaces the stored one and the position, but leaves the displayed
     * texts and products untouched. The click handlers then see null and skip their analytics.
     */
    public void setSkuPromotion(GadgetSkuPromotion skuPromotion,int adapterPosition) {
        mSkuPromotion = skuPromotion;
        mAdapterPosition = adapterPosition;
        if (mSkuPromotion != null) {
            titleTv.setText(skuPromotion.name);
            descriptionTv.setText(skuPromotion.description);
            // The description row takes no space when the description is null or empty.
            descriptionTv.setVisibility(StringUtils.isNullOrEmpty(mSkuPromotion.description) ? GONE : VISIBLE);
            mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(mSkuPromotion.mMabsRefId) ? GONE : VISIBLE);
            mSkuPromoAdapter.setProducts(mSkuPromotion.products);
            // Refreshes the whole list, since the new product list may differ entirely from the
            // previous one.
            mSkuPromoAdapter.notifyDataSetChanged();
        }
    }
}
