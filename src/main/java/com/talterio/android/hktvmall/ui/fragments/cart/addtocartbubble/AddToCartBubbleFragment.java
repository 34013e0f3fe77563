/*
 * Shows an overlay bubble that lists either personal-price products, loaded in index batches from
 * PersonalPriceRepository, or suggested products, delivered through GetProductBriefsCaller and
 * GetProductBriefsParser. onCreateView binds the views, builds the ViewModel and calls initApi to
 * wire the caller, parser and shared click listener. onViewCreated then uses a stored trigger
 * counter to choose which path runs. Displaying either list goes through handleUI, which switches
 * layout, styling and counters for that mode. Too little data reports onLoadFailed and closes the
 * bubble. skuId is read once in onViewCreated, so setSkuId must be called before then.
 */
package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble.AddToCartViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.AddToCartBubbleProductView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@Deprecated
public class AddToCartBubbleFragment extends LifecycleAwareHKTVFragment implements HKTVCaller.CallerCallback {

    /**
     * Notified of load failures in onCreateView, fetchSuggestedProducts and the parser callback,
     * so it must be set before the view is created to cover the earliest failure.
     */
    private Listener mListener;
    private List<OCCProduct> mProducts;

    /**
     * Created in initApi with mBundle; onSuccess compares callers by identity against this
     * instance to decide whether to parse.
     */
    GetProductBriefsCaller mGetProductBriefsCaller;

    /**
     * Reads results out of mBundle after the caller succeeds and hands the product list to the
     * callback set in initApi.
     */
    GetProductBriefsParser mGetProductBriefsParser;

    RelativeLayout mAddToCartBubble;

    RelativeLayout mAddToCartBubbleContent;

    AddToCartBubbleProductView mAddToCartBubblePPProductView;

    AddToCartBubbleProductView mAddToCartBubbleSuggestionProductView;

    LinearLayout mPPPView;

    LinearLayout mSuggestionView;

    ImageView mCloseButton;

    /**
     * Read only in onViewCreated, where it is passed to the ViewModel's Init action.
     */
    private String skuId;
    /**
     * Taken from the fragment arguments in onCreateView and given to both product views before
     * they receive data.
     */
    private String motherSkuId;
    private AddToCartViewModel mAddToCartViewModel;

    TextView mPPPTitle;

    TextView mSuggestionTitle;

    View mDivider;
    /**
     * Set once personal-price items are on screen; onScrollLoadMore loads further batches only
     * while this is true.
     */
    boolean isShowPPP = false;

    ImageView mEnvelope;

    ImageView mEnvelopeUpper;

    TextView mPPPMore;

    RelativeLayout mPPPMoreLayout;

    TextView mPPPHeader;

    /**
     * One map, created with the fragment, passed to every personal-price batch request so all
     * batches share it.
     */
    private final LinkedHashMap<String, PersonalPriceProduct> mPPPMap = PersonalPriceHelper.generateRandomMap();
    /**
     * Start index of the next personal-price batch; fetchNextBatch moves it to the batch end on
     * success, and once it reaches the repository size allDataLoaded is set.
     */
    private int currentPPPIdx = 0;
    /**
     * Blocks overlapping batch requests from onScrollLoadMore; it is cleared in both the success
     * and failure callbacks.
     */
    private boolean isLoading = false;
    private boolean allDataLoaded = false;

    /**
     * Suggestions are trimmed to at most four, and the bubble closes if fewer than two remain
     * after filtering.
     */
    final private int MAX_SUGGESTION_SKU_TO_SHOW = 4;
    final private int MIN_SKU_TO_SHOW = 2;

    /**
     * Content width in dp for suggestion mode; handleUI converts it to pixels.
     */
    final private int SUGGESTION_BUBBLE_WIDTH = 292;
    /**
     * Shared between the briefs caller, which is built with it, and the parser, which reads
     * results from it in onSuccess.
     */
    private Bundle mBundle;

    private AddToCartBubbleProductView.AddToCartBubbleProductClickListener mAddToCartBubbleProductClickListener;


    private static final String GA_SCREENNAME = "add_to_cart_bubble";
    /**
     * Argument key written by newInstance and read back in onCreateView.
     */
    private static final String ARG_MOTHER_SKU_ID = "mother_sku_id";

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment created without newInstance has no arguments, leaving motherSkuId null.
        if (getArguments() != null) {
            motherSkuId = getArguments().getString(ARG_MOTHER_SKU_ID);
        }
        View view = inflater.inflate(R.layout.fragment_add_to_cart_bubble, container, false);

