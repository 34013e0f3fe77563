/*
 * Builds and runs property animations on Android views, each going from a start value to an end
 * value over a fixed duration with an accelerate-then-decelerate curve. Each `animationX` method
 * builds an animator with the matching `animatorX` factory and starts it at once. The overloads
 * without a `time` argument fill in the 250 ms default. The `animatorX` factories return an
 * animator that has not been started, so callers can combine them with `animatorTogether` or start
 * them later. When a completion listener is supplied, its `OnComplete` runs from the animator's
 * end callback; nothing is shared between calls.
 */
package com.talterio.android.hktvmall.ui.utils.amination;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talterio.android.hktvmall.ui.utils.amination.evaluator.BottomMarginEvaluator;
import com.talterio.android.hktvmall.ui.utils.amination.evaluator.BottomPaddingEvaluator;
import com.talterio.android.hktvmall.ui.utils.amination.evaluator.HeightEvaluator;
import com.talterio.android.hktvmall.ui.utils.amination.evaluator.LeftMarginEvaluator;
import com.talterio.android.hktvmall.ui.utils.amination.evaluator.RightMarginEvaluator;
import com.talterio.android.hktvmall.ui.utils.amination.evaluator.TopMarginEvaluator;
import com.talterio.android.hktvmall.ui.utils.amination.evaluator.WidthEvaluator;

public class ObjectAnimatorUtils {

    /**
     * Duration in milliseconds used by every overload that takes no `time` argument.
     */
    public static final int DEFAULT_ANIMATION_TIME = 250;

    /**
     * Short overloads such as this one start the animation at once with the 250 ms default. They
     * return nothing, so the caller cannot cancel or chain the running animator.
     */
    public static final void animationAlpha(View view, float from, float to, ObjectAnimatorCompleteListener listener) {
        animatorAlpha(view, DEFAULT_ANIMATION_TIME, from, to, listener).start();
    }

    public static final void animationBottomMargin(View view, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorBottomMargin(view, DEFAULT_ANIMATION_TIME, from, to, listener).start();
    }

    public static final void animationBottomPadding(View view, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorBottomPadding(view, DEFAULT_ANIMATION_TIME, from, to, listener).start();
    }

    /**
     * Unlike its siblings, this goes through the timed `animationHeight` overload instead of
     * calling the factory directly; the result is the same.
     */
    public static final void animationHeight(View view, int from, int to, ObjectAnimatorCompleteListener listener) {
        animationHeight(view, DEFAULT_ANIMATION_TIME, from, to, listener);
    }

    public static final void animationLeftMargin(View view, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorLeftMargin(view, DEFAULT_ANIMATION_TIME, from, to, listener).start();
    }

    /**
     * `propName` must name an int property of the view that `ObjectAnimator` can reach by
     * reflection, for example "scrollY" resolves to `setScrollY`.
     */
    public static final void animationOfInt(View view, String propName, int from, int to, ObjectAnimatorCompleteListener listener) {
        animationOfInt(view, DEFAULT_ANIMATION_TIME, propName, from, to, listener);
    }

    public static final void animationRightMargin(View view, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorRightMargin(view, DEFAULT_ANIMATION_TIME, from, to, listener).start();
    }

    public static final void animationSlideX(View view, float from, float to, ObjectAnimatorCompleteListener listener) {
        animationSlideX(view, DEFAULT_ANIMATION_TIME, from, to, listener);
    }

    public static final void animationSlideY(View view, float from, float to, ObjectAnimatorCompleteListener listener) {
        animationSlideY(view, DEFAULT_ANIMATION_TIME, from, to, listener);
    }

    public static final void animationTopMargin(View view, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorTopMargin(view, DEFAULT_ANIMATION_TIME, from, to, listener).start();
    }

    public static final void animationWidth(View view, int from, int to, ObjectAnimatorCompleteListener listener) {
        animationWidth(view, DEFAULT_ANIMATION_TIME, from, to, listener);
    }

    /**
     * Timed overloads build the animator with the given duration in milliseconds and start it
     * straight away on the calling thread's animation loop.
     */
    public static final void animationAlpha(View view, final int time, float from, float to, ObjectAnimatorCompleteListener listener) {
        animatorAlpha(view, time, from, to, listener).start();
    }

    public static final void animationBottomMargin(View view, final int time, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorBottomMargin(view, time, from, to, listener).start();
    }

    public static final void animationBottomPadding(View view, final int time, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorBottomPadding(view, time, from, to, listener).start();
    }

    public static final void animationHeight(View view, final int time, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorHeight(view, time, from, to, listener).start();
    }

    public static final void animationLeftMargin(View view, final int time, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorLeftMargin(view, time, from, to, listener).start();
    }

    public static final void animationOfInt(View view, final int time, String propName, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorOfInt(view, time, propName, from, to, listener).start();
    }

    public static final void animationRightMargin(View view, final int time, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorRightMargin(view, time, from, to, listener).start();
    }

    public static final void animationSlideX(View view, final int time, float from, float to, ObjectAnimatorCompleteListener listener) {
        animatorSlideX(view, time, from, to, listener).start();
    }

    public static final void animationSlideY(View view, final int time, float from, float to, ObjectAnimatorCompleteListener listener) {
        animatorSlideY(view, time, from, to, listener).start();
    }

    public static final void animationTopMargin(View view, final int time, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorTopMargin(view, time, from, to, listener).start();
    }

