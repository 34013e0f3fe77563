/*
 * Shows up to twenty recommendation posts as cards in a RecyclerView, each with an author header,
 * membership or role badges, an optional rebate bubble, a post image and title, and a nested
 * horizontal product carousel. The adapter keeps the post list plus a listener, share listener,
 * screen type, screen name and fallback product, and copies all but the list into each view holder
 * when it is created. The stroke colour is passed in at bind time. Each holder's setData binds one
 * post, builds a fresh product adapter, and reports clicks, arrow steps and product impressions
 * back through the listener with the post's uuid.
 */
package com.talterio.android.hktvmall.ui.adapters.recommendations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class KOCRecommendationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "KOCRecommendationsAdapter";
    /**
     * Passed unchanged to each view holder in its constructor, so it must be set before holders
     * are created to reach them.
     */
    kocOnShareClickListener kocOnShareClickListener;

    /**
     * Adapter-owned list that setRecommendationDataList clears and refills in place; it stays null
     * until the first non-null list is set.
     */
    private List<KOCRecommendationData.KOCRecommendationDataBean> recommendationDataList;
    private kocRecommendationsListener kocRecommendationsListener;
    /**
     * Read at bind time and handed to each card's nested product adapter, so a new value applies
     * to cards bound after the change.
     */
    private String stokeColor;

    private static final int MAX_POST_AMOUNT = 20;

    /**
     * Copied into each holder at creation and compared with "pdp" in setData; any other value
     * keeps the product carousel visible and the card height unchanged.
     */
    private String type="landingPage";//pdp or landingPage
    /**
     * Sent as the analytics category id when the rebate bubble is tapped; copied into holders at
     * creation like type.
     */
    private String screenName="";

    /**
     * Fallback product for the rebate analytics event, used only when the tapped post has no
     * products to report.
     */
    private OCCProduct mOCCProduct;

    @Override
    public int getItemCount() {
        if (this.recommendationDataList == null) {
            return 0;
        }
        // Caps the visible rows; for example 25 posts give 20 rows, while a null list gives 0.
        return Math.min(this.recommendationDataList.size(), MAX_POST_AMOUNT);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns KOC holders, so this check only guards against a
        // foreign holder being passed in.
        if (!(holder instanceof KOCRecommendationViewHolder)) {
            return;
        }

        KOCRecommendationViewHolder kocRecommendationViewHolder = (KOCRecommendationViewHolder) holder;
        // The holder receives the whole list and looks up its own item, so position must be in
        // range, which the cap in getItemCount keeps true.
        kocRecommendationViewHolder.setData(this.recommendationDataList, position,stokeColor);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because the RecyclerView attaches the cell itself.
        View dynamicElementsCarouselCell = inflater.inflate(R.layout.element_customer_recommendation_list_cell, parent, false);

        // The holder takes a snapshot of the listeners, type, screen name and fallback product as
        // they are now, so later setter calls do not reach holders that already exist.
        KOCRecommendationViewHolder viewHolder = new KOCRecommendationViewHolder(dynamicElementsCarouselCell, this.kocRecommendationsListener,this.kocOnShareClickListener,this.type,this.screenName,this.mOCCProduct);
        // Child views are looked up once here and stored in the holder's fields; setData relies on
        // every one of these ids being present in the cell layout.
        viewHolder.mCardView = dynamicElementsCarouselCell.findViewById(R.id.cvPostContent);
        viewHolder.postContentLayout = dynamicElementsCarouselCell.findViewById(R.id.clPostContent);
        viewHolder.customerImage = dynamicElementsCarouselCell.findViewById(R.id.ivCustomer);
        viewHolder.customerName = dynamicElementsCarouselCell.findViewById(R.id.tvCustomerName);
        viewHolder.customerVipTag = dynamicElementsCarouselCell.findViewById(R.id.tvCustomerVipTag);
        viewHolder.customerGoldVipTag = dynamicElementsCarouselCell.findViewById(R.id.ivCustomerGoldVipTag);
        viewHolder.customerDiamondVipTag = dynamicElementsCarouselCell.findViewById(R.id.ivCustomerDiamondVipTag);
        viewHolder.postContentImage = dynamicElementsCarouselCell.findViewById(R.id.ivPostContent);
        viewHolder.postContentImageLayout = dynamicElementsCarouselCell.findViewById(R.id.cvPostImage);
        viewHolder.postContentTitle = dynamicElementsCarouselCell.findViewById(R.id.tvPostContentTitle);
        viewHolder.recyclerView = dynamicElementsCarouselCell.findViewById(R.id.rvProductList);
        viewHolder.rightArrowLayout = dynamicElementsCarouselCell.findViewById(R.id.flRightArrow);

        viewHolder.kocTag = dynamicElementsCarouselCell.findViewById(R.id.tvKocTag);

        viewHolder.mCardRebateEn = dynamicElementsCarouselCell.findViewById(R.id.clRebateEn);
        viewHolder.mCardRebateZh = dynamicElementsCarouselCell.findViewById(R.id.clRebateZh);
        viewHolder.mRebateNumZh = dynamicElementsCarouselCell.findViewById(R.id.tvRebateNumZh);
        viewHolder.mRebateNumEn = dynamicElementsCarouselCell.findViewById(R.id.tvRebateNumEn);
        viewHolder.mCvRebateBubble = dynamicElementsCarouselCell.findViewById(R.id.cvRebate);

        return viewHolder;
    }

    public static class KOCRecommendationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Taken from the item view and cast to Activity for deeplink execution, so the list must
         * be hosted in an Activity context.
         */
        public Context context;

        /**
         * Binds one post: header and badges, rebate bubble and page-type sizing when an account is
         * present, then image, title, product carousel, arrow cycling and the first product
         * impression.
         */
        public void setData(List<KOCRecommendationData.KOCRecommendationDataBean> recommendationDataList, int position,String stokeColor) {
            KOCRecommendationData.KOCRecommendationDataBean dataBean = recommendationDataList.get(position);
            this.recommendationData = dataBean;
            this.position = position;
            // Reassigned on every bind and reads recommendationData when clicked, so a recycled
            // card always reports the post it currently shows.
            postContentLayout.setOnClickListener((v) -> {
                this.listener.onPostClicked(this.recommendationData.getPostContent());
            });

            // A null item skips all binding below, so the views keep whatever the previous bind
            // left in them.
            if (recommendationData != null) {
                final KOCRecommendationData.KOCRecommendationDataBean.Account account = recommendationData.getAccount();
                int userRoleVip=0;
                int vipVisibility=View.GONE;
                final String customerProfileImageUrl;
                final String vipTagImageUrl;
                // Without an account the header, badges, rebate bubble and pdp sizing are skipped,
                // and the product carousel position is not reset.
                if (account != null) {
                    //customer profile
                    kocTag.setVisibility(View.GONE);
                    customerVipTag.setVisibility(View.GONE);
                    customerGoldVipTag.setVisibility(View.GONE);
                    customerDiamondVipTag.setVisibility(View.GONE);
                    // Resets the product index to 0 and makes a new scroller, so each bound post
                    // starts its carousel at the first product.
                    setSmoothScroll();

                    customerProfileImageUrl = OCCUtils.getImageLink(this.recommendationData.getAccount().getPhotoUrl());
                    // Compared case-insensitively below with "vip", "goldvip" and "diamondvip";
                    // any other value, including null, takes the plain branch.
                    vipTagImageUrl = this.recommendationData.getAccount().getMembershipLevel();
                    customerName.setText(this.recommendationData.getAccount().getName());

                    //user role
                    if (this.recommendationData.getAccount().getUserRole() != null &&
                            this.recommendationData.getAccount().getUserRole().getName() != null &&
                            !this.recommendationData.getAccount().getUserRole().getName().isEmpty()) {

                        kocTag.setVisibility(View.VISIBLE);
                        this.kocTag.setText(this.recommendationData.getAccount().getUserRole().getName());

                        // An unparseable colour string makes Color.parseColor throw; the error is
                        // logged and the tag keeps its current text colour.
                        if(!TextUtils.isEmpty(this.recommendationData.getAccount().getUserRole().getTextColor())){
                            try{
                                this.kocTag.setTextColor(Color.parseColor(this.recommendationData.getAccount().getUserRole().getTextColor()));
                            }catch (Exception e){
                                LogUtils.e(TAG,e.getMessage());
                            }

                        }

                        if (this.kocTag != null) {
                            // Assumes the tag background is a StateListDrawable whose current
                            // state is a GradientDrawable; any other drawable type would make
                            // these casts throw.
                            final StateListDrawable kocTagBg = (StateListDrawable)this.kocTag.getBackground();
                            if (kocTagBg != null) {
                                final GradientDrawable current = (GradientDrawable)kocTagBg.getCurrent();
                                if (!TextUtils.isEmpty(this.recommendationData.getAccount().getUserRole().getBorderColor())) {
                                    try {
                                        //int border-width, @ColorInt int color
                                        current.setStroke(2, Color.parseColor(this.recommendationData.getAccount().getUserRole().getBorderColor()));
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, e.getMessage());
                                    }
                                }
                                if (!TextUtils.isEmpty(this.recommendationData.getAccount().getUserRole().getBackgroundColor())) {
                                    try {
                                        current.setColor(Color.parseColor(this.recommendationData.getAccount().getUserRole().getBackgroundColor()));
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, e.getMessage());
                                    }
                                }
                            }
                        }
                        // A flag of 1 means a role tag is showing, and the membership branches
                        // below then keep their badge hidden so only one label appears.
                        userRoleVip=1;
                    }else {
                        userRoleVip=0;
                    }


                    //vip type icon, hidden when a user role tag is shown
                    if (vipTagImageUrl != null && vipTagImageUrl.equalsIgnoreCase("vip")) {
                        vipVisibility=View.VISIBLE;
                        customerVipTag.setBackground(context.getDrawable(R.drawable.bg_vip_label));
                        customerVipTag.setTextColor(context.getResources().getColor(R.color.white, null));
                        customerVipTag.setText("VIP");

                        if(userRoleVip==1){
                            customerVipTag.setVisibility(View.GONE);
                        }else {
                            customerVipTag.setVisibility(vipVisibility);
                        }

                        customerGoldVipTag.setVisibility(View.GONE);
                        customerDiamondVipTag.setVisibility(View.GONE);

                        // The placeholder matches the membership level, so a missing or slow
                        // profile photo still shows the level's frame.
                        HKTVImageUtils.loadImage(customerProfileImageUrl, customerImage, Integer.MIN_VALUE,
                                R.drawable.ic_customer_recommendation_account_vip_placeholder,true);
                    } else if (vipTagImageUrl != null && vipTagImageUrl.equalsIgnoreCase("goldvip")) {
                        customerVipTag.setVisibility(View.GONE);

                        if(userRoleVip==1){
                            customerGoldVipTag.setVisibility(View.GONE);
                        }else {
                            customerGoldVipTag.setVisibility(View.VISIBLE);
                        }

                        customerDiamondVipTag.setVisibility(View.GONE);
                        HKTVImageUtils.loadImage(customerProfileImageUrl, customerImage, Integer.MIN_VALUE,
                                R.drawable.ic_customer_recommendation_account_gvip_placeholder,true);
                    } else if (vipTagImageUrl != null && vipTagImageUrl.equalsIgnoreCase("diamondvip")) {
                        customerVipTag.setVisibility(View.GONE);
                        customerGoldVipTag.setVisibility(View.GONE);

                        if(userRoleVip==1){
                            customerDiamondVipTag.setVisibility(View.GONE);
                        }else {
                            customerDiamondVipTag.setVisibility(View.VISIBLE);
                        }

                        HKTVImageUtils.loadImage(customerProfileImageUrl, customerImage, Integer.MIN_VALUE,
                                R.drawable.ic_customer_recommendation_account_dvip_placeholder,true);
                    } else {
                        customerVipTag.setVisibility(View.GONE);
                        customerGoldVipTag.setVisibility(View.GONE);
                        customerDiamondVipTag.setVisibility(View.GONE);

                        HKTVImageUtils.loadImage(customerProfileImageUrl, customerImage, Integer.MIN_VALUE,
                                R.drawable.ic_customer_recommendation_account_normal_placeholder,true);
                    }

                    //rebate
                    if (this.recommendationData.getMaxRebatePercentage() != 0) {
                        double maxRebatePercentage = this.recommendationData.getMaxRebatePercentage();
                        if (maxRebatePercentage > 0.0D) {
                            mCvRebateBubble.setVisibility(View.VISIBLE);

                            // Only one language layout is shown at a time: "en" uses the English
                            // container and every other code uses the Chinese one.
                            if (LanguageCodeUtils.getOCCLangCode().equals("en")) {
                                mCardRebateEn.setVisibility(View.VISIBLE);
                                mCardRebateZh.setVisibility(View.GONE);
                                // For example 12.7 percent is shown as "12", and anything of 100
                                // or more as "99".
                                mRebateNumEn.setText(calculateRebateString(maxRebatePercentage));
                            } else {
                                mCardRebateEn.setVisibility(View.GONE);
                                mCardRebateZh.setVisibility(View.VISIBLE);
                                mRebateNumZh.setText(calculateRebateString(maxRebatePercentage));
                            }
                        } else {
                            mCvRebateBubble.setVisibility(View.GONE);
                        }

                        // Attached even when the bubble was just hidden, but it only fires for a
                        // visible bubble.
                        mCvRebateBubble.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Opens a fixed rebate explanation link inside the app, since the
                                // external browser is disallowed here.
                                DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_JSON_KOC_REBATE_LINK);

                                DeeplinkExecutor executor = DeeplinkExecutor
                                        .Create((Activity)KOCRecommendationViewHolder.this.context, parser)
                                        .setAllowExternalBrowser(false);
                                // The analytics event is sent only when the link was actually
                                // executed.
                                if (parser.isDefined() && !executor.ignored()) {
                                    executor.execute();
                                    final String postUuid = recommendationData.getPostContent().postUuid;

                                    String categoryCode="";
                                    String productCode="";
                                    String mabsId="";
                                    String linkUrl="";
                                    // Falls back to "NA" when the post has no uuid.
                                    String source = StringUtils.getFirstNonEmptyString(postUuid, "NA");
                                    // With no products the page-level fallback product is reported
                                    // instead; if that is also null, no event is sent.
                                    if (products == null || products.isEmpty()) {
                                        if (mOCCProduct != null) {
                                            categoryCode=mOCCProduct.getPrimaryCatCode();
                                            productCode=mOCCProduct.getId();
                                            mabsId=mOCCProduct.getMabsid();

                                            GTMUtils.gaEventBuilder("share_hub_rebate_label")
                                                    .setCategoryId(screenName)
                                                    .setLabelId(StringUtils.getFirstNonEmptyString(categoryCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(productCode, "undefined_S_"), StringUtils.getFirstNonEmptyString(source),
                                                            !StringUtils.isNullOrEmpty(mabsId) ? "mabs_" + mabsId : "mabs_false")
                                                    .ping(context);
                                        }
                                    } else {
                                        // Reports the product the arrow has currently scrolled to,
                                        // not necessarily the first one.
                                        categoryCode = products.get(productCurrentPosition)
                                                .getOccProduct().getPrimaryCatCode();
                                        productCode = products.get(productCurrentPosition)
                                                .getOccProduct().getId();
                                        mabsId = products.get(productCurrentPosition)
                                                .getOccProduct().getMabsid();
                                        // The link label carries the post uuid in both branches,
                                        // through source.
                                        linkUrl=source;

                                        GTMUtils.gaEventBuilder("share_hub_rebate_label")
                                                .setCategoryId(screenName)
                                                .setLabelId(StringUtils.getFirstNonEmptyString(categoryCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(productCode, "undefined_S_"),  StringUtils.getFirstNonEmptyString(linkUrl),
                                                        !StringUtils.isNullOrEmpty(mabsId) ? "mabs_" + mabsId : "mabs_false")
                                                .ping(context);
                                    }
                                }

                            }
                        });
                    } else {
                        mCvRebateBubble.setVisibility(View.GONE);
                    }

                    // On a product page the nested carousel is hidden and the card shrinks to its
                    // content height.
                    if (Objects.equals(type, "pdp")) {
                        recyclerView.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = mCardView.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mCardView.setLayoutParams(params);
                    }

                }

                // Only the first post image is used, and the image area is hidden when the post
                // has no images.
                if ((this.recommendationData.getPostContent() != null) && (this.recommendationData.getPostContent().getImages() != null) &&
                        !this.recommendationData.getPostContent().getImages().isEmpty()) {
                    // Visibility is based on the raw URL being non-empty, while the load below
                    // uses the link resolved by OCCUtils.
                    final boolean isImageVisible = !StringUtils.isNullOrEmpty(this.recommendationData.getPostContent()
                            .getImages().get(0).getImageUrl());

                    final String contentImageToPreload = OCCUtils.getImageLink(this.recommendationData.getPostContent()
                            .getImages().get(0).getImageUrl());
                    HKTVImageUtils.loadImage(contentImageToPreload, postContentImage, Integer.MIN_VALUE,
                            R.drawable.ic_customer_recommendation_post_img_placeholder,true);

                    postContentImageLayout.setVisibility(isImageVisible ? View.VISIBLE : View.GONE);
                } else {
                    postContentImageLayout.setVisibility(View.GONE);
                }

                postContentTitle.setText(this.recommendationData.getPostContent().getTitle());

                // A new product adapter and layout manager are created on every bind, so no
                // product state carries over from a recycled card.
                kocRecommendationProductsAdapter = new KOCRecommendationProductsAdapter();
                kocRecommendationProductsAdapter.setStrokeColor(stokeColor);
                kocRecommendationProductsAdapter.setPostClickData(this.recommendationData.getPostContent());
                layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(kocRecommendationProductsAdapter);

                products = this.recommendationData.getPostContent().getProducts();
                // When products are marked not visible, an empty list is used, which hides the
                // arrow and skips the impression at the end.
                if (!this.recommendationData.getPostContent().isProductsVisible()) {
                    products = new ArrayList<>();
                }
                kocRecommendationProductsAdapter.setProductList(products);
                // Forwards nested product events to the card listener, adding the post uuid so the
                // receiver knows which post they came from.
                kocRecommendationProductsAdapter.setKocRecommendationProductsListener(new KOCRecommendationProductsAdapter.KOCRecommendationProductsListener() {
                    @Override
                    public AddCartButtonHelper onCreateAddToCartHelper(OCCProduct product, int position) {
                        return KOCRecommendationViewHolder.this.listener.onCreateAddToCartHelper(KOCRecommendationViewHolder.this.recommendationData.getPostContent().getPostUuid(), product, position);
                    }

                    @Override
                    public void onPostClicked(KOCRecommendationData.KOCRecommendationDataBean.PostContent postContent) {
                        // The click is dropped when the global click detector rejects the event.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(postContent.getPostUrl())) {
                            // Post links from the product list may open in an external browser,
                            // unlike the rebate link.
                            goDeeplinkPage(context, postContent.getPostUrl());
                        }
                    }

                    @Override
                    public void onProductClick(OCCProduct occProduct, int position) {
                        KOCRecommendationViewHolder.this.listener.onProductClicked(KOCRecommendationViewHolder.this.recommendationData.getPostContent().getPostUuid(), occProduct, position);
                    }
                });

                // The arrow is shown only when there are at least two products to step through.
                rightArrowLayout.setVisibility(products.size() <= 1 ? View.GONE : View.VISIBLE);
                rightArrowLayout.setOnClickListener((v) -> {
                    // cycle through at most the first 10 products
                    if (productCurrentPosition < Math.min(products.size(), 10) - 1) {
                        productCurrentPosition++;
                    } else if (productCurrentPosition == (Math.min(products.size(), 10) - 1)) {
                        productCurrentPosition = 0;
                    }

                    // Guards against stepping past the nested adapter's item count before
                    // scrolling and reporting.
                    if (productCurrentPosition < recyclerView.getAdapter().getItemCount()) {
                        mSmoothScroller.setTargetPosition(productCurrentPosition);
                        // Reuses the scroller built in setSmoothScroll, so the target product
                        // snaps to the start edge of the list.
                        recyclerView.getLayoutManager().startSmoothScroll(mSmoothScroller);
                        KOCRecommendationViewHolder.this.listener.onNextClicked(recommendationData.getPostContent().getPostUuid(), products.get(productCurrentPosition).getOccProduct());
                        KOCRecommendationViewHolder.this.listener.onProductImpression(recommendationData.getPostContent().getPostUuid(), products.get(productCurrentPosition).getOccProduct(),
                                productCurrentPosition);
                    }
                });

                // An empty product list stops here, so no impression is reported for a post
                // without products.
                if (productCurrentPosition >= products.size()) {
                    return;
                }

                // Reports the product at the current index, which is the first one right after a
                // reset.
                this.listener.onProductImpression(this.recommendationData.getPostContent().getPostUuid(), products.get(productCurrentPosition).getOccProduct(),
                        productCurrentPosition);
            }
        }



        /**
         * Truncates toward zero and caps at 99; for example 150.3 gives "99", 99.9 gives "99", and
         * 12.7 gives "12".
         */
        private String calculateRebateString(double rebatePercentage) {
            return (int) rebatePercentage >= 100 ? "99" : Integer.toString((int) Math.floor(rebatePercentage));
        }


        /**
         * Must run before the arrow can be used, since the arrow click listener needs the scroller
         * built here.
         */
        private void setSmoothScroll() {
            productCurrentPosition = 0;
            mSmoothScroller = new LinearSmoothScroller(this.context) {
                @Override
                protected int getHorizontalSnapPreference() {
                    // Aligns the left edge of the target product with the start of the carousel.
                    return SNAP_TO_START;
                }

                @Nullable
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return null;
                }

                @Override
                public int calculateDxToMakeVisible(View view, int snapPreference) {
                    // Returns 0 when the layout manager is missing or cannot scroll horizontally,
                    // so the scroll then causes no horizontal movement.
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
                        return 0;
                    }
                    return super.calculateDxToMakeVisible(view, snapPreference);
                }
            };
        }

        /**
         * Index of the product the arrow has scrolled to; it is reset by setSmoothScroll, advanced
         * by the arrow and read by the rebate analytics event.
         */
        private int productCurrentPosition;
        private LinearSmoothScroller mSmoothScroller;
        private kocRecommendationsListener listener;
        kocOnShareClickListener kocOnShareClickListener;

        /**
         * Either the post's own product list or an empty list when products are marked not
         * visible.
         */
        private List<KOCRecommendationData.KOCRecommendationDataBean.PostContent.Product> products;

        public ConstraintLayout postContentLayout;
        public ImageView customerImage;
        public HKTVTextView customerName;
        public HKTVTextView customerVipTag;
        public ImageView customerGoldVipTag;
        public ImageView customerDiamondVipTag;
        public TextView postContentTitle;
        public ImageView postContentImage;
        public CardView mCardView;

        public CardView postContentImageLayout;
        public RecyclerView recyclerView;
        public FrameLayout rightArrowLayout;

        /**
         * The post currently bound to this card; the click listeners read it when clicked instead
         * of capturing it at bind time.
         */
        private KOCRecommendationData.KOCRecommendationDataBean recommendationData;
        private int position;
        public KOCRecommendationProductsAdapter kocRecommendationProductsAdapter;
        private LinearLayoutManager layoutManager;

        public TextView kocTag;

        /**
         * Snapshot taken from the adapter when the holder is created.
         */
        private String type;//pdp or landingPage
        private String screenName;
        private OCCProduct mOCCProduct;

        /**
         * The English and Chinese rebate containers; setData keeps exactly one of them visible.
         */
        private ConstraintLayout mCardRebateEn;
        private ConstraintLayout mCardRebateZh;
        private TextView mRebateNumEn;
        private TextView mRebateNumZh;
        private CardView mCvRebateBubble;

        /**
         * Only stores the context and the adapter's configuration; the view fields are filled in
         * by onCreateViewHolder after construction.
         */
        public KOCRecommendationViewHolder(@NonNull View itemView, kocRecommendationsListener listener, kocOnShareClickListener kocOnShareClickListener
                , String type, String screenName, OCCProduct mOCCProduct) {
            super(itemView);
            context = itemView.getContext();
            this.listener = listener;
            this.kocOnShareClickListener = kocOnShareClickListener;
            this.type = type;
            this.screenName = screenName;
            this.mOCCProduct = mOCCProduct;

        }

        /**
         * An empty URL does nothing; otherwise the link is opened and may fall back to an external
         * browser.
         */
        private void goDeeplinkPage(Context context, String deeplinkUrl) {
            if (!TextUtils.isEmpty(deeplinkUrl)) {
                DeeplinkParser parser = DeeplinkParser.Parse(deeplinkUrl);
                DeeplinkExecutor.Create((Activity) context, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

            }
        }
    }

    /**
     * All configuration arrives through the setters below.
     */
    public KOCRecommendationsAdapter() {

    }

    public void setKocRecommendationsListener(kocRecommendationsListener listener) {
        this.kocRecommendationsListener = listener;
    }

    public void setKocOnShareClickListener(kocOnShareClickListener listener) {
        this.kocOnShareClickListener = listener;
    }

    /**
     * A null list is ignored and the current list is kept.
     */
    public void setRecommendationDataList(List<KOCRecommendationData.KOCRecommendationDataBean> recList) {
        if (recList == null) {
            return;
        }
        int originSize = 0;
        if (this.recommendationDataList != null) {
            originSize = this.recommendationDataList.size();
        }
        if (this.recommendationDataList == null) {
            this.recommendationDataList = new ArrayList<>();
        } else {
            this.recommendationDataList.clear();
        }
        this.recommendationDataList.addAll(recList);
        // Growth is signalled as an insert of the new tail. For example, going from 5 to 8 items
        // reports 3 items inserted at index 5. A shrink or equal size refreshes the whole list.
        if (originSize < recList.size()) {
            notifyItemRangeInserted(originSize, recList.size() - originSize);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks from a card; every product event carries the uuid of the post it belongs to.
     */
    public interface kocRecommendationsListener {
        void onProductClicked(String postUuid, OCCProduct product, int position);

        void onPostClicked(KOCRecommendationData.KOCRecommendationDataBean.PostContent postContent);

        void onNextClicked(String postUuid, OCCProduct product);

        void onProductImpression(String postUuid, OCCProduct product, int position);

        AddCartButtonHelper onCreateAddToCartHelper(String postUuid, OCCProduct product, int position);
    }

    /**
     * Callback for sharing a post.
     */
    public interface kocOnShareClickListener {
        void OnShareClick(String postUuid, String shareUrl);
    }

    /**
     * Takes effect for cards bound after this call, because the colour is read during binding.
     */
    public void setColorForSubListStroke(String stokeColor) {
        this.stokeColor = stokeColor;
    }


    /**
     * Only holders created after this call receive the new name.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only holders created after this call see the new fallback product.
     */
    public void setOCCProduct(OCCProduct mOCCProduct) {
        this.mOCCProduct = mOCCProduct;
    }
}
