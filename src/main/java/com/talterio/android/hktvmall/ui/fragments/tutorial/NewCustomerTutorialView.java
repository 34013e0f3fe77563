/*
 * A custom layout that puts a single-step overlay for new customers on screen. It shows either a
 * splash panel, or a highlight cutout over a content-menu item together with a dialog, and it can
 * open a deeplink taken from HKTVLibHostConfig. init inflates the layout, builds the step list
 * from resources and wires the click listeners. setData must come afterwards to set the type, the
 * listener and the splash and PPP flags, which decide what appears. mCurrent and mTotal are shared
 * by setData, applyStepInfo and the root tap handler, and most paths end in the listener's
 * closeFragment.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCustomerTutorialView extends RelativeLayout {

	/**
	 * Implemented by the host to dismiss the tutorial; setData may call it and still go on to lay
	 * out views afterwards.
	 */
	public interface TutorialStepStatus {
		void closeFragment();
	}

	/**
	 * Key of mTutorialTypeListMap; initializeTutorialSteps fills only NewCustomerTutorial.
	 */
	enum TutorialType {
		NewCustomerTutorial
	}

	private Context mContext;
	private RelativeLayout mNewCustomerTutorial;
	private RelativeLayout mNewCustomerTutorialSplash;
	private NewCustomerTutorialHighlightView mNewCustomerTutorialHighlightView;
	private NewCustomerTutorialDialogView mNewCustomerTutorialDialog;
	private ImageView mNewCustomerTutorialSplashClose;
	private CardView mViewMorePromotionButton;
	private TutorialType mSelectedType;
	private Map<TutorialType, List<NewCustomerTutorialStep>> mTutorialTypeListMap = new HashMap<>();
	private TutorialStepStatus mTutorialStepStatusListener;
	/**
	 * mCurrent and mTotal hold the shown step index and step count; goNextStep reads them on each
	 * root tap.
	 */
	private int mCurrent = 0;
	private int mTotal = 0;
	/**
	 * While true the splash is up; goNextStep clears it once the first tap has moved on to the
	 * dialog.
	 */
	private boolean mShowSplash = false;
	private boolean mShowPPP = false;
	private HKTVFragment mFragment;

	public NewCustomerTutorialView(Context context) {
		super(context);
		init(context);
	}

	public NewCustomerTutorialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NewCustomerTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public NewCustomerTutorialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Splash is hidden before the range check, and both indices are stored even when the method
	 * closes. If the list for mSelectedType is missing it returns silently; otherwise the step
	 * positions the highlight and fills the dialog, whose next button fires the deeplink and then
	 * closes, while skip only closes.
	 */
	private void applyStepInfo(int current, int total) {

		// hide others first
		handleViewsVisibility(false);

		mCurrent = current;
		mTotal = total;

		// With one step, current 1 and total 1 closes here instead of reading past the end of the
		// list.
		if (current >= total) {
			if (mTutorialStepStatusListener != null) {
				mTutorialStepStatusListener.closeFragment();
			}
			return;
		}

		List<NewCustomerTutorialStep> newCustomerTutorialSteps = null;

		if (mTutorialTypeListMap != null) {
			newCustomerTutorialSteps = mTutorialTypeListMap.get(mSelectedType);
		}

		if (newCustomerTutorialSteps == null) {
			return;
		}

		NewCustomerTutorialStep step = newCustomerTutorialSteps.get(current);

		if (step == null) {
			return;
		}

		if (mNewCustomerTutorialHighlightView != null) {
			mNewCustomerTutorialHighlightView.setDimension(step);
		}

		if (mNewCustomerTutorialDialog != null) {
			mNewCustomerTutorialDialog.setInfo(step, current, total, new NewCustomerTutorialDialogView.OnButtonClickListener() {
				@Override
				public void onNextButtonClicked(int current, int total) {
					triggerTwoUnitPersonalPrice();
					if (mTutorialStepStatusListener != null) {
						mTutorialStepStatusListener.closeFragment();
					}
				}

				@Override
				public void onSkipButtonClicked() {
					if (mTutorialStepStatusListener != null) {
						mTutorialStepStatusListener.closeFragment();
					}
				}
			});
		}
	}

	/**
	 * Trace with one step and both flags true: first tap (0,1) applies step 0 and clears the
	 * splash flag; the second tap takes the PPP-only branch, calls applyStepInfo(1,1) and closes.
	 * Without PPP any tap closes.
	 */
	private void goNextStep(int current, int total) {

		if (total > current) {

			if (mShowSplash && mShowPPP) {
				applyStepInfo(current, total);
				mShowSplash = false;

			} else if (mShowPPP) {
				applyStepInfo(current + 1, total);

			} else {

				if (mTutorialStepStatusListener != null) {
					mTutorialStepStatusListener.closeFragment();
				}
			}

		} else {

			if (mTutorialStepStatusListener != null) {
				mTutorialStepStatusListener.closeFragment();
			}
		}
	}

	// shows either the splash or the dialog with its highlight
	private void handleViewsVisibility(boolean showSplash) {

		// Changes nothing unless all three views were found in the inflated layout.
		if (mNewCustomerTutorialSplash != null && mNewCustomerTutorialDialog != null && mNewCustomerTutorialHighlightView != null) {

			if (showSplash) {
				mNewCustomerTutorialSplash.setVisibility(VISIBLE);
				mNewCustomerTutorialDialog.setVisibility(GONE);
				mNewCustomerTutorialHighlightView.setVisibility(GONE);

			} else {
				mNewCustomerTutorialSplash.setVisibility(GONE);
				mNewCustomerTutorialDialog.setVisibility(VISIBLE);
				mNewCustomerTutorialHighlightView.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * mContext is set before initializeTutorialSteps because the dimension helpers read it without
	 * a null check. A null context leaves every view field null, so later null-guarded steps are
	 * skipped.
	 */
	private void init(Context context) {
		if (context == null) {
			return;
		}
		mContext = context;

		initializeTutorialSteps();

		View view = LayoutInflater.from(context).inflate(R.layout.view_new_customer_tutorial, this, true);

		mNewCustomerTutorial = view.findViewById(R.id.rlNewCustomerTutorial);
		mNewCustomerTutorialSplash = view.findViewById(R.id.rlNewCustomerTutorialSplash);
		mNewCustomerTutorialHighlightView = view.findViewById(R.id.vNewCustomerTutorialHighlight);
		mNewCustomerTutorialDialog = view.findViewById(R.id.vNewCustomerTutorialDialog);
		// inflate with attachToRoot true returns this view, so view.findViewById and findViewById
		// search the same tree.
		mNewCustomerTutorialSplashClose = findViewById(R.id.ivNewCustomerTutorialClose);
		mViewMorePromotionButton = findViewById(R.id.cvViewMoreButton);

		if (mNewCustomerTutorial != null) {
			// A tap anywhere on the root advances through goNextStep using the stored indices.
			mNewCustomerTutorial.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goNextStep(mCurrent, mTotal);
				}
			});
		}

		if (mNewCustomerTutorialHighlightView != null) {
			// Taps inside the cutout or on the dim overlay both fire the deeplink without closing
			// the tutorial.
			mNewCustomerTutorialHighlightView.setOnAreaClickListener(new NewCustomerTutorialHighlightView.OnAreaClickListener() {
				@Override
				public void onHoleClick() {
					triggerTwoUnitPersonalPrice();
				}

				@Override
				public void onOverlayClick() {
					triggerTwoUnitPersonalPrice();
				}
			});
		}

		if (mNewCustomerTutorialSplashClose != null) {
			mNewCustomerTutorialSplashClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTutorialStepStatusListener != null) {
						mTutorialStepStatusListener.closeFragment();
					}
				}
			});
		}
	}

	/**
	 * Builds the single step: the three texts come from string resources, and the highlight's
	 * place and size come from dimensions.
	 */
	private void initializeTutorialSteps() {
		List<NewCustomerTutorialStep> newCustomerTutorialSteps = new ArrayList<>();

		{
			newCustomerTutorialSteps.add(
					new NewCustomerTutorialStep(
							getSafeString(R.string.tutorial_dialog_title),
							getSafeString(R.string.tutorial_dialog_description),
							getSafeString(R.string.tutorial_dialog_explore_more_button),
							contentMenuSecondRowFirstItemPosition(), contentMenuSecondRowFirstItemSize()));
		}

		if (mTutorialTypeListMap != null) {
			mTutorialTypeListMap.put(TutorialType.NewCustomerTutorial, newCustomerTutorialSteps);
		}
	}

	/**
	 * x is always 0; y is menubar plus search bar plus icon item height, minus arrow height and
	 * arrow bottom margin, in pixels and truncated. Example: 48+40+80−8−4 gives 156.
	 */
	private int[] contentMenuSecondRowFirstItemPosition() {
		int width = 0;
		int height = (int) (mContext.getResources().getDimension(R.dimen.element_contentmenu_menubar_height) +
				mContext.getResources().getDimension(R.dimen.element_contentmenu_menubar_search_bar_height) +
				mContext.getResources().getDimension(R.dimen.contentmenu_2018_zone_icon_item_height)
				- mContext.getResources().getDimension(R.dimen.contentmenu_2018_zone_icon_item_arrow_height)
				- mContext.getResources().getDimension(R.dimen.contentmenu_2018_zone_icon_item_arrow_bottom_margin));
		return new int[]{width, height};
	}

	/**
	 * Width and height of one zone icon item in pixels, left as floats without rounding.
	 */
	private float[] contentMenuSecondRowFirstItemSize() {
		float width = mContext.getResources().getDimension(R.dimen.contentmenu_2018_zone_icon_item_width);
		float height = mContext.getResources().getDimension(R.dimen.contentmenu_2018_zone_icon_item_height);
		return new float[]{width, height};
	}

	/**
	 * Multiplies by screen density, so 10dp at density 2.0 gives 20px; returns 0 when resources or
	 * metrics are missing.
	 */
	public float convertDpToPixel(float dp, Context context) {
		if (context == null || context.getResources() == null) {
			return 0;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		if (metrics == null) {
			return 0;
		}
		float px = dp * metrics.density;
		return px;
	}

	/**
	 * Falls back to an empty string when context or resources are missing or when the lookup
	 * throws, for example on an unknown id.
	 */
	protected String getSafeString(int id) {
		String ret = new String();

		if (mContext != null && mContext.getResources() != null) {
			try {
				ret = mContext.getResources().getString(id);
			} catch (Exception ex) {
				ret = new String();
			}
		}

		return ret;
	}

	/**
	 * The fields are stored first because the click listeners wired in init read them later.
	 */
	public void setData(TutorialType type, TutorialStepStatus listener, boolean showSplash, boolean showPPP, HKTVFragment fragment) {
		mSelectedType = type;
		mTutorialStepStatusListener = listener;
		mShowSplash = showSplash;
		mShowPPP = showPPP;
		mFragment = fragment;

		// The view-more button is made visible only when both splash and PPP are requested.
		if(mShowSplash && mShowPPP){
			if(mViewMorePromotionButton!=null){
				mViewMorePromotionButton.setVisibility(VISIBLE);
			}
		}

		// With both flags false the close is requested, yet the method keeps going and still lays
		// out the views below.
		if (!mShowPPP && !mShowSplash) {
			if (mTutorialStepStatusListener != null) {
				mTutorialStepStatusListener.closeFragment();
			}
		}

		// Resets to step 0. With the splash flag only the splash is shown; otherwise the dialog
		// views are shown and step 0 is applied at once.
		if (mTutorialTypeListMap != null && mTutorialTypeListMap.get(mSelectedType) != null) {
			int total = mTutorialTypeListMap.get(mSelectedType).size();
			int current = 0;

			mCurrent = current;
			mTotal = total;

			if (mShowSplash) {
				handleViewsVisibility(true);
			} else {
				handleViewsVisibility(false);
				if (mNewCustomerTutorialHighlightView != null) {
					applyStepInfo(current, total);
				}
			}
		}
	}

	// new customer tutorial - OUT LINKING -  Trigger 2UPP
	private void triggerTwoUnitPersonalPrice() {

		// Does nothing when the configured link is null or empty. The old tag is the hosting
		// fragment's bundle tag, or empty when no fragment or bundle is found. The cast requires
		// this view to have been built with an Activity context.
		if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON)) {
			return;
		}

		String previousFragmentTag = "";
		FragmentUtils.FragmentBundle fragmentBundle = null;
		if (mFragment != null) {
			fragmentBundle = FragmentUtils.findFragmentBundle(mFragment);
		}

		if (fragmentBundle != null) {
			previousFragmentTag = fragmentBundle.getTag();
		}

		DeeplinkParser parser = DeeplinkParser.Parse(HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON);
		DeeplinkExecutor executor = DeeplinkExecutor.Create((Activity) mContext, parser).setOldTag(previousFragmentTag);

		if (executor != null) {
			executor.execute();
		}
	}

	/**
	 * mPosition holds {x, y} as int pixels and mSize holds {width, height} as float pixels. As an
	 * inner class, each step keeps a reference to its enclosing view.
	 */
	public class NewCustomerTutorialStep {
		public String mTitle;
		public String mDescription;
		public String mButtonText;
		public int[] mPosition;
		public float[] mSize;

		public NewCustomerTutorialStep(String title, String description, String buttonText, int[] position, float[] size) {
			mTitle = title;
			mDescription = description;
			mButtonText = buttonText;
			mPosition = position;
			mSize = size;
		}
	}
}
