/*
 * Shows one promotion's progress for the current cart and refreshes it whenever the cart changes.
 * onCreateDelayed builds two callers and their parsers around one shared Bundle and requests the
 * cart data for mPromoCode. Each caller reports to onSuccess/onFailure, which parse the Bundle
 * into a PerfectPartnerPromotion and pass it to updatePromotion. updatePromotion fills the header,
 * the parent and son-group tabs that drive a ViewPager, the horizontal in-cart product list, the
 * amount progress bar and the overlay messages. Removing an item, or receiving an add-to-cart or
 * promo-list event, sends a request that ends in the same fetch-parse-update path.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import app.binding.FragmentPerfectPartnerPromotionBinding;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPerfectPartnerProductsInCartCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UpdateItemInCartCaller;
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;
import com.talterio.android.hktvlib.bg.parser.occ.GetPerfectPartnerProductsInCartParser;
import com.talterio.android.hktvlib.bg.parser.occ.UpdateItemInCartParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.PerfectPartnerPagerAdapter;
import com.talterio.android.hktvmall.ui.adapters.PerfectPartnerProductInCartAmountAdapter;
import com.talterio.android.hktvmall.ui.adapters.PerfectPartnerProductInCartBaseAdapter;
import com.talterio.android.hktvmall.ui.adapters.PerfectPartnerProductInCartQuantityAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.Objects;

/**
 * Implements CallerCallback so that both callers created in setupApi report here; the callbacks
 * tell them apart by reference against the stored fields.
 */
public class PerfectPartnerPromotionFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = "PerfectPartnerPromotionFragment";

    public static final String BUNDLE_KEY_PROMOTION_CODE = "PerfectPartnerPromotion.PromotionCode";
    public static final String BUNDLE_KEY_OPEN_CAT_CODE = "PerfectPartnerPromotion.OpenCatCode";

    /**
     * Also used as the screen-view prefix: promo code "ABC" gives the screen name
     * "redemption_ABC".
     */
    private static final String GA_SCREENNAME = "redemption";

    /**
     * The tab indices double as ViewPager page positions, since gotoTab passes them straight to
     * setCurrentItem.
     */
    private static final int NON_TAB_INDEX = -1; // no tab to switch to
    private static final int PARENT_TAB_INDEX = 0;
    private static final int SON_GROUP_TAB_INDEX = 1;

    private FragmentPerfectPartnerPromotionBinding mBinding;

    private TextView mPromoNameTv;
    private HKTVTextView mPromoDescTv;
    private TextView mPromoCartAmountTv; // shows cart amount

    private View mParentTab;
    private TextView mParentNameTv;
    private View mParentTabIndicator;
    private View mSonTab;
    private TextView mSonNameTv;
    private View mSonTabIndicator;
    private SeekBar mAmountBar;
    private View mAmountLayout;
    private RecyclerView mProductInCartRv;
    private TextView mEditProductInCartTv;
    private HKTVButton mPromotionErrorButton;
    private HKTVTextView mAmountBarDesc;
    private HKTVTextView mCartPromoResultTv;
    private TextView mOverlayMsgTv; // overlay msg of operation of depositing productInCart

    private ViewPager mProductContentVp;

    private View mPromoErrorV;

    private PerfectPartnerPromotion mPromotion;
    /**
     * Empty by default, so the fetch and the screen-view format get a non-null code unless
     * setPromoCode is passed null.
     */
    private String mPromoCode = "";

    private int mParentTabIndicatorColor;
    private int mSonTabIndicatorColor;
    private int mTabGreyTextColor;
    private int mTabSelectedTextColor;

    private int mAmountDescTokenEarnedTc;
    /**
     * currentSonToken from the previous update; updatePromotion compares it with the new value to
     * detect a newly earned token.
     */
    private int mLastSonToken = 0;

    private int mAmountDescDefaultTc;

    /**
     * Set to true when the fragment switches to the son-group tab by itself, and never reset to
     * false here. The automatic jump on a token increase therefore fires at most once, and not at
     * all after the first build has already chosen the son tab.
     */
    private boolean mAutoToChild = false;

    private boolean actionInOnWillShow = false;

    private PerfectPartnerPagerAdapter mPerfectPartnerPagerAdapter;

    private PerfectPartnerProductInCartBaseAdapter mProductInCartAdapter;

    private ObjectAnimator mAmountBarAnimator;

    private String mOpenCatCode;

    /**
     * Shared by both callers and both parsers: a caller writes its response into this Bundle and
     * the matching parser reads it back in parseAll.
     */
    private Bundle mBundle;

    private GetPerfectPartnerProductsInCartCaller mPromotionProductsInCartCaller;
    private GetPerfectPartnerProductsInCartParser mPromotionProductsInCartParser;
    private UpdateItemInCartCaller mUpdateItemInCartCaller;
    private UpdateItemInCartParser mUpdateItemInCartParser;

    private Animation mAmountAnimation; // slide up down for amount
    private Animation mOverlayMsgAnimation; // slide up down for overlay msg

    /**
     * Registered in onCreateView for add-to-cart, promo-list and hide-edit events.
     */
    private HKTVmallEvent.Listener mUpdateListener;

    /**
     * Must be set before onCreateDelayed and onCreateView, because the first fetch and the
     * screen-view ping both read mPromoCode.
     */
    public void setPromoCode(String promoCode) {
        mPromoCode = promoCode;
    }

    /**
     * set openCatCode for open tabs
     * @param catCode sonGroup Cat code
     */
    public void setOpenCatCode(String catCode) { mOpenCatCode = catCode; }

    /**
     * setupApi has to run before the fetch, because getPromoProductsInCart does nothing while the
     * caller field is still null.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setupApi();
        getPromoProductsInCart();
    }

    /**
     * Result arrives later through onSuccess/onFailure, then the parser, then updatePromotion; it
     * does nothing before setupApi has run.
     */
    private void getPromoProductsInCart() {
        if (mPromotionProductsInCartCaller != null) {
            mPromotionProductsInCartCaller.fetch(mPromoCode);
        }
    }

    /**
     * Binds the layout, caches colours and animations, blocks touch on the amount bar, wires the
     * pager to its children's show/hide hooks and subscribes to cart events.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();

        mBinding = FragmentPerfectPartnerPromotionBinding.inflate(inflater, container, false);
        View view = mBinding.getRoot();

        setContentMenu();

        initViews();

        mParentTabIndicatorColor = getSafeColor(R.color.bg_perfect_partner_parent_tab_indicator);
        mSonTabIndicatorColor = getSafeColor(R.color.bg_perfect_partner_son_group_tab_indicator);

        mTabGreyTextColor = getSafeColor(R.color.tc_perfect_partner_tab_default);
        mTabSelectedTextColor = getSafeColor(R.color.tc_perfect_partner_tab_selected);

        mAmountDescTokenEarnedTc = getSafeColor(R.color.tc_perfect_partner_amount_desc_token_earned);
        mAmountDescDefaultTc = getSafeColor(R.color.tc_perfect_partner_result_desc);

        // On start the cart amount becomes visible and on end it is hidden again, so the amount
        // only flashes for the length of the animation.
        mAmountAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.perfect_partner_slide_up_down_delay_longer);
        if (mAmountAnimation != null) {
            mAmountAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mPromoCartAmountTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPromoCartAmountTv.clearAnimation();
                    mPromoCartAmountTv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }

        // Same show-then-hide behaviour for the overlay message, using the shorter slide
        // animation.
        mOverlayMsgAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.perfect_partner_slide_up_down);
        if (mOverlayMsgAnimation != null) {
            mOverlayMsgAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mOverlayMsgTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mOverlayMsgTv.clearAnimation();
                    mOverlayMsgTv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }

        // Disable touch for amount bar
        mAmountBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch makes the SeekBar display-only; its progress changes only
                // through updatePromotion and its animator.
                return true;
            }
        });

        // A layout manager is created only if the layout did not already declare one; the list
        // scrolls horizontally.
        if (mProductInCartRv.getLayoutManager() == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mProductInCartRv.setLayoutManager(llm);
        }

        // Set the Pager Adapter
        mPerfectPartnerPagerAdapter = new PerfectPartnerPagerAdapter(getChildFragmentManager());
        mProductContentVp.setAdapter(mPerfectPartnerPagerAdapter);
        mProductContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells the newly selected child page onWillShow and every other child onWillHide;
                // only children that are HKTVInternetFragment are notified.
                if (mPerfectPartnerPagerAdapter != null) {
                    for (int i = 0; i < mPerfectPartnerPagerAdapter.getCount(); i++) {
                        Fragment f = mPerfectPartnerPagerAdapter.getFragments().get(i);
                        if (f instanceof HKTVInternetFragment) {
                            if (i == position) {
                                ((HKTVInternetFragment) f).onWillShow();
                            } else {
                                ((HKTVInternetFragment) f).onWillHide();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mUpdateListener = new HKTVmallEvent.Listener() {
            @Override
            public void onHKTVMallEvent(int eventId) {
                // Events are ignored unless this fragment is the topmost one in the content
                // container, so background instances do not refetch.
                HKTVFragment topFrag = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
                if (topFrag == PerfectPartnerPromotionFragment.this) {
                    // editProductInCart toggles, so it is called only when edit mode is on, to
                    // switch it off.
                    if (mProductInCartAdapter != null && mProductInCartAdapter.isEditMode()) {
                        editProductInCart();
                    }
                    // HIDE_PROMO_EDIT only closes edit mode; ADD_TO_CART and UPDATE_PROMO_LIST
                    // also reload the promotion.
                    if (eventId != HKTVmallEvent.HIDE_PROMO_EDIT) {
                        getPromoProductsInCart();
                    }
                }
            }
        };

        HKTVmallEvent.getInstance().addListener(mUpdateListener, new int[]{HKTVmallEvent.ADD_TO_CART, HKTVmallEvent.UPDATE_PROMO_LIST, HKTVmallEvent.HIDE_PROMO_EDIT});

        // With an empty promo code this pings "redemption_".
        GTMUtils.screenViewEventBuilder(String.format("%s_%s", GA_SCREENNAME, mPromoCode)).ping(activity);

        return view;
    }

    /**
     * Both tabs share parentTabClicked, which tells them apart by view id; nothing is bound if the
     * binding is missing.
     */
    private void initViews() {
        if (mBinding == null) {
            return;
        }

        mPromoNameTv = mBinding.tvPromoName;
        mPromoDescTv = mBinding.tvPromoDesc;

        mParentTab = mBinding.llParentTab;
        mParentTab.setOnClickListener(this::parentTabClicked);
        mParentNameTv = mBinding.tvParentTabName;
        mParentTabIndicator = mBinding.vParentTabIndicator;
        mSonTab = mBinding.llSonTab;
        mSonTab.setOnClickListener(this::parentTabClicked);
        mSonNameTv = mBinding.tvSonTabName;
        mSonTabIndicator = mBinding.vSonTabIndicator;

        mAmountLayout = mBinding.rlAmountBar;
        mAmountBar = mBinding.amountBar;
        mAmountBarDesc = mBinding.tvAmountDesc; // description view for amount bar

        mProductInCartRv = mBinding.rvProductInCart;
        mEditProductInCartTv = mBinding.tvEditProductInCart;
        mEditProductInCartTv.setOnClickListener(v -> editProductInCart());

        mPromoCartAmountTv = mBinding.tvPromoCartAmount; // shows cart amount
        mOverlayMsgTv = mBinding.tvOverlayMsg; // overlay msg of operation of depositing productInCart

        mCartPromoResultTv = mBinding.tvPromoResultStatus;
        mProductContentVp = mBinding.vpPerfectPartnerContent;

        mPromoErrorV = mBinding.vPromotionError;
        mPromotionErrorButton = mBinding.btnPromotionError;
        mPromotionErrorButton.setOnClickListener(view -> errorGoToHome());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mBinding = null;
    }

    /**
     * Both callers get the same Bundle, and each parser later reads its own response from it in
     * onSuccess/onFailure.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mPromotionProductsInCartCaller = new GetPerfectPartnerProductsInCartCaller(mBundle);
        mPromotionProductsInCartCaller.setCallerCallback(this);
        mUpdateItemInCartCaller = new UpdateItemInCartCaller(mBundle);
        mUpdateItemInCartCaller.setCallerCallback(this);

        mPromotionProductsInCartParser = new GetPerfectPartnerProductsInCartParser();
        mPromotionProductsInCartParser.setCallback(new GetPerfectPartnerProductsInCartParser.Callback() {
            @Override
            public void onSuccess(PerfectPartnerPromotion promotion) {
                // An error promotion shows the error view and leaves the previous promotion UI
                // unchanged underneath.
                if (promotion.isError()) {
                    mPromoErrorV.setVisibility(View.VISIBLE);
                } else {
                    mPromoErrorV.setVisibility(View.GONE);
                    updatePromotion(promotion);
                }
            }

            // A parse failure leaves the screen as it was.
            @Override
            public void onFailure(Exception e) {
            }
        });

        mUpdateItemInCartParser = new UpdateItemInCartParser();
        mUpdateItemInCartParser.setCallback(new UpdateItemInCartParser.Callback() {
            @Override
            public void onSuccess(int total, int totalItems) {
                // On a successful quantity update the whole promotion is fetched again, so the
                // tabs, bar and list reflect the new cart.
                ProgressHUD.hide();
                getPromoProductsInCart(); // refresh the whole view
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * A failed fetch is still parsed, which leaves it to the parser to report success, error or
     * failure. A failed update triggers a refetch so the screen matches the server's cart.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        if (caller == mPromotionProductsInCartCaller) {
            if (mPromotionProductsInCartParser != null) {
                mPromotionProductsInCartParser.parseAll(mBundle);
            }
        } else if (caller == mUpdateItemInCartCaller) {
            getPromoProductsInCart();
        }
    }

    /**
     * Routes each completed caller to its own parser; callers other than these two are ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mPromotionProductsInCartCaller) {
            if (mPromotionProductsInCartParser != null) {
                mPromotionProductsInCartParser.parseAll(mBundle);
            }
        } else if (caller == mUpdateItemInCartCaller) {
            if (mUpdateItemInCartParser != null) {
                mUpdateItemInCartParser.parseAll(mBundle);
            }
        }
    }

    /**
     * Has three cases: null clears the UI, a promotion with a new code rebuilds it, and the same
     * code skips the rebuild. Every non-null promotion then runs the shared refresh of the
     * adapter, bar, messages and tab selection.
     */
    private void updatePromotion(PerfectPartnerPromotion promotion) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        int gotoTabIndex = NON_TAB_INDEX;

        // rebuild the UI only when the promotion changes
        if (promotion == null) {
            // clear UI
            // reset parent catTab
            mParentNameTv.setText("");
            mParentTabIndicator.setBackgroundResource(R.color.transparent);

            // reset son catTab
            mSonNameTv.setText("");
            mSonTabIndicator.setBackgroundResource(R.color.transparent);

            mAmountLayout.setVisibility(View.GONE);

            // Only the RecyclerView gets a fresh empty adapter; mProductInCartAdapter keeps its
            // previous instance.
            mProductInCartRv.setAdapter(new PerfectPartnerProductInCartAmountAdapter());

            // no result msg
            mCartPromoResultTv.setText("");
        } else if (mPromotion == null || StringUtils.isNullOrEmpty(mPromotion.code)
                || !mPromotion.code.equals(promotion.code)
        ) {
            mPromotion = promotion;
            // assign basic promo info to UI components
            mPromoNameTv.setText(promotion.name);
            mPromoDescTv.setText(mPromotion.textDescription);
            if (mPerfectPartnerPagerAdapter != null) {
                mPerfectPartnerPagerAdapter.setPartnerPromotion(promotion, mOpenCatCode);
            }

            // reset parent catTab
            if (mPromotion.parentCat != null) {
                mParentNameTv.setText(mPromotion.parentCat.name);
                mParentNameTv.setSelected(true);
            }
            mParentTabIndicator.setBackgroundColor(getSafeColor(R.color.transparent));

            // reset son catTab
            if (!StringUtils.isNullOrEmpty(mPromotion.sonGroupName)) {
                mSonNameTv.setText(mPromotion.sonGroupName);
                mSonNameTv.setSelected(true);
            }
            mSonTabIndicator.setBackgroundColor(getSafeColor(R.color.transparent));

            // show hide amount progress
            mAmountLayout.setVisibility(mPromotion.discountType == PerfectPartnerPromotion.Type.Amount
                    ? View.VISIBLE : View.GONE);

            // The adapter type follows the discount type, which also decides whether the amount
            // bar is shown.
            if (mPromotion.discountType == PerfectPartnerPromotion.Type.Amount) {
                mProductInCartAdapter = new PerfectPartnerProductInCartAmountAdapter();
            } else {
                mProductInCartAdapter = new PerfectPartnerProductInCartQuantityAdapter();
            }
            // Tapping an item asks the server to lower its quantity by one; a total of 3 sends 2,
            // and a total of 1 sends 0. It reads mPromotion at tap time, so the newest data is
            // used.
            mProductInCartAdapter.setListener((productInCart, index) -> {
                if (mUpdateItemInCartCaller != null) {
                    if (productInCart != null && !StringUtils.isNullOrEmpty(productInCart.code)) {
                        mUpdateItemInCartCaller.fetch(productInCart.code, mPromotion.getProductTotalQuantity(productInCart) - 1);

                        // ping gtmEvent
                        GTMUtils.gaEventBuilder("remove")
                                .setCategoryId(getGAScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(mPromoCode, "NA")
                                        , StringUtils.getFirstNonEmptyString(productInCart.code, "NA"))
                                .ping(getActivity());
                    }
                }
            });
            mProductInCartRv.setAdapter(mProductInCartAdapter);
            mProductInCartRv.scrollToPosition(mProductInCartAdapter.getItemCount() - 1); // scroll to latest pos

            // init for amount bar
            mAmountBar.setProgress(mPromotion.motherProductsPercent);
            // Storing the current value here makes the token-increase check later in this same
            // call compare equal values, so a fresh build is never taken as a newly earned token.
            mLastSonToken = mPromotion.currentSonToken; // save latest currentSonToken

            // Auto go to child tab if open cat code matched one in promotion data
            boolean gotoChildTab = false;
            if (!TextUtils.isEmpty(mOpenCatCode)) {
                // The open code matches a son category case-insensitively, for example "abc"
                // against "ABC".
                for (PerfectPartnerPromotion.Category cat : promotion.sonCats) {
                    if (mOpenCatCode.equalsIgnoreCase(cat.code)) {
                        gotoChildTab = true;
                        // parentTab goto sonTab
                        break;
                    }
                }
            }
            // Cleared after the first build so a later promotion change does not reuse the
            // requested category.
            mOpenCatCode = null;

            if (!gotoChildTab) {
                // check state tab according to promotion data
                int quantity = mPromotion.getDetailQuantity(mPromotion.productsSonDiscount); // get detailQuantity of sonGroup of promotion
                // Son-group quantity covering all earned tokens means nothing is left to redeem,
                // so the parent tab opens. For example, 2 tokens at 1 product each with 1 son item
                // gives 1 < 2, so the son tab opens; with 2 son items the parent tab opens.
                if (quantity >= mPromotion.currentSonToken * mPromotion.productsPerSonToken) {
                    // goto parentTab
                    gotoTabIndex = PARENT_TAB_INDEX;
                } else {
                    // parentTab goto sonTab
                    gotoTabIndex = SON_GROUP_TAB_INDEX;
                    mAutoToChild = true;
                }
            } else {
                // parentTab goto sonTab
                gotoTabIndex = SON_GROUP_TAB_INDEX;
                mAutoToChild = true;
            }
        }
        // Assigned in every case, so the refresh below uses the latest data even when the code is
        // unchanged.
        mPromotion = promotion;

        if (mPromotion != null) {
            // update if promotion data is valid
            if (mProductInCartAdapter != null) {
                mProductInCartAdapter.setPromotion(mPromotion);
                mProductInCartAdapter.notifyDataSetChanged();
            }

            // Tokens already used equal the son-group quantity divided by productsPerSonToken,
            // with integer division (5 items at 2 per token gives 2). A zero divisor leaves it at
            // 0.
            int promoSonToken = 0;
            if (mPromotion.productsPerSonToken != 0) {
                promoSonToken = mPromotion.getDetailQuantity(mPromotion.productsSonDiscount) / mPromotion.productsPerSonToken;
            }
            // update AmountTokenBar progress here
            int progress;
            // There are three bar states. Used tokens at or past maxSonToken show "max reached"
            // with a full bar. Earned tokens above used ones show the token-earned text with an
            // icon and a full bar. Otherwise the bar shows tokenDescription and
            // motherProductsPercent. For example, max 3, earned 2 and used 1 gives the second
            // state.
            if (promoSonToken >= mPromotion.maxSonToken) {
                // update amount desc
                mAmountBarDesc.setText(R.string.perfect_partner_max_reached);
                mAmountBarDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); // reset drawableStart
                mAmountBarDesc.setTextColor(Color.BLACK);

                progress = 100;
            } else if (mPromotion.currentSonToken > promoSonToken) {
                // update amount desc
                mAmountBarDesc.setText(String.format(getSafeString(R.string.perfect_partner_token_earned), mPromotion.sonGroupName));
                mAmountBarDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_perfect_partner_complete_token, 0, 0, 0);
                mAmountBarDesc.setTextColor(mAmountDescTokenEarnedTc);

                progress = 100;
            } else {
                mAmountBarDesc.setText(mPromotion.tokenDescription);
                mAmountBarDesc.setTextColor(mAmountDescDefaultTc); // reset to default tc for amountBarDesc
                mAmountBarDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                progress = mPromotion.motherProductsPercent;
            }
            // Any running animator is cancelled first, so two animators never drive progress at
            // once; the new one runs from the current value to the target over 500 ms.
            if (mAmountBar.getProgress() != progress) {
                if (mAmountBarAnimator != null) {
                    mAmountBarAnimator.cancel();
                }

                mAmountBarAnimator = ObjectAnimator.ofInt(mAmountBar, "progress"
                        , mAmountBar.getProgress(), progress);
                mAmountBarAnimator.setDuration(500);
                mAmountBarAnimator.start();
            }

            // The result text is replaced and slides in again on every refresh, even when it is
            // unchanged.
            mCartPromoResultTv.setText(mPromotion.resultDescription);
            mCartPromoResultTv.clearAnimation();
            Animation promoSlideIn = AnimationUtils.loadAnimation(activity, R.anim.perfect_partner_slide_in_from_bottom);
            mCartPromoResultTv.startAnimation(promoSlideIn);


            if (mProductInCartAdapter.getItemCount() > 0) { // smoothScroll to latest pos for productInCart
                mProductInCartRv.smoothScrollToPosition(mProductInCartAdapter.getItemCount() - 1);
            }

            // if currentSonToken increased and not isAutoToChild -> auto jump to sonTab
            if (mLastSonToken < mPromotion.currentSonToken && !mAutoToChild) {
                mAutoToChild = true;
                gotoTabIndex = SON_GROUP_TAB_INDEX;
            }
            // only when we are not editing productInCart
            if (mProductInCartAdapter != null && !mProductInCartAdapter.isEditMode()) {
                // Show overlay msg
                if (mPromotion.productsSon != null && mPromotion.productsSon.length > 0) {
                    showProductSonOverlayMsg();
                } else if (mPromotion.motherMixnmatchHit) { // only show mxm msg when motherMixnmatchHit
                    showProductParentMxinmatchOverlayMsg();
                }

                // start amount animation
                mPromoCartAmountTv.clearAnimation();
                mPromoCartAmountTv.startAnimation(mAmountAnimation);
            }
            // The amount text is set even in edit mode, where it stays hidden; a null
            // formattedValue shows as an empty string.
            if (mPromotion != null && mPromotion.totalProductsPrice != null) {
                mPromoCartAmountTv.setText(getString(R.string.perfect_partner_cart_amount
                        , Objects.toString(mPromotion.totalProductsPrice.formattedValue, "")));
            }

            // update mLastSonToken by mPromotion.currentSonToken
            mLastSonToken = mPromotion.currentSonToken;

            // goto specific tab based on promotion data
            if (gotoTabIndex != NON_TAB_INDEX) {
                // Switching to the son tab scrolls smoothly, while switching to the parent tab
                // jumps.
                gotoTab(gotoTabIndex, gotoTabIndex == SON_GROUP_TAB_INDEX);
            }
        }

        // Logged on every update, including a null promotion or an unchanged code.
        if (!StringUtils.isNullOrEmpty(mPromoCode)) { // log promo view to Facebook
            FaceBookUtils.logViewPromo(mPromoCode);
        }
    }

    /**
     * Leaves edit mode before switching, then selects the tab matching the clicked view and sends
     * a tab analytics event; other ids do nothing.
     */
    protected void parentTabClicked(View view) {
        if (mProductInCartAdapter != null && mProductInCartAdapter.isEditMode()) {
            // leave edit mode before switching tabs
            editProductInCart();
        }

        switch(view.getId()) {
            case R.id.llParentTab:
                gotoTab(PARENT_TAB_INDEX, true);
                GTMUtils.gaEventBuilder("tab_selected_items")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromoCode, "NA"))
                        .ping(getActivity());
                break;

            case R.id.llSonTab:
                gotoTab(SON_GROUP_TAB_INDEX, true);
                GTMUtils.gaEventBuilder("tab_selected_redeemable_items")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromoCode, "NA"))
                        .ping(getActivity());
                break;
        }
    }

    /**
     * Colours the chosen tab's indicator and text and greys out the other. The pager moves only
     * when the page differs, so onPageSelected fires only on a real change.
     */
    private void gotoTab(int tabIndex, boolean smooth) {
        int parentTabIndicatorColor = tabIndex == PARENT_TAB_INDEX ? mParentTabIndicatorColor : getSafeColor(R.color.transparent);
        int sonGroupTabIndicatorColor = tabIndex == SON_GROUP_TAB_INDEX ? mSonTabIndicatorColor : getSafeColor(R.color.transparent);
        int parentTextColor = tabIndex == PARENT_TAB_INDEX ? mTabSelectedTextColor : mTabGreyTextColor;
        int sonTextColor = tabIndex == SON_GROUP_TAB_INDEX ? mTabSelectedTextColor : mTabGreyTextColor;
        mParentTabIndicator.setBackgroundColor(parentTabIndicatorColor);
        mSonTabIndicator.setBackgroundColor(sonGroupTabIndicatorColor);
        mParentNameTv.setTextColor(parentTextColor);
        mSonNameTv.setTextColor(sonTextColor);

        // scroll viewpager to the selected tab
        if (mProductContentVp.getCurrentItem() != tabIndex) {
            mProductContentVp.setCurrentItem(tabIndex, smooth);
        }
    }

    /**
     * Flips the adapter's edit mode and redraws the list. The button label then reads "complete"
     * in edit mode and "edit" outside it. Entering edit mode also stops and hides the cart-amount
     * flash.
     */
    protected void editProductInCart() {
        if (mProductInCartAdapter != null) {
            boolean isEditMode = mProductInCartAdapter.toggleEditMode();
            mProductInCartAdapter.notifyDataSetChanged();

            mEditProductInCartTv.setText(isEditMode ?
                    R.string.element_promotion_view_complete // complete
                    : R.string.element_promotion_view_edit); // edit
            if (isEditMode) {
                // no amount animation in edit mode
                mPromoCartAmountTv.clearAnimation();
                mPromoCartAmountTv.setVisibility(View.INVISIBLE);

                GTMUtils.gaEventBuilder("edit")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromoCode, "NA"))
                        .ping(getActivity());
            } else {
                GTMUtils.gaEventBuilder("edit_done")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromoCode, "NA"))
                        .ping(getActivity());
            }
        }
    }

    /**
     * Does nothing when the fragment is detached from its activity.
     */
    protected void errorGoToHome() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new DefaultHomeHandler(activity).run();
    }

    /**
     * Passes the show event only to the child page currently selected in the pager.
     */
    @Override
    public void onWillShow() {
        super.onWillShow();

        if (mPerfectPartnerPagerAdapter != null && mProductContentVp != null) {
            for (int i = 0; i < mPerfectPartnerPagerAdapter.getCount(); i++) {
                Fragment f = mPerfectPartnerPagerAdapter.getFragments().get(i);
                if (f instanceof HKTVInternetFragment && i == mProductContentVp.getCurrentItem()) {
                    ((HKTVInternetFragment) f).onWillShow();
                }
            }
        }
    }

    /**
     * Passes the hide event only to the child page currently selected in the pager.
     */
    @Override
    public void onWillHide() {
        super.onWillHide();

        if (mPerfectPartnerPagerAdapter != null && mProductContentVp != null) {
            for (int i = 0; i < mPerfectPartnerPagerAdapter.getCount(); i++) {
                Fragment f = mPerfectPartnerPagerAdapter.getFragments().get(i);
                if (f instanceof HKTVInternetFragment && i == mProductContentVp.getCurrentItem()) {
                    ((HKTVInternetFragment) f).onWillHide();
                }
            }
        }
    }

    /**
     * Re-applies the menu bar setup whenever this fragment returns to the top.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
    }

    /**
     * Runs on the UI thread and sets the content menu bar's mode and default handlers; it is
     * skipped when no activity is attached.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity())
                        , new DefaultHomeHandler(getActivity())
                        , new DefaultCategoryDirectoryHandler(getActivity())
                        , new DefaultShowStoreDirectoryHandler(getActivity())
                        , new DefaultShowSearchPanelHandler(getActivity())
                        , new DefaultLiveChatHandler(getActivity())
                );
            }
        });
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Clearing first makes the slide restart from the beginning when a message is already showing.
     */
    private void showProductParentMxinmatchOverlayMsg() {
        mOverlayMsgTv.setText(R.string.perfect_partner_minnmatch_overlay_msg);
        mOverlayMsgTv.clearAnimation();
        mOverlayMsgTv.startAnimation(mOverlayMsgAnimation);
    }

    /**
     * Shares mOverlayMsgAnimation with the mix-and-match message, so a new message cuts off the
     * one before.
     */
    private void showProductSonOverlayMsg() {
        mOverlayMsgTv.setText(R.string.perfect_partner_son_overlay_msg);
        mOverlayMsgTv.clearAnimation();
        mOverlayMsgTv.startAnimation(mOverlayMsgAnimation);
    }
}