    public static final void animationWidth(View view, final int time, int from, int to, ObjectAnimatorCompleteListener listener) {
        animatorWidth(view, time, from, to, listener).start();
    }

    /**
     * Returns an unstarted animator, so the caller must call `start()`. For example, from 0f to 1f
     * over 250 ms fades the view in, slow at both ends and fastest around 125 ms.
     */
    public static final ObjectAnimator animatorAlpha(View view, final int time, float from, float to,
                                               final ObjectAnimatorCompleteListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        // The accelerate-decelerate curve eases in and out; a linear animation would need a
        // different interpolator here.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The int duration is widened to long milliseconds; a negative value makes `setDuration`
        // throw `IllegalArgumentException`.
        animator.setDuration(time);
        // With a null listener the animator still runs; only the completion callback is skipped.
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Android calls `onAnimationEnd` after `onAnimationCancel` as well, so
                    // `OnComplete` also runs when the animation is cancelled, not only when it
                    // finishes normally.
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    public static final ObjectAnimator animatorBottomMargin(View view, final int time, int from, int to,
                                                      final ObjectAnimatorCompleteListener listener) {
        // `ofObject` boxes `from` and `to` as Integer, and the evaluator, built around the same
        // view, supplies each intermediate value. The animator passes that value to the setter it
        // finds for the named property.
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "bottomPadding", new BottomMarginEvaluator(view), from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    public static final ObjectAnimator animatorBottomPadding(View view, final int time, int from, int to,
                                                      final ObjectAnimatorCompleteListener listener) {
        // Same construction as the bottom-margin factory, with the padding evaluator supplying the
        // intermediate values.
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "bottomPadding", new BottomPaddingEvaluator(view), from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    public static final ObjectAnimator animatorHeight(View view, final int time, int from, int to,
                                                final ObjectAnimatorCompleteListener listener) {
        // The height evaluator receives the view so it can act on it while the animator feeds it
        // fractions between `from` and `to`.
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "height", new HeightEvaluator(view), from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    public static final ObjectAnimator animatorLeftMargin(View view, final int time, int from, int to,
                                                   final ObjectAnimatorCompleteListener listener) {
        // The left-margin evaluator is paired with the "leftMargin" property name, and the
        // interpolated Integer values come from that evaluator.
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "leftMargin", new LeftMarginEvaluator(view), from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    public static final ObjectAnimator animatorOfInt(View view, final int time, String propName, int from, int to,
                                               final ObjectAnimatorCompleteListener listener) {
        // Plain int interpolation with no custom evaluator. For example, from 0 to 100 over 250 ms
        // passes whole-number values to the property's setter on each frame.
        ObjectAnimator animator = ObjectAnimator.ofInt(view, propName, from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    public static final ObjectAnimator animatorRightMargin(View view, final int time, int from, int to,
                                                     final ObjectAnimatorCompleteListener listener) {
        // Built the same way as the left-margin factory, using the right-margin evaluator.
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "rightMargin", new RightMarginEvaluator(view), from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    /**
     * Groups three animators that run together; only the Y translation has an explicit start, and
     * the other two are given one value each, so they animate from the view's current value to
     * `alpha`.
     */
    public static final AnimatorSet animatorSlide(View view, final int time, float alpha, float fromY, float toY,
                                            final ObjectAnimatorCompleteListener listener) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "ScaleX", alpha);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(view, "ScaleY", alpha);
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(animatorY, animatorX, animatorY2);
        // A duration set on the `AnimatorSet` overrides each child's own duration, so all three
        // animators span exactly `time` ms.
        animatorSet.setDuration(time);
        // An interpolator on the set is applied to every child animation, replacing their
        // defaults.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            // This listener is attached to the set, so `OnComplete` fires once when the whole
            // group ends rather than once per child.
            animatorSet.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animatorSet;
    }

    public static final ObjectAnimator animatorSlideX(View view, final int time, float fromX, float toX,
                                                final ObjectAnimatorCompleteListener listener) {
        // Translation is an offset in pixels from the view's layout position. For example, from 0f
        // to -200f moves the view 200 px left without changing its layout.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    public static final ObjectAnimator animatorSlideY(View view, final int time, float fromY, float toY,
                                                final ObjectAnimatorCompleteListener listener) {
        // Vertical counterpart of `animatorSlideX`; positive values move the view down from its
        // laid-out position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    /**
     * Plays the given animators at the same time as one unstarted set, which the caller must
     * start. No duration is set, so each child keeps its own and the set ends when the longest one
     * does.
     */
    public static final AnimatorSet animatorTogether(final ObjectAnimatorCompleteListener listener, ObjectAnimator... animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // This replaces whatever interpolator each passed animator already had with the
        // accelerate-decelerate curve.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            animatorSet.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animatorSet;
    }

    public static final ObjectAnimator animatorTopMargin(View view, final int time, int from, int to,
                                                   final ObjectAnimatorCompleteListener listener) {
        // The top-margin evaluator supplies the interpolated Integer values for the "topMargin"
        // property, following the same pattern as the other margin factories.
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "topMargin", new TopMarginEvaluator(view), from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    public static final ObjectAnimator animatorWidth(View view, final int time, int from, int to,
                                               final ObjectAnimatorCompleteListener listener) {
        // The width evaluator is handed the view, and the animator drives it from `from` to `to`
        // under the "Width" property name.
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "Width", new WidthEvaluator(view), from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.OnComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

}