        mAddToCartBubble = (RelativeLayout) view.findViewById(R.id.rlAddToCartBubble);
        mAddToCartBubbleContent = (RelativeLayout) view.findViewById(R.id.rlAddToCartBubbleContent);
        mCloseButton = (ImageView) view.findViewById(R.id.ivClose);

        // Must exist before initApi runs below, since the caller is built around this bundle.
        mBundle = new Bundle();

        mAddToCartBubblePPProductView = (AddToCartBubbleProductView) view.findViewById(R.id.vAddToCartBubblePPPProductView);
        mAddToCartBubbleSuggestionProductView = (AddToCartBubbleProductView) view.findViewById(R.id.vAddToCartBubbleSuggestionProductView);

        // closeSelfFragment does not return from this method, so the ViewModel is only created
        // when the application instance and its cart repository are available.
        if (HKTVmall.getInstance() == null || HKTVmall.getInstance().cartRepository == null) {
            if (mListener != null) {
                mListener.onLoadFailed();
            }
            closeSelfFragment();
        } else {
            mAddToCartViewModel = new ViewModelProvider(this, new AddToCartViewModel.Companion.AddToCartViewModelFactory(HKTVmall.getInstance().cartRepository)).get(AddToCartViewModel.class);
        }

        mPPPView = (LinearLayout) view.findViewById(R.id.llPPPView);
        mSuggestionView = (LinearLayout) view.findViewById(R.id.llSuggestionView);
        mPPPTitle = (TextView) view.findViewById(R.id.tvPPPTitle);
        mSuggestionTitle = (TextView) view.findViewById(R.id.tvSuggestionTitle);
        mDivider = view.findViewById(R.id.vDivider);
        mEnvelope = (ImageView) view.findViewById(R.id.ivEnvelope);
        mEnvelopeUpper = (ImageView) view.findViewById(R.id.ivEnvelopeUpper);
        mPPPMore = (TextView) view.findViewById(R.id.tvPPPMore);
        mPPPMoreLayout = (RelativeLayout) view.findViewById(R.id.rvPPPMoreLayout);
        mPPPHeader = (TextView) view.findViewById(R.id.tvPPPHeader);

        // Runs last so the caller, parser and click listener exist before onViewCreated starts
        // either loading path.
        initApi();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {

    }

    /**
     * Only the briefs caller from initApi is parsed here; fetchNextBatch creates its own caller
     * instances and gets results through the PersonalPriceRepository callback instead.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        // If match to the mGetProductBriefsCaller, parse the result.
        if (caller == mGetProductBriefsCaller) {
            if (null != mGetProductBriefsParser) {
                mGetProductBriefsParser.parseAll(mBundle);
            }
        }
    }

    AddToCartBubbleProductView.AddToCartBubbleProductClickListener mProductClickListener;

    /**
     * Wires the suggestion pipeline: the caller reports success to this fragment, onSuccess has
     * the parser parse mBundle, and the parser callback filters the products and shows them.
     */
    private void initApi() {
        mGetProductBriefsCaller = new GetProductBriefsCaller(mBundle);

        // This one listener instance is attached to both the personal-price and the suggestion
        // product views.
        mProductClickListener = new AddToCartBubbleProductView.AddToCartBubbleProductClickListener() {
            @Override
            public void onAddToCartClick() {
                // Closes the bubble once a product is added from inside it.
                closeSelfFragment();
            }

            @Override
            public void onRequestLoadMore() {
            }

            @Override
            public void onProductClick(OCCProduct product) {
                // Ignores clicks that carry no product or arrive when no activity is available.
                if(product == null){
                    return;
                }

                FragmentActivity fragmentActivity = getFragmentActivity();
                if (fragmentActivity == null) {
                    return;
                }
                // Opens the product page by the product's id.
                DefaultShowProductHandlerExtKt.openPdpBySkuIdThenRegisterNinJa(product.getId(), fragmentActivity);
            }

            @Override
            public void onScrollLoadMore() {
                // Load more to show personal price
                if(!isLoading && !allDataLoaded && isShowPPP){
                    // Skipped while a batch is in flight, after every index has been requested, or
                    // while the suggestion list is showing.
                    fetchNextBatch();
                }
            }
        };

        // register this fragment as the caller's callback
        if (mGetProductBriefsCaller != null) {
            // Without this registration onSuccess would never receive the briefs result, and no
            // suggestion would be parsed.
            mGetProductBriefsCaller.setCallerCallback(this);
        }

        mGetProductBriefsParser = new GetProductBriefsParser();
        mGetProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products) {
                // A null list is ignored: the bubble stays as it is, and neither onLoadFailed nor
                // closing happens.
                if (products == null) {
                    return;
                }

                List<OCCProduct> recommendationProducts = new ArrayList<>();
                for (OCCProduct product : products) {
                    if (product == null) {
                        continue;
                    }
                    // A purchasable product defaults to option 0 and any other to 2, an explicit
                    // purchase option overrides both, and only option 0 is kept. Example: a
                    // non-purchasable product whose explicit option is 0 is still kept.
                    int purchaseOption = product.isPurchasable() ? 0 : 2;
                    if (product.hasPurchaseOption()) {
                        purchaseOption = product.getPurchaseOption();
                    }

                    if (purchaseOption == 0) {
                        // A product with a delivery schedule is dropped when it is in stock but
                        // its current delivery label equals the closed-store code. A product
                        // without a schedule skips this check and is kept.
                        if (product.getDeliveryLabelScheduleCode() != null && !product.getDeliveryLabelScheduleCode().isEmpty()) {
                            String currentlyDeliveryNow = DeliveryLabelHelper.findCurrentDeliveryLabel(product.getDeliveryLabelScheduleCode());
                            if (!StringUtils.isNullOrEmpty(product.getStockCode())
                                    && "inStock".equalsIgnoreCase(product.getStockCode())
                                    && currentlyDeliveryNow != null
                                    && currentlyDeliveryNow.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)) {
                                continue;
                            }
                        }
                        recommendationProducts.add(product);
                    }
                }

