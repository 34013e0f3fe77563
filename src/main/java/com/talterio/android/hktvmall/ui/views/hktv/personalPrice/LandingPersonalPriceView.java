/*
 * Shows a horizontally scrolling, snapping carousel of personal-price products with a one-time
 * opening animation, and asks its owner for more products as the user nears the end of the loaded
 * list. The owner sends data through appendProducts. The first call replaces the list and scrolls
 * to the last seen logical item near adapter position Integer.MAX_VALUE / 2. Later calls append
 * and keep the same logical item centred. Adapter positions map to products by position modulo the
 * loaded list size, for both load-more checks and recentering. Scroll and click events go out
 * through PersonalPriceListener and PersonalPriceUIListener, and startAnimation runs three chained
 * animator sets.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.PersonalPriceCarouselAdapter;
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceStreetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.CurvedCarouselLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts hidden and becomes visible only once at least four products are loaded; it is never
 * hidden again by the product paths.
 */
public class LandingPersonalPriceView extends LinearLayout {

    private final String TAG = "PersonalPriceView";

    RecyclerView mCarouselView;
    PersonalPriceCarouselAdapter mCarouselAdapter;
    CurvedCarouselLayoutManager mLayoutManager;

    SnapHelper mSnapHelper;

    LinearLayout tvSeeAllBtn;
    TextView tvLine1;
    ImageView ivAniEnvelopTop;
    ImageView ivAniEnvelopBottom;
    RelativeLayout rlAnimationLayer;
    RelativeLayout rlLine2;
    ConstraintLayout clCard;
    ImageView iv_rotating_star;
    LinearLayout llMain;

    PersonalPriceListener mListener;
    PersonalPriceUIListener mUIListener;

    /**
     * Starts as an empty VO so startAnimation and updateView can read the landing-animation flag
     * before the first setProducts call replaces it.
     */
    PersonalPriceVO mPersonalPriceVO = new PersonalPriceVO("", new ArrayList<PersonalPriceProduct>());
    String mCurrentStreet;
    /**
     * Every logical-position calculation takes the size of this list as its modulus, and the
     * load-more anchor is derived from it.
     */
    List<PersonalPriceProduct> loadedProducts = new ArrayList<>();

    /**
     * Distance from the end of the loaded list at which more products are requested: with 30
     * products the anchor is logical position 20.
     */
    private static final int LOAD_MORE_ANCHOR = 10;

    /**
     * Anchors already handled. Only setLoadedIndex adds to this set, so an anchor fires
     * onScrollLoadMore each time it is reached until the owner records it.
     */
    private final Set<Integer> loadedAnchor = new HashSet<>();
    /**
     * Logical index restored on first load. It must lie within 0..size-1, or the closest-position
     * search finds no match and returns the midpoint itself.
     */
    private int lastSeenLogicalPosition = 0;
    /**
     * Set by the touch listener and cleared only on ACTION_CANCEL. After a normal drag it stays
     * true, so later programmatic scrolls also run the load-more check in onScrolled.
     */
    private boolean isUserScrolling = false;

    public LandingPersonalPriceView(Context context) {
        super(context);
        init();
    }

