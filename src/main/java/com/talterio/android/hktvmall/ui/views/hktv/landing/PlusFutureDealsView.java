/*
 * Shows a landing-page card of time-slotted future deals with a member-only price. setProducts
 * loads an optional banner, hands the deal list to the time-slot RecyclerView, and once the
 * adapter has applied it picks the first slot that has not ended, scrolls to it and, a second
 * later, performs a click on that row. The adapter callback renders the slot's first sku into the
 * detail card through setSkuInfo and sends a tracking event. The card's click listeners branch on
 * plus membership, read when the card is rendered: members open the product or add it to the cart,
 * while others are sent to the membership page deeplink. mStreetName, set through setStreetName,
 * prefixes every tracking section built at click time.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;


import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.occ.hktvplus.FutureDealsVo;
import com.talterio.android.hktvmall.bg.occ.hktvplus.PlusFutureDealsExt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.futureDeals.FutureDealsAdapter;
import com.talterio.android.hktvmall.ui.adapters.futureDeals.IFutureDealsSku;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.SpacingItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class PlusFutureDealsView extends ConstraintLayout {

    private static final String TAG = "fs_PlusFutureDealsView";
    /**
     * Always prints one decimal with grouping, e.g. 1234.5 becomes "1,234.5" and 12 becomes
     * "12.0".
     */
    static DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
    /**
     * Whole-number variant used by formatDouble, e.g. 1234 becomes "1,234".
     */
    static DecimalFormat decimalFormatWithoutDecimal = new DecimalFormat("#,##0");

    /**
     * Starts as "" in initial and is joined into the section names of the tracking pings.
     */
    private String mStreetName;

    // sku
    private ConstraintLayout clSkuView;
    private HKTVImageView ivSkuImage;
    private TextView tvSkuName;
    private PriceTextView tvSkuRawPrice;
    private CardView cvTraction;
    private ImageView ivPlusMember;
    private HKTVTextView tvDollarSign;
    private PriceTextView tvSkuPlusPrice;
    private ImageView ivCartBtn;
    private HKTVTextView tvSavedDollarSign;
    private PriceTextView tvSkuSavedAmount;

    /**
     * Slot index chosen by getTimeSlotIdx after each list update; the delayed runnable reads it to
     * select that row.
     */
    private int mDefaultTimeSlotIdx = 0;

    RecyclerView mRecyclerView;
    FutureDealsAdapter mAdapter;
    ImageView mIvBanner;

    /**
     * Selects the default slot by clicking its row. The holder is null when that position has no
     * bound view yet, and then nothing is selected; any exception is only logged.
     */
    private final Runnable defaultrefreshTimSlotRunnable = () -> {
      try {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mDefaultTimeSlotIdx);
        if (holder == null) {
          return;
        }
        holder.itemView.performClick();
      } catch (Exception ex) {
        LogUtils.e(TAG, ex.getMessage());
      }
    };

    /**
     * Built during field initialization, so the view must be created with an Activity context or
     * this cast throws while the view is being constructed.
     */
    private final DefaultShowProductHandler showProductHandler = new DefaultShowProductHandler((Activity) getContext());

    /**
     * Holds the first sku product of each deal, refilled on every setProducts call.
     */
    private final List<OCCProduct> mProduct = new ArrayList<>();
    /**
     * Same list instance that is submitted to the adapter; it is cleared and refilled rather than
     * replaced.
     */
    private final List<PlusFutureDealsExt> mFutureDealsList = new ArrayList<>();

    public PlusFutureDealsView(Context context) {
        super(context);
        initial(context);
    }

    public PlusFutureDealsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public PlusFutureDealsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial(context);
    }

    /**
     * Truncates to one decimal and drops a trailing ".0": 12.37 gives "12.3", 12.04 floors to 12.0
     * and gives "12", 1234.99 gives "1,234.9".
     */
    private String formatDouble(double value) {
        double originValue = Math.floor(value * 10) / 10;
        long res = (long) originValue;
        if (originValue == res) {
            return decimalFormatWithoutDecimal.format(res);
        }
        return decimalFormat.format(originValue);
    }

    /**
     * Returns the index of the first deal that is non-null, has a non-null first sku with an item,
     * and ends after the current server time. For end stamps 100, 200 and 300 with now at 150 it
     * returns 1. If no slot qualifies, as with now at 400, it falls back to 0.
     */
    private int getTimeSlotIdx(List<PlusFutureDealsExt> data) {
        if (data.isEmpty()) {
            return 0;
        }
        // Server time rather than the device clock, so a wrong phone clock doesn't shift the
        // chosen slot.
        long currentTs = ServerTimeUtils.getCurrentTimestamp();
        int idx = 0;
        for (int i=0; i< data.size(); i++) {
            PlusFutureDealsExt futureDealsExt = data.get(i);
            if (futureDealsExt == null) continue;

            List<IFutureDealsSku> skus = futureDealsExt.getProductExtList();
            if (skus == null || skus.isEmpty() || skus.get(0) == null || skus.get(0).getItem() == null) {
                continue;
            }

            // first slot with a sku that has not ended yet
            if (futureDealsExt.getEndStamp() > currentTs) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Runs from every constructor. Inflating with attachToRoot set to true makes the layout's
     * children part of this view, so the lookups below search it.
     */
    private void initial(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_hktv_plus, this, true);

        clSkuView = (ConstraintLayout) root.findViewById(R.id.clSkuView);
        mIvBanner = root.findViewById(R.id.ivBannerBg);
        ivSkuImage = (HKTVImageView) root.findViewById(R.id.ivSkuImage);
        tvSkuName = (TextView) root.findViewById(R.id.tvSkuName);
        tvSkuRawPrice = root.findViewById(R.id.tvSkuRawPrice);

        cvTraction = root.findViewById(R.id.cvTraction);
        ivPlusMember = root.findViewById(R.id.ivPlusMember);
        tvDollarSign = root.findViewById(R.id.tvDollarSign);
        tvSkuPlusPrice = root.findViewById(R.id.tvSkuPlusPrice);
        ivCartBtn = root.findViewById(R.id.ivCartBtn);
        tvSavedDollarSign = root.findViewById(R.id.tvSavedDollarSign);
        tvSkuSavedAmount = root.findViewById(R.id.tvSavedAmount);

        mRecyclerView = root.findViewById(R.id.rvTimeSlots);
        // adapterCallback is a field initializer, and field initializers run before the
        // constructor body calls initial, so the callback is already non-null here.
        mAdapter = new FutureDealsAdapter(adapterCallback);
        // Adds 8dp of spacing between time-slot items.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(0, ScreenUtils.dpToPx(8), true));
        mRecyclerView.setAdapter(mAdapter);
        // Gives the tracking section prefix a non-null value until setStreetName is called.
        mStreetName = "";
    }

    /**
     * Counts a product as not buyable when it is null, has any purchase option other than 0, or
     * has a zero price.
     */
    private boolean isOOSCase(OCCProduct occProduct) {
        if (occProduct == null) return true;
        return occProduct.getPurchaseOption() != 0 || PriceUtils.isZeroPrice(occProduct);
    }

    /**
     * Creates a new helper on each tap with the product-brief type. All of the attached listener's
     * callbacks are empty, so the card does not react to the add-to-cart result.
     */
    private void onAdd2Cart(OCCProduct occProduct) {
        AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper((Activity)this.getContext(),occProduct, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
        addCartButtonHelper.setListener(cartAddListener);
        addCartButtonHelper.setNoLayout();
    }

    /**
     * Membership is read once when the listener is installed, not on each tap, so a change takes
     * effect only after the card is rendered again. Members pass the click detector, which drops
     * the tap and its ping when onEvent returns false, and add to the cart only if canBuy is true.
     * Non-members open the membership page with the external browser allowed. The add-to-cart ping
     * is sent even when nothing was added.
     */
    private void setAddCartBtnClickAction(boolean canBuy, OCCProduct product) {
        boolean isPlus =  TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership();
        cvTraction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlus) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if (canBuy) {
                        onAdd2Cart(product);
                    }
                } else {
                    if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE)) {
                        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE);
                        DeeplinkExecutor.Create((Activity) getContext(), deeplinkParser).setAllowExternalBrowser(true).execute();
                    }
                }
                String sec = StringUtils.join("_", mStreetName, "plus_future_deals");
                KafkaUtils.pingAddToCart(getContext(),  product, 0, "", 1, sec);
            }
        });
    }

    /**
     * Re-styles the card as enabled or disabled and reinstalls the cart listener, replacing the
     * one from the previous render. The badge drawable is chosen by app language: English or
     * Chinese, each with an enabled and a disabled version.
     */
    private void setAddCartStatus(boolean canBuy, OCCProduct product) {
        if (canBuy) {
            cvTraction.setCardBackgroundColor(getContext().getColor(R.color.landing_plus_enable_color));
            setAddCartBtnClickAction(true, product);
            tvSkuPlusPrice.setTextColor(getContext().getColor(R.color.white));
            tvDollarSign.setTextColor(getContext().getColor(R.color.white));
            ivCartBtn.setImageDrawable(getContext().getDrawable(R.drawable.ic_landing_plus_cart_btn_green));
            if (LanguageCodeUtils.isEnglish()) {
                ivPlusMember.setImageDrawable(getContext().getDrawable(R.drawable.ic_landing_plus_en));
            } else {
                ivPlusMember.setImageDrawable(getContext().getDrawable(R.drawable.ic_landing_plus_ch));
            }
        } else {
            cvTraction.setCardBackgroundColor(getContext().getColor(R.color.landing_plus_disable_color));
            setAddCartBtnClickAction(false, product);
            tvSkuPlusPrice.setTextColor(getContext().getColor(R.color.landing_plus_disable_text_color));
            tvDollarSign.setTextColor(getContext().getColor(R.color.landing_plus_disable_text_color));
            ivCartBtn.setImageDrawable(getContext().getDrawable(R.drawable.ic_landing_plus_cart_btn_gray));
            if (LanguageCodeUtils.isEnglish()) {
                ivPlusMember.setImageDrawable(getContext().getDrawable(R.drawable.ic_landing_plus_disabled_en));
            } else {
                ivPlusMember.setImageDrawable(getContext().getDrawable(R.drawable.ic_landing_plus_disabled_ch));
            }
        }
    }

    /**
     * Members open the product through the shared show-product handler. Non-members go to the
     * membership page, but here the external browser is not allowed, unlike the cart button. The
     * select-item ping is sent in both cases.
     */
    private void setProductImageClickAction(OCCProduct product) {
        boolean isPlus =  TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership();
        clSkuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlus) {
                    showProductHandler.setArgument(product).run();
                } else {
                    if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE)) {
                        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE);
                        DeeplinkExecutor.Create((Activity) getContext(), deeplinkParser).setAllowExternalBrowser(false).execute();
                    }
                }
                KafkaUtils.pingSelectItem(getContext(), product, 0, "", 1, "plus_future_deals", mStreetName);
            }
        });
    }
    /**
     * Renders only the first sku of the deal. It returns without touching the views for a null
     * deal, an empty product list, a null first entry or a null product, so the card keeps the
     * previous slot's content.
     */
    private void setSkuInfo(PlusFutureDealsExt futuresDeals) {
        if (futuresDeals == null) return;
        if (futuresDeals.getProductExtList().isEmpty()) return;
        if (futuresDeals.getProductExtList().get(0) == null) return;

        IFutureDealsSku item = futuresDeals.getProductExtList().get(0);
        OCCProduct futureSkuProduct = item.getSku();

        if (futureSkuProduct == null) return;

        String imageUrl = OCCUtils.getImageLink(futureSkuProduct.getDefaultProductImage());
        ivSkuImage.setOccProduct(futureSkuProduct);
        HKTVImageUtils.loadImageForSkuThumbnail(futureSkuProduct.getId(), imageUrl, ivSkuImage);

        // With the flag set and a non-empty brand, the text becomes "Brand - Name". The result is
        // parsed as HTML, so entities and tags in names are rendered rather than shown.
        boolean  showBrandName = item.getItem().getSkuBrandNameDisplay();
        String description = StringUtils.getValue(futureSkuProduct.getName());
        if ( showBrandName && !TextUtils.isEmpty(futureSkuProduct.getBrandName())) {
            description = StringUtils.join(" - ", futureSkuProduct.getBrandName(), description);
        }
        tvSkuName.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));

        // The struck-through original price is truncated, not rounded, and always keeps one
        // decimal: 99.99 gives "$99.9" and 100 gives "$100.0".
        double floor = Math.floor(item.getItem().getDisplayPriceValue() * 10) / 10;
        String rawPriceStr = "$" + decimalFormat.format(floor);

        Spannable spannable = new SpannableString(rawPriceStr);
        spannable.setSpan(new StrikethroughSpan(), 0, rawPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSkuRawPrice.setText(spannable);

        // The member price is rounded half up instead: 49.95 becomes round(499.5) = 500, so 50.0,
        // shown as "50.0" without a dollar sign because tvDollarSign supplies it.
        double plusFloor = Math.round(item.getItem().getPlusPriceValue() * 10) / 10d;
        String plusPrice = decimalFormat.format(plusFloor);
        tvSkuPlusPrice.setText(plusPrice);

        String saved = "";

        // The flag picks a dollar saving, shown with the dollar sign (e.g. 12.0 gives "12"), or a
        // percentage with the sign hidden (e.g. 33.333 gives "33.3%").
        if (futuresDeals.getSavedAmountDisplay()) {
            double savedAmount = futuresDeals.getProductExtList().get(0).getItem().getSavedAmountValue();
            saved = formatDouble(savedAmount);
            tvSavedDollarSign.setVisibility(View.VISIBLE);
        } else {
            double percentageSavedAmount = futuresDeals.getProductExtList().get(0).getItem().getSavedAmountPercentage();
            saved = formatDouble(percentageSavedAmount);
            saved = saved + "%";
            tvSavedDollarSign.setVisibility(View.GONE);
        }
        tvSkuSavedAmount.setText(saved);

        setProductImageClickAction(futureSkuProduct);
        // Before the slot's start time the cart stays disabled whatever the stock is; after it,
        // buyability comes from isOOSCase.
        if (ServerTimeUtils.getCurrentTimestamp() < futuresDeals.getStartStamp()) {
            setAddCartStatus(false, futureSkuProduct);
        } else {
            setAddCartStatus(!isOOSCase(futureSkuProduct), futureSkuProduct);
        }
    }

    /**
     * Thin wrapper so the adapter callback goes through a single rendering entry point.
     */
    private void showSku(PlusFutureDealsExt futuresDeals){
        setSkuInfo(futuresDeals);
    }
    /**
     * Invoked by the adapter with the selected deal, including the delayed default click; it
     * renders the deal and then sends the timeslot event.
     */
    private final FutureDealsAdapter.Callback adapterCallback = futuresDeals -> {
        showSku(futuresDeals);
        // The Optional chain only guards the sku id against nulls; showSku has already returned
        // early on bad data, and futuresDeals.getStartStamp() below still needs a non-null deal.
        // An empty product list yields a null sku id.
        String sku = Optional.ofNullable(futuresDeals)
                .map(PlusFutureDealsExt::getProductExtList)
                .map(e->e.isEmpty() ? null : e.get(0))
                .map(IFutureDealsSku::getSku)
                .map(OCCProduct::getId)
                .orElse(null);

        String sec = StringUtils.join("_", mStreetName, "plus_future_deals");
        // Keyword is the start stamp and the sku id, e.g. "1700000000000 | 12345", with the id
        // part null when the deal has no product.
        String keyword = StringUtils.join(" | ", String.valueOf(futuresDeals.getStartStamp()), sku);
        KafkaUtils.pingGenericEvent(getContext(), sec, "timeslot", keyword, 0, "");

    };


    /**
     * A null argument leaves the view unchanged. The banner is loaded only when the banner view,
     * the banner and its URL all exist, and the click listener is added only when a click-through
     * URL is present.
     */
    public void setProducts(final FutureDealsVo futureDealsVo) {
        if (futureDealsVo == null) return;
        if (mIvBanner != null && futureDealsVo.getBanner() != null && futureDealsVo.getBanner().getUrl() != null) {
            String bannerUrl = OCCUtils.getImageLink(futureDealsVo.getBanner().getUrl());
            LogUtils.d(TAG, "bannerUrl -> \n" + bannerUrl);
            HKTVImageUtils.loadImage(bannerUrl, mIvBanner);

            if (futureDealsVo.getBanner().getClickThroughUrl() != null) {
                mIvBanner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeeplinkParser deeplinkParser = DeeplinkParser.Parse((futureDealsVo.getBanner().getClickThroughUrl()));
                        DeeplinkExecutor.Create((Activity) getContext(), deeplinkParser).setAllowExternalBrowser(true).execute();

                        KafkaUtils.pingPromotion(getContext(), false,
                                "flash_sale",
                                mStreetName,
                                KafkaUtils.getItemsForSingleItemPromotion(futureDealsVo.getBanner().getAltText(),
                                        1,
                                        futureDealsVo.getBanner().getMabsRefId(),
                                        futureDealsVo.getBanner().getClickThroughUrl()));
                    }
                });
            }
        }

        // The list is refilled in place before being submitted, so it must not be changed
        // elsewhere while the adapter uses it.
        if (!mFutureDealsList.isEmpty()) mFutureDealsList.clear();
        mFutureDealsList.addAll(futureDealsVo.getPlusFutureDealsExtList());

        if (mAdapter != null) {
            // Runs after the adapter commits the list and returns early if the host activity is
            // finishing or destroyed. The 1000 ms delay gives the scrolled-to row time to be laid
            // out before the runnable looks up its holder.
            mAdapter.submitList(mFutureDealsList, ()-> {
                if (!(getContext() instanceof Activity)) return;
                Activity activity = (Activity) getContext();
                if (activity.isFinishing() || activity.isDestroyed()) return;
                mDefaultTimeSlotIdx = getTimeSlotIdx(mFutureDealsList);
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(mDefaultTimeSlotIdx);
                    mRecyclerView.postDelayed(defaultrefreshTimSlotRunnable, 1000);
                }
            });
        }

        // Collect the first sku product of each deal that has products
        List<OCCProduct> products = futureDealsVo.getPlusFutureDealsExtList().stream()
                .filter(e-> !e.getProductExtList().isEmpty())
                .map(e->e.getProductExtList().get(0)).map(IFutureDealsSku::getSku)
                .collect(Collectors.toList());
        // Refilled on every call so it matches the latest deal list.
        mProduct.clear();
        mProduct.addAll(products);
    }
    /**
     * Every callback is empty, so add-to-cart and notify-me results from AddCartButtonHelper are
     * ignored here.
     */
    private final AddCartButtonHelper.Listener cartAddListener = new AddCartButtonHelper.Listener() {
        @Override
        public void onAddCart(int i, int i1) {

        }

        @Override
        public void onRefreshRequired() {

        }

        @Override
        public void onAddCart(int i, int i1, int i2) {

        }

        @Override
        public void onRefreshRequired(OCCProduct product) {

        }

        @Override
        public void onAddNotifyMe() {

        }

        @Override
        public void onClickNotifyMe() {

        }
    };

    /**
     * Read at click time by the listeners, so a new name applies to later taps without rendering
     * the card again.
     */
    public void setStreetName(String streetName) {
        this.mStreetName = streetName;
    }
}