                // Example: if six products pass the filter, the first four are shown; if only one
                // passes, onLoadFailed is reported and the bubble closes.
                if (recommendationProducts.size() >= MIN_SKU_TO_SHOW) {
                    if (recommendationProducts.size() >= MAX_SUGGESTION_SKU_TO_SHOW) {
                        recommendationProducts = recommendationProducts.subList(0, MAX_SUGGESTION_SKU_TO_SHOW);
                    }

                    if (mAddToCartBubbleSuggestionProductView != null) {
                        mAddToCartBubbleSuggestionProductView.setMotherSkuId(motherSkuId);
                        mAddToCartBubbleSuggestionProductView.setSuggestionProductData(recommendationProducts);
                        // Switches the bubble to suggestion mode before the progress indicator is
                        // hidden and the click listener is attached.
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

    /**
     * Closes the container hosting this fragment, found through FragmentUtils; if no container is
     * found, nothing happens.
     */
    private void closeSelfFragment(){
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (fragmentBundle != null && fragmentBundle.getContainer() != null) {
            fragmentBundle.getContainer().close();
        }
    }

    /**
     * Prepares suggestion mode by resetting the content height to wrap its children and hiding the
     * envelope images. When a ViewModel exists but the add-to-cart-bubble endpoint setting is
     * empty, it also reports failure and closes.
     */
    private void fetchSuggestedProducts() {
        if (mAddToCartBubbleContent != null) {
            ViewGroup.LayoutParams layoutParams = mAddToCartBubbleContent.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAddToCartBubbleContent.setLayoutParams(layoutParams);
            }
        }

        if (mAddToCartViewModel != null) {
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_ADD_TO_CART_BUBBLE)) {
                if (mListener != null) {
                    mListener.onLoadFailed();
                }
                closeSelfFragment();
            }
        }

        if (mEnvelope != null) {
            mEnvelope.setVisibility(View.GONE);
        }

