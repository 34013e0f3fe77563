/*
 * Shows a popup after an item is added to the cart, filled with either a personal-price product
 * list or a list of suggested products. When the view is created, a trigger counter stored in
 * preferences picks the path. The personal-price path loads briefs through PersonalPriceRepository
 * in windows of up to 50 indices and falls back to suggestions when no usable batch arrives. The
 * suggestion path asks AddToCartViewModel for bubble data, sends the returned product ids to
 * GetProductBriefsCaller, and this fragment's caller callback passes the shared bundle to the
 * parser, which filters the products and shows 2 to 4 of them. Every failure path calls
 * Listener.onLoadFailed if a listener is set and then closes the container holding this fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.cart;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.AddToCartBubbleProductView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the CallerCallback for its own GetProductBriefsCaller, so brief responses for the
 * suggestion path come back through onSuccess and onFailure below.
 */
public class AddToCartBubbleFragment extends LifecycleAwareHKTVFragment implements HKTVCaller.CallerCallback {

    private static final String GA_SCREENNAME = "add_to_cart_bubble";

    private Listener mListener;

    /**
     * Called on each failure path just before the bubble closes, so the host can react when
     * nothing is shown.
     */
    public interface Listener {
        void onLoadFailed();
    }

    /**
     * Argument key written by newInstance and read back in onCreateView.
     */
    private static final String ARG_MOTHER_SKU_ID = "mother_sku_id";
    private String motherSkuId;
    private String skuId;

    /**
     * Created in onCreateView before initApi; both the brief callers and the parser are handed
     * this same instance.
     */
    private Bundle mBundle;
    private List<OCCProduct> mProducts;

    /**
     * Created in initApi with the shared bundle; onSuccess and onFailure compare callers against
     * it by identity.
     */
    GetProductBriefsCaller mGetProductBriefsCaller;
    GetProductBriefsParser mGetProductBriefsParser;

    RelativeLayout mAddToCartBubble;
    RelativeLayout mAddToCartBubbleContent;
    ImageView mCloseButton;
    ImageView mEnvelope;
    ImageView mEnvelopeUpper;
    TextView mPPPTitle;
    TextView mSuggestionTitle;
    LinearLayout mPPPView;
    LinearLayout mSuggestionView;
    AddToCartBubbleProductView mAddToCartBubblePPProductView;
    AddToCartBubbleProductView mAddToCartBubbleSuggestionProductView;
    View mDivider;

    private AddToCartBubbleProductView.AddToCartBubbleProductClickListener mAddToCartBubbleProductClickListener;
    AddToCartBubbleProductView.AddToCartBubbleProductClickListener mProductClickListener;

    /**
     * Becomes true once personal-price content has been shown, and only then may scroll events
     * fetch more batches.
     */
    boolean isShowPPP = false;
    /**
     * Passed with each index window to the personal-price repository fetch; it is created once per
     * fragment, so every batch uses the same map.
     */
    private final LinkedHashMap<String, PersonalPriceProduct> mPPPMap = PersonalPriceHelper.generateRandomMap();
    /**
     * Start index of the next personal-price window; it advances to the window end after each
     * successful response.
     */
    private int currentPPPIdx = 0;

    // Control
    private boolean isLoading = false;
    /**
     * Set when currentPPPIdx reaches the repository size, which stops further scroll-triggered
     * loading.
     */
    private boolean allDataLoaded = false;

    private final int MAX_SUGGESTION_SKU_TO_SHOW = 4;
    private final int MIN_SKU_TO_SHOW = 2;
    /**
     * Width in dp for the suggestion layout; handleUI converts it to pixels with the system
     * display metrics.
     */
    private final int SUGGESTION_BUBBLE_WIDTH = 292;

    private AddToCartViewModel mAddToCartViewModel;

    public AddToCartBubbleFragment() {}

