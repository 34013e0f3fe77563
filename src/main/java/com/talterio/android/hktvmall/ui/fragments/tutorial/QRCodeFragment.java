/*
 * Plays a tutorial animation that walks through scanning two products, built as a chain of
 * AnimatorSets in which each stage's onAnimationEnd starts the next. onCreateView finds the views,
 * converts every dp offset to a pixel field once, and hides the animated views through initial().
 * onCreateDelayed then starts the chain at animiate1, which runs stage by stage to animate14.
 * Views are placed only through translationX/Y, so the pixel fields are offsets from each view's
 * layout position, and each stage starts from values the earlier stages left behind. The
 * scan-button and finger press is shared by animate5 and animate10 through animateButton, which
 * hands control back through the caller's listener.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;

public class QRCodeFragment extends HKTVFragment {

    private static final String GA_SCREENNAME = "";

    /**
     * Container size in dp. onCreateView converts both values into mContainerSizeW and
     * mContainerSizeH.
     */
    private static final int mContainerSizeDipW = 301;
    private static final int mContainerSizeDipH = 501;

    private int mContainerSizeW, mContainerSizeH;

    /**
     * Each int position field below is a translation in pixels. Each is filled once in
     * onCreateView from a dp constant, read by the animation stages, and never written again.
     */
    private View mFocusWindow;
    private int mFocusWindowX, mFocusWindowY;

    private View mTitleText;
    private int mTitleStartY, mTitleTargetY;

    private View mDescriptionText;
    /**
     * Shared by the description and the ending text. The description rises from StartY to TargetY,
     * and animate13 places the ending text straight at TargetY so it fades in where the
     * description stopped.
     */
    private int mDescriptionEndingStartY, mDescriptionEndingTargetY;

    private View mEndingText;
    private View mFinishButton;
    private int mFinishButtonX, mFinishButtonY;

    private View mProduct1Image;

    /**
     * Product 1 starts tilted by this rotation, which initial() sets. animate4 turns it back to 0
     * while scaling it from 1 to this factor.
     */
    private static final float mProduct1Scale = 1.65f;
    private static final float mProduct1Rotation = -30f;
    /**
     * Four waypoints for product 1, in dp: (-218, 36.5) at the start, (41.5, 36.5) after
     * animiate3, (122.5, 0) after animate4, and (500, 0) after animate7. Each leg's animator names
     * its start value, so that value must match where the previous leg left the view, or the image
     * jumps.
     */
    private int mProduct1Path1X, mProduct1Path1Y, mProduct1Path2X, mProduct1Path2Y, mProduct1Path3X, mProduct1Path3Y, mProduct1Path4X, mProduct1Path4Y;

    private View mProduct2Image;
    private static final float mProduct2Scale = 1.7f;
    /**
     * Product 2 uses the same first two waypoints as product 1. It then ends at (80.5, -10) dp,
     * scaled by 1.7, instead of carrying on to the right.
     */
    private int mProduct2Path1X, mProduct2Path1Y, mProduct2Path2X, mProduct2Path2Y, mProduct2Path3X, mProduct2Path3Y;

    private HKTVButton mScanButton;
    /**
     * Both runs of animateButton reset the scan button to this offset before it fades in.
     */
    private int mScanButtonX, mScanButtonY;

    private View mFinger;
    private int mFingerX, mFingerY;

    /**
     * The finger is pressed from scale 1 down to A, then released from A up to B while fading out.
     * Since 1.25 / 0.65 is about 1.92, the finger nearly doubles in size during the release.
     */
    private static final float mFingerScaleA = 0.65f;
    private static final float mFingerScaleB = 1.25f;

    private View mOk;
    /**
     * The OK mark fades in at (mOkX, mOkY), then slides to (mOkPathX, mOkPathY). Both X values are
     * 110.5 dp, so it moves straight down by 300 - 105.5 = 194.5 dp.
     */
    private int mOkX, mOkY, mOkPathX, mOkPathY;

    private View mClose;

    /**
     * First stage: the focus window fades in at its fixed offset while the title fades in and
     * slides from -65 dp to 0, all over 250 ms with no delay. Visibility is switched on together
     * with alpha 0 and the start offset, so each view becomes visible fully transparent and
     * already in place rather than flashing at its layout position.
     */
    private void animiate1() {
        mFocusWindow.setVisibility(View.VISIBLE);
        mFocusWindow.setAlpha(0);
        mFocusWindow.setTranslationX(mFocusWindowX);
        mFocusWindow.setTranslationY(mFocusWindowY);
        mTitleText.setVisibility(View.VISIBLE);
        mTitleText.setAlpha(0);
        mTitleText.setTranslationY(mTitleStartY);

        Animator focusWindowAlpha = ObjectAnimator.ofFloat(mFocusWindow, "alpha", 0, 1);
        Animator titleTextAlpha = ObjectAnimator.ofFloat(mTitleText, "alpha", 0, 1);
        Animator titleTextTranslationY = ObjectAnimator.ofFloat(mTitleText, "translationY", mTitleStartY, mTitleTargetY);

        focusWindowAlpha.setInterpolator(new DecelerateInterpolator());
        titleTextAlpha.setInterpolator(new DecelerateInterpolator());
        titleTextTranslationY.setInterpolator(new DecelerateInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(0);
        // setDuration on an AnimatorSet overrides the duration of each child, so all three
        // animators run for 250 ms.
        mAnimatorSet.setDuration(250);
        mAnimatorSet.playTogether(focusWindowAlpha, titleTextAlpha, titleTextTranslationY);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd is the only link between stages, so the next stage starts only
                // after this whole set has finished. AnimatorSet also calls onAnimationEnd after a
                // cancel.
                animiate2();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * The description fades in while moving from 10 dp to 65 dp, after a 750 ms pause. It
     * therefore finishes 750 + 350 = 1100 ms after the first stage ends.
     */
    private void animiate2() {
        mDescriptionText.setVisibility(View.VISIBLE);
        mDescriptionText.setAlpha(0);
        mDescriptionText.setTranslationY(mDescriptionEndingStartY);

        Animator descriptionTextView = ObjectAnimator.ofFloat(mDescriptionText, "translationY", mDescriptionEndingStartY, mDescriptionEndingTargetY);
        Animator descriptionTextViewAlpha = ObjectAnimator.ofFloat(mDescriptionText, "alpha", 0, 1);

        descriptionTextView.setInterpolator(new DecelerateInterpolator());
        descriptionTextViewAlpha.setInterpolator(new DecelerateInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(750);
        mAnimatorSet.setDuration(350);
        mAnimatorSet.playTogether(descriptionTextView, descriptionTextViewAlpha);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animiate3();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * Product 1 slides right from -218 dp to 41.5 dp while Y stays at 36.5 dp. It still carries
     * the -30 degree tilt that initial() gave it.
     */
    private void animiate3() {
        mProduct1Image.setVisibility(View.VISIBLE);
        mProduct1Image.setTranslationX(mProduct1Path1X);
        mProduct1Image.setTranslationY(mProduct1Path1Y);

        Animator productImage1TranslateX = ObjectAnimator.ofFloat(mProduct1Image, "translationX", mProduct1Path1X, mProduct1Path2X);
        Animator productImage1TranslateY = ObjectAnimator.ofFloat(mProduct1Image, "translationY", mProduct1Path1Y, mProduct1Path2Y);

        productImage1TranslateX.setInterpolator(new DecelerateInterpolator());
        productImage1TranslateY.setInterpolator(new DecelerateInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(450);
        mAnimatorSet.setDuration(400);
        mAnimatorSet.playTogether(productImage1TranslateX, productImage1TranslateY);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate4();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * In one 450 ms set, product 1 straightens from -30 to 0 degrees, grows from scale 1 to 1.65,
     * and moves from (41.5, 36.5) to (122.5, 0) dp. The rotation's start value matches the -30 set
     * in initial(), so the image does not snap when the set begins. The rotation decelerates,
     * while scale and movement speed up and then slow down.
     */
    private void animate4() {
        Animator productImage1Rotation = ObjectAnimator.ofFloat(mProduct1Image, "rotation", mProduct1Rotation, 0);
        Animator productImage1ScaleX = ObjectAnimator.ofFloat(mProduct1Image, "scaleX", 1, mProduct1Scale);
        Animator productImage1ScaleY = ObjectAnimator.ofFloat(mProduct1Image, "scaleY", 1, mProduct1Scale);
        Animator productImage1TranslateX = ObjectAnimator.ofFloat(mProduct1Image, "translationX", mProduct1Path2X, mProduct1Path3X);
        Animator productImage1TranslateY = ObjectAnimator.ofFloat(mProduct1Image, "translationY", mProduct1Path2Y, mProduct1Path3Y);

        productImage1Rotation.setInterpolator(new DecelerateInterpolator());
        productImage1ScaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        productImage1ScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        productImage1TranslateX.setInterpolator(new AccelerateDecelerateInterpolator());
        productImage1TranslateY.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(450);
        mAnimatorSet.setDuration(450);
        mAnimatorSet.playTogether(productImage1Rotation, productImage1ScaleX, productImage1ScaleY, productImage1TranslateX, productImage1TranslateY);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate5();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * First press of the scan button. animateButton calls this listener's onAnimationEnd only
     * after the finger has lifted, so animate6 waits for the whole sequence. animateButton
     * forwards only onAnimationStart and onAnimationEnd, so the other two callbacks here are never
     * called through it.
     */
    private void animate5() {
        animateButton(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate6();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }, 450);
    }

    /**
     * The OK mark is reset to alpha 0 at its start offset and fades in over 250 ms after a 250 ms
     * delay.
     */
    private void animate6() {
        mOk.setVisibility(View.VISIBLE);
        mOk.setAlpha(0);
        mOk.setTranslationX(mOkX);
        mOk.setTranslationY(mOkY);

        Animator okFadeIn = ObjectAnimator.ofFloat(mOk, "alpha", 0, 1);
        okFadeIn.setInterpolator(new DecelerateInterpolator());

        AnimatorSet okApearSet = new AnimatorSet();
        okApearSet.setStartDelay(250);
        okApearSet.setDuration(250);
        okApearSet.playTogether(okFadeIn);
        okApearSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate7();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        okApearSet.start();
    }

    /**
     * After a one-second hold, three moves run together over 250 ms: the OK mark drops from 105.5
     * to 300 dp, the scan button fades to 0, and product 1 slides from 122.5 to 500 dp on X at its
     * 1.65 scale. The scan button stays VISIBLE at alpha 0 until animateButton restores it. No
     * interpolator is set here, so the framework default applies to all five animators.
     */
    private void animate7() {
        Animator okTranslateX = ObjectAnimator.ofFloat(mOk, "translationX", mOkX, mOkPathX);
        Animator okTranslateY = ObjectAnimator.ofFloat(mOk, "translationY", mOkY, mOkPathY);
        Animator buttonFadeOut = ObjectAnimator.ofFloat(mScanButton, "alpha", 1, 0);
        Animator productImage2TranslateX = ObjectAnimator.ofFloat(mProduct1Image, "translationX", mProduct1Path3X, mProduct1Path4X);
        Animator productImage2TranslateY = ObjectAnimator.ofFloat(mProduct1Image, "translationY", mProduct1Path3Y, mProduct1Path4Y);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(1000);
        mAnimatorSet.setDuration(250);
        mAnimatorSet.playTogether(okTranslateX, okTranslateY, buttonFadeOut, productImage2TranslateX, productImage2TranslateY);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate8();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * Product 2 makes the same first leg as product 1, from (-218, 36.5) to (41.5, 36.5) dp, after
     * a 500 ms delay. It has no tilt, because initial() sets a rotation only on product 1.
     */
    private void animate8() {
        mProduct2Image.setVisibility(View.VISIBLE);
        mProduct2Image.setTranslationX(mProduct2Path1X);
        mProduct2Image.setTranslationY(mProduct2Path1Y);

        Animator product2ImageTranslateX = ObjectAnimator.ofFloat(mProduct2Image, "translationX", mProduct2Path1X, mProduct2Path2X);
        Animator product2ImageTranslateY = ObjectAnimator.ofFloat(mProduct2Image, "translationY", mProduct2Path1Y, mProduct2Path2Y);

        product2ImageTranslateX.setInterpolator(new DecelerateInterpolator());
        product2ImageTranslateY.setInterpolator(new DecelerateInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(500);
        mAnimatorSet.setDuration(400);
        mAnimatorSet.playTogether(product2ImageTranslateX, product2ImageTranslateY);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate9();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * Product 2 grows from 1 to 1.7 while moving to (80.5, -10) dp, with no rotation. Nothing
     * later animates product 2, so it stays at this end point.
     */
    private void animate9() {
        Animator product2ImageScaleX = ObjectAnimator.ofFloat(mProduct2Image, "scaleX", 1, mProduct2Scale);
        Animator product2ImageScaleY = ObjectAnimator.ofFloat(mProduct2Image, "scaleY", 1, mProduct2Scale);
        Animator product2ImageTranslateX = ObjectAnimator.ofFloat(mProduct2Image, "translationX", mProduct2Path2X, mProduct2Path3X);
        Animator product2ImageTranslateY = ObjectAnimator.ofFloat(mProduct2Image, "translationY", mProduct2Path2Y, mProduct2Path3Y);

        product2ImageScaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        product2ImageScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        product2ImageTranslateX.setInterpolator(new AccelerateDecelerateInterpolator());
        product2ImageTranslateY.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(450);
        mAnimatorSet.setDuration(450);
        mAnimatorSet.playTogether(product2ImageScaleX, product2ImageScaleY, product2ImageTranslateX, product2ImageTranslateY);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate10();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * Second press, the same as animate5 with the same 450 ms delay, but it continues into
     * animate11. animateButton puts the button back to alpha 0, enabled, with the start text,
     * which undoes the state that animateButton4 and animate7 left behind.
     */
    private void animate10() {
        animateButton(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate11();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }, 450);
    }

    /**
     * Repeats animate6. The reset to (mOkX, mOkY) matters here because animate7 left the OK mark
     * at (mOkPathX, mOkPathY) with alpha 1. Without the reset, the fade-in would run at the lower
     * spot.
     */
    private void animate11() {
        mOk.setVisibility(View.VISIBLE);
        mOk.setAlpha(0);
        mOk.setTranslationX(mOkX);
        mOk.setTranslationY(mOkY);

        Animator okFadeIn = ObjectAnimator.ofFloat(mOk, "alpha", 0, 1);
        okFadeIn.setInterpolator(new DecelerateInterpolator());

        AnimatorSet okApearSet = new AnimatorSet();
        okApearSet.setStartDelay(250);
        okApearSet.setDuration(250);
        okApearSet.playTogether(okFadeIn);
        okApearSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate12();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        okApearSet.start();
    }

    /**
     * The same drop of the OK mark and fade of the scan button as animate7, over 250 ms after a
     * one-second hold. Product 2 is not moved and stays where animate9 left it.
     */
    private void animate12() {
        Animator okTranslateX = ObjectAnimator.ofFloat(mOk, "translationX", mOkX, mOkPathX);
        Animator okTranslateY = ObjectAnimator.ofFloat(mOk, "translationY", mOkY, mOkPathY);
        Animator buttonFadeOut = ObjectAnimator.ofFloat(mScanButton, "alpha", 1, 0);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(1000);
        mAnimatorSet.setDuration(250);
        mAnimatorSet.playTogether(okTranslateX, okTranslateY, buttonFadeOut);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate13();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * Crossfade: the description fades out while the ending text fades in at the description's
     * final offset of 65 dp. Only alpha changes, so the description stays VISIBLE at alpha 0.
     * Neither animator sets an interpolator, so the framework default applies.
     */
    private void animate13() {
        mEndingText.setVisibility(View.VISIBLE);
        mEndingText.setAlpha(0);
        mEndingText.setTranslationY(mDescriptionEndingTargetY);

        Animator descriptionTextAlpha = ObjectAnimator.ofFloat(mDescriptionText, "alpha", 1, 0);
        Animator endingTextAlpha = ObjectAnimator.ofFloat(mEndingText, "alpha", 0, 1);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(100);
        mAnimatorSet.setDuration(250);
        mAnimatorSet.playTogether(descriptionTextAlpha, endingTextAlpha);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate14();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * Last stage: the finish button fades in over 200 ms at (68.5, 150) dp, and its listener
     * starts nothing, so the chain stops here. Summing each stage's delay and duration from the
     * start of animiate1 gives 14250 ms. For example, stage one ends at 250 ms, animiate2 adds 750
     * + 350 to reach 1350 ms, and the two presses add 2600 ms each.
     */
    private void animate14() {
        mFinishButton.setVisibility(View.VISIBLE);
        mFinishButton.setAlpha(0);
        mFinishButton.setTranslationX(mFinishButtonX);
        mFinishButton.setTranslationY(mFinishButtonY);

        Animator finishButtonApear = ObjectAnimator.ofFloat(mFinishButton, "alpha", 0, 1);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setStartDelay(100);
        mAnimatorSet.setDuration(200);
        mAnimatorSet.playTogether(finishButtonApear);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * Shared press sequence of four sets: button fade-in (delay plus 350 ms), finger fade-in (300
     * + 400), finger press (200 + 300) and finger release (200 + 400). With the delay of 450 that
     * both callers pass, it runs 800 + 700 + 500 + 600 = 2600 ms before the caller's
     * onAnimationEnd fires. The button is reset at the start because a previous run leaves it
     * disabled with the scanning text, and animate7 leaves it at alpha 0.
     */
    private void animateButton(final Animator.AnimatorListener animatorListener,
                               int delay) {
        mScanButton.setVisibility(View.VISIBLE);
        mScanButton.setAlpha(0);
        mScanButton.setTranslationX(mScanButtonX);
        mScanButton.setTranslationY(mScanButtonY);
        mScanButton.setEnabled(true);
        mScanButton.setText(getSafeString(R.string.tutorial_qrcode_scan_start));

        Animator buttonApear = ObjectAnimator.ofFloat(mScanButton, "alpha", 0, 1);
        buttonApear.setInterpolator(new DecelerateInterpolator());

        AnimatorSet scanButtonApearSet = new AnimatorSet();
        scanButtonApearSet.setStartDelay(delay);
        scanButtonApearSet.setDuration(350);
        scanButtonApearSet.playTogether(buttonApear);
        scanButtonApearSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The caller hears onAnimationStart when the button fade-in begins, not when the
                // finger starts moving.
                animatorListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Control does not return to the caller here. It passes down the finger steps
                // instead, with the same listener object carried through to animateButton4.
                animateButton2(animatorListener);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scanButtonApearSet.start();
    }

    /**
     * The finger is reset to alpha 0 at (132, 240) dp, then fades in over 400 ms after a 300 ms
     * delay. Only alpha and translation are set here; the scale is set by the explicit start value
     * of 1 in animateButton3.
     */
    private void animateButton2(final Animator.AnimatorListener animatorListener) {
        mFinger.setVisibility(View.VISIBLE);
        mFinger.setAlpha(0);
        mFinger.setTranslationX(mFingerX);
        mFinger.setTranslationY(mFingerY);

        Animator fingerApearAlpha = ObjectAnimator.ofFloat(mFinger, "alpha", 0, 1);

        fingerApearAlpha.setInterpolator(new DecelerateInterpolator());

        AnimatorSet fingerApearSet = new AnimatorSet();
        fingerApearSet.setStartDelay(300);
        fingerApearSet.setDuration(400);
        fingerApearSet.playTogether(fingerApearAlpha);
        fingerApearSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateButton3(animatorListener);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fingerApearSet.start();
    }

    /**
     * The press: both axes shrink together from 1 to 0.65 over 300 ms after a 200 ms pause. No
     * interpolator is set, so the framework default applies.
     */
    private void animateButton3(final Animator.AnimatorListener animatorListener) {
        Animator fingerScaleDown1 = ObjectAnimator.ofFloat(mFinger, "scaleX", 1, mFingerScaleA);
        Animator fingerScaleDown2 = ObjectAnimator.ofFloat(mFinger, "scaleY", 1, mFingerScaleA);

        AnimatorSet fingerScaleSet = new AnimatorSet();
        fingerScaleSet.setStartDelay(200);
        fingerScaleSet.setDuration(300);
        fingerScaleSet.playTogether(fingerScaleDown1, fingerScaleDown2);
        fingerScaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateButton4(animatorListener);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fingerScaleSet.start();
    }

    /**
     * The button is disabled and switched to the scanning text as soon as this step begins, 200 ms
     * before the finger starts to grow. The label therefore changes on the press rather than after
     * the release. The finger then grows from 0.65 to 1.25 and fades to 0, together over 400 ms.
     */
    private void animateButton4(final Animator.AnimatorListener animatorListener) {
        mScanButton.setEnabled(false);
        mScanButton.setText(getSafeString(R.string.tutorial_qrcode_scan_scanning));

        Animator fingerScaleUp1 = ObjectAnimator.ofFloat(mFinger, "scaleX", mFingerScaleA, mFingerScaleB);
        Animator fingerScaleUp2 = ObjectAnimator.ofFloat(mFinger, "scaleY", mFingerScaleA, mFingerScaleB);
        Animator fingerFadeOut = ObjectAnimator.ofFloat(mFinger, "alpha", 1, 0);

        AnimatorSet fingerScaleSet = new AnimatorSet();
        fingerScaleSet.setStartDelay(200);
        fingerScaleSet.setDuration(400);
        fingerScaleSet.playTogether(fingerScaleUp1, fingerScaleUp2, fingerFadeOut);
        fingerScaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The caller's listener gets onAnimationEnd only here. The argument is this finger
                // set, not the button set it was first attached to, and the caller's own chain
                // continues from this call.
                animatorListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fingerScaleSet.start();
    }

    /**
     * Hides every animated view with GONE, which also removes it from layout, so none of them
     * shows before the chain starts. Each stage later sets its view VISIBLE together with alpha
     * and offset. This method also gives product 1 its -30 degree start rotation, which animate4
     * uses as its start value. mClose is not touched, so the close icon keeps its layout state
     * throughout.
     */
    private void initial() {
        mFocusWindow.setVisibility(View.GONE);
        mTitleText.setVisibility(View.GONE);
        mDescriptionText.setVisibility(View.GONE);
        mEndingText.setVisibility(View.GONE);
        mFinishButton.setVisibility(View.GONE);
        mProduct1Image.setVisibility(View.GONE);
        mProduct1Image.setRotation(mProduct1Rotation);
        mProduct2Image.setVisibility(View.GONE);
        mScanButton.setVisibility(View.GONE);
        mFinger.setVisibility(View.GONE);
        mOk.setVisibility(View.GONE);
    }

    /**
     * Passed to setCreateDelay in the constructor. The animation starts from onCreateDelayed, not
     * from onCreateView.
     */
    private static final int mCreateDelay = 800;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Registers the create delay with the base class as soon as the fragment is constructed.
     */
    public QRCodeFragment() {
        super();
        setCreateDelay(mCreateDelay);
    }

    /**
     * Starts the chain at animiate1 after the base class's own handling. The chain reads the views
     * and pixel offsets set in onCreateView, so it needs that method to have run first.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        animiate1();
    }

    /**
     * Inflates the layout without attaching it to the container, then looks up the views, converts
     * the offsets, wires the two click listeners, and hides everything through initial().
     * GTMUtils.pingScreen runs once each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tutorial_qrcode, container, false);

        mFocusWindow = root.findViewById(R.id.ivFocusWindow);
        mTitleText = root.findViewById(R.id.tvTitle);
        mDescriptionText = root.findViewById(R.id.tvDescription);
        mEndingText = root.findViewById(R.id.tvEnding);
        mFinishButton = root.findViewById(R.id.btnFinish);
        mProduct1Image = root.findViewById(R.id.ivProduct1);
        mProduct2Image = root.findViewById(R.id.ivProduct2);
        // The cast to HKTVButton lets animateButton and animateButton4 call setText on the scan
        // button.
        mScanButton = (HKTVButton) root.findViewById(R.id.btnScan);
        mFinger = root.findViewById(R.id.ivFinger);
        mOk = root.findViewById(R.id.ivOk);
        mClose = root.findViewById(R.id.ivClose);

        // Each (int) cast truncates toward zero, so a pixel result such as 102.375 becomes 102 and
        // -381.5 becomes -381. Every offset can therefore be up to one pixel short of the exact
        // converted value.
        mContainerSizeW = (int) ScreenUtils.dipToPixels(getActivity(), mContainerSizeDipW);
        mContainerSizeH = (int) ScreenUtils.dipToPixels(getActivity(), mContainerSizeDipH);
        mFocusWindowX = (int) ScreenUtils.dipToPixels(getActivity(), 58f);
        mFocusWindowY = (int) ScreenUtils.dipToPixels(getActivity(), 73f);
        mTitleStartY = (int) ScreenUtils.dipToPixels(getActivity(), -65f);
        mTitleTargetY = (int) ScreenUtils.dipToPixels(getActivity(), 0f);
        mDescriptionEndingStartY = (int) ScreenUtils.dipToPixels(getActivity(), 10f);
        mDescriptionEndingTargetY = (int) ScreenUtils.dipToPixels(getActivity(), 65f);
        mFinishButtonX = (int) ScreenUtils.dipToPixels(getActivity(), 68.5f);
        mFinishButtonY = (int) ScreenUtils.dipToPixels(getActivity(), 150f);
        // Product 1 and product 2 share their first two waypoints, so both enter from the same
        // spot and pause at the same place before their last legs differ.
        mProduct1Path1X = (int) ScreenUtils.dipToPixels(getActivity(), -218f);
        mProduct1Path1Y = (int) ScreenUtils.dipToPixels(getActivity(), 36.5f);
        mProduct1Path2X = (int) ScreenUtils.dipToPixels(getActivity(), 41.5f);
        mProduct1Path2Y = (int) ScreenUtils.dipToPixels(getActivity(), 36.5f);
        mProduct1Path3X = (int) ScreenUtils.dipToPixels(getActivity(), 122.5f);
        mProduct1Path3Y = (int) ScreenUtils.dipToPixels(getActivity(), 0f);
        mProduct1Path4X = (int) ScreenUtils.dipToPixels(getActivity(), 500f);
        mProduct1Path4Y = (int) ScreenUtils.dipToPixels(getActivity(), 0f);
        mProduct2Path1X = (int) ScreenUtils.dipToPixels(getActivity(), -218f);
        mProduct2Path1Y = (int) ScreenUtils.dipToPixels(getActivity(), 36.5f);
        mProduct2Path2X = (int) ScreenUtils.dipToPixels(getActivity(), 41.5f);
        mProduct2Path2Y = (int) ScreenUtils.dipToPixels(getActivity(), 36.5f);
        mProduct2Path3X = (int) ScreenUtils.dipToPixels(getActivity(), 80.5f);
        mProduct2Path3Y = (int) ScreenUtils.dipToPixels(getActivity(), -10f);
        // The scan button and the finish button share an X offset of 68.5 dp.
        mScanButtonX = (int) ScreenUtils.dipToPixels(getActivity(), 68.5f);
        mScanButtonY = (int) ScreenUtils.dipToPixels(getActivity(), 232f);
        mFingerX = (int) ScreenUtils.dipToPixels(getActivity(), 132f);
        mFingerY = (int) ScreenUtils.dipToPixels(getActivity(), 240f);
        // mOkX equals mOkPathX, so the OK mark's slide in animate7 and animate12 is purely
        // vertical.
        mOkX = (int) ScreenUtils.dipToPixels(getActivity(), 110.5f);
        mOkY = (int) ScreenUtils.dipToPixels(getActivity(), 105.5f);
        mOkPathX = (int) ScreenUtils.dipToPixels(getActivity(), 110.5f);
        mOkPathY = (int) ScreenUtils.dipToPixels(getActivity(), 300f);

        // The close icon and the finish button make the same call. The close icon responds at any
        // point during the chain, while the finish button is GONE until animate14 shows it.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }
        });

        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }
        });

        // initial() must come after the findViewById calls above, since it touches each of those
        // views.
        initial();
        GTMUtils.pingScreen(this);

        return root;
    }

    /**
     * onPause and onResume only call the base class. The running animation chain is neither paused
     * nor resumed here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