        if (mEnvelopeUpper != null) {
            mEnvelopeUpper.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the personal-price items from currentPPPIdx up to endIdx through the repository and
     * shows them, falling back to suggestion mode when there is nothing to show.
     */
    private void fetchNextBatch() {
        // Get max personal price size
        int totalPPPSize = PersonalPriceRepository.getInstance().getPersonalPriceSize();

        // No personal price data => show suggestion
        if(totalPPPSize == 0){
            fetchSuggestedProducts();
        } else {
            // If reached max => all data is loaded
            if(currentPPPIdx >= totalPPPSize){
                allDataLoaded = true;
            } else {
                isLoading = true;
                // A batch covers at most 50 indices. Example: with 120 items and currentPPPIdx at
                // 100, endIdx is min(150, 120) = 120, and after success the next call sets
                // allDataLoaded.
                int endIdx = Math.min(currentPPPIdx + 50, totalPPPSize);
                PersonalPriceRepository.getInstance().fetchPersonalPriceProductBriefRandom(new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                    @Override
                    public void onSuccess(PersonalPriceVO personalPriceData) {
                        isLoading = false;
                        // The index advances before the result is checked, so a null or short
                        // batch is not requested again.
                        currentPPPIdx = endIdx;
                        if(personalPriceData == null){
                            fetchSuggestedProducts();
                            return;
                        }
                        List<PersonalPriceProduct> displayList = personalPriceData.getDisplayList();
                        // A batch with fewer than two items still counts if the view already holds
                        // at least two personal-price items. In that case the next batch is
                        // requested and personal-price mode stays; otherwise the bubble falls back
                        // to suggestions.
                        if(displayList == null || displayList.size() < 2){
                            if(mAddToCartBubblePPProductView != null && mAddToCartBubblePPProductView.getPersonalPriceData() != null && mAddToCartBubblePPProductView.getPersonalPriceData().size() >= 2){
                                fetchNextBatch();
                                isShowPPP = true;
                            } else {
                                fetchSuggestedProducts();
                            }
                            return;
                        }
                        if(mAddToCartBubblePPProductView != null){
                            mAddToCartBubblePPProductView.setMotherSkuId(motherSkuId);
                            mAddToCartBubblePPProductView.setPersonalPriceViewData(personalPriceData.getDisplayList());
                            mAddToCartBubblePPProductView.setListener(mProductClickListener);
                            // Puts the bubble in personal-price mode; the envelope images are
                            // shown only here and are hidden again by fetchSuggestedProducts.
                            handleUI(true);
                            if(mEnvelope != null){
                                mEnvelope.setVisibility(View.VISIBLE);
                            }

                            if(mEnvelopeUpper != null){
                                mEnvelopeUpper.setVisibility(View.VISIBLE);
                            }
                            stopProgressHUD();
                        }
                        isShowPPP = true;
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed batch clears the loading flag and drops to suggestion mode
                        // without advancing currentPPPIdx.
                        isLoading = false;
                        fetchSuggestedProducts();
                    }
                }, mPPPMap, currentPPPIdx, endIdx);
            }
        }
    }

    /**
     * Switches each visual part between personal-price mode (true) and suggestion mode (false),
     * and updates two stored trigger counters each time a list is displayed.
     */
    private void handleUI(boolean isShowPersonalPrice){
        if(mPPPView != null){
            mPPPView.setVisibility(isShowPersonalPrice ? View.VISIBLE : View.GONE);
        }

        if(mSuggestionView != null){
            mSuggestionView.setVisibility(isShowPersonalPrice ? View.GONE : View.VISIBLE);
        }

        if(mAddToCartBubble != null){
            mAddToCartBubble.setVisibility(View.VISIBLE);
        }

        // Suggestion mode fixes the content width, while personal-price mode lets it wrap its
        // content.
        ViewGroup.LayoutParams layoutParams = mAddToCartBubbleContent.getLayoutParams();
        if(layoutParams != null && Resources.getSystem() != null){
            if(!isShowPersonalPrice){
                // Converts dp to pixels using the system display metrics. Example: at density 2.0,
                // the 292 dp width becomes 584 pixels.
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SUGGESTION_BUBBLE_WIDTH,
                        Resources.getSystem().getDisplayMetrics());
                layoutParams.width = width;
                mAddToCartBubbleContent.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAddToCartBubbleContent.setLayoutParams(layoutParams);
            }
        }

        if(mAddToCartBubbleContent != null && getContext() != null){
            mAddToCartBubbleContent.setBackground(
                    ContextCompat.getDrawable(
                            getContext(),
                            isShowPersonalPrice ? R.drawable.bg_add_to_cart_bubble_ppp : R.drawable.bg_add_to_cart_bubble)
            );
        }

        if(isShowPersonalPrice && mPPPTitle != null && mSuggestionTitle != null){
            mPPPTitle.setVisibility(View.VISIBLE);
            mSuggestionTitle.setVisibility(View.GONE);
        } else if(!isShowPersonalPrice && mPPPTitle != null && mSuggestionTitle != null){
            mPPPTitle.setVisibility(View.GONE);
            mSuggestionTitle.setVisibility(View.VISIBLE);
        }

        if(mCloseButton != null){
            mCloseButton.setImageResource(isShowPersonalPrice ? R.drawable.ic_overylay_close_ppp : R.drawable.ic_overlay_close);
        }

