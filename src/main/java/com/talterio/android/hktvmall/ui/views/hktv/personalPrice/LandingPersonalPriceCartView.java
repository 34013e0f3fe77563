/*
 * Shows a product's struck-through old price beside its personal price and an add-to-cart icon,
 * and plays an entrance animation over them. init inflates the layout, routes clicks on both price
 * blocks to the listener's onPriceClick, and builds each animation once. setData stores the
 * product and calls updateView, which fills the prices from PriceUtils and the
 * PersonalPriceRepository entry, wires the cart icon through AddCartButtonHelper, and then starts
 * every animation. resetAnimations clears the product, cancels what is running, and returns the
 * views to their pre-animation state. The two text flags, set by animation listeners, stop a
 * running text animation from being restarted or cleared twice.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class LandingPersonalPriceCartView extends RelativeLayout {

    /**
     * A seven-step sequence built once in setupCartAnimation; startAnimations replays it, and
     * stopAnimations or resetAnimations cancel it.
     */
    private AnimatorSet addCartAnimationSet;
    private ImageView addCartButton;
    OCCProduct mOCCProduct;
    String priceLeft;
    String priceRight;
    /**
     * Each flag is true only between its animation's start and end callbacks, so it is false again
     * once the animation finishes.
     */
    private boolean rightTextPlaying,leftTextPlaying;
    private ScaleAnimation leftTextScaleAnimation;
    private ScaleAnimation rightTextScaleAnimation;
    /**
     * Length of the stroke grow in milliseconds; it matches the 500 ms used for both text
     * animations.
     */
    private final int strokeDuration = 500;
    private View stroke;
    private ValueAnimator strokeAnimator;
    /**
     * May be null; every callback checks it before calling.
     */
    PersonalPriceAnimationOnClickListener mListener;
    private LinearLayout llLeftText;
    private LinearLayout llRightText;

    private PriceTextView tvOldPrice;
    private PriceTextView tvPersonalPrice;

    /**
     * onPriceClick fires from either price block; onAddToCartClick fires only from the helper's
     * three-argument onAddCart.
     */
    public interface PersonalPriceAnimationOnClickListener {
        void onPriceClick(OCCProduct product);
        void onAddToCartClick(OCCProduct product);
    }

    // Picks either color per channel, depending on whether ratio rounds to 0 or 1
    private int blendColors(int color1, int color2, float ratio) {
        // For ratio in 0..1, Math.round gives 0 below 0.5 and 1 from 0.5 up. So ratio 0.3 gives
        // inverseRatio 1 and returns color1 unchanged, while 0.5 gives inverseRatio 0 and returns
        // color2.
        int inverseRatio = 1 - Math.round(ratio);
        int a = ((color1 >> 24) & 0xFF) * inverseRatio +
                ((color2 >> 24) & 0xFF) * Math.round(ratio);
        int r = ((color1 >> 16) & 0xFF) * inverseRatio +
                ((color2 >> 16) & 0xFF) * Math.round(ratio);
        int g = ((color1 >> 8) & 0xFF) * inverseRatio +
                ((color2 >> 8) & 0xFF) * Math.round(ratio);
        int b = (color1 & 0xFF) * inverseRatio +
                (color2 & 0xFF) * Math.round(ratio);
        // Each channel is a whole 0..255 value from one of the two colors, so the shifted channels
        // never overlap when ORed back together.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private void init(Context context) {

        // The layout is attached to this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.element_landing_personal_price_cart_view, this, true);
        stroke = findViewById(R.id.stroke);
        llLeftText = findViewById(R.id.llLeftText);
        llRightText = findViewById(R.id.llRightText);

        tvOldPrice = findViewById(R.id.tvOldPrice);
        tvPersonalPrice = findViewById(R.id.tvPersonalPrice);

        addCartButton = findViewById(R.id.ivAddCart);

        llLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when the app-wide click detector rejects the event; the
                // listener is then not called.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (mListener!=null)
                    mListener.onPriceClick(mOCCProduct);

            }
        });
        llRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (mListener!=null)
                    mListener.onPriceClick(mOCCProduct);

            }
        });

        // These must run after the view lookups above, since they capture stroke, the two text
        // blocks' animations and addCartButton.
        setupStrokeAnimation();
        setupTextAnimations();
        setupCartAnimation();
    }

    public LandingPersonalPriceCartView(Context context) {
        super(context);
        init(context);
    }

    public LandingPersonalPriceCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LandingPersonalPriceCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void resetData() {
        mOCCProduct = null;
        priceLeft = null;
        priceRight = null;
    }

    /**
     * Timeline: 500 ms delay, then five 400 ms swings between 1.0 and 1.5, ending at 1.5 (2500
     * ms). Then 1.5 to 0.85 (2900 ms) and 0.85 back to 1.0, for a total of about 3300 ms.
     */
    private void setupCartAnimation() {
        // 1st set: Scale up
        ObjectAnimator scaleUpX1 = ObjectAnimator.ofFloat(addCartButton, "scaleX", 1.0f, 1.5f);
        ObjectAnimator scaleUpY1 = ObjectAnimator.ofFloat(addCartButton, "scaleY", 1.0f, 1.5f);
        scaleUpX1.setStartDelay(500);
        scaleUpY1.setStartDelay(500);
        scaleUpX1.setDuration(400);
        scaleUpY1.setDuration(400);

        // 1st set: Return to original size
        ObjectAnimator scaleDownX1 = ObjectAnimator.ofFloat(addCartButton, "scaleX", 1.5f, 1.0f);
        ObjectAnimator scaleDownY1 = ObjectAnimator.ofFloat(addCartButton, "scaleY", 1.5f, 1.0f);
        scaleDownX1.setDuration(400);
        scaleDownY1.setDuration(400);

        // 2nd set: Scale up
        ObjectAnimator scaleUpX2 = ObjectAnimator.ofFloat(addCartButton, "scaleX", 1.0f, 1.5f);
        ObjectAnimator scaleUpY2 = ObjectAnimator.ofFloat(addCartButton, "scaleY", 1.0f, 1.5f);
        scaleUpX2.setDuration(400);
        scaleUpY2.setDuration(400);

        // 2nd set: Return to original size
        ObjectAnimator scaleDownX2 = ObjectAnimator.ofFloat(addCartButton, "scaleX", 1.5f, 1.0f);
        ObjectAnimator scaleDownY2 = ObjectAnimator.ofFloat(addCartButton, "scaleY", 1.5f, 1.0f);
        scaleDownX2.setDuration(400);
        scaleDownY2.setDuration(400);

        // 3rd set: Scale up
        ObjectAnimator scaleUpX3 = ObjectAnimator.ofFloat(addCartButton, "scaleX", 1.0f, 1.5f);
        ObjectAnimator scaleUpY3 = ObjectAnimator.ofFloat(addCartButton, "scaleY", 1.0f, 1.5f);
        scaleUpX3.setDuration(400);
        scaleUpY3.setDuration(400);

        // Wrapping animations into AnimatorSets
        AnimatorSet upAnimator1 = new AnimatorSet();
        upAnimator1.playTogether(scaleUpX1, scaleUpY1);
        AnimatorSet downAnimator1 = new AnimatorSet();
        downAnimator1.playTogether(scaleDownX1, scaleDownY1);

        AnimatorSet upAnimator2 = new AnimatorSet();
        upAnimator2.playTogether(scaleUpX2, scaleUpY2);
        AnimatorSet downAnimator2 = new AnimatorSet();
        downAnimator2.playTogether(scaleDownX2, scaleDownY2);

        AnimatorSet upAnimator3 = new AnimatorSet();
        upAnimator3.playTogether(scaleUpX3, scaleUpY3);

        // Bounce effect
        ObjectAnimator scaleDownBounceX = ObjectAnimator.ofFloat(addCartButton, "scaleX", 1.5f, 0.85f);
        ObjectAnimator scaleDownBounceY = ObjectAnimator.ofFloat(addCartButton, "scaleY", 1.5f, 0.85f);
        scaleDownBounceX.setInterpolator(new DecelerateInterpolator());
        scaleDownBounceY.setInterpolator(new DecelerateInterpolator());
        scaleDownBounceX.setDuration(400);
        scaleDownBounceY.setDuration(400);

        ObjectAnimator scaleUpBounceX = ObjectAnimator.ofFloat(addCartButton, "scaleX", 0.85f, 1.0f);
        ObjectAnimator scaleUpBounceY = ObjectAnimator.ofFloat(addCartButton, "scaleY", 0.85f, 1.0f);
        scaleUpBounceX.setDuration(400);
        scaleUpBounceY.setDuration(400);

        AnimatorSet scaleDownBounceSet = new AnimatorSet();
        scaleDownBounceSet.playTogether(scaleDownBounceX, scaleDownBounceY);
        AnimatorSet scaleUpBounceSet = new AnimatorSet();
        scaleUpBounceSet.playTogether(scaleUpBounceX, scaleUpBounceY);

        addCartAnimationSet = new AnimatorSet();
        addCartAnimationSet.playSequentially(upAnimator1, downAnimator1, upAnimator2, downAnimator2, upAnimator3,
                scaleDownBounceSet, scaleUpBounceSet);

    }

    private void setupStrokeAnimation() {

        // With the pivot at the top edge, scaling Y from 0 to 1 makes the stroke grow downward
        // from its top.
        stroke.setPivotY(0);
        strokeAnimator = ValueAnimator.ofFloat(0f, 1f);
        strokeAnimator.setDuration(strokeDuration);
        strokeAnimator.setInterpolator(new DecelerateInterpolator());
        // On every frame the stroke is scaled and its gradient rebuilt using the same interpolated
        // value.
        strokeAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            stroke.setScaleY(value);
            updateStrokeGradient(value);
        });

    }

    private void setupTextAnimations() {
        // Width scales from 0 to full while height stays at full. The pivot sits at the block's
        // right edge, so it grows out leftward from that edge.
        leftTextScaleAnimation = new ScaleAnimation(
                0f, 1f,
                1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        leftTextScaleAnimation.setDuration(500);
        leftTextScaleAnimation.setInterpolator(new LinearInterpolator());
        // Keeps the final transform applied after the end, so resetAnimations must call
        // clearAnimation to drop it.
        leftTextScaleAnimation.setFillAfter(true);
        leftTextScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                leftTextPlaying = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leftTextPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Same as the left animation, but the pivot sits at the left edge, so this block grows out
        // rightward.
        rightTextScaleAnimation = new ScaleAnimation(
                0f, 1f,
                1f, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        rightTextScaleAnimation.setDuration(500);
        rightTextScaleAnimation.setInterpolator(new LinearInterpolator());
        rightTextScaleAnimation.setFillAfter(true);
        rightTextScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rightTextPlaying = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightTextPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Only stops what is running: the text blocks are cleared only while their flag is true, so a
     * finished text animation keeps its filled transform here.
     */
    private void stopAnimations(){
        if (strokeAnimator!=null && strokeAnimator.isRunning())
            strokeAnimator.cancel();
        if (llLeftText!=null && leftTextPlaying)
            llLeftText.clearAnimation();
        if (llRightText!=null && rightTextPlaying)
            llRightText.clearAnimation();
        if (addCartAnimationSet!=null && addCartAnimationSet.isRunning())
            addCartAnimationSet.cancel();
    }

    private void updateStrokeGradient(float progress) {
        // Both colors are re-read from resources on every animation frame.
        int colorStart = ContextCompat.getColor(getContext(), R.color.app_personal_price_stroke_gradient_start);
        int colorEnd = ContextCompat.getColor(getContext(), R.color.app_personal_price_stroke_gradient_end);
        // endColor stays colorStart until progress reaches 0.5, then jumps to colorEnd. With the
        // decelerate curve, 1-(1-t)^2 reaches 0.5 at t of about 0.29, roughly 146 ms into the 500
        // ms run. Before that the stroke is one flat color; after it, a top-to-bottom gradient.
        int endColor = blendColors(colorStart, colorEnd, progress);
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorStart, endColor}
        );
        // A new drawable replaces the background on each frame, rather than an existing one being
        // mutated.
        stroke.setBackground(gradientDrawable);
    }

    private void updateView() {
        // A null result means the repository holds no personal price for this product; the later
        // branches fall back to what PriceUtils wrote.
        PersonalPriceProduct personalPriceProduct = PersonalPriceRepository.getInstance().getPersonalPriceProductFromMap(mOCCProduct);
        boolean hasPersonalPrice = personalPriceProduct !=null;
        if (tvOldPrice!=null&&tvPersonalPrice!=null) {
            // PriceUtils fills both text views first; the old-price branch below then reads
            // tvOldPrice's text back.
            PriceUtils.display(getContext(), mOCCProduct, tvOldPrice, tvPersonalPrice,null);
            if (tvOldPrice != null) {
                // Uses the last purchased price when it exists and is non-empty. Otherwise it uses
                // the PriceUtils text with the first "HKD" replaced by "$"; the backslash stops
                // the replacement from treating $ as a group reference. For example, "HKD 12.00"
                // becomes "$ 12.00".
                String inOldPrice=hasPersonalPrice && !StringUtils.isNullOrEmpty(personalPriceProduct.getLastPurchasedPriceFormatted()) ? personalPriceProduct.getLastPurchasedPriceFormatted() :
                        tvOldPrice.getText().toString().replaceFirst("HKD", "\\$");
                Spannable spanOldPrice = new SpannableString(inOldPrice);
                // The strikethrough covers the whole string, from index 0 to its length.
                spanOldPrice.setSpan(new StrikethroughSpan(), 0, inOldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOldPrice.setText(spanOldPrice);

                tvOldPrice.setTextColor(getContext().getColor(R.color.app_personal_price_price_text_others));
            }

            if (tvPersonalPrice != null) {
                // Without a personal price, this view keeps the text PriceUtils gave it, and only
                // its color changes.
                if (hasPersonalPrice) {
                    tvPersonalPrice.setText(personalPriceProduct.getPersonalPriceFormatted());
                }
                tvPersonalPrice.setTextColor(getContext().getColor(R.color.app_personal_price_price_text));
            }

            if (!(addCartButton == null)) {
                // A new helper is built on every updateView. Of its callbacks, only the
                // three-argument onAddCart forwards to the listener.
                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper((Activity) addCartButton.getContext(), AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addCartButtonHelper.setLayoutKt(mOCCProduct, addCartButton);
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int quantity, int addCartType) {

                    }

                    @Override
                    public void onAddCart(int quantity, int addCartType, int type) {
                        if (mListener!=null)
                            mListener.onAddToCartClick(mOCCProduct);
                    }

                    @Override
                    public void onAddNotifyMe() {

                    }

                    @Override
                    public void onClickNotifyMe() {

                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct product) {

                    }
                });
            }
        }

        // Runs even when the price views were not found, so the animations play on every setData.
        startAnimations();
    }

    /**
     * Returns the view to its hidden starting state: no product, stroke collapsed to zero height,
     * cart icon at normal scale, and both price blocks gone.
     */
    public void resetAnimations(){
        resetData();
        stopAnimations();
        stroke.setScaleY(0);
        // Unlike stopAnimations, this clears both blocks unconditionally. That removes the
        // fill-after transform left by text animations that already ended, whose flags are false.
        llLeftText.clearAnimation();
        llRightText.clearAnimation();
        addCartButton.setScaleX(1f);
        addCartButton.setScaleY(1f);
        llLeftText.setVisibility(GONE);
        llRightText.setVisibility(GONE);
    }

    /**
     * The product is not null-checked; updateView passes it straight to the repository, PriceUtils
     * and the cart helper.
     */
    public void setData(OCCProduct product) {
        mOCCProduct = product;

        updateView();
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type, so the view's own
     * click listener is left unchanged.
     */
    public void setOnClickListener(PersonalPriceAnimationOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Makes both price blocks visible, then starts only the animations that are not already
     * running. Any animation still running keeps its current progress instead of restarting.
     */
    public void startAnimations() {

        llLeftText.setVisibility(VISIBLE);
        llRightText.setVisibility(VISIBLE);

        if (strokeAnimator!=null && !strokeAnimator.isRunning()) {
            strokeAnimator.start();
        }

        if (llLeftText!=null && !leftTextPlaying) {
            llLeftText.startAnimation(leftTextScaleAnimation);
        }

        if (llRightText!=null && !rightTextPlaying) {
            llRightText.startAnimation(rightTextScaleAnimation);
        }

        if (addCartAnimationSet!=null && !addCartAnimationSet.isRunning()) {
            addCartAnimationSet.start();
        }
    }
}
