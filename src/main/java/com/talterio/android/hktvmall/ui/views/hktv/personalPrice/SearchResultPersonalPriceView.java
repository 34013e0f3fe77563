/*
 * Shows a horizontal, single-row strip of personal-price products with an intro animation, and
 * forwards product, add-to-cart and see-all clicks to one PersonalPriceClickListener. Each batch
 * passed to setPersonalPriceViewData is added to mData and appended to the adapter. Once
 * playAnimation is requested and at least four products are held in total, refreshView resets the
 * visuals and runs a star rotation and a staged card expansion. Every animation run gets a fresh
 * session token stored in currentAnimationSession; posted work and listener callbacks compare
 * against it, so a superseded run stops quietly. Pagination asks the listener for more data from
 * two places: scrolling near the end, and a check posted after each data update.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.ui.adapters.SearchResultPersonalPriceProductsAdapter;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPersonalPriceView extends LinearLayout {

    /**
     * Every product received since the last reset, accumulated across batches; it stays null until
     * the first set call.
     */
    private List<PersonalPriceProduct> mData;
    private PersonalPriceClickListener mListener;
    private SearchResultPersonalPriceProductsAdapter mPersonalPriceProductsAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * True only while cancelAllAnimators walks activeAnimators, so registerAnimator cannot add to
     * the list during that loop.
     */
    private boolean isCancellingAnimations = false;
    /**
     * Animators started by the current run, kept so a later refresh can cancel them all.
     */
    private final List<Animator> activeAnimators = new ArrayList<>();
    /**
     * Identity token of the current animation run; only reference equality matters, and replacing
     * it invalidates pending posts and end callbacks of older runs.
     */
    private Object currentAnimationSession = new Object();
    private RecyclerView personalPriceProducts;
    private ConstraintLayout clIntroduction;
    private ImageView ivRotatingStar;
    private ImageView ivEnvelopBottom;
    private ImageView ivEnvelopTop;
    private TextView tvSeeAll;

    /**
     * Receives click events from the strip; the load-more callbacks come from the inherited
     * pagination interface.
     */
    public interface PersonalPriceClickListener extends PersonalPricePaginationListener {
        void onProductClick(OCCProduct product);
        void onAddToCartClick();
        void onSeeAllClick();
    }

    /**
     * Every constructor delegates to init, which inflates the layout and wires the views, adapter
     * and listeners.
     */
    public SearchResultPersonalPriceView(Context context) {
        super(context);
        init();
    }

    public SearchResultPersonalPriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultPersonalPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchResultPersonalPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.element_search_result_personal_price_view, this);
        personalPriceProducts = findViewById(R.id.rvPersonalPriceProducts);
        clIntroduction = findViewById(R.id.cl_introduction);
        ivRotatingStar = findViewById(R.id.iv_rotating_star);
        ivEnvelopBottom = findViewById(R.id.iv_envelop_bottom);
        ivEnvelopTop = findViewById(R.id.iv_envelop_top);
        tvSeeAll = findViewById(R.id.tvSeeAllBtn);

        // The see-all button is shown only when the repository reports that the personal-price tab
        // should be displayed.
        if(PersonalPriceRepository.getInstance().shouldDisplayPersonalPriceTab()){
            tvSeeAll.setVisibility(VISIBLE);
        } else{
            tvSeeAll.setVisibility(GONE);
        }
        // The button starts 100dp above its laid-out position; the third animation step slides it
        // back down by the same 100dp, to a translation of zero.
        tvSeeAll.setTranslationY(ScreenUtils.dpToPx(-100));
        tvSeeAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSeeAllClick();
                    // getContext() must be an Activity here, or the cast throws.
                    KafkaUtils.pingGenericEvent(
                            (Activity) getContext(),
                            "search_result",
                            "view_all",
                            "exclusive_price",
                            0L,
                            "exclusiveprice"
                    );
                }
            }
        });

        // Adds 80dp of space after the last product only, so it can scroll clear of the right
        // edge.
        personalPriceProducts.addItemDecoration(new HorizontalSpacingItemDecoration(ScreenUtils.dpToPx(80)));

        // One span in horizontal orientation gives a single scrolling row.
        mGridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        personalPriceProducts.setLayoutManager(mGridLayoutManager);
        mPersonalPriceProductsAdapter = new SearchResultPersonalPriceProductsAdapter(getContext(), new SearchResultPersonalPriceProductsAdapter.PersonalPriceProductClickListener() {
            @Override
            public void onAddToCartClick() {
                if (mListener != null) {
                    mListener.onAddToCartClick();
                }
            }

            @Override
            public void onProductClick(OCCProduct product) {
                // A null product is dropped rather than forwarded.
                if (mListener != null && product != null) {
                    mListener.onProductClick(product);
                }
            }
        });
        personalPriceProducts.setAdapter(mPersonalPriceProductsAdapter);
        personalPriceProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mListener != null && mGridLayoutManager != null) {
                    int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
                    // Fires once 25 or fewer items remain beyond the last visible one; with 40
                    // items, scrolling so position 15 is visible triggers it. With 25 or fewer
                    // items the threshold is zero or negative, so any scroll event fires it. It
                    // fires on every qualifying scroll event, so the listener must tolerate
                    // repeated calls.
                    if (lastVisibleItem >= mPersonalPriceProductsAdapter.getItemCount() - 25) {
                        mListener.onScrollLoadMore();
                    }
                }
            }
        });
    }

    /**
     * productList must be non-null, because both branches read it; the adapter receives only the
     * new batch, while mData keeps the running total.
     */
    public void setPersonalPriceViewData(List<PersonalPriceProduct> productList, boolean playAnimation){
        // A null or empty mData, for example after a reset, is replaced with a fresh copy instead
        // of being appended to.
        if(mData != null && !mData.isEmpty()){
            mData.addAll(productList);
        } else{
            mData = new ArrayList<>(productList);
        }

        // The four-item rule counts the running total, so a first batch of 3 plays no animation,
        // but a second batch of 2 (5 in total) with playAnimation true does.
        if(playAnimation && mData.size() >= 4){
            refreshView(productList);
        } else{
            updateProducts(productList);
        }
        checkRequiredLoadMore();
    }

    /**
     * Clears the accumulated data so that hasEmptyData returns true and the next set call starts a
     * new list; the adapter only receives an empty batch.
     */
    public void resetPersonalPriceViewData(){
        mData = new ArrayList<>();
        updateProducts(new ArrayList<>());
    }

    public void setListener(PersonalPriceClickListener listener) {
        this.mListener = listener;
    }

    public boolean hasEmptyData(){
        return mData == null || mData.isEmpty();
    }

    public int getDataSize(){
        return mData == null ? 0 : mData.size();
    }

    /**
     * Adds extraEndSpace to the right of the last adapter item and leaves every other item alone.
     */
    public static class HorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int extraEndSpace;

        public HorizontalSpacingItemDecoration(int extraEndSpace) {
            this.extraEndSpace = extraEndSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Without an adapter lastItemPos becomes -1.
            int lastItemPos = (parent.getAdapter() != null
                    ? parent.getAdapter().getItemCount()
                    : 0) - 1;

            if (position == lastItemPos) {
                outRect.right = extraEndSpace;
            }
        }
    }

    /**
     * The session is replaced before any cancel, because cancelling an AnimatorSet also delivers
     * onAnimationEnd; the first step's end listener then sees a stale session and does not start
     * the third step.
     */
    private void cancelAllAnimators(){
        isCancellingAnimations = true;
        currentAnimationSession = new Object();
        for(Animator animator : activeAnimators){
            if(animator != null){
                animator.cancel();
            }
        }
        activeAnimators.clear();
        isCancellingAnimations = false;
    }

    /**
     * Registration happens after start, and is skipped while a cancel loop is running.
     */
    private void registerAnimator(Animator animator){
        if(animator != null && !isCancellingAnimations){
            activeAnimators.add(animator);
        }
    }

    /**
     * Visuals are reset before the products are appended, so the list is scrolled back to position
     * 0 and every animated property is at its start value when the new run begins.
     */
    private void refreshView(List<PersonalPriceProduct> productList){
        resetAllVisualAnimation();
        updateProducts(productList);
        setVisibility(VISIBLE);
        dragEnvelopAnimation();
    }

    private void updateProducts(List<PersonalPriceProduct> productList){
        if(mPersonalPriceProductsAdapter != null){
            mPersonalPriceProductsAdapter.appendProducts(productList);
        }
    }

    /**
     * Restores the start state the animation expects: star at 0 degrees, label fully opaque,
     * envelopes untranslated, see-all 100dp up. Widths are not reset here, because the first step
     * animates them from 250dp anyway.
     */
    private void resetAllVisualAnimation(){
        cancelAllAnimators();
        if(personalPriceProducts != null){
            personalPriceProducts.scrollToPosition(0);
        }
        ivRotatingStar.setRotation(0f);
        clIntroduction.setAlpha(1f);
        ivEnvelopBottom.setTranslationX(0f);
        ivEnvelopTop.setTranslationX(0f);
        tvSeeAll.setTranslationY(ScreenUtils.dpToPx(-100));
    }
    /**
     * Turns the star 90 degrees from its current angle over 500ms; after a reset that is 0 to 90.
     * It does nothing if another run has already replaced the session.
     */
    private void rotateStar(Object animationSession){
        if(ivRotatingStar != null && currentAnimationSession == animationSession){
            float startingAngle = ivRotatingStar.getRotation();
            ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(ivRotatingStar, "rotation", startingAngle, startingAngle + 90f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimation.start();
            registerAnimator(rotateAnimation);
        }
    }

    /**
     * Chains the steps: the first widens the label and list together, and when it ends the third
     * set plays the second step together with the envelope and button motion.
     */
    private void expandCardWidthInTwoSteps(Object thisAnimationSession){
        currentAnimationSession = thisAnimationSession;
        if(clIntroduction == null || personalPriceProducts == null || !(clIntroduction.getParent() instanceof View) || ivEnvelopBottom == null || ivEnvelopTop == null || tvSeeAll == null){
            return;
        }
        final View parent = (View) clIntroduction.getParent();
        // Posting defers the work until after layout, so parent.getWidth() is measured; the
        // session check drops the work if a newer run started in the meantime.
        clIntroduction.post(() -> {
            if(thisAnimationSession != currentAnimationSession){
                return;
            }

            // Worked example at density 3 with a 1080px parent: start 750px, middle 870px, end
            // 1080 - 96 = 984px.
            final int labelStartWidth = ScreenUtils.dpToPx(250);
            final int labelCurrentExpandedWidth = ScreenUtils.dpToPx(290);
            final int labelEndingWidth = parent.getWidth() - ScreenUtils.dpToPx(32);

            // first step for width expand 250 to 290
            ValueAnimator firstStepTextLabelAnimator = ValueAnimator.ofInt(labelStartWidth, labelCurrentExpandedWidth);
            firstStepTextLabelAnimator.setDuration(500);
            firstStepTextLabelAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            firstStepTextLabelAnimator.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = clIntroduction.getLayoutParams();
                layoutParams.width = animatedValue;
                clIntroduction.setLayoutParams(layoutParams);
            });

            ValueAnimator firstStepProductListAnimator = ValueAnimator.ofInt(labelStartWidth, labelCurrentExpandedWidth);
            firstStepProductListAnimator.setDuration(500);
            firstStepProductListAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            firstStepProductListAnimator.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = personalPriceProducts.getLayoutParams();
                layoutParams.width = animatedValue;
                personalPriceProducts.setLayoutParams(layoutParams);
            });

            // Both first-step animators run for 500ms from 250dp to 290dp.
            AnimatorSet firstStepAnimatorSet = new AnimatorSet();
            firstStepAnimatorSet.playTogether(firstStepTextLabelAnimator, firstStepProductListAnimator);
            registerAnimator(firstStepAnimatorSet);

            // second step expands width from 290 to the parent width and fades the label out
            ValueAnimator secondStepTextLabelAnimator = ValueAnimator.ofInt(labelCurrentExpandedWidth, labelEndingWidth);
            secondStepTextLabelAnimator.setDuration(200);
            secondStepTextLabelAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            secondStepTextLabelAnimator.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = clIntroduction.getLayoutParams();
                layoutParams.width = animatedValue;
                clIntroduction.setLayoutParams(layoutParams);
            });

            // The fade lasts 500ms, longer than the 200ms width animators beside it, so the label
            // keeps fading after it has reached full width.
            ObjectAnimator textFadeOutAnimator = ObjectAnimator.ofFloat(clIntroduction, "alpha", 1f, 0f);
            textFadeOutAnimator.setDuration(500);
            textFadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            ValueAnimator productExpandToEndAnimator = ValueAnimator.ofInt(labelCurrentExpandedWidth, labelEndingWidth);
            productExpandToEndAnimator.setDuration(200);
            productExpandToEndAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            productExpandToEndAnimator.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = personalPriceProducts.getLayoutParams();
                layoutParams.width = animatedValue;
                personalPriceProducts.setLayoutParams(layoutParams);
            });

            // This set is never started directly; it runs as a child of thirdStepAnimatorSet.
            AnimatorSet secondStepAnimatorSet = new AnimatorSet();
            secondStepAnimatorSet.playTogether(secondStepTextLabelAnimator, textFadeOutAnimator, productExpandToEndAnimator);
            registerAnimator(secondStepAnimatorSet);

            // third step to slide and fade
            float leftEnvelopPositionToRight = ivEnvelopBottom.getTranslationX() + ScreenUtils.dpToPx(80);
            ObjectAnimator leftEnvelopFlyToRightAnimation = ObjectAnimator.ofFloat(ivEnvelopBottom, "translationX", ivEnvelopBottom.getTranslationX(), leftEnvelopPositionToRight);

            float rightEnvelopPositionToRight = ivEnvelopTop.getTranslationX() + ScreenUtils.dpToPx(80);
            ObjectAnimator rightEnvelopFlyToRightAnimation = ObjectAnimator.ofFloat(ivEnvelopTop, "translationX", ivEnvelopTop.getTranslationX(), rightEnvelopPositionToRight);

            float seeAllBtnMoveUp = tvSeeAll.getTranslationY() + ScreenUtils.dpToPx(100);
            ObjectAnimator seeAllBtnMoveUpAnimation = ObjectAnimator.ofFloat(tvSeeAll, "translationY", tvSeeAll.getTranslationY(), seeAllBtnMoveUp);

            leftEnvelopFlyToRightAnimation.setDuration(500);
            rightEnvelopFlyToRightAnimation.setDuration(500);
            seeAllBtnMoveUpAnimation.setDuration(500);

            leftEnvelopFlyToRightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rightEnvelopFlyToRightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            seeAllBtnMoveUpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            AnimatorSet thirdStepAnimatorSet = new AnimatorSet();
            // Nesting the second step here starts it, together with the envelopes and button, in
            // the same instant the first step ends.
            thirdStepAnimatorSet.playTogether(leftEnvelopFlyToRightAnimation, rightEnvelopFlyToRightAnimation, seeAllBtnMoveUpAnimation, secondStepAnimatorSet);
            registerAnimator(thirdStepAnimatorSet);

            // Only onAnimationEnd acts, and only for the run that created this listener; the other
            // callbacks are empty.
            firstStepAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (thisAnimationSession != currentAnimationSession) {
                        return;
                    }
                    thirdStepAnimatorSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            firstStepAnimatorSet.start();
        });

    }

    /**
     * The local token deliberately shadows the field; both sub-animations receive the same token,
     * so one later replacement stops them both.
     */
    private void dragEnvelopAnimation(){
        Object currentAnimationSession = new Object();
        this.currentAnimationSession = currentAnimationSession;

        rotateStar(currentAnimationSession);
        expandCardWidthInTwoSteps(currentAnimationSession);
    }

    /**
     * Posted so the check runs after the appended items are laid out; if the row cannot scroll
     * further right, the content does not fill the strip and more data is requested.
     */
    private void checkRequiredLoadMore() {
        personalPriceProducts.post(() -> {
            boolean isAbleToScroll = personalPriceProducts.canScrollHorizontally(1);
            if (mListener != null && !isAbleToScroll) {
                mListener.onRequestLoadMore();
            }
        });
    }

}
