/*
 * Shows one SKU promotion box: a title, an optional description, a tag image, a horizontal product
 * list and a "more" area. setSkuPromotion stores the promotion and the box's adapter position,
 * fills the texts and hands the products to the adapter; the click handlers set up in init read
 * those two fields later. Each click first goes to the caller's listener, if any. Then, when a
 * promotion is set, it sends GTM events and, for product clicks, a Kafka select-item ping. Calling
 * setSkuPromotion before clicks can happen is what gives those events their url and position.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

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
import com.talterio.android.hktvlib.bg.objects.occ.FashionSkuPromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingSkuPromotionAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FashionSkuPromotionView extends LinearLayout {

    private static final String TAG = "FashionSkuPromotionView";

    private HKTVTextView titleTv;
    private HKTVTextView descriptionTv;
    private RecyclerView productRv;
    private ImageView     mIvMabsRefIdTag;
    private LinearLayout   mMoreLinearLayout;

    /**
     * Set only by setSkuPromotion; while it is null, the product and promotion handlers skip all
     * tracking and the more handler does nothing at all.
     */
    private FashionSkuPromotion mSkuPromotion;
    private LandingCommonAdapter.Listener mListener;
    private LandingSkuPromotionAdapter mSkuPromoAdapter;

    /**
     * Position of this box in its parent list; it is passed as the item position to the ecommerce
     * and Kafka events in place of the product's own index.
     */
    private int mAdapterPosition;

    public FashionSkuPromotionView(Context context) {
        super(context);
        init();
    }

    public FashionSkuPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionSkuPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_sku_promotion, this, true);

        titleTv = findViewById(R.id.tvTitle);
        descriptionTv = findViewById(R.id.tvDescription);
        productRv = findViewById(R.id.rvSku);
        mIvMabsRefIdTag = findViewById(R.id.ivMabsRefIdTag);

        mMoreLinearLayout = findViewById(R.id.llMore);
        mMoreLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mSkuPromotion == null) {
                    return;
                }

                if (mListener != null) {
                    // The promotion url is passed twice, as both the second and the third
                    // argument.
                    mListener.onProductMoreClick(mSkuPromotion.name, mSkuPromotion.url, mSkuPromotion.url);
                }
                
                // Label example: an empty url with a mabs ref id of "12" gives the parts "NA" and
                // "mabs_12"; an empty or null id gives "mabs_false" instead.
                GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                        .setCategoryId("fashion")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromotion.url, "NA"), StringUtils.isNullOrEmpty(mSkuPromotion.mMabsRefId) ? "mabs_false" : "mabs_" + mSkuPromotion.mMabsRefId)
                        .ping(getContext());
            }
        });

        // A layout manager is added only when the inflated layout did not already supply one, so
        // one set in the layout XML is kept.
        if (productRv.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            productRv.setLayoutManager(layoutManager);
        }

        // The adapter is built once and kept; setSkuPromotion only replaces its products.
        mSkuPromoAdapter = new LandingSkuPromotionAdapter(getContext(), R.layout.element_fashion_landing_listview_skupromotion_listview_cell, true);
        mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
												       @Override
												       public void onAction(OCCProduct product, ProductPromoDetail promotion) {
													       // Both calls happen only when a listener is set:
													       // first the promotion's code and click-through url,
													       // then the product with the promotion.
													       if (mListener != null) {
														       mListener.onMinAndMatchMoreClick(promotion.getCode(), promotion.getClickThroughUrl());
														       mListener.onMarketingLabelClick(product, promotion);
													       }
												       }
											       });
        mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                // Add-to-cart passes the adapter's position straight through and sends no tracking
                // here.
                if (mListener != null) {
                    mListener.onProductAddToCart(product, position);
                }
            }

            @Override
            public void onProductClick(OCCProduct product) {
                // The listener is told before the promotion check, so it is reached even when no
                // promotion is set.
                if (mListener != null) {
                    mListener.onProductClick(product);
                }
                if (mSkuPromotion == null) {
                    return;
                }
                // The events below are sent only when a promotion is set, since they read its
                // url. The tracking key is the product's mabs id, or
                // "sku_promotion_box_" plus the url when the mabs id is empty.
                String productCode = TextUtils.isEmpty(product.getMabsid()) ? "sku_promotion_box_" + mSkuPromotion.url :
                    product.getMabsid();
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")  
                        .setCategoryId("fashion")  
                        .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromotion.url, "NA"), StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),  
                            StringUtils.getFirstNonEmptyString(product.getId(), "NA"), StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())  
                        .ping(getContext());  
                // Uses productCode from above as the event key, adds the product at the box
                // position and blanks its name and brand in the event.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, productCode)
                        .setProductListNameScreenName("fashion")
                        .addProduct(product, mAdapterPosition)
                    .overrideName("")
                    .overrideBrand("")
                        .setMaxDataCountInBatch(50)
                        .ping(getContext());
                // The key is built by joining "sku_promotion_box" and the promotion url with "_",
                // so a url of "abc" gives a key made from those two parts.
                String kafkaKey = StringUtils.join("_", "sku_promotion_box", mSkuPromotion.url);
                KafkaUtils.pingSelectItem(getContext(), product, mAdapterPosition, "", 1, kafkaKey, "sku_promotion_box", "fashion", "");
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                // The listener is called first and unconditionally; tracking below needs both the
                // promotion and the product to be non-null.
                if (mListener != null) {
                    mListener.onPromotionClick(product);
                }
                // This event is sent only when the promotion and the product are set; missing
                // label parts fall back to "undefined_AA", "undefined_S_" or "NA".
                if (mSkuPromotion != null && product != null) {
                    GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                            .setCategoryId("fashion")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromotion.url, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"))
                            .ping(getContext());
                }
            }
        });
        productRv.setAdapter(mSkuPromoAdapter);
    }

    public FashionSkuPromotion getSkuPromotion() {
        return mSkuPromotion;
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    /**
     * The position is stored even when the promotion is null; in that case the title, description,
     * tag and products from the previous promotion stay on screen.
     */
    public void setSkuPromotion(FashionSkuPromotion skuPromotion, int adapterPosition) {
        mSkuPromotion = skuPromotion;
        mAdapterPosition = adapterPosition;

        if (mSkuPromotion != null) {
            titleTv.setText(mSkuPromotion.name);
            descriptionTv.setText(mSkuPromotion.description);
            // The description is hidden when null or empty, and the tag image is hidden when the
            // mabs ref id is empty.
            descriptionTv.setVisibility(StringUtils.isNullOrEmpty(mSkuPromotion.description) ? View.GONE : View.VISIBLE);
            mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(mSkuPromotion.mMabsRefId) ? View.GONE : View.VISIBLE);
            mSkuPromoAdapter.setProducts(mSkuPromotion.products);
            // A full refresh is requested after the new product list is handed over.
            mSkuPromoAdapter.notifyDataSetChanged();
        }
    }
}