    public LandingPersonalPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LandingPersonalPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LandingPersonalPriceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Inflates the layout into this view, wires the adapter, layout manager and snap helper, and
     * hooks touch, scroll and See All handling. It then hides the view until products arrive. The
     * callbacks read mListener when they fire, so listeners can be set after construction.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.element_landing_personal_price_view, this, true);

        llMain = findViewById(R.id.llMain);
        tvSeeAllBtn = findViewById(R.id.tvSeeAllBtn);
        rlAnimationLayer = findViewById(R.id.rlAnimationLayer);
        ivAniEnvelopBottom = findViewById(R.id.ivAniEnvelopBottom);
        clCard = findViewById(R.id.clCard);
        iv_rotating_star = findViewById(R.id.iv_rotating_star);
        ivAniEnvelopTop = findViewById(R.id.ivAniEnvelopTop);
        tvLine1 = findViewById(R.id.tvLine1);
        rlLine2 = findViewById(R.id.rlLine2);
        mCarouselView = findViewById(R.id.rvProductCarousel);
        mLayoutManager = new CurvedCarouselLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);

        mCarouselAdapter = new PersonalPriceCarouselAdapter(this.getContext());
        mCarouselAdapter.setListener(new PersonalPriceCarouselAdapter.ItemClickListener() {
            @Override
            public void onSpotlightItemClick(OCCProduct product, int position) {
                if (mListener != null) {
                    mListener.onProductClick(product, position);
                }
            }

            @Override
            public void onAddToCartClick(OCCProduct product) { //landing point from pp item cell
                if (mListener != null) {
                    mListener.onAddToCartClick(product);
                }
            }

            @Override
            public void onOtherItemClick(int position) { //pp item cell click (not spotlight and add to cart btn)
                // Clears the old border before centering; the IDLE state reached at the end of the
                // smooth scroll then sets the new snapped position.
                hideCurrentSelectionBorder();
                scrollItemToCenter(position, true);

                if (mListener != null) {
                    // Load more is checked against the tapped cell here, while onScrolled uses the
                    // last visible one. For example, with 30 products a tap on adapter position 50
                    // gives logical 20, which equals the anchor 20.
                    int loadMoreAnchor = getLoadMoreAnchor();
                    int logicalPosition = position % getDisplayListSize();
                    if (!loadedAnchor.contains(loadMoreAnchor) && logicalPosition == loadMoreAnchor) {
                        //load more once the position hits an anchor that has not been loaded yet
                        mListener.onScrollLoadMore(loadMoreAnchor);
                    }
                }
            }
        });
        mCarouselView.setAdapter(mCarouselAdapter);
        mCarouselView.setLayoutManager(mLayoutManager);
        // With no item animator, appended or changed items are not animated.
        mCarouselView.setItemAnimator(null);

        // The item this helper's findSnapView returns is what findCurrentCenterPosition,
        // updateSelectedPosition and triggerSnap treat as the centred item.
        mSnapHelper = new HorizontalLimitedFlingSnapHelper();
        mSnapHelper.attachToRecyclerView(mCarouselView);
        // Returns false so the RecyclerView still handles every touch; the listener only records
        // that a touch happened.
        mCarouselView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                isUserScrolling = true;
            } else if(action == MotionEvent.ACTION_CANCEL) {
                isUserScrolling = false;
            }
            return false;
        });
        mCarouselView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The selection is committed only once scrolling has fully stopped, whether after
                // a fling, a smooth scroll or a snap.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.d(TAG, "state changed -> idle");
                    updateSelectedPosition(recyclerView);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    LogUtils.d(TAG, "state changed -> dragging");
                    if(mCarouselAdapter != null){
                        mCarouselAdapter.resetSelectedCellAnimation();
                    }
                    hideCurrentSelectionBorder();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skips zero-delta callbacks, such as the one RecyclerView sends after a layout
                // pass.
                if(isUserScrolling && (dx != 0 || dy != 0)) {
                    LogUtils.d(TAG, "onScroll: dx: " + dx + " | dy: " + dy);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        // Returns before the modulo below when the list is empty, so there is
                        // never a division by zero here.
                        if (getDisplayList().isEmpty() || mListener == null) return;

                        // For example, last visible position 110 with 30 products is logical 20,
                        // which equals the anchor 30 - 10 and fires onScrollLoadMore(20). With
                        // fewer than 10 products the anchor is negative and never matches.
                        int logicalLastVisiblePos = linearLayoutManager.findLastVisibleItemPosition() % (getDisplayListSize());
                        int loadMoreAnchor = getLoadMoreAnchor();
                        int point = loadMoreAnchor;
                        if (!loadedAnchor.contains(point)) {
                            //load more once the last visible position hits an anchor that has not been loaded yet
                            boolean hitLoadMoreAnchor = logicalLastVisiblePos == point;
                            if (hitLoadMoreAnchor) {
                                mListener.onScrollLoadMore(point);
                            }
                        }
                    }
                }
            }
        });

        // See All is offered only to a logged-in, non-guest member when the repository enables the
        // personal-price tab, and this is decided once at construction.
        boolean isMember = HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount();
        if(PersonalPriceRepository.getInstance().shouldDisplayPersonalPriceTab() && isMember) {
            tvSeeAllBtn.setVisibility(VISIBLE);
            tvSeeAllBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the click when the shared click detector rejects the event.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    // Login state is read again on click because it can change after construction.
                    // The tracking ping below is sent even when the fragment is not opened.
                    boolean isMember = HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount();
                    if(PersonalPriceRepository.getInstance().shouldDisplayPersonalPriceTab() && isMember) {
                        PersonalPriceStreetFragment streetFragment = new PersonalPriceStreetFragment();
                        // Casts the context to Activity, so this view must be inflated with an
                        // Activity context.
                        FragmentUtils.transaction(((Activity) getContext()).getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, streetFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    // track
                    KafkaUtils.pingGenericEvent((android.app.Activity) getContext(), mCurrentStreet, "view_all", "exclusive_price", 0, "exclusiveprice");

                }
            });
        } else {
            tvSeeAllBtn.setVisibility(GONE);
        }

        // Stays hidden until setProducts or appendProducts hold at least four products.
        setVisibility(GONE);
    }

    public void setPersonalPriceListener(PersonalPriceListener listener) {
        mListener = listener;
    }

    public void setUIListener(PersonalPriceUIListener listener) {
        mUIListener = listener;
    }

    public void setCurrentStreet(String currentStreet) {
        mCurrentStreet = currentStreet;
    }

    /**
     * Posted to the carousel's queue so the scroll runs after the current adapter update call
     * returns. The target is the adapter position nearest Integer.MAX_VALUE / 2 that maps to
     * lastSeenLogicalPosition, using productList's size.
     */
    public void triggerScrollToInitialPosition(List<PersonalPriceProduct> productList) {
        mCarouselView.post(new Runnable() {
            @Override
            public void run() {
                if (mCarouselView != null) {
                    // For example, with 10 products and logical index 2, the search scans
                    // 1073741818..1073741828 and picks 1073741822, at distance 1.
                    int targetPos  = findClosestAdapterPositionForLogicalIndex(Integer.MAX_VALUE / 2, lastSeenLogicalPosition, productList.size());

                    scrollItemToCenter(targetPos, true);
                }
            }
        });
    }

    /**
     * Read only by the posted initial scroll, so it must be set before the first
     * appendProducts(true, ...) call's runnable executes.
     */
    public void setLastSeenLogicalPosition(int lastSeenLogicalPosition) {
        this.lastSeenLogicalPosition = lastSeenLogicalPosition;
    }

    /**
     * Marks an anchor as handled so neither the scroll check nor the click check requests it
     * again.
     */
    public void setLoadedIndex(int index) {
        loadedAnchor.add(index);
    }

    private int getLoadMoreAnchor() {
        return getDisplayListSize() - LOAD_MORE_ANCHOR;
    }

    /**
     * Centres the item at an adapter position by scrolling the gap between its centre and the
     * screen centre. If the item has no view yet, it jumps there with scrollToPosition and retries
     * on a posted run, repeating until the view exists.
     */
    public void scrollItemToCenter(int position, boolean smooth) {
        if (mCarouselView == null) return;
        RecyclerView.LayoutManager lm = mCarouselView.getLayoutManager();
        if (lm == null) return;

        View target = lm.findViewByPosition(position);
        if (target == null) {
            mCarouselView.scrollToPosition(position);
            mCarouselView.post(() -> scrollItemToCenter(position, smooth));
            return;
        }

        // Uses the screen width as the carousel width, so centering assumes the carousel spans the
        // full screen. For example, on a 1080 px screen a cell from 600 to 900 gives dx = 750 -
        // 540 = 210.
        int rvWidth = ScreenUtils.getScreenWidth();
        int recyclerCenterX = rvWidth / 2;

        int targetLeft = target.getLeft();
        int targetRight = target.getRight();
        int targetCenterX = (targetLeft + targetRight) / 2;

        int dx = targetCenterX - recyclerCenterX;

        mCarouselView.post(() -> {
            if (smooth) {
                mCarouselView.smoothScrollBy(dx, 0);
            } else {
                // The instant path stops one pixel short. triggerSnap then measures the remaining
                // distance to the snap point and smooth-scrolls it when it is non-zero.
                mCarouselView.scrollBy(dx - 1, 0);
                triggerSnap();
            }

            // Fires as soon as the scroll is issued, not when it ends; onScrollStopped reports the
            // end.
            if (mUIListener != null) {
                mUIListener.onCarouselScrollDispatched();
            }
        });
    }

    // Finds the adapter position nearest to centerAdapterPos that maps to logicalIndex in a list of size N
    private int findClosestAdapterPositionForLogicalIndex(
            int centerAdapterPos,
            int logicalIndex,
            int N
    ) {
        // An empty list has no logical positions, so the centre is returned unchanged.
        if (N <= 0) return centerAdapterPos;

        // The window is N/2 rounded up, so start..end spans at least N consecutive positions and
        // holds every residue 0..N-1, unless start is clamped at 0. bestPos stays -1 only when
        // logicalIndex is out of range or the clamp cuts its residue off.
        int window = N / 2 + (N % 2 == 0 ? 0 : 1);
        int start = Math.max(0, centerAdapterPos - window);
        int end = Math.min(Integer.MAX_VALUE, centerAdapterPos + window);

        int bestPos = -1;
        int bestDistance = Integer.MAX_VALUE;

        // For example, centre 105, logicalIndex 5 and N 30 give a window of 15. The scan covers
        // 90..120 and matches only 95 (distance 10), so 95 is returned.
        for (int i = start; i <= end; i++) {
            if (i % N == logicalIndex) {
                int distance = Math.abs(i - centerAdapterPos);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestPos = i;

                    // An exact hit cannot be beaten, so the scan stops.
                    if (distance == 0) {
                        break;
                    }
                }
            }
        }

        // Falls back to the centre itself when no position in the window maps to the index.
        return bestPos != -1 ? bestPos : centerAdapterPos;
    }

    private void hideCurrentSelectionBorder() {
        if (mCarouselAdapter != null) mCarouselAdapter.hideCurrentSelectedBorder();
    }

    /**
     * Returns the field's list, not a copy; changes made by callers also change the modulus used
     * for positions.
     */
    public List<PersonalPriceProduct> getDisplayList() {
        return this.loadedProducts;
    }

    public int getDisplayListSize() {
        return this.loadedProducts.size();
    }

    /**
     * Plays the opening animation once per VO, using the VO's flag. The flag is set right after
     * the animation starts, so repeat calls only reach the UI listener, which is told on every
     * call.
     */
    public void startAnimation(){
        if (mPersonalPriceVO == null || !mPersonalPriceVO.isLandingAnimationTriggered()) {
            playAnimationSet1(clCard, iv_rotating_star);
            mPersonalPriceVO.setLandingAnimationTriggered(true);
        }

        if (mUIListener != null) {
            mUIListener.onAnimationTriggered(true);
        }
    }





    /**
     * Appends the given products to the adapter in both cases, but only the first load also
     * scrolls to the saved position. Once the landing animation has run, the overlay layer is kept
     * hidden when data refreshes.
     */
    private void updateView(boolean isSetProduct,List<PersonalPriceProduct> products){
        updateLanguageRelatedView();
        if (rlAnimationLayer != null) {
            if (mPersonalPriceVO.isLandingAnimationTriggered()) {
                rlAnimationLayer.setVisibility(GONE);
            }
        }

        if (mCarouselAdapter != null && mCarouselView != null) {
            mCarouselAdapter.setCurrentStreet(getCurrentStreet());
            mCarouselAdapter.appendPersonalPriceProducts(products);
            if(isSetProduct) {
                triggerScrollToInitialPosition(products);
            }
            llMain.setVisibility(VISIBLE);
        } else {
            llMain.setVisibility(GONE);
        }
    }
    /**
     * First load: replaces the VO and the loaded list with the VO's display list, sends the same
     * list to the adapter, and scrolls to the saved logical position.
     */
    private void setProducts(PersonalPriceVO products) { //land at first time
        this.mPersonalPriceVO = products;
        this.loadedProducts = products.getDisplayList();

        if (loadedProducts.size() >= 4) {
            this.setVisibility(VISIBLE);
        }

        updateView(true,products.getDisplayList());
    }
    /**
     * Extends the loaded list before updating the adapter, so later position maths already uses
     * the new size.
     */
    private void appendProducts(List<PersonalPriceProduct> products) {
        if(loadedProducts == null) {
            loadedProducts = new ArrayList<>();
        }
        loadedProducts.addAll(products);

        // Uses the same four-item threshold as setProducts.
        if (loadedProducts.size() >= 4) {
            this.setVisibility(VISIBLE);
        }

        updateView(false,products);
    }


    /**
     * The single public data entry. isSetProduct true starts over from this VO; false appends its
     * display list and keeps the centred product in place.
     */
    public void appendProducts(boolean isSetProduct,PersonalPriceVO products) {
        if(isSetProduct){
            setProducts(products);
        }else {


            // Captures the centred product's logical index under the old size, before the append
            // changes the modulus.
            int logicalCenter = -1;

            int listSize = this.getDisplayListSize();
            int currentCenter = this.findCurrentCenterPosition();

            if (listSize > 0 && currentCenter != -1) {
                logicalCenter = currentCenter % listSize;
            }

            this.appendProducts(products.getDisplayList());

            // For example, centre 105 with 20 products is logical 5. After the list grows to 30,
            // position 105 maps to logical 15, so the nearest position mapping to 5, which is 95,
            // is jumped to without animation.
            if (logicalCenter != -1) {
                int targetPos = findClosestAdapterPositionForLogicalIndex(
                        currentCenter,
                        logicalCenter,
                        this.getDisplayListSize()
                );

                // No scroll is needed when the current adapter position still maps to the same
                // product.
                if (targetPos != currentCenter) {
                    scrollItemToCenter(targetPos, false);
                }
            }
        }
    }
    /**
     * For the zh language code the first line is hidden and the second is centred horizontally;
     * other codes show the first line and remove the centering rule.
     */
    private void updateLanguageRelatedView() {
        if (tvLine1 != null) {
            if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("zh")) {
                tvLine1.setVisibility(GONE);
            } else {
                tvLine1.setVisibility(VISIBLE);
            }
        }

        if (rlLine2 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlLine2.getLayoutParams();
            if (params != null) {
                if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("zh")) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
        }
    }
    /**
     * Returns the adapter position of the item the snap helper would settle on, or -1 when it
     * finds no view, such as before the first layout.
     */
    public int findCurrentCenterPosition() {
        View centerView = mSnapHelper.findSnapView(mLayoutManager);
        if (centerView != null) {
            return mLayoutManager.getPosition(centerView);
        }
        return -1;
    }


    /**
     * Null or empty street becomes "", so the adapter never receives null.
     */
    private String getCurrentStreet() {
        if (StringUtils.isNullOrEmpty(mCurrentStreet)) {
            return "";
        } else {
            return mCurrentStreet;
        }
    }

    /**
     * Second stage: drops the card's elevation to 0 and raises both envelope halves from 9 to 10
     * over 10 ms, so the envelopes draw above the card. At the end it runs the third stage with
     * this view's own fields rather than the passed arguments.
     */
    private void playAnimationSet2(View ivAniEnvelopTop,  View ivAniEnvelopBottom, View clCard) {
        if(ivAniEnvelopTop == null || ivAniEnvelopBottom == null || clCard == null) return;
        clCard.setElevation(0f);
        ValueAnimator animator2 = ValueAnimator.ofFloat(9f, 10f);
        animator2.setDuration(10);
        animator2.setInterpolator(new DecelerateInterpolator());
        animator2.addUpdateListener(animation -> {
            float elevation = (float) animation.getAnimatedValue();
            ivAniEnvelopTop.setElevation(elevation);
        });

        ValueAnimator animator3 = ValueAnimator.ofFloat(9f, 10f);
        animator3.setDuration(10);
        animator3.setInterpolator(new DecelerateInterpolator());
        animator3.addUpdateListener(animation -> {
            float elevation = (float) animation.getAnimatedValue();
            ivAniEnvelopBottom.setElevation(elevation);
        });

        AnimatorSet animationSet2 = new AnimatorSet();
        animationSet2.playTogether(animator2, animator3);

        animationSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                playAnimationSet3(LandingPersonalPriceView.this.ivAniEnvelopTop, LandingPersonalPriceView.this.ivAniEnvelopBottom, LandingPersonalPriceView.this.clCard, rlAnimationLayer);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animationSet2.start();
    }

    /**
     * Final stage, with all parts in parallel: both envelope halves slide down 110 dp, the card
     * grows from 214 x 237 dp to its parent's size, and the envelopes, card and animation layer
     * fade out. It returns without animating if the card has no View parent, because the parent's
     * size is the target.
     */
    private void playAnimationSet3(View ivAniEnvelopTop,  View ivAniEnvelopBottom, View clCard,  RelativeLayout rlAnimationLayer) {
        if(ivAniEnvelopTop == null ||
                ivAniEnvelopBottom == null ||
                clCard == null ||
                clCard.getParent() == null ||
                !(clCard.getParent() instanceof View)) return;
        final int[] cardWidthRange = {ScreenUtils.dpToPx(214), 0};
        final int[] cardHeightRange = {ScreenUtils.dpToPx(237), 0};
        View parentView = (View) clCard.getParent();
        // The parent's size is read once when this stage starts, so later changes to the parent
        // don't move the target.
        cardWidthRange[1] = parentView.getWidth();
        cardHeightRange[1] = parentView.getHeight();

        ValueAnimator envelopeTopAnim = ValueAnimator.ofInt(0, ScreenUtils.dpToPx(110));
        envelopeTopAnim.setDuration(800);
        envelopeTopAnim.setInterpolator(new DecelerateInterpolator());
        envelopeTopAnim.addUpdateListener(animation -> {
            int translationY = (int) animation.getAnimatedValue();
            ivAniEnvelopTop.setTranslationY(translationY);
        });

        ValueAnimator envelopeBottomAnim = ValueAnimator.ofInt(0, ScreenUtils.dpToPx(110));
        envelopeBottomAnim.setDuration(800);
        envelopeBottomAnim.setInterpolator(new DecelerateInterpolator());
        envelopeBottomAnim.addUpdateListener(animation -> {
            int translationY = (int) animation.getAnimatedValue();
            ivAniEnvelopBottom.setTranslationY(translationY);
        });

        ValueAnimator cardHeightAnim = ValueAnimator.ofInt(cardHeightRange);
        cardHeightAnim.setDuration(800);
        cardHeightAnim.setInterpolator(new DecelerateInterpolator());
        cardHeightAnim.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = clCard.getLayoutParams();
            params.height = height;
            clCard.setLayoutParams(params);
        });

        ValueAnimator cardWidthAnim = ValueAnimator.ofInt(cardWidthRange);
        cardWidthAnim.setDuration(800);
        cardWidthAnim.setInterpolator(new DecelerateInterpolator());
        cardWidthAnim.addUpdateListener(animation -> {
            int width = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = clCard.getLayoutParams();
            params.width = width;
            clCard.setLayoutParams(params);
        });

        Animator animator1 = ObjectAnimator.ofFloat(ivAniEnvelopTop, "alpha", 1f, 0f);
        cardWidthAnim.setDuration(800);
        animator1.setInterpolator(new DecelerateInterpolator());

        Animator animator2 = ObjectAnimator.ofFloat(ivAniEnvelopBottom, "alpha", 1f, 0f);
        cardWidthAnim.setDuration(800);
        animator2.setInterpolator(new DecelerateInterpolator());

        Animator animator3 = ObjectAnimator.ofFloat(clCard, "alpha", 1f, 0f);
        cardWidthAnim.setDuration(800);
        animator3.setInterpolator(new DecelerateInterpolator());

        Animator animator4 = ObjectAnimator.ofFloat(rlAnimationLayer, "alpha", 1f, 0f);
        cardWidthAnim.setDuration(800);
        animator4.setInterpolator(new DecelerateInterpolator());

        AnimatorSet downAnimatorSet = new AnimatorSet();
        downAnimatorSet.playTogether(envelopeTopAnim, envelopeBottomAnim, cardHeightAnim, cardWidthAnim, animator1, animator2, animator3, animator4);
        downAnimatorSet.start();
    }

    public void hideAnimationLayer() {
        if (rlAnimationLayer != null) {
            rlAnimationLayer.setVisibility(GONE);
        }
    }

    /**
     * First stage, posted on the card's queue. After a 400 ms delay the card's height grows from
     * 237 dp to 265 dp and the star turns 90 degrees from its current angle, both over 1 s. The
     * end of the set starts the second stage.
     */
    private void playAnimationSet1(View clCard, View iv_rotating_star) {
        if(clCard == null || iv_rotating_star == null) return;
        clCard.post(() -> {
            // ==================== VALUE ANIMATOR FOR HEIGHT (with DecelerateInterpolator) ====================
            ValueAnimator heightAnimator = ValueAnimator.ofInt(ScreenUtils.dpToPx(237), ScreenUtils.dpToPx(265));
            heightAnimator.setDuration(1000);
            heightAnimator.setInterpolator(new DecelerateInterpolator());
            heightAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = clCard.getLayoutParams();
                params.height = value;
                clCard.setLayoutParams(params);
            });

            // ==================== STAR ROTATION ANIMATION ====================
            float currentRotation = iv_rotating_star.getRotation();
            ObjectAnimator starRotateAnim = ObjectAnimator.ofFloat(
                    iv_rotating_star,
                    "rotation",
                    currentRotation,
                    currentRotation + 90f
            );
            starRotateAnim.setDuration(1000);
            starRotateAnim.setInterpolator(new DecelerateInterpolator());
            starRotateAnim.start();

            // ==================== ANIMATION SET ====================
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(400);

            animatorSet.playTogether(heightAnimator, starRotateAnim);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    playAnimationSet2(
                            ivAniEnvelopTop,
                            ivAniEnvelopBottom,
                            LandingPersonalPriceView.this.clCard
                    ); //goes to the elevation Animation
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        });


    }

    /**
     * Posted so the snap view is looked up on a later pass once the scroll has settled. The
     * adapter and the UI listener both receive the adapter position, not a logical index.
     */
    public void updateSelectedPosition(RecyclerView recyclerView){
        recyclerView.post(() -> {
            View snapView = mSnapHelper.findSnapView(mLayoutManager);
            if (snapView != null) {
                int snappedPosition = mLayoutManager.getPosition(snapView);
                mCarouselAdapter.setSnappedPosition(snappedPosition);
                if (mUIListener != null) {
                    mUIListener.onScrollStopped(snappedPosition);
                }
            }
        });
    }

    /**
     * Asks the snap helper how far the current snap view is from its resting place and
     * smooth-scrolls that distance when it is non-zero. It returns quietly when any part is
     * missing or no snap view exists.
     */
    private void triggerSnap() {
        if (mCarouselView == null || mLayoutManager == null || mSnapHelper == null) return;

        RecyclerView.LayoutManager lm = mCarouselView.getLayoutManager();
        if (lm == null) return;

        View snap = mSnapHelper.findSnapView(lm);
        if (snap == null) return;

        int[] distance = mSnapHelper.calculateDistanceToFinalSnap(lm, snap);

        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            mCarouselView.post(new Runnable() {
                @Override
                public void run() {
                    mCarouselView.smoothScrollBy(distance[0], distance[1]);
                }
            });
        }
    }
    /**
     * Returns the RecyclerView itself, so callers can add listeners to it or scroll it directly.
     */
    public RecyclerView getCarouselView() {
        return this.mCarouselView;
    }

    /**
     * Owner callbacks for data and cart actions. onScrollLoadMore passes the anchor's logical
     * position, which the owner can pass back through setLoadedIndex to stop repeats.
     */
    public interface PersonalPriceListener {
        void onScrollLoadMore(int anchor);
        void onProductClick(OCCProduct product, int position);
        void onAddToCartClick(OCCProduct product);
    }

    /**
     * Owner callbacks for carousel state: onScrollStopped gets the snapped adapter position,
     * onCarouselScrollDispatched fires when a centering scroll is issued, and onAnimationTriggered
     * fires on every startAnimation call.
     */
    public interface PersonalPriceUIListener {
        void onScrollStopped(int position);
        void onCarouselScrollDispatched();
        void onAnimationTriggered(boolean isTriggered);
    }


}