        // The divider is only hidden here, for suggestion mode; nothing in this class shows it
        // again.
        if(!isShowPersonalPrice && mDivider != null){
            mDivider.setVisibility(View.GONE);
        }

        // Counts displays within the current interval by storing the read value plus one on every
        // call.
        int addToCartBubbleTriggerCount = HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL ,0);
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL, addToCartBubbleTriggerCount + 1);

        // Cycles the stored count through 1, 2, 3, 0: after 3 the increment gives 4, which wraps
        // to 0. onViewCreated reads this value to choose the next mode.
        int addToCartBubbleSOVCount = HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT ,0);
        addToCartBubbleSOVCount+=1;
        addToCartBubbleSOVCount = addToCartBubbleSOVCount > 3 ? 0 : addToCartBubbleSOVCount;

        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT, addToCartBubbleSOVCount);

        // The more-prices link replaces the header only in personal-price mode when the
        // personal-price tab should be displayed; otherwise the header shows.
        if(isShowPersonalPrice && PersonalPriceRepository.getInstance().shouldDisplayPersonalPriceTab() && mPPPMoreLayout != null & mPPPHeader != null){
            mPPPMoreLayout.setVisibility(View.VISIBLE);
            mPPPHeader.setVisibility(View.GONE);
        } else if(mPPPMoreLayout != null & mPPPHeader != null){
            mPPPMoreLayout.setVisibility(View.GONE);
            mPPPHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing counter reads as -1 and is stored as 0, so later reads from handleUI start at
        // 0.
        int addToCartBubbleSOVCount = HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT ,-1);
        if(addToCartBubbleSOVCount == -1){
            addToCartBubbleSOVCount = 0;
            HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT, addToCartBubbleSOVCount);
        }
        addToCartBubbleSOVCount+=1;

        // The local value is the stored count plus one, and the personal-price path runs only when
        // it is a multiple of the SOV setting plus one and personal price is on. Example: with an
        // SOV setting of 3 and a stored count of 3, the value 4 divides by 4, so fetchNextBatch
        // runs.
        if(addToCartBubbleSOVCount % (HKTVLibHostConfig.ADD_TO_CART_BUBBLE_SKU_SUGGESTION_SOV + 1) == 0 && HKTVmallHostConfig.isPersonalPriceOn()){
            fetchNextBatch();
        } else {
            fetchSuggestedProducts();
        }

        // Clicking the area outside the bubble content closes the bubble
        if(mAddToCartBubble != null){
            mAddToCartBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelfFragment();
                }
            });
        }

        // Consume clicks on the bubble content so they do not close it
        if(mAddToCartBubbleContent != null) {
            mAddToCartBubbleContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelfFragment();
                }
            });
        }

        if(mPPPMore != null){
            mPPPMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The deep link opens only when the config string is set. It passes the tag of
                    // the hosting fragment bundle, or an empty tag if none is found, as the old
                    // tag.
                    if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON)) {
                        String tag = "";
                        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(AddToCartBubbleFragment.this);
                        if (fragmentBundle != null) {
                            tag = fragmentBundle.getTag();
                        }
                        DeeplinkParser parser = DeeplinkParser.Parse(HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON);
                        DeeplinkExecutor.Create(getActivity(), parser).setOldTag(tag).execute();
                    }
                }
            });
        }

        // Sends the Init action with the sku id from setSkuId; the ViewModel is absent when
        // onCreateView found no cart repository.
        if(mAddToCartViewModel != null){
           mAddToCartViewModel.onAction(new AddToCartBubbleUiAction.Init(skuId, false));
        }}

    public void setListeners(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the mother sku id in the arguments, which are kept when the fragment is re-created
     * and are read back in onCreateView.
     */
    public static AddToCartBubbleFragment newInstance(String motherSkuId) {
        AddToCartBubbleFragment fragment = new AddToCartBubbleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MOTHER_SKU_ID, motherSkuId);
        fragment.setArguments(args);
        return fragment;
    }


    public void setProducts(List<OCCProduct> products) {
        this.mProducts = products;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Notified when the bubble fails to load its content.
     */
    public interface Listener {
        void onLoadFailed();
    }

    /**
     * Hides the shared progress indicator only when it is currently showing.
     */
    private void stopProgressHUD(){
        if(!ProgressHUD.IsShowing()){
            return;
        }
        ProgressHUD.hide();
    }

}