    /**
     * Stores the mother SKU id in the arguments so it is read back when the view is created; skuId
     * and the listener are set separately through the setters.
     */
    public static AddToCartBubbleFragment newInstance(String motherSkuId) {
        AddToCartBubbleFragment addToCartBubbleFragment = new AddToCartBubbleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MOTHER_SKU_ID, motherSkuId);
        addToCartBubbleFragment.setArguments(args);
        return addToCartBubbleFragment;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // motherSkuId is later passed to whichever product view gets filled.
        if (getArguments() != null) {
            motherSkuId = getArguments().getString(ARG_MOTHER_SKU_ID);
        }
        View view = inflater.inflate(R.layout.fragment_add_to_cart_bubble, container, false);
        mAddToCartBubble = (RelativeLayout) view.findViewById(R.id.rlAddToCartBubble);
        if (mAddToCartBubble != null) {
            // Tapping the outer layout, outside the content card, closes the bubble.
            mAddToCartBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelfFragment();
                }
            });
        }

        mAddToCartBubbleContent = (RelativeLayout) view.findViewById(R.id.rlAddToCartBubbleContent);
        if (mAddToCartBubbleContent != null) {
            // This empty listener consumes taps on the content card, so they are not handled by
            // the outer layout's close listener.
            mAddToCartBubbleContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { }
            });
        }

        mCloseButton = (ImageView) view.findViewById(R.id.ivClose);
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelfFragment();
                }
            });
        }
        // Must exist before initApi runs, since the caller created there takes this bundle.
        mBundle = new Bundle();
        mAddToCartBubblePPProductView = view.findViewById(R.id.vAddToCartBubblePPPProductView);
        mAddToCartBubbleSuggestionProductView = view.findViewById(R.id.vAddToCartBubbleSuggestionProductView);

        // Fail and close when the cart repository is unavailable
        if (HKTVmall.getInstance() == null
                || HKTVmall.getInstance().cartRepository == null) {
            // The listener is only notified if setListeners was called before the view was
            // created. On this path mAddToCartViewModel stays null, so fetchSuggestedProducts
            // skips its network step.
            if (mListener != null) {
                mListener.onLoadFailed();
            }
            closeSelfFragment();
        } else {
            mAddToCartViewModel = new ViewModelProvider(
                    this,
                    new AddToCartViewModel.Companion.AddToCartViewModelFactory(HKTVmall.getInstance().cartRepository)).get(AddToCartViewModel.class);
        }

        mPPPView = (LinearLayout) view.findViewById(R.id.llPPPView);
        mSuggestionView = (LinearLayout) view.findViewById(R.id.llSuggestionView);

        mPPPTitle = view.findViewById(R.id.tvPPPTItle);
        mSuggestionTitle = view.findViewById(R.id.tvSuggestionTItle);

        mDivider = view.findViewById(R.id.vDivider);

        mEnvelope = (ImageView) view.findViewById(R.id.ivEnvelope);
        mEnvelopeUpper = (ImageView) view.findViewById(R.id.ivEnvelopeUpper);

        // Runs after mBundle is set and the views are bound, because the caller, parser and click
        // listener it builds depend on them.
        initApi();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stored count is seeded with 0 on first use. It is only advanced in handleUI, that
        // is, when a bubble is actually shown.
        int tracker = HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT, -1);
        if (tracker == -1) {
            tracker = 0;
            HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT, tracker);
        }
        tracker += 1;
        // For example, with an SOV setting of 3 and a stored count of 3, tracker becomes 4 and 4 %
        // 4 == 0, so personal-price products are tried if the feature is on; any other count goes
        // straight to suggestions.
        if (tracker % (HKTVLibHostConfig.ADD_TO_CART_BUBBLE_SKU_SUGGESTION_SOV + 1) == 0
                && HKTVmallHostConfig.isPersonalPriceOn()) {
            fetchNextBatch();
        } else {
            fetchSuggestedProducts();
        }
    }

    private void initApi() {
        mGetProductBriefsCaller = new GetProductBriefsCaller(mBundle);
        // One listener shared by the personal-price view and the suggestion view.
        mProductClickListener = new AddToCartBubbleProductView.AddToCartBubbleProductClickListener() {

            @Override
            public void onProductClick(OCCProduct pProduct) {
                if (pProduct != null) {
                    new DefaultShowProductHandler(AddToCartBubbleFragment.this.getActivity()) {

                        @Override
                        public void run() {
                            final FragmentUtils.FragmentBundle fb;
                            // If the app-wide click detector reports the event, the navigation is
                            // skipped.
                            if (HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }

                            // mProduct and mActivity are fields of the handler, filled from its
                            // constructor and from setArgument.
                            if (mProduct == null || mActivity == null) {
                                return;
                            }

                            final ProductDetailFragment f = new ProductDetailFragment();
                            f.setProductId(mProduct.getId());

                            // Uses the tag of the container holding this bubble, or an empty
                            // string if none is found, to register the new detail transaction.
                            fb = FragmentUtils.findFragmentBundle(AddToCartBubbleFragment.this);
                            String tag = fb == null ? "" : fb.getTag();
                            FragmentUtils.registerNinja(
                                    FragmentUtils.transaction(mActivity.getFragmentManager(),
                                            ContainerUtils.S_CONTENT_CONTAINER,
                                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                            f, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right),
                                    tag);

                            // hide or close the topmost overlay
                            FragmentContainer topmost = ContainerUtils.findTopmostContainer();
                            // After the product detail page is pushed, the topmost container is
                            // hidden if it is a NinjaOverlayContainer and closed if it is another
                            // kind of overlay.
                            if (topmost != null) {
                                if (topmost instanceof NinjaOverlayContainer) {
                                    ((NinjaOverlayContainer) topmost).hide(false);
                                } else if (topmost.isOverlay()) {
                                    topmost.close();
                                }
                            }

                        }
                    }.setArgument(pProduct).run();
                }
            }

            @Override
            public void onAddToCartClick() {
                closeSelfFragment();
            }

            @Override
            public void onScrollLoadMore() {
                // Only loads more in personal-price mode, when no batch is in flight and the
                // repository indices are not exhausted.
                if (!isLoading && !allDataLoaded && isShowPPP) {
                    fetchNextBatch();
                }
            }

            @Override
            public void onRequestLoadMore() { }
        };
        if (mGetProductBriefsCaller != null) {
            mGetProductBriefsCaller.setCallerCallback(this);
        }

        mGetProductBriefsParser = new GetProductBriefsParser();
        mGetProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> response) {
                if (response == null) {
                    return;
                }

                List<OCCProduct> suggestionSkuList = new ArrayList<>();
                for (final OCCProduct sku : response) {
                    if (sku != null) {
                        // A product with no explicit purchase option counts as 0 when purchasable
                        // and 2 otherwise; an explicit option overrides this. Only products that
                        // end up at 0 are kept.
                        int purchaseOption = sku.isPurchasable() ? 0 : 2;
                        if (sku.hasPurchaseOption()) {
                            purchaseOption = sku.getPurchaseOption();
                        }

                        // case 1: not purchasable
                        if (purchaseOption != 0) {
                            continue;
                        }

                        // case 2: available sku but closed store
                        if (sku.getDeliveryLabelScheduleCode() != null
                                && !sku.getDeliveryLabelScheduleCode().isEmpty()) {
                            String currentDeliveryLabel =
                                    DeliveryLabelHelper.findCurrentDeliveryLabel(sku.getDeliveryLabelScheduleCode());
                            if (!StringUtils.isNullOrEmpty(sku.getStockCode())
                                    && "inStock".equalsIgnoreCase(sku.getStockCode())
                                    && currentDeliveryLabel != null
                                    && currentDeliveryLabel.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)) {
                                continue;
                            }
                        }

                        suggestionSkuList.add(sku);
                    }
                }
                // Shows between 2 and 4 products: 6 valid products are cut to the first 4, while a
                // single valid product fails and closes the bubble.
                if (suggestionSkuList.size() >= MIN_SKU_TO_SHOW) {
                    if (suggestionSkuList.size() >= MAX_SUGGESTION_SKU_TO_SHOW) {
                        suggestionSkuList = suggestionSkuList.subList(0, MAX_SUGGESTION_SKU_TO_SHOW);
                    }

                    // The bubble is switched to suggestion layout and the progress HUD is hidden
                    // only when the suggestion view exists.
                    if (mAddToCartBubbleSuggestionProductView != null) {
                        mAddToCartBubbleSuggestionProductView.setMotherSkuId(motherSkuId);
                        mAddToCartBubbleSuggestionProductView.setSuggestionProductData(suggestionSkuList);
                        handleUI(false);
                        stopProgressHUD();
                        mAddToCartBubbleSuggestionProductView.setListener(mProductClickListener);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onLoadFailed();
                    }
                    closeSelfFragment();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Parses only when the callback comes from this fragment's suggestion caller;
        // personal-price batches use separate caller instances built in fetchNextBatch.
        if ((caller == mGetProductBriefsCaller) && (mGetProductBriefsParser != null)) {
            mGetProductBriefsParser.parseAll(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // A brief fetch failure on the suggestion path closes the bubble, just as too few products
        // do.
        if (caller == mGetProductBriefsCaller) {
            if (mListener != null) {
                mListener.onLoadFailed();
            }
            closeSelfFragment();
        }
    }

    private void fetchSuggestedProducts() {
        // Resets the content card height to wrap its contents before the suggestion layout is
        // filled.
        if (mAddToCartBubbleContent != null) {
            ViewGroup.LayoutParams params = mAddToCartBubbleContent.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAddToCartBubbleContent.setLayoutParams(params);
            }
        }
        if (mAddToCartViewModel != null) {
            // With no bubble endpoint configured, no request is made and the bubble fails and
            // closes.
            if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_ADD_TO_CART_BUBBLE)) {
                // Uses the id passed to setSkuId, which must be set before the view is created.
                mAddToCartViewModel.fetchCart(skuId);
                // Both observers are bound to the view lifecycle owner, so they stop receiving
                // updates once the view is destroyed.
                mAddToCartViewModel.getError().observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String error) {
                        if (mListener != null) {
                            mListener.onLoadFailed();
                        }
                        closeSelfFragment();
                    }
                });

                mAddToCartViewModel.getCart().observe(getViewLifecycleOwner(), new Observer<AddToCartBubbleData.MKTBubble>() {
                    @Override
                    public void onChanged(AddToCartBubbleData.MKTBubble data) {
                        // Close if not enough products are suggested
                        if ((data == null)
                            || (data.getProductList() == null)
                            || (data.getProductList().size() < MIN_SKU_TO_SHOW)) {
                            if (mListener != null) {
                                mListener.onLoadFailed();
                            }
                            closeSelfFragment();
                        } else {
                            // Only the product ids are forwarded; the brief response comes back
                            // through onSuccess(HKTVCaller), which hands it to the parser for
                            // filtering.
                            if (mGetProductBriefsCaller != null) {
                                List<String> suggestedProductCodeList = new ArrayList<>();
                                for (OCCProduct product : data.getProductList()) {
                                    suggestedProductCodeList.add(product.getId());
                                }
                                mGetProductBriefsCaller.fetch(suggestedProductCodeList);
                            }
                        }
                    }
                });
            } else {
                if (mListener != null) {
                    mListener.onLoadFailed();
                }
                closeSelfFragment();
            }
        }
        // The envelope images belong to the personal-price look, so they are hidden whenever the
        // suggestion path runs.
        if (mEnvelope != null) {
            mEnvelope.setVisibility(View.GONE);
        }
        if (mEnvelopeUpper != null) {
            mEnvelopeUpper.setVisibility(View.GONE);
        }
    }

    private void fetchNextBatch() {
        // If the repository holds no personal-price entries, the suggestion path is used instead.
        int currentSize = PersonalPriceRepository.getInstance().getPersonalPriceSize();
        if (currentSize == 0) {
            fetchSuggestedProducts();
            return;
        }

        // Once every index has been requested, nothing more is fetched and scroll loading stops.
        if (currentPPPIdx >= currentSize) {
            allDataLoaded = true;
            return;
        }
        // Blocks onScrollLoadMore from starting an overlapping batch until this one returns.
        isLoading = true;
        // Windows hold at most 50 indices: with 120 entries, successive calls request 0 to 50, 50
        // to 100 and then 100 to 120.
        int endIdx = Math.min(currentPPPIdx + 50, currentSize);

        GetProductBriefsParser recommendationsProductBriefParser = new GetProductBriefsParser();
        PersonalPriceRepository.getInstance().fetchPersonalPriceProductBriefRandom(
                new GetProductBriefsCaller(mBundle),
                recommendationsProductBriefParser,
                new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                    @Override
                    public void onSuccess(PersonalPriceVO response) {
                        isLoading = false;
                        // The window counts as consumed even when the response is null or too
                        // small.
                        currentPPPIdx = endIdx;
                        if (response == null) {
                            fetchSuggestedProducts();
                            return;
                        }
                        
                        List<PersonalPriceProduct> productList = response.getDisplayList();
                        // A batch with at least 2 display items replaces the view's data and
                        // switches the bubble to the personal-price layout.
                        if (productList != null && productList.size() >= MIN_SKU_TO_SHOW) {
                            if (mAddToCartBubblePPProductView != null) {
                                mAddToCartBubblePPProductView.setMotherSkuId(motherSkuId);
                                mAddToCartBubblePPProductView.setPersonalPriceViewData(response.getDisplayList());
                                mAddToCartBubblePPProductView.setListener(mProductClickListener);
                                handleUI(true);
                                if (mEnvelope != null) {
                                    mEnvelope.setVisibility(View.VISIBLE);
                                }
                                if (mEnvelopeUpper != null) {
                                    mEnvelopeUpper.setVisibility(View.VISIBLE);
                                }
                                stopProgressHUD();
                            }
                            isShowPPP = true;
                        } else if ((mAddToCartBubblePPProductView != null)
                                && (mAddToCartBubblePPProductView.getPersonalPriceData() != null)
                                && (mAddToCartBubblePPProductView.getPersonalPriceData().size() >= MIN_SKU_TO_SHOW)) {
                            fetchNextBatch();
                            isShowPPP = true;
                        } else {
                            // With fewer than 2 products in both the batch and the view, the
                            // bubble falls back to suggestions.
                            fetchSuggestedProducts();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Clears the loading flag before falling back, so a later scroll is not
                        // blocked.
                        isLoading = false;

                        fetchSuggestedProducts();
                    }
                }, mPPPMap, currentPPPIdx, endIdx);
    }

    /**
     * Switches every styled element between the personal-price look (true) and the suggestion look
     * (false), and records that a bubble was displayed.
     */
    private void handleUI(final boolean isPPP) {
        if (mPPPView != null) {
            mPPPView.setVisibility(isPPP ? View.VISIBLE : View.GONE);
        }
        if (mSuggestionView != null) {
            mSuggestionView.setVisibility(!isPPP ? View.VISIBLE : View.GONE);
        }

        if (mAddToCartBubble != null) {
            mAddToCartBubble.setVisibility(View.VISIBLE);
        }
        // Setup bubble width
        ViewGroup.LayoutParams params = mAddToCartBubbleContent.getLayoutParams();
        if (params != null && Resources.getSystem() != null) {
            if (!isPPP) {
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SUGGESTION_BUBBLE_WIDTH, Resources.getSystem().getDisplayMetrics());
                mAddToCartBubbleContent.setLayoutParams(params);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAddToCartBubbleContent.setLayoutParams(params);
            }
        }

        // Setup background
        if (mAddToCartBubbleContent != null && getContext() != null) {
            mAddToCartBubbleContent.setBackground(ContextCompat.getDrawable(getContext(),
                    isPPP ? R.drawable.bg_add_to_cart_bubble_ppp : R.drawable.bg_add_to_cart_bubble));
        }

        // Setup label
        if (isPPP) {
            if (mPPPTitle != null && mSuggestionTitle != null) {
                mPPPTitle.setVisibility(View.VISIBLE);
                mSuggestionTitle.setVisibility(View.GONE);
            }
        } else {
            if (mPPPTitle != null && mSuggestionTitle != null) {
                mPPPTitle.setVisibility(View.GONE);
                mSuggestionTitle.setVisibility(View.VISIBLE);
            }
        }

        // Setup close button resource
        if (mCloseButton != null) {
            mCloseButton.setImageResource(isPPP ? R.drawable.ic_overylay_close_ppp : R.drawable.ic_overlay_close);
        }

        // Setup divider
        if (!isPPP) {
            if (mDivider != null) {
                mDivider.setVisibility(View.GONE);
            }
        }

        // count
        int tracker = HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL, 0);
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL, tracker + 1);
        tracker = HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT, 0);
        // The trigger count cycles from 0 to 3 and wraps: a stored 3 becomes 0 instead of 4.
        // onViewCreated reads this value on the next trigger.
        tracker = (tracker + 1 <= 3) ? tracker + 1 : 0;
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT, tracker);
    }

    private void stopProgressHUD(){
        // Hides the shared progress HUD only when it is currently showing.
        if (!ProgressHUD.IsShowing()) return;

        ProgressHUD.hide();
    }

    private void closeSelfFragment() {
        // Closes the whole container holding this fragment; if no container bundle is found,
        // nothing happens.
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null) {
            FragmentContainer fragmentContainer = bundle.getContainer();
            if (fragmentContainer != null) {
                fragmentContainer.close();
            }
        }
    }


    /**
     * Read by fetchSuggestedProducts when onViewCreated runs, so it must be set before the
     * fragment's view is created.
     */
    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Must be set before onCreateView for the early failure check there to reach the listener.
     */
    public void setListeners(Listener pListener) {
        mListener = pListener;
    }

    public void setProducts(List<OCCProduct> products) {
        mProducts = products;
    }
}
