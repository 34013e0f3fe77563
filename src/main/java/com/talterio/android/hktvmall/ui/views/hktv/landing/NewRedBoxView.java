/*
 * Shows a landing-page block made of a header banner, a title with a "more" link, a horizontal
 * carousel of product cards that snaps each card to the left edge, a speech bubble about the
 * snapped product, and a row of recommended tags. The caller supplies a RedBoxViewListener and a
 * RedBoxItemState, then calls updateView, which sets the adapters, banner, colours, title and
 * lists from one page component. A scroll listener tracks the snapped card in selectedPosition,
 * writes it back into the shared state so the position can be restored when the view is rebound,
 * and redraws the bubble once scrolling stops. Each user tap first passes the app-wide click event
 * detector and is then forwarded to the listener, if one is set.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.NewRedBoxSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.PagesRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.RecommendTagAdapter;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LeftSnapHelper;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.SnapOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.ZoomLayoutManager;

import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

public class NewRedBoxView extends LinearLayout {

    /**
     * The bubble shows the best-seller text only when a product's sales volume is at least this
     * value, so 999 gives no bubble and 1000 does.
     */
    public static final int PRODUCT_SALES_VOLUME_THRESHOLD = 1000;
    /**
     * Bubble modes for setDialogLayout: title and description merged into one coloured TextView,
     * or shown in two separate views.
     */
    private static final int MODE_COMBINE_TEXT = 101;
    private static final int MODE_SEPARATE_TEXT = 102;

    private RedBoxViewListener mListener;
    private PagesRecyclerAdapter.RedBoxItemState mViewState;
    private List<OCCProduct> mSliderProductList;
    private NewRedBoxSliderAdapter mSliderAdapter;
    /**
     * Index of the card last reported by the snap listener, starting at 0; it indexes
     * mSliderProductList and is bounds-checked before each lookup.
     */
    private int selectedPosition = 0;
    /**
     * The position at the start of a drag and a flag for that drag, used together so a drag that
     * settles back on the same card still restores the bubble hidden when the drag began.
     */
    private int tmpPosition = 0;
    private boolean isScrolled = false;
    /**
     * Set when the snapped card changes during a scroll and cleared when the scroll goes idle, so
     * the position is saved and reported once per settled scroll.
     */
    private boolean snapChanged = false;

    private LayoutInflater mInflater;
    private RecommendTagAdapter mRecommendTagAdapter;

    private Bundle mBundle = new Bundle();
    private RecyclerView.LayoutManager mLayoutManager;
    private LinearLayout mBannerBg;
    private SimpleDraweeView mHeaderBanner;
    private LinearLayout mRedBoxMainLayout;
    private MaterialCardView mRedBoxMaterialCardView;
    private TextView mRedBoxMainTitle;
    private TextView mRedBoxMore;
    private RecyclerView mRedBoxCardSliderRV;
    private RecyclerView mRecommendTagRV;
    private LinearLayout mDialogBox;
    private TextView mDialogTitle;
    private TextView mDialogDesc;
    private LinearLayout mReviewStarLayout;
    private ImageView mReviewStar1;
    private ImageView mReviewStar2;
    private ImageView mReviewStar3;
    private ImageView mReviewStar4;
    private ImageView mReviewStar5;

    private Context mContext;

    public NewRedBoxView(Context context) {
        super(context);
        initial(context);
    }

    public NewRedBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public NewRedBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial(context);
    }

    public NewRedBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial(context);
    }

    /**
     * Builds an HTML font tag with the colour inserted unquoted, e.g. ("Hi", "#000000") gives
     * <font color=#000000>Hi</font>.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Inflates the layout into this view, looks up the child views and wires the carousel. If the
     * carousel RecyclerView is absent it returns early, so the slider adapter, scroll listener and
     * tag adapter are never created.
     */
    private void initial(Context context){
        mInflater = LayoutInflater.from(context);
        mContext = context;
        View radBoxContainer = mInflater.inflate(R.layout.view_new_red_box, this,true);

        mBannerBg = radBoxContainer.findViewById(R.id.bannerBg);
        mHeaderBanner =  radBoxContainer.findViewById(R.id.ivTop);

        mRedBoxMaterialCardView = radBoxContainer.findViewById(R.id.mcvRedBox);
        mRedBoxMainLayout = radBoxContainer.findViewById(R.id.llRexBox);
        mRedBoxMainTitle = radBoxContainer.findViewById(R.id.tvHeaderTitle);
        mRedBoxMore = radBoxContainer.findViewById(R.id.tvHeaderMore);
        mRedBoxCardSliderRV = radBoxContainer.findViewById(R.id.rvRedBox);
        mDialogBox = radBoxContainer.findViewById(R.id.llBubble);
        mDialogTitle = radBoxContainer.findViewById(R.id.tvBubbleTitle);
        mDialogDesc = radBoxContainer.findViewById(R.id.tvBubbleDesc);
        mReviewStarLayout = radBoxContainer.findViewById(R.id.llReviewStar);
        mReviewStar1 = radBoxContainer.findViewById(R.id.ivReviewStar1);
        mReviewStar2 = radBoxContainer.findViewById(R.id.ivReviewStar2);
        mReviewStar3 = radBoxContainer.findViewById(R.id.ivReviewStar3);
        mReviewStar4 = radBoxContainer.findViewById(R.id.ivReviewStar4);
        mReviewStar5 = radBoxContainer.findViewById(R.id.ivReviewStar5);
        mRecommendTagRV = radBoxContainer.findViewById(R.id.rvTagList);

        if(mRedBoxCardSliderRV == null){
            return;
        }

        // The right padding is the screen width minus 168 dp, so the last card can still scroll to
        // the left edge and snap there; on a 360 dp wide screen that is 192 dp.
        int screenWidth = ScreenUtils.getScreenWidth();
        //12: left padding
        //156: card width
        int rightPadding = screenWidth - ScreenUtils.dpToPx(12 + 156);
        mRedBoxCardSliderRV.setPadding(ScreenUtils.dpToPx(12), 0, rightPadding, 0);
        // Lets cards draw across the padding, so neighbouring cards show beside the snapped one
        // instead of being clipped.
        mRedBoxCardSliderRV.setClipToPadding(false);
        // Keeps a layout manager set by the layout file and only creates a horizontal
        // ZoomLayoutManager when there is none.
        mLayoutManager = mRedBoxCardSliderRV.getLayoutManager();
        if (mLayoutManager == null && mRedBoxCardSliderRV != null) {
            mLayoutManager = new ZoomLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRedBoxCardSliderRV.setLayoutManager(mLayoutManager);
        }

        LeftSnapHelper snapHelper = new LeftSnapHelper();
        // SnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView already
        // has another fling listener, so any existing one is cleared first.
        mRedBoxCardSliderRV.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(mRedBoxCardSliderRV);


        mSliderAdapter = new NewRedBoxSliderAdapter(getContext());
        mSliderAdapter.setOnNewRedBoxCardSliderClickListener(new OnNewRedBoxCardSliderClickListener() {
            @Override
            public void onClick(List<OCCProduct> productList, int productPosition, String mabsId, String recommPage) {
                // When the click event detector rejects the event, the tap is dropped and the
                // listener is not called.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (productList != null) {

                    // The column index sent to the listener comes from the item state, so taps
                    // made before setRedBoxState are ignored.
                    if(mViewState == null){
                        return;
                    }

                    OCCProduct targetProduct;
                    // An out-of-range index still reaches the listener, but with an empty
                    // OCCProduct in place of a list entry, and productPosition is passed on
                    // unchanged.
                    if(productPosition < 0 || productPosition >= productList.size() ){
                        targetProduct = new OCCProduct();
                    }else{
                        targetProduct = productList.get(productPosition);
                    }
                    int columnIndex = mViewState.getPosition();
                    if(mListener != null){
                        mListener.onProductClick(targetProduct, productPosition, columnIndex, mabsId, recommPage);
                    }
                }
            }

            @Override
            public void onProductAddToCart(OCCProduct targetProduct, int quantity) {
                if (mListener != null) {
                    mListener.onProductAddToCart(targetProduct, quantity);
                }
            }
        });
        mRedBoxCardSliderRV.setAdapter(mSliderAdapter);

        // NOTIFY_ON_SCROLL makes the snap callback fire while cards are still moving, so this only
        // records the new index; the work waits for the idle state in onScrollStateChanged.
        SnapOnScrollListener sl = new SnapOnScrollListener(snapHelper,
                SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
                new SnapOnScrollListener.OnSnapPositionChangeListener() {
                    @Override
                    public void onSnapPositionChange(int position) {
                        snapChanged = true;
                        selectedPosition = position;

                    }
                }) {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The base listener runs first so its own snap handling is done before the state
                // checks below.
                super.onScrollStateChanged(recyclerView, newState);
                // A settled scroll that changed card saves the index into the shared state,
                // reports the state to the listener and redraws the bubble for the new card.
                if (snapChanged && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapChanged = false;

                    if(mViewState != null){
                        mViewState.setLastScrollToPosition(selectedPosition);
                    }

                    if(mListener != null){
                        mListener.onScrolled(mViewState);
                    }

                    updateBubble(selectedPosition);

                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Starting a drag hides the bubble and remembers the current card for the
                    // check below.
                    tmpPosition = selectedPosition;
                    isScrolled = true;

                    if (mDialogBox != null) {
                        mDialogBox.setVisibility(GONE);
                    }

                } else if (isScrolled && tmpPosition == selectedPosition && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolled = false;
                    updateBubble(selectedPosition);
                }
            }


        };

        mRedBoxCardSliderRV.addOnScrollListener(sl);
        initialRecommTag();
    }

    /**
     * Wires taps on tag items to the listener through the same click detector gate used for card
     * taps; it reads mRecommendTagRV without a null check.
     */
    private void initialRecommTag(){
        mRecommendTagAdapter = new RecommendTagAdapter(getContext());
        mRecommendTagAdapter.setListener(new RecommendTagAdapter.RecommendTagListener() {
            @Override
            public void onItemClick(PageComponents.RecommendTag dataItem) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mListener != null) {
                    mListener.onRecommendTagClick(dataItem);
                }
            }
        });

        mRecommendTagRV.setAdapter(mRecommendTagAdapter);
    }

    /**
     * Hides the bubble and both texts first, then shows only what the mode needs, so a mode other
     * than the two constants leaves the bubble hidden. The merged mode allows two title lines
     * because the description shares the title view.
     */
    private void setDialogLayout(int mode, String title, String desc, String url) {
        if (mDialogBox == null || mDialogTitle == null || mDialogDesc == null) {
            return;
        }
        mDialogBox.setVisibility(GONE);
        mDialogTitle.setVisibility(GONE);
        mDialogDesc.setVisibility(GONE);
        mDialogTitle.setMaxLines(1);

        if (mode == MODE_COMBINE_TEXT) {
            mDialogBox.setVisibility(VISIBLE);
            mDialogTitle.setVisibility(VISIBLE);
            mDialogTitle.setMaxLines(2);
            mDialogDesc.setVisibility(GONE);
            setMultipleColorsText(title, desc);

        } else if(mode == MODE_SEPARATE_TEXT) {
            mDialogBox.setVisibility(VISIBLE);
            mDialogTitle.setVisibility(VISIBLE);
            mDialogTitle.setMaxLines(1);
            mDialogDesc.setVisibility(VISIBLE);
            mDialogTitle.setText(title);
            mDialogDesc.setText(desc);
        }

        // The click listener is replaced on each call and captures this call's url, but it sends
        // the product at selectedPosition as it stands when tapped.
        mDialogBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The product is sent only when the list is non-empty and selectedPosition is a
                // valid index into it.
                if (mSliderProductList != null && mSliderProductList.size() > 0
                        && selectedPosition < mSliderProductList.size() && selectedPosition >= 0) {

                    if (mListener != null) {
                        mListener.onDialogBubbleClick(mSliderProductList.get(selectedPosition), url);
                    }
                }
            }
        });


    }

    /**
     * Joins the title in green and the description in black into one HTML string and renders it in
     * the title view.
     */
    private void setMultipleColorsText(String title, String description) {
        String result = getColoredSpanned(title, "#005D55") + getColoredSpanned(description, "#000000");

        if(mDialogTitle != null){
            mDialogTitle.setText(Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Picks the bubble content for the card at position, in priority order: share hub review
     * title, then product review comment, then best-seller sales text. With no valid list or
     * index, it hides the bubble and returns.
     */
    private void updateBubble(int position) {

        if(mContext == null || mSliderProductList == null
                || mSliderProductList.size() == 0 || position < 0 || position >= mSliderProductList.size()){
            mDialogBox.setVisibility(GONE);
            return;
        }

        // The star row is hidden on every bubble update.
        mReviewStarLayout.setVisibility(GONE);

        OCCProduct product = mSliderProductList.get(position);

        if(product != null) {

            if (!StringUtils.isNullOrEmpty(product.getSharehubReviewTitle())) {
                // show Share Hub review title as Description
                setDialogLayout(MODE_COMBINE_TEXT, mContext.getString(R.string.dialog_title_pdp_review_and_share_hub), product.getSharehubReviewTitle(), product.getSharehubReviewClickThroughUrl());

            } else if (!StringUtils.isNullOrEmpty(product.getPdpReviewComment())) {
                // show pdpReview as Tag and Description
                setDialogLayout(MODE_COMBINE_TEXT, mContext.getString(R.string.dialog_title_pdp_review_and_share_hub), product.getPdpReviewComment(), product.getPdpReviewClickThroughUrl());

            } else if (product.getSalesVolume() >= PRODUCT_SALES_VOLUME_THRESHOLD && !StringUtils.isNullOrEmpty(product.getSalesNumberString())) {
                // show Best Seller as Tag and Sales Number as Description
                setDialogLayout(MODE_SEPARATE_TEXT, mContext.getString(R.string.dialog_title_best_seller), product.getSalesNumberString(), product.getId() == null ? null : "/p/" + product.getId());
            } else {
                //hide
                mDialogBox.setVisibility(GONE);
            }
        }


    }

    /**
     * Each colour is applied only when it is a non-empty string; otherwise the banner falls back
     * to transparent and the card to white. The second argument to formatColorCode is the fallback
     * passed in: transparent for the banner and gray for the card.
     */
    private void updateComponentColor(PageComponents.Components targetComponent){
        // alt colours the banner background
        // main colours the card background, default is white
        if(mBannerBg == null || mRedBoxMaterialCardView == null || targetComponent == null){
            return;
        }

        if(targetComponent.getBgColor() != null && !StringUtils.isNullOrEmpty(targetComponent.getBgColor().getAlt())){
            mBannerBg.setBackgroundColor(ColorUtils.formatColorCode(targetComponent.getBgColor().getAlt(), Color.TRANSPARENT));
        }else{
            mBannerBg.setBackgroundColor(Color.TRANSPARENT);
        }

        if(targetComponent.getBgColor() != null && !StringUtils.isNullOrEmpty(targetComponent.getBgColor().getMain())){
            mRedBoxMaterialCardView.setCardBackgroundColor(ColorUtils.formatColorCode(targetComponent.getBgColor().getMain(), Color.GRAY));
        }else{
            mRedBoxMaterialCardView.setCardBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Resets the banner before loading: 12 dp top margin, no image, no click listener, 1 px
     * height, and fresh colours. A successful image load then shows the banner at wrap_content
     * height and pulls the card up with a -25 dp margin so it overlaps the banner.
     */
    private void updateHeaderBannerData(PageComponents.Components targetComponent,
                                    PageComponents.ComponentData targetComponentData) {
        if(mRedBoxMainLayout == null || mHeaderBanner == null){
            return;
        }

        //update header banner data
        LinearLayout.LayoutParams mainLayoutParams = (LinearLayout.LayoutParams) mRedBoxMainLayout.getLayoutParams();

        updateMainLayoutMargin(mainLayoutParams, 12);

        mHeaderBanner.setImageDrawable(null);
        mHeaderBanner.setOnClickListener(null);
        updateBannerHeight(1);

        updateComponentColor(targetComponent);

        final PageComponents.ImageData banner = targetComponentData.getBanner();

        // An aspect ratio of 0 turns off the drawee's aspect-ratio sizing, so its height comes
        // only from the layout params set here.
        mHeaderBanner.setAspectRatio(0);
        if(mHeaderBanner != null && mRedBoxMainLayout != null) {
            if (banner != null) {

                final String bannerImageUrl = OCCUtils.getImageLink(banner.getUrl());
                if (!TextUtils.isEmpty(bannerImageUrl)) {
                    HKTVImageUtils.loadImage(bannerImageUrl, mHeaderBanner, new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageLoaded(String s, ImageInfo imageInfo) {
                            mHeaderBanner.setVisibility(VISIBLE);
                            updateMainLayoutMargin(mainLayoutParams, -25);
                            updateBannerHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        @Override
                        public void onImageFailed(String s) {
                            // A failed load returns to the collapsed 1 px banner and the normal 12
                            // dp margin.
                            updateBannerHeight(1);
                            updateMainLayoutMargin(mainLayoutParams, 12);
                        }
                    });

                    //Add Click Url
                    if (!StringUtils.isNullOrEmpty(banner.getClickThroughUrl())) {
                        // The click listener is set only when the banner has a click-through url,
                        // even if the image itself loads.
                        mHeaderBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                    return;
                                }

                                if(mListener != null){
                                    mListener.onBannerClick(banner);
                                }
                            }
                        });
                    }
                } else {
                    // No banner image: reset the margin and collapse the banner
                    updateMainLayoutMargin(mainLayoutParams, 12);
                    updateBannerHeight(1);
                }

            } else {
                // With no banner object the banner is only collapsed, because the margin and
                // colours were already reset above.
                updateBannerHeight(1);
            }
        }
    }

    /**
     * Converts the dp value to pixels and sets it as the top margin, with the other margins at 0;
     * negative values are passed through, which lets the card overlap the banner.
     */
    private void updateMainLayoutMargin(LinearLayout.LayoutParams mainLayoutParams, int marginTop){
        if(mainLayoutParams == null || mRedBoxMainLayout == null){
            return;
        }

        mainLayoutParams.setMargins(0, ScreenUtils.dpToPx(marginTop), 0, 0);
        mRedBoxMainLayout.setLayoutParams(mainLayoutParams);
    }

    /**
     * Writes a raw pixel height into the banner's layout params: 1 collapses it and WRAP_CONTENT
     * sizes it to the loaded image.
     */
    private void updateBannerHeight(int heightVal) {
        if(mHeaderBanner == null){
            return;
        }

        mHeaderBanner.requestLayout();
        ViewGroup.LayoutParams layoutParams = mHeaderBanner.getLayoutParams();
        layoutParams.height = heightVal;
        mHeaderBanner.setLayoutParams(layoutParams);
    }

    /**
     * A null list is ignored and the old cards stay. Otherwise the adapter is reset and the bubble
     * shows card 0; if the state holds a saved index above 0, the bubble is redrawn for that card
     * and the list scrolls to it, while selectedPosition keeps its earlier value.
     */
    public void updateRedBoxCardSliderData(List<OCCProduct> productList) {

        if(productList == null){
            return;
        }

        mSliderProductList = productList;

        if(mSliderAdapter != null) {
            mSliderAdapter.resetDataList(productList);
            updateBubble(0);
        }

        if(mViewState != null
                && mViewState.getLastScrollToPosition()> 0){
            updateBubble(mViewState.getLastScrollToPosition());

            if(mLayoutManager != null) {
                mLayoutManager.scrollToPosition(mViewState.getLastScrollToPosition());
            }
        }
    }

    /**
     * The tag row is shown whenever the list is non-null, even if it is empty, and hidden
     * otherwise.
     */
    private void updateRecommendTagData(List<PageComponents.RecommendTag> infoList){

        if(infoList != null && mRecommendTagAdapter != null){
            mRecommendTagAdapter.setData(infoList);
            mRecommendTagRV.setVisibility(VISIBLE);

        }else{
            mRecommendTagRV.setVisibility(GONE);
        }
    }

    /**
     * Shows the stars only for a positive review rating. The context is cast to Activity, so this
     * view must be created with an Activity context.
     */
    private void updateStarRatingLayout(OCCProduct product) {
        if (mReviewStarLayout == null) {
            return;
        }

        if (product != null && product.getPdpReviewRating() > 0) {
            mReviewStarLayout.setVisibility(VISIBLE);

            ReviewRatingExplicitStarHelper.drawXLargeStar(((Activity) mContext), product.getPdpReviewRating(),
                    mReviewStar1, mReviewStar2, mReviewStar3, mReviewStar4, mReviewStar5);

        } else {
            mReviewStarLayout.setVisibility(GONE);
        }
    }

    public void setListener(RedBoxViewListener listener) {
        mListener = listener;
    }

    /**
     * The state object is shared with the adapter that supplies it: the scroll listener writes the
     * settled index into it, and updateRedBoxCardSliderData reads that index back.
     */
    public void setRedBoxState(PagesRecyclerAdapter.RedBoxItemState state){
        this.mViewState = state;
    }

    /**
     * Entry point for binding a component. A null component or null data hides the banner and main
     * layout and returns; otherwise the tracking ids are passed to the slider adapter (empty
     * values become ""), and then the banner, title, more link, cards and tags are updated in that
     * order.
     */
    public void updateView(final PageComponents.Components targetComponent){

        if(targetComponent == null || targetComponent.getData() == null){
            mHeaderBanner.setVisibility(GONE);
            mRedBoxMainLayout.setVisibility(GONE);
            return;
        }

        String mabsId;
        if(!StringUtils.isNullOrEmpty(targetComponent.getData().mabsRefId)){
            mabsId = targetComponent.getData().mabsRefId;
        }else{
            mabsId = "";
        }

        String recommPage;
        if(!StringUtils.isNullOrEmpty(targetComponent.getData().productDataQuery)){
            recommPage = targetComponent.getData().productDataQuery;
        }else{
            recommPage = "";
        }
        mSliderAdapter.setMabsRefId(mabsId);
        mSliderAdapter.setProductQuery(recommPage);

        mRedBoxMainLayout.setVisibility(VISIBLE);
        updateHeaderBannerData(targetComponent, targetComponent.getData());

        PageComponents.TextData textData = targetComponent.getData().getTitle();

        if(mRedBoxMainTitle != null && textData != null
                && !StringUtils.isNullOrEmpty(textData.getText())){
            mRedBoxMainTitle.setVisibility(VISIBLE);
            mRedBoxMainTitle.setText(textData.getText());
        }else{
            // The title is made INVISIBLE rather than GONE, so the header row keeps its height
            // when there is no title text.
            mRedBoxMainTitle.setVisibility(INVISIBLE);
        }

        if(mRedBoxMore != null && targetComponent.getData() != null
                && !StringUtils.isNullOrEmpty(targetComponent.getData().getClickThroughUrl())){
            mRedBoxMore.setVisibility(VISIBLE);
            // The listener reads targetComponent.getData() when tapped, not when it is set.
            mRedBoxMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    if(mListener != null){
                        mListener.onMoreButtonClick(targetComponent.getData());
                    }

                }
            });
        }else {
            mRedBoxMore.setVisibility(GONE);
        }

        updateRedBoxCardSliderData(targetComponent.getData().getSliderProducts());
        updateRecommendTagData(targetComponent.getData().getRecommendTag());
    }

    /**
     * Callbacks through which this view reports taps and settled scrolls to its owner; none fires
     * before setListener is called.
     */
    public interface RedBoxViewListener{
        void onMoreButtonClick(PageComponents.ComponentData targetData);
        void onProductAddToCart(OCCProduct product, int quantity);
        void onProductClick(OCCProduct product, int productIndex, int columnIndex, String mabs, String recommPage);
        void onBannerClick(PageComponents.ImageData targetData);
        void onDialogBubbleClick(OCCProduct product, String url);
        void onScrolled(PagesRecyclerAdapter.RedBoxItemState state);
        void onRecommendTagClick(PageComponents.RecommendTag tag);
    }

    /**
     * Callbacks from the slider adapter to this view: a card tap with its list, index and tracking
     * ids, and an add-to-cart with its quantity.
     */
    public interface OnNewRedBoxCardSliderClickListener {

        void onClick(List<OCCProduct> productList, int productPosition, String mabsId, String recommPage);

        void onProductAddToCart(OCCProduct targetProduct, int quantity);

    }
}
