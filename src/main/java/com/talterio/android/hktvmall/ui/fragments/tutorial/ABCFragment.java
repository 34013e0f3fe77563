/*
 * Plays a self-advancing tutorial animation inside a fragment. onCreateView looks up the views,
 * converts fixed dip coordinates to pixels and puts everything in a start pose; then
 * onCreateDelayed starts a chain of twenty numbered steps. Each step builds its animators and, in
 * its end listener, calls a package-level static relay that runs the next step, so the running
 * order exists only in those listener calls. The cart and bundle sequences are four-stage
 * sub-chains that pass a caller's listener through every stage: they fire its start when the
 * overlay begins to fade in, and its end after the overlay has faded out. Views keep the
 * translation, scale, rotation and alpha that earlier steps leave on them, so each later step
 * either animates from those values or resets them first.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

public class ABCFragment extends HKTVFragment {

	private static final String GA_SCREENNAME = "";
    
    /**
     * Design size of the tutorial area in dip. onCreateView converts these into mContainerSizeW
     * and mContainerSizeH, which serve as offscreen offsets: the second product list waits one
     * width to the right, and each subtitle title waits one height below or leaves to one height
     * above.
     */
    private static final int mContainerSizeDipW = 300;
    private static final int mContainerSizeDipH = 500;
    private int mContainerSizeW;
    private int mContainerSizeH;

	/**
	 * Cart-touch marker positions for the first and second tap. Both share Y 265.5 dip; X moves
	 * from 114 to 261.5 dip because the second tap happens after animate11 has slid the other
	 * product list in.
	 */
	private int mAddCartPos1X;
	private int mAddCartPos1Y;
	private int mAddCartPos2X;
	private int mAddCartPos2Y;

	/**
	 * Finger waypoints. animate4 moves the finger from point 1 to point 2, and animate13 later
	 * starts at point 2, where the finger was left, and moves it to point 3. Point 2 must
	 * therefore stay the end of the first move.
	 */
	private int mFingerPath1X;
	private int mFingerPath1Y;
	private int mFingerPath2X;
	private int mFingerPath2Y;
	private int mFingerPath3X;
	private int mFingerPath3Y;

	/**
	 * Start and end of the cart flight in animateCart2 and animateCart3. The cart grows in at
	 * point 1, then travels to point 2 (220, 575 dip) while shrinking to quarter scale.
	 */
	private int mAnimCartPath1X;
	private int mAnimCartPath1Y;
	private int mAnimCartPath2X;
	private int mAnimCartPath2Y;

	/**
	 * Start and end of the bundle flight in animateBundle2 and animateBundle3. It starts at the
	 * same point as the cart but ends at Y 0 dip and shrinks to zero scale.
	 */
	private int mAnimBundlePath1X;
	private int mAnimBundlePath1Y;
	private int mAnimBundlePath2X;
	private int mAnimBundlePath2Y;

	/**
	 * Start and end scales for the two product images. Both run from full size to 40/176, about
	 * 0.227, and the end paths computed in onCreateView are offset using this ratio.
	 */
	private float mProduct1Scale1X;
	private float mProduct1Scale1Y;
	private float mProduct1Scale2X;
	private float mProduct1Scale2Y;
	private float mProduct2Scale1X;
	private float mProduct2Scale1Y;
	private float mProduct2Scale2X;
	private float mProduct2Scale2Y;

	/**
	 * Start and end translations of the product images in animate8 and animate17, held in pixels
	 * after conversion.
	 */
	private int mProduct1Path1X;
	private int mProduct1Path1Y;
	private int mProduct1Path2X;
	private int mProduct1Path2Y;
	private int mProduct2Path1X;
	private int mProduct2Path1Y;
	private int mProduct2Path2X;
	private int mProduct2Path2Y;

	/**
	 * The confirm view slides up from 600 dip to 380 dip in animate20.
	 */
	private int mSubtitleConfirmPath1Y;
	private int mSubtitleConfirmPath2Y;
	
    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }
    
	/**
	 * The value 800 goes to the base class's create delay. Nothing here starts animating; the
	 * chain begins in onCreateDelayed.
	 */
	public ABCFragment() {
		setCreateDelay(800);
	}

	/**
	 * Inflates the layout, binds every animated view, converts all dip coordinates to pixels,
	 * wires both exit taps and sets the start pose through initial(). The pixel fields must be
	 * filled here before any step reads them, because every step uses them as fixed endpoints.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_tutorial_abc, container, false);
        mMenuBar1 = v.findViewById(R.id.ivMenuBarA);
        mMenuBar2 = v.findViewById(R.id.ivMenuBarB);
        mProductList1 = v.findViewById(R.id.ivProductlistA);
        mProductList2 = v.findViewById(R.id.ivProductlistB);
        mCartTouch = v.findViewById(R.id.ivCartTouch);
        mFinger = v.findViewById(R.id.ivFinger);
        mSubtitle = v.findViewById(R.id.rlSubtitle);
        mSubtitleOverlay = v.findViewById(R.id.ivSubtitleOverlay);
        mSubtitleTitle1 = v.findViewById(R.id.ivSubtitleTitle1);
        mSubtitleTitle2 = v.findViewById(R.id.ivSubtitleTitle2);
        mSubtitleTitle3 = v.findViewById(R.id.ivSubtitleTitle3);
        mSubtitleTitle4 = v.findViewById(R.id.ivSubtitleTitle4);
        mSubtitleConfirm = v.findViewById(R.id.ivSubtitleConfirm);
        mAnim = v.findViewById(R.id.rlAnim);
        mAnimOverlay = v.findViewById(R.id.vAnimOverlay);
        mAnimCart = v.findViewById(R.id.ivAnimCart);
        mAnimBundle = v.findViewById(R.id.ivAnimBundle);
        mProduct1 = v.findViewById(R.id.ivProduct1);
        mProduct2 = v.findViewById(R.id.ivProduct2);
        mClose = v.findViewById(R.id.ivClose);

        // Each conversion goes through ScreenUtils.dipToPixels with the current activity, and the
        // int cast drops any fractional pixel from the converted value.
        mContainerSizeW = (int) ScreenUtils.dipToPixels(getActivity(), mContainerSizeDipW);
        mContainerSizeH = (int) ScreenUtils.dipToPixels(getActivity(), mContainerSizeDipH);

        mAddCartPos1X = (int) ScreenUtils.dipToPixels(getActivity(), 114f);
        mAddCartPos1Y = (int) ScreenUtils.dipToPixels(getActivity(), 265.5f);
        mAddCartPos2X = (int) ScreenUtils.dipToPixels(getActivity(), 261.5f);
        mAddCartPos2Y = (int) ScreenUtils.dipToPixels(getActivity(), 265.5f);

        mFingerPath1X = (int) ScreenUtils.dipToPixels(getActivity(), 244f);
        mFingerPath1Y = (int) ScreenUtils.dipToPixels(getActivity(), 340f);
        mFingerPath2X = (int) ScreenUtils.dipToPixels(getActivity(), 130f);
        mFingerPath2Y = (int) ScreenUtils.dipToPixels(getActivity(), 275f);
        mFingerPath3X = (int) ScreenUtils.dipToPixels(getActivity(), 260f);
        mFingerPath3Y = (int) ScreenUtils.dipToPixels(getActivity(), 275f);

        mAnimCartPath1X = (int) ScreenUtils.dipToPixels(getActivity(), 112.5f);
        mAnimCartPath1Y = (int) ScreenUtils.dipToPixels(getActivity(), 212.5f);
        mAnimCartPath2X = (int) ScreenUtils.dipToPixels(getActivity(), 220f);
        mAnimCartPath2Y = (int) ScreenUtils.dipToPixels(getActivity(), 575f);

        mAnimBundlePath1X = (int) ScreenUtils.dipToPixels(getActivity(), 112.5f);
        mAnimBundlePath1Y = (int) ScreenUtils.dipToPixels(getActivity(), 212.5f);
        mAnimBundlePath2X = (int) ScreenUtils.dipToPixels(getActivity(), 220f);
        mAnimBundlePath2Y = (int) ScreenUtils.dipToPixels(getActivity(), 0f);

        // A start scale of 1 means each product image first appears at full size; the second pair
        // of values is the shrink target used by animate8 and animate17.
        mProduct1Scale1X = 1;
        mProduct1Scale1Y = 1;
        mProduct1Scale2X = 40f / 176f;
        mProduct1Scale2Y = 40f / 176f;
        mProduct2Scale1X = 1;
        mProduct2Scale1Y = 1;
        mProduct2Scale2X = 40f / 176f;
        mProduct2Scale2Y = 40f / 176f;

        mProduct1Path1X = (int) ScreenUtils.dipToPixels(getActivity(), 6f);
        mProduct1Path1Y = (int) ScreenUtils.dipToPixels(getActivity(), 120f);
        // The end position subtracts half of what a 141-dip extent loses at the end scale,
        // offsetting the shrink caused by scaling about the default centre pivot. 141 × 40/176 ≈
        // 32.05 and (141 − 32.05) / 2 ≈ 54.48, so X is 24 − 54.48 ≈ −30.48 dip and Y is 49 − 54.48
        // ≈ −5.48 dip before conversion.
        mProduct1Path2X = (int) ScreenUtils.dipToPixels(getActivity(), 24f - ((141f - 141f * mProduct1Scale2X) / 2f));
        mProduct1Path2Y = (int) ScreenUtils.dipToPixels(getActivity(), 49f - ((141f - 141f * mProduct1Scale2Y) / 2f));
        mProduct2Path1X = (int) ScreenUtils.dipToPixels(getActivity(), 153f);
        mProduct2Path1Y = (int) ScreenUtils.dipToPixels(getActivity(), 120f);
        // Same offset for the second product: 98 − 54.48 ≈ 43.52 dip for X, and again about −5.48
        // dip for Y, so both products end on the same row at different X.
        mProduct2Path2X = (int) ScreenUtils.dipToPixels(getActivity(), 98f - ((141f - 141f * mProduct2Scale2X) / 2f));
        mProduct2Path2Y = (int) ScreenUtils.dipToPixels(getActivity(), 49f - ((141f - 141f * mProduct2Scale2Y) / 2f));

        mSubtitleConfirmPath1Y = (int) ScreenUtils.dipToPixels(getActivity(), 600f);
        mSubtitleConfirmPath2Y = (int) ScreenUtils.dipToPixels(getActivity(), 380f);

        // The confirm view and the close view run the same back navigation with S_LOGON_CONTAINER,
        // so either one leaves the tutorial at any point of the chain. Nothing here cancels
        // animators that are still running.
        mSubtitleConfirm.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
        	}
        });
        
        mClose.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
        	}
        });
        
		// initial must run after the views are bound above and before onCreateDelayed starts the
		// chain, because animiate1 slides title 1 from the translation that initial sets.
		initial();
        
        // Reports the screen through GTMUtils once per view creation.
        GTMUtils.pingScreen(this);
        
        return v;
	}

	@Override
	public void onCreateDelayed() {
		super.onCreateDelayed();
		// This is the entry point of the chain; animiate1 is the only step not started by another
		// step's end listener.
		animiate1();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Views bound in onCreateView. They stay null until then, so the static getters at the end of
	 * the class return null before that call.
	 */
	private View mMenuBar1;
	private View mMenuBar2;
	private View mProductList1;
	private View mProductList2;
	private View mCartTouch;
	private View mFinger;
	private View mSubtitle;
	private View mSubtitleOverlay;
	private View mSubtitleTitle1;
	private View mSubtitleTitle2;
	private View mSubtitleTitle3;
	private View mSubtitleTitle4;
	private View mSubtitleConfirm;
	private View mAnim;
	private View mAnimOverlay;
	private View mAnimCart;
	private View mAnimBundle;
	private View mProduct1;
	private View mProduct2;

	private View mClose;
		
    /**
     * Resets visibility and position only; alpha, scale and rotation are left as they are. The
     * steps that depend on those properties start from explicit values instead; for example,
     * animiate1 fades title 1 in from alpha 0.
     */
    private void initial() {
		// UI initialisation
        mMenuBar1.setVisibility(View.VISIBLE);
        mMenuBar2.setVisibility(View.GONE);
        mProductList1.setVisibility(View.VISIBLE);
        mProductList2.setVisibility(View.VISIBLE);
        mCartTouch.setVisibility(View.GONE);
        mFinger.setVisibility(View.GONE);
        mSubtitle.setVisibility(View.VISIBLE);
        mSubtitleOverlay.setVisibility(View.VISIBLE);
        mSubtitleTitle1.setVisibility(View.VISIBLE);
        mSubtitleTitle2.setVisibility(View.VISIBLE);
        mSubtitleTitle3.setVisibility(View.VISIBLE);
        mSubtitleTitle4.setVisibility(View.VISIBLE);
        mSubtitleConfirm.setVisibility(View.VISIBLE);
        mAnim.setVisibility(View.GONE);
        mAnimOverlay.setVisibility(View.GONE);
        mAnimCart.setVisibility(View.GONE);
        mAnimBundle.setVisibility(View.GONE);
        mProduct1.setVisibility(View.GONE);
        mProduct2.setVisibility(View.GONE);


		// Set Position
        mProductList1.setTranslationX(0);
        // The second product list waits one container width to the right, ready for animate11 to
        // slide it to 0 while the first list leaves to the left.
        mProductList2.setTranslationX(mContainerSizeW);
		// The four titles wait one container height below, so each later step can slide its title
		// up to 0.
		mSubtitleTitle1.setTranslationY(mContainerSizeH);
		mSubtitleTitle2.setTranslationY(mContainerSizeH);
        mSubtitleTitle3.setTranslationY(mContainerSizeH);
        mSubtitleTitle4.setTranslationY(mContainerSizeH);
        // animate20 overwrites this with mSubtitleConfirmPath1Y before sliding, so this value only
        // keeps the confirm view out of place until then.
        mSubtitleConfirm.setTranslationY(mContainerSizeH);
    }
    
    /**
     * Step 1: title 1 rises from one container height below to 0 while fading in, both over 200 ms
     * with no delay. Its end hands over to animiate2 through startSubtitleSwap.
     */
    private void animiate1() {
    	
    	// The start value is read from the view, so the slide begins wherever initial left title
    	// 1.
    	ObjectAnimator subtitleTitle1Move = ObjectAnimator.ofFloat(mSubtitleTitle1, "translationY", mSubtitleTitle1.getTranslationY(), 0f);
    	ObjectAnimator subtitleTitle1Show = ObjectAnimator.ofFloat(mSubtitleTitle1, "alpha", 0f, 1f);
    	subtitleTitle1Show.setInterpolator(new AnticipateInterpolator());
    	
    	AnimatorSet as = new AnimatorSet();
    	as.setStartDelay(0);
    	// AnimatorSet.setDuration applies 200 ms to every child animator, replacing their own
    	// durations; every set in this class relies on this.
    	as.setDuration(200);
    	as.playTogether(subtitleTitle1Move, subtitleTitle1Show);
    	as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// The 2500 ms delay in animiate2 counts from this point, so title 1 stays on
				// screen for about 2.5 seconds.
				startSubtitleSwap(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
    	as.start();
    }
    
    /**
     * Step 2: after a 2500 ms pause, title 1 leaves upward to minus one container height and fades
     * out. At the same time title 2 rises to 0 and fades in, all over 300 ms. The end calls
     * animiate3.
     */
    private void animiate2() {

		// Fade out Title 1 and Fade in Title 2.
    	ObjectAnimator subtitleTitle1Exit = ObjectAnimator.ofFloat(mSubtitleTitle1, "translationY", mSubtitleTitle1.getTranslationY(), -mContainerSizeH);
    	ObjectAnimator subtitleTitle2Enter = ObjectAnimator.ofFloat(mSubtitleTitle2, "translationY", mSubtitleTitle2.getTranslationY(), 0f);
    	ObjectAnimator subtitleTitle1Hide = ObjectAnimator.ofFloat(mSubtitleTitle1, "alpha", 1f, 0f);
    	subtitleTitle1Hide.setInterpolator(new OvershootInterpolator());
        ObjectAnimator subtitleTitle2Show = ObjectAnimator.ofFloat(mSubtitleTitle2, "alpha", 0f, 1f);
        subtitleTitle2Show.setInterpolator(new AnticipateInterpolator());
        
    	AnimatorSet as = new AnimatorSet();
    	as.setStartDelay(2500);
    	as.setDuration(300);
    	as.playTogether(subtitleTitle1Exit, subtitleTitle2Enter, subtitleTitle1Hide, subtitleTitle2Show);
    	as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// animiate3 adds its own 3000 ms pause after this point, holding title 2 on screen
				// for about 3 seconds.
				startSubtitleExit(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
    	as.start();
    }
    
    /**
     * Step 3: after 3000 ms, title 2 leaves upward and the subtitle overlay fades from 1 to 0 over
     * 200 ms, clearing the screen for the finger demo that starts in animate4.
     */
    private void animiate3() {
    	
		// Fade out Title 2 and background cover.

    	ObjectAnimator subtitleTitle2Exit = ObjectAnimator.ofFloat(mSubtitleTitle2, "translationY", mSubtitleTitle2.getTranslationY(), -mContainerSizeH);
    	ObjectAnimator subtitleTitle2Hide = ObjectAnimator.ofFloat(mSubtitleTitle2, "alpha", 1f, 0f);
    	subtitleTitle2Hide.setInterpolator(new OvershootInterpolator());
    	// The overlay ends at alpha 0 but stays visible; animate9 later fades it from 0 back to 1.
    	ObjectAnimator subtitleOverlayHide = ObjectAnimator.ofFloat(mSubtitleOverlay, "alpha", 1f, 0f);
    	subtitleOverlayHide.setInterpolator(new AnticipateInterpolator());
    	
    	AnimatorSet as = new AnimatorSet();
    	as.setStartDelay(3000);
    	as.setDuration(200);
    	as.playTogether(subtitleTitle2Exit, subtitleTitle2Hide, subtitleOverlayHide);
    	as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startFingerPath(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
    	as.start();
    }
    
    /**
     * Step 4: places the finger at waypoint 1 and the cart-touch marker at the first tap spot.
     * After 500 ms it moves the finger to waypoint 2 over 700 ms. The finger stays at waypoint 2,
     * which animate13 relies on.
     */
    private void animate4() {
    	
		// Move finger to Cart
		mFinger.setVisibility(View.VISIBLE);
        mFinger.setTranslationX(mFingerPath1X);
        mFinger.setTranslationY(mFingerPath1Y);
        mCartTouch.setVisibility(View.VISIBLE);
        mCartTouch.setTranslationX(mAddCartPos1X);
        mCartTouch.setTranslationY(mAddCartPos1Y);
    	
    	ObjectAnimator fingerMoveX = ObjectAnimator.ofFloat(mFinger, "translationX", mFingerPath1X, mFingerPath2X);
    	ObjectAnimator fingerMoveY = ObjectAnimator.ofFloat(mFinger, "translationY", mFingerPath1Y, mFingerPath2Y);
    	
    	AnimatorSet as = new AnimatorSet();
    	as.setStartDelay(500);
    	as.setDuration(700);
    	as.playTogether(fingerMoveX, fingerMoveY);
    	as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// animate5 plays the tap right away, since its set has no start delay.
				startFingerTapCart(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
    	as.start();
    }
    
    /**
     * Step 5: the finger tilts to −25 degrees while the marker shrinks from scale 1 to 0, both
     * over 200 ms. Then animate6 starts and the marker is set GONE.
     */
    private void animate5() {
    	
		// Show and hide "Add Cart" action.
		mCartTouch.setVisibility(View.VISIBLE);
		
    	// The finger is left at −25 degrees and the marker at scale 0. animate12 resets both
    	// before the second tap.
    	Animator fingerRotate = ObjectAnimator.ofFloat(mFinger, "rotation", 0, -25);
    	fingerRotate.setInterpolator(new OvershootInterpolator());
    	Animator cartScaleX = ObjectAnimator.ofFloat(mCartTouch, "scaleX", 1, 0);
    	cartScaleX.setInterpolator(new AnticipateInterpolator());
    	Animator cartScaleY = ObjectAnimator.ofFloat(mCartTouch, "scaleY", 1, 0);
    	cartScaleY.setInterpolator(new AnticipateInterpolator());
    	
    	AnimatorSet as = new AnimatorSet();
    	as.setDuration(200);
    	as.playTogether(fingerRotate, cartScaleX, cartScaleY);
    	as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startFingerFade(ABCFragment.this);
				mCartTouch.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
    	as.start();
    }
    
    /**
     * Step 6: fades the finger from alpha 1 to 0 over 200 ms, then starts the first cart sequence
     * and sets the finger GONE. The finger keeps alpha 0, so animate12 fades it in from 0.
     */
    private void animate6() {
    	
		// Fade out finger and start animation.
    	Animator fingerHide = ObjectAnimator.ofFloat(mFinger, "alpha", 1, 0);
    	
    	AnimatorSet as = new AnimatorSet();
    	as.setDuration(200);
    	as.playTogether(fingerHide);
    	as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startAnimCartRun(ABCFragment.this);
				mFinger.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
    	as.start();
    }
    
    /**
     * Step 7: runs the shared cart sequence after a 150 ms delay. Its listener shows the animation
     * layer when the overlay starts fading in, hides it again when the whole sequence ends, then
     * moves on to animate8.
     */
    private void animate7() {
    	
		// Cart animation 1
    	animateCart(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
                mAnim.setVisibility(View.VISIBLE);
                mAnimOverlay.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
                // animateCart4 calls this end callback only after the overlay has faded out, so
                // product 1 starts moving only once the cart flight is over.
                startProduct1Move(ABCFragment.this);
				mAnim.setVisibility(View.GONE);
				mAnimOverlay.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
    	}, 150);
    }
    
    /**
     * Step 8: shows product 1 at full size at its start point. Over 250 ms it shrinks the image to
     * 40/176 while moving it to its offset end point; the end starts the subtitle in animate9.
     */
    private void animate8() {
    	
		// Move Product 1
         mProduct1.setTranslationX(mProduct1Path1X);
         mProduct1.setTranslationY(mProduct1Path1Y);
         mProduct1.setScaleX(mProduct1Scale1X);
         mProduct1.setScaleY(mProduct1Scale1Y);
         mProduct1.setVisibility(View.VISIBLE);

         ObjectAnimator product1ScaleX = ObjectAnimator.ofFloat(mProduct1, "scaleX", mProduct1Scale1X, mProduct1Scale2X);
         ObjectAnimator product1ScaleY = ObjectAnimator.ofFloat(mProduct1, "scaleY", mProduct1Scale1Y, mProduct1Scale2Y);
         ObjectAnimator product1MoveX = ObjectAnimator.ofFloat(mProduct1, "translationX", mProduct1Path1X, mProduct1Path2X);
         ObjectAnimator product1MoveY = ObjectAnimator.ofFloat(mProduct1, "translationY", mProduct1Path1Y, mProduct1Path2Y);

         AnimatorSet as = new AnimatorSet();
         as.setDuration(250);
         as.playTogether(product1ScaleX, product1ScaleY, product1MoveX, product1MoveY);
         as.addListener(new AnimatorListener() {
 			@Override
 			public void onAnimationStart(Animator animation) {
 			}
 			@Override
 			public void onAnimationRepeat(Animator animation) {
 			}
 			@Override
 			public void onAnimationEnd(Animator animation) {
 				startSubtitleIntro(ABCFragment.this);
 			}
 			@Override
 			public void onAnimationCancel(Animator animation) {
 			}
 		});
         as.start();
    }
    
    /**
     * Step 9: shows the subtitle layer, then after 500 ms fades the overlay in over 300 ms. Only
     * after that does title 3 slide up from below and fade in, over another 300 ms, about 1100 ms
     * in all. The end leads to animate10.
     */
    private void animate9() {
    	
		mSubtitle.setVisibility(View.VISIBLE);
        mSubtitleOverlay.setVisibility(View.VISIBLE);

        ObjectAnimator subtitleOverlayShow = ObjectAnimator.ofFloat(mSubtitleOverlay, "alpha", 0f, 1f);
        subtitleOverlayShow.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator subtitleTitle3Move = ObjectAnimator.ofFloat(mSubtitleTitle3, "translationY", mSubtitleTitle3.getTranslationY(), 0f);
        ObjectAnimator subtitleTitle3Show = ObjectAnimator.ofFloat(mSubtitleTitle3, "alpha", 0f, 1f);
        subtitleTitle3Show.setInterpolator(new AnticipateInterpolator());

        AnimatorSet as = new AnimatorSet();
        as.setStartDelay(500);
        as.setDuration(300);
        // play(...).after(...) makes both title animators wait for the overlay fade, while the two
        // title animators run together.
        as.play(subtitleOverlayShow);
        as.play(subtitleTitle3Move).after(subtitleOverlayShow);
        as.play(subtitleTitle3Show).after(subtitleOverlayShow);
        as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startSubtitleTitle3Exit(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
        as.start();    
    }
    
    /**
     * Step 10: after 3000 ms, title 3 leaves upward and the overlay fades out over 200 ms; then
     * animate11 slides the product lists.
     */
    private void animate10() {
    	
		// Title 3 Exit
        ObjectAnimator subtitleTitle3Exit = ObjectAnimator.ofFloat(mSubtitleTitle3, "translationY", mSubtitleTitle3.getTranslationY(), -mContainerSizeH);
        ObjectAnimator subtitleTitle3Hide = ObjectAnimator.ofFloat(mSubtitleTitle3, "alpha", 1f, 0f);
        subtitleTitle3Hide.setInterpolator(new OvershootInterpolator());
        ObjectAnimator subtitleOverlayHide = ObjectAnimator.ofFloat(mSubtitleOverlay, "alpha", 1f, 0f);
        subtitleOverlayHide.setInterpolator(new AnticipateInterpolator());

        AnimatorSet as = new AnimatorSet();
        as.setStartDelay(3000);
        as.setDuration(200);
        as.playTogether(subtitleTitle3Exit, subtitleTitle3Hide, subtitleOverlayHide);
        as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startProductListSlide(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
        as.start();
    }
    
    /**
     * Step 11: over 150 ms the first product list slides one container width to the left, and the
     * second slides from one width right to 0, so the second list replaces the first exactly. The
     * end leads to the second tap demo.
     */
    private void animate11() {
    	
		// Slide product list 2
        ObjectAnimator product1List = ObjectAnimator.ofFloat(mProductList1, "translationX", mProductList1.getTranslationX(), -mContainerSizeW);
        ObjectAnimator product2List = ObjectAnimator.ofFloat(mProductList2, "translationX", mProductList2.getTranslationX(), 0f);

        AnimatorSet as = new AnimatorSet();
        as.setDuration(150);
        as.playTogether(product1List, product2List);
        as.addListener(new AnimatorListener() {
			// The menu bars are swapped when the slide starts, not when it ends, so the second bar
			// is already shown while the lists move.
			@Override
			public void onAnimationStart(Animator animation) {
				mMenuBar1.setVisibility(View.GONE);
				mMenuBar2.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
        		startFingerCartTouch(ABCFragment.this);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
        as.start();
    }
    
    /**
     * Step 12: undoes what the first tap left behind, putting the marker back at scale 1 at the
     * second spot and the finger back at rotation 0. After 200 ms it fades the finger in from 0 to
     * 1 over 200 ms. Without these resets the marker would stay at scale 0 and the finger tilted;
     * the finger's translation is not reset and is still at waypoint 2.
     */
    private void animate12() {
		// Show finger and cart touch
    	
         mCartTouch.setTranslationX(mAddCartPos2X);
         mCartTouch.setTranslationY(mAddCartPos2Y);
         mCartTouch.setScaleX(1f);
         mCartTouch.setScaleY(1f);
         mCartTouch.setVisibility(View.VISIBLE);
         mFinger.setRotation(0);
         mFinger.setVisibility(View.VISIBLE);
         
         ObjectAnimator fingerShow = ObjectAnimator.ofFloat(mFinger, "alpha", 0f, 1f);
         
         AnimatorSet as = new AnimatorSet();
         as.setStartDelay(200);
         as.setDuration(200);
         as.play(fingerShow);
         as.addListener(new AnimatorListener() {
 			@Override
 			public void onAnimationStart(Animator animation) {
 			}
 			@Override
 			public void onAnimationRepeat(Animator animation) {
 			}
 			@Override
 			public void onAnimationEnd(Animator animation) {
 				startFingerDrag(ABCFragment.this);
 			}
 			@Override
 			public void onAnimationCancel(Animator animation) {
 			}
 		});
         as.start();
    }
    
    private void animate13() {
    	
    	// Step 13: after 200 ms, moves the finger from waypoint 2 to waypoint 3 over 600 ms. The
    	// start values are fixed rather than read from the view, so they match only because
    	// animate4 ended at waypoint 2.
    	ObjectAnimator fingerMoveX = ObjectAnimator.ofFloat(mFinger, "translationX", mFingerPath2X, mFingerPath3X);
    	ObjectAnimator fingerMoveY = ObjectAnimator.ofFloat(mFinger, "translationY", mFingerPath2Y, mFingerPath3Y);
    	
    	AnimatorSet as = new AnimatorSet();
    	as.setStartDelay(200);
    	as.setDuration(600);
    	as.playTogether(fingerMoveX, fingerMoveY);
    	as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startFingerRotate(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
    	as.start();
    }
    
    private void animate14() {
    	
		// Show and hide "Add Cart" action.
		final Animator fingerRotate = ObjectAnimator.ofFloat(mFinger, "rotation", 0, 15);
		fingerRotate.setInterpolator(new OvershootInterpolator());
		// Step 14 is the second tap, like animate5 but with the finger tilting to +15 degrees. The
		// marker is left at scale 0 and is not set GONE here.
		final Animator cartScaleX = ObjectAnimator.ofFloat(mCartTouch, "scaleX", 1f, 0f);
		cartScaleX.setInterpolator(new AnticipateInterpolator());
		final Animator cartScaleY = ObjectAnimator.ofFloat(mCartTouch, "scaleY", 1f, 0f);
		cartScaleY.setInterpolator(new AnticipateInterpolator());

        final AnimatorSet as = new AnimatorSet();
        as.setDuration(200);
        as.playTogether(fingerRotate, cartScaleX, cartScaleY);
        as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startCartTouchFade(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
        as.start();
    }
    
    /**
     * Step 15: the same fade as animate6, after which the second cart sequence starts and the
     * finger is set GONE.
     */
    private void animate15() {
    	
		// Fade out finger and start animation.
        final Animator fingerHide = ObjectAnimator.ofFloat(mFinger, "alpha", 1f, 0f);
        
        final AnimatorSet as = new AnimatorSet();
        as.setDuration(200);
        as.playTogether(fingerHide);
        as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startAnimCartFade(ABCFragment.this);
				mFinger.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
        as.start();
    }
    
    /**
     * Step 16: the same cart sequence, listener and 150 ms delay as animate7, but its end moves
     * product 2 in animate17.
     */
    private void animate16() {
    	
		// Cart animation 2
    	animateCart(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
                mAnim.setVisibility(View.VISIBLE);
                mAnimOverlay.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startProduct2Move(ABCFragment.this);
				mAnim.setVisibility(View.GONE);
				mAnimOverlay.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
    	}, 150);
    }
    
    /**
     * Step 17: shows product 2 and, over 250 ms, shrinks it to 40/176 while moving it to its end
     * point beside product 1. The end starts the bundle sequence in animate18.
     */
    private void animate17() {
		// Move Product 2
        mProduct2.setTranslationX(mProduct1Path1X);
        mProduct2.setTranslationY(mProduct1Path1Y);
        mProduct2.setScaleX(mProduct1Scale1X);
        mProduct2.setScaleY(mProduct1Scale1Y);
        mProduct2.setVisibility(View.VISIBLE);
        
        final ObjectAnimator product2ScaleX = ObjectAnimator.ofFloat(mProduct2, "scaleX", mProduct2Scale1X, mProduct2Scale2X);
        final ObjectAnimator product2ScaleY = ObjectAnimator.ofFloat(mProduct2, "scaleY", mProduct2Scale1Y, mProduct2Scale2Y);
        final ObjectAnimator product2MoveX = ObjectAnimator.ofFloat(mProduct2, "translationX", mProduct2Path1X, mProduct2Path2X);
        final ObjectAnimator product2MoveY = ObjectAnimator.ofFloat(mProduct2, "translationY", mProduct2Path1Y, mProduct2Path2Y);

        AnimatorSet as = new AnimatorSet();
        as.setDuration(250);
        as.playTogether(product2ScaleX, product2ScaleY, product2MoveX, product2MoveY);
		as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
	        	startAnimBundleFade(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
        as.start();
    }
    
    /**
     * Step 18: runs the bundle sequence after 150 ms. It shows the animation layer when the
     * overlay starts fading in and hides it after the overlay fades out, then moves on to
     * animate19.
     */
    private void animate18() {
		// Animation Bundle Fade In
		animateBundle(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				mAnim.setVisibility(View.VISIBLE);
				mAnimOverlay.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				startSubtitleOverlayShow(ABCFragment.this);
				mAnim.setVisibility(View.GONE);
				mAnimOverlay.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		}, 150);
    }
    
    /**
     * Step 19: the same pattern as animate9 but with title 4: a 500 ms delay, the overlay fading
     * in over 300 ms, then title 4 sliding up and fading in over 300 ms. The end brings in the
     * confirm view.
     */
    private void animate19() {
    	
		mSubtitle.setVisibility(View.VISIBLE);
        mSubtitleOverlay.setVisibility(View.VISIBLE);

        ObjectAnimator subtitleOverlayShow = ObjectAnimator.ofFloat(mSubtitleOverlay, "alpha", 0f, 1f);
        subtitleOverlayShow.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator subtitleTitle4Move = ObjectAnimator.ofFloat(mSubtitleTitle4, "translationY", mSubtitleTitle4.getTranslationY(), 0f);
        ObjectAnimator subtitleTitle4Show = ObjectAnimator.ofFloat(mSubtitleTitle4, "alpha", 0f, 1f);
        subtitleTitle4Show.setInterpolator(new AnticipateInterpolator());

        AnimatorSet as = new AnimatorSet();
        as.setStartDelay(500);
        as.setDuration(300);
        as.play(subtitleOverlayShow);
        as.play(subtitleTitle4Move).after(subtitleOverlayShow);
        as.play(subtitleTitle4Show).after(subtitleOverlayShow);
        as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startSubtitleConfirmSlide(ABCFragment.this);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
        as.start();        
    }
    
    /**
     * Step 20 ends the chain. The confirm view jumps to 600 dip down, then slides to 380 dip while
     * fading in over 200 ms. Its end listener does nothing, so the tutorial rests on this last
     * frame until the confirm or close view is tapped.
     */
    private void animate20() {
		mSubtitleConfirm.setTranslationY(mSubtitleConfirmPath1Y);

    	ObjectAnimator subtitleConfirmMove = ObjectAnimator.ofFloat(mSubtitleConfirm, "translationY", mSubtitleConfirmPath1Y, mSubtitleConfirmPath2Y);
    	ObjectAnimator subtitleConfirmShow = ObjectAnimator.ofFloat(mSubtitleConfirm, "alpha", 0f, 1f);
    	subtitleConfirmShow.setInterpolator(new AnticipateInterpolator());

    	AnimatorSet as = new AnimatorSet();
        as.setDuration(200);
        as.playTogether(subtitleConfirmMove, subtitleConfirmShow);
        as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
        as.start();
    }
    
    /**
     * First stage of the cart sequence: fades the animation overlay in over 150 ms after the given
     * delay. The caller's listener gets onAnimationStart when the fade starts. Its onAnimationEnd
     * is not called here; the listener is passed on through animateCart2 and animateCart3 to
     * animateCart4, which calls it once the overlay has faded back out.
     */
    private void animateCart(AnimatorListener animatorListener, int delay) {
    	
		ObjectAnimator overlayShow = ObjectAnimator.ofFloat(mAnimOverlay, "alpha", 0f, 1f);
		overlayShow.setStartDelay(delay);
		overlayShow.setDuration(150);
		
		// This final copy lets the anonymous listener reach the caller's listener; the later
		// stages carry it instead in a field set through init.
		final AnimatorListener al = animatorListener;

		overlayShow.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				al.onAnimationStart(animation);
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startCartScaleIn(ABCFragment.this, al);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		overlayShow.start();
     }
    
    /**
     * Second stage: places the cart at its start point at scale 0, makes it visible and grows it
     * to scale 1 over 250 ms. It then hands the caller's listener to animateCart3.
     */
    private void animateCart2(AnimatorListener animatorListener) {
    	
		// Scaling In
		mAnimCart.setTranslationX(mAnimCartPath1X);
		mAnimCart.setTranslationY(mAnimCartPath1Y);
		// Resetting to scale 0 matters on the second run, where animateCart3 has left the cart at
		// scale 0.25.
		mAnimCart.setScaleX(0);
		mAnimCart.setScaleY(0);
		mAnimCart.setVisibility(View.VISIBLE);
		ObjectAnimator cartScaleX = ObjectAnimator.ofFloat(mAnimCart, "scaleX", 0, 1);
		ObjectAnimator cartScaleY = ObjectAnimator.ofFloat(mAnimCart, "scaleY", 0, 1);

		AnimatorSet as = new AnimatorSet();
		as.setDuration(250);
		as.playTogether(cartScaleX, cartScaleY);
		as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				startCartMove(ABCFragment.this, special);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}

			// The anonymous class keeps the caller's listener in this field. init sets it and
			// returns the same instance, so the listener is in place before addListener registers
			// it and before the set starts.
			private AnimatorListener special;
			public AnimatorListener init(AnimatorListener al) {
				this.special = al;
				return this;
			}
		}.init(animatorListener));
		as.start();
    }
    
    /**
     * Third stage: waits 1500 ms, then over 500 ms moves the cart from point 1 to point 2 and
     * shrinks it to scale 0.25. X uses an accelerate curve; Y and scale use an anticipate curve.
     * The end calls animateCart4.
     */
    private void animateCart3(AnimatorListener animatorListener) {

		// Move to top
		// Scaling Out
		ObjectAnimator cartMoveX = ObjectAnimator.ofFloat(mAnimCart, "translationX", mAnimCartPath1X, mAnimCartPath2X);
		cartMoveX.setInterpolator(new AccelerateInterpolator());
		ObjectAnimator cartMoveY = ObjectAnimator.ofFloat(mAnimCart, "translationY", mAnimCartPath1Y, mAnimCartPath2Y);
		cartMoveY.setInterpolator(new AnticipateInterpolator());
		Animator cartScaleX = ObjectAnimator.ofFloat(mAnimCart, "scaleX", 1, 0.25f);
		cartScaleX.setInterpolator(new AnticipateInterpolator());
		Animator cartScaleY = ObjectAnimator.ofFloat(mAnimCart, "scaleY", 1, 0.25f);
		cartScaleY.setInterpolator(new AnticipateInterpolator());
		AnimatorSet as = new AnimatorSet();
		as.setStartDelay(1500);
		as.setDuration(500);
		as.playTogether(cartMoveX, cartMoveY, cartScaleX, cartScaleY);
		as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				finishCartAnimation(ABCFragment.this, special);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}

			private AnimatorListener special;
			public AnimatorListener init(AnimatorListener al) {
				this.special = al;
				return this;
			}
		}.init(animatorListener));
		as.start();
    }
    
    /**
     * Last stage: fades the overlay out over 150 ms, then calls the caller's onAnimationEnd before
     * hiding the cart, so the caller's next step starts in the same callback that hides the cart.
     */
    private void animateCart4(AnimatorListener animatorListener) {
		// Animation Overlay Fade Out
		ObjectAnimator overlayHide = ObjectAnimator.ofFloat(mAnimOverlay, "alpha", 1, 0);
		overlayHide.setDuration(150);
		overlayHide.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				special.onAnimationEnd(animation);
				mAnimCart.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			private AnimatorListener special;
			public AnimatorListener init(AnimatorListener al) {
				this.special = al;
				return this;
			}
		}.init(animatorListener));
		overlayHide.start();
    }
    
     /**
      * First stage of the bundle sequence, the same as animateCart except that it carries the
      * caller's listener in a field set through init. It calls the caller's onAnimationStart as
      * the overlay starts fading in, and passes the listener on to animateBundle2.
      */
     private void animateBundle(AnimatorListener animatorListener, int delay) {
		// Animation Overlay Fade In
		ObjectAnimator overlayShow = ObjectAnimator.ofFloat(mAnimOverlay, "alpha", 0, 1);
		overlayShow.setStartDelay(delay);
		overlayShow.setDuration(150);
		overlayShow.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				special.onAnimationStart(animation);
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				startBundleFlyIn(ABCFragment.this, special);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}

			private AnimatorListener special;
			public AnimatorListener init(AnimatorListener al) {
				this.special = al;
				return this;
			}
		}.init(animatorListener));
		overlayShow.start();
         
    }
     
    
    /**
     * Second stage: places the bundle at its start point, the same as the cart's, at scale 0, and
     * grows it to scale 1 over 250 ms before animateBundle3.
     */
    private void animateBundle2(AnimatorListener animatorListener) {
		// Scaling In
		mAnimBundle.setTranslationX(mAnimBundlePath1X);
		mAnimBundle.setTranslationY(mAnimBundlePath1Y);
		mAnimBundle.setScaleX(0);
		mAnimBundle.setScaleY(0);
		mAnimBundle.setVisibility(View.VISIBLE);
		ObjectAnimator bundleScaleX = ObjectAnimator.ofFloat(mAnimBundle, "scaleX", 0, 1);
		ObjectAnimator bundleScaleY = ObjectAnimator.ofFloat(mAnimBundle, "scaleY", 0, 1);

		AnimatorSet as = new AnimatorSet();
		as.setDuration(250);
		as.playTogether(bundleScaleX, bundleScaleY);
		as.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				startBundleMove(ABCFragment.this, special);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			private AnimatorListener special;
			public AnimatorListener init(AnimatorListener al) {
				this.special = al;
				return this;
			}
		}.init(animatorListener));
		as.start();
    }

    /**
     * Third stage: after 1500 ms the bundle travels over 500 ms from its start point to X 220 dip,
     * Y 0 dip while shrinking to scale 0. It is therefore invisible by the end, even before
     * animateBundle4 sets it GONE.
     */
    private void animateBundle3(AnimatorListener animatorListener) {

		// Move to top
		// Scaling Out
		ObjectAnimator bundleMoveX = ObjectAnimator.ofFloat(mAnimBundle, "translationX", mAnimBundlePath1X, mAnimBundlePath2X);
		bundleMoveX.setInterpolator(new AccelerateInterpolator());
		ObjectAnimator bundleMoveY = ObjectAnimator.ofFloat(mAnimBundle, "translationY", mAnimBundlePath1Y, mAnimBundlePath2Y);
		bundleMoveY.setInterpolator(new AnticipateInterpolator());
		Animator bundleScaleX = ObjectAnimator.ofFloat(mAnimBundle, "scaleX", 1, 0);
		bundleScaleX.setInterpolator(new AnticipateInterpolator());
		Animator bundleScaleY = ObjectAnimator.ofFloat(mAnimBundle, "scaleY", 1, 0);
		bundleScaleY.setInterpolator(new AnticipateInterpolator());

		AnimatorSet as = new AnimatorSet();
		as.setStartDelay(1500);
		as.setDuration(500);
		as.playTogether(bundleMoveX, bundleMoveY, bundleScaleX, bundleScaleY);
		as.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				finishBundleAnimation(ABCFragment.this, special);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			private AnimatorListener special;
			public AnimatorListener init(AnimatorListener al) {
				this.special = al;
				return this;
			}
		}.init(animatorListener));
		as.start();
    }
    
    /**
     * Last stage: fades the overlay out over 150 ms, calls the caller's onAnimationEnd, then hides
     * the bundle.
     */
    private void animateBundle4(AnimatorListener animatorListener) {
		// Animation Overlay Fade Out
		ObjectAnimator overlayHide = ObjectAnimator.ofFloat(mAnimOverlay, "alpha", 1, 0);
		overlayHide.setDuration(150);
		overlayHide.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				special.onAnimationEnd(animation);
				mAnimBundle.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			private AnimatorListener special;
			public AnimatorListener init(AnimatorListener al) {
				this.special = al;
				return this;
			}
		}.init(animatorListener));
		overlayHide.start();
    }

    /**
     * Package-level static relays: each takes the fragment and runs one private step on it. The
     * end listeners call these with ABCFragment.this, so the order of steps is set by which relay
     * each listener calls, not by the step numbers; for example, startFingerPath runs animate4
     * after animiate3.
     */
    static void startSubtitleIntro(ABCFragment caller) { caller.animate9(); }
    static void startSubtitleTitle3Exit(ABCFragment caller) { caller.animate10(); }
    static void startProductListSlide(ABCFragment caller) { caller.animate11(); }
    static void startFingerCartTouch(ABCFragment caller) { caller.animate12(); }
    static void startFingerDrag(ABCFragment caller) { caller.animate13(); }
    static void startFingerRotate(ABCFragment caller) { caller.animate14(); }
    static void startCartTouchFade(ABCFragment caller) { caller.animate15(); }
    static void startAnimCartFade(ABCFragment caller) { caller.animate16(); }
    static void startProduct2Move(ABCFragment caller) { caller.animate17(); }
    static void startAnimBundleFade(ABCFragment caller) { caller.animate18(); }
    static void startSubtitleOverlayShow(ABCFragment caller) { caller.animate19(); }
    static void startSubtitleConfirmSlide(ABCFragment caller) { caller.animate20(); }
    static void startFingerPath(ABCFragment caller) { caller.animate4(); }
    static void startFingerTapCart(ABCFragment caller) { caller.animate5(); }
    static void startFingerFade(ABCFragment caller) { caller.animate6(); }
    static void startAnimCartRun(ABCFragment caller) { caller.animate7(); }
    static void startProduct1Move(ABCFragment caller) { caller.animate8(); }

    /**
     * Relays for the cart sub-chain. Each passes the caller's listener unchanged to the next
     * stage, so the listener given in animate7 or animate16 reaches animateCart4.
     */
    static void startCartScaleIn(ABCFragment caller, AnimatorListener al) { caller.animateCart2(al); }
    static void startCartMove(ABCFragment caller, AnimatorListener al) { caller.animateCart3(al); }
    static void finishCartAnimation(ABCFragment caller, AnimatorListener al) { caller.animateCart4(al); }

    /**
     * The matching relays for the bundle sub-chain used by animate18.
     */
    static void startBundleFlyIn(ABCFragment caller, AnimatorListener al) { caller.animateBundle2(al); }
    static void startBundleMove(ABCFragment caller, AnimatorListener al) { caller.animateBundle3(al); }
    static void finishBundleAnimation(ABCFragment caller, AnimatorListener al) { caller.animateBundle4(al); }

    /**
     * Relays for steps 2 and 3 of the opening subtitle sequence.
     */
    static void startSubtitleSwap(ABCFragment caller) { caller.animiate2(); }
    static void startSubtitleExit(ABCFragment caller) { caller.animiate3(); }
    
    /**
     * Static read access to some of a fragment's views. Each returns the field as it is, which is
     * null before onCreateView has run.
     */
    static View getMenuBar1(ABCFragment caller) { return caller.mMenuBar1; }
    static View getMenuBar2(ABCFragment caller) { return caller.mMenuBar2; }
    static View getCartTouch(ABCFragment caller) { return caller.mCartTouch; }
    static View getFinger(ABCFragment caller) { return caller.mFinger; }
    static View getAnimCart(ABCFragment caller) { return caller.mAnimCart; }
    static View getAnimBundle(ABCFragment caller) { return caller.mAnimBundle; }
    static View getAnim(ABCFragment caller) { return caller.mAnim; }
    static View getAnimOverlay(ABCFragment caller) { return caller.mAnimOverlay; }
}
