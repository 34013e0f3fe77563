/*
 * Shows a titled, horizontally scrolling box of recommended products whose colors follow a
 * "street" key. Codes are gathered by setTitleAndSkuList or setSkuCodeList, and
 * fetchDataAndUpdateView sends a capped list of them to GetProductBriefsCaller. On success the
 * caller's callback hands the shared Bundle to GetProductBriefsParser, whose products are filtered
 * into mSkuList before updateView shows or hides the box. Product clicks, add-to-cart, the more
 * button and each switch to visible send Kafka events tagged with the current street and category.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingSkuPromotionAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.recommendation.RecentlyViewedRecommendationFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.PinkBoxSkuFilter;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.ZoomLayoutManager;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class PinkBoxView extends LinearLayout {

	private RelativeLayout mMoreButton;
	private LinearLayout mDivider;
	private RecyclerView mSkuRv;
	private TextView mTitle;
	private View mView;
	private LinearLayout mPbView;
	private String mStreet;
	private String mCategory;

	private OnClickListener mMoreButtonOnClickListener;
	private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
	private GetProductBriefsCaller mSkuProductBriefsCaller;
	private GetProductBriefsParser mSkuProductBriefsParser;
	private RecyclerView.LayoutManager mSkuRvLm;
	private LandingSkuPromotionAdapter mSkuRvAdapter;

	/**
	 * The same Bundle is given to the caller when it is built and to the parser on success,
	 * linking the fetch step to the parse step.
	 */
	private Bundle mBundle;

	/**
	 * Below this count the fetch is skipped, and a filtered product list this short hides the box;
	 * MAX_NUMBER_OF_SKU is the cap given to the filter, MAX_NUMBER_OF_SKU_CODE caps the codes sent
	 * in one request.
	 */
	private static final int MIN_NUMBER_OF_SKU = HKTVmallHostConfig.PINK_BOX_MIN_SKU;
	private static final long MAX_NUMBER_OF_SKU = HKTVmallHostConfig.PINK_BOX_MAX_SKU;
	private static final long MAX_NUMBER_OF_SKU_CODE = HKTVLibHostConfig.RECOMM_MAX_PRODUCT_BRIEFS_SKU_QUERY_COUNT;

	/**
	 * Both lists are only appended to in this class, so a second setSkuCodeList call or a second
	 * fetch adds to what is already there.
	 */
	private List<OCCProduct> mSkuList;
	private List<String> mSkuCodeList;

	private final PinkBoxSkuFilter mPinkBoxSkuFilter = new PinkBoxSkuFilter();

	public PinkBoxView(Context context) {
		super(context);
		initial(context);
	}

	public PinkBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context);
	}

	public PinkBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initial(context);
	}

	/**
	 * initial must run before the setters because setTitleAndSkuList writes to mTitle; this
	 * constructor does not fetch, so fetchDataAndUpdateView must still be called.
	 */
	public PinkBoxView(Context context, String title, List<String> skuList, LandingCommonAdapter.Listener landingCommonListener, String street, String category) {
		super(context);
		initial(context);
		setTitleAndSkuList(title, skuList);
		setLandingCommonListener(landingCommonListener);
		setStreetAndCategory(street, category);
	}

	private void initial(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.view_pink_box, this, true);
		mBundle = new Bundle();
		mPbView = (LinearLayout) findViewById(R.id.pb_view);
		mTitle = (TextView) findViewById(R.id.pb_title);
		mMoreButton = (RelativeLayout) findViewById(R.id.pb_more_btn);
		mSkuRv = (RecyclerView) findViewById(R.id.pb_sku);
		mDivider = (LinearLayout) findViewById(R.id.pb_divider);
		mSkuList = new ArrayList<>();
		mSkuCodeList = new ArrayList<>();

		mStreet = "";
		mCategory = "";

		// With no RecyclerView in the layout, the adapter, caller and parser stay null;
		// fetchDataAndUpdateView then returns at its adapter check, so no request is made.
		if (mSkuRv == null) { return; }
		mSkuRv.setPadding(ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(16), 0, 0);
		mSkuRv.setClipToPadding(false);

		// A layout manager set in the layout XML is kept; only when none exists is a horizontal
		// ZoomLayoutManager installed.
		mSkuRvLm = mSkuRv.getLayoutManager();
		if (mSkuRvLm == null && mSkuRv != null) {
			mSkuRvLm = new ZoomLayoutManager(context, RecyclerView.HORIZONTAL, false);
			mSkuRv.setLayoutManager(mSkuRvLm);
		}
		mSkuRvAdapter = new LandingSkuPromotionAdapter(getContext(), R.layout.element_sku_cell, true);
		mSkuRvAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
            @Override
            public void onProductAddToCart(OCCProduct occProduct, int position) {
			    KafkaUtils.pingAddToCart(getContext(), occProduct, position, "", 1, StringUtils.join("_", mStreet, "personalized_sku_box", mCategory));
            }

			@Override
			public void onProductClick(OCCProduct product) {
				if (mLandingCommonAdapterListener != null) { mLandingCommonAdapterListener.onProductClick(product); }
				String pinkBoxCategory = StringUtils.join("_", "personalized_sku_box", mCategory);
				// The position comes from getSkuIndex and is -1 when the product id is not in
				// mSkuList.
				KafkaUtils.pingSelectItem(getContext(), product, getSkuIndex(product.getId()), "", 1, pinkBoxCategory,
						"personalized_sku_box", mStreet, "");
			}
			@Override
			public void onPromotionClick(OCCProduct product) {
				if (mLandingCommonAdapterListener != null) { mLandingCommonAdapterListener.onPromotionClick(product); }
			}
		});
		mSkuRvAdapter.setMarketingLabelCallback(new MarketingLabelCallback(){
			@Override
			public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail){
				if (mLandingCommonAdapterListener != null){
					// A marketing label tap fires both listener callbacks, the promo code and URL
					// one first.
					mLandingCommonAdapterListener.onMinAndMatchMoreClick(productPromoDetail.getCode(), productPromoDetail.getClickThroughUrl());
					mLandingCommonAdapterListener.onMarketingLabelClick(product, productPromoDetail);
				}
			}
		});
		mSkuRv.setAdapter(mSkuRvAdapter);

		mSkuProductBriefsCaller = new GetProductBriefsCaller(mBundle);
		// This callback uses mSkuProductBriefsParser, which is assigned a few lines later; that
		// works because the callback can only run after fetch is called.
		mSkuProductBriefsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
			@Override
			public void onSuccess(HKTVCaller hktvCaller) {
				mSkuProductBriefsParser.parseAll(mBundle);
			}
			@Override
			public void onFailure(HKTVCaller hktvCaller, Exception e) {
				// A failed request or a failed parse hides the whole box, including its children,
				// through the overridden setVisibility.
				setVisibility(View.GONE);
			}
		});
		mSkuProductBriefsParser = new GetProductBriefsParser();
		mSkuProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
			public void onSuccess(List<OCCProduct> products) {
				// The filter gets the parsed products, the display cap and the requested codes;
				// its result is appended, then updateView decides whether the box shows.
				mSkuList.addAll(mPinkBoxSkuFilter.skuFilter(products, MAX_NUMBER_OF_SKU, mSkuCodeList));
				updateView();
			}
			public void onFailure(Exception e) {
				setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Static so the more-button event can be sent without an instance; it is used by the default
	 * handler built in updateView.
	 */
	public static void pingMoreButtonOnClick(Context context, String street, String category) {
		KafkaUtils.pingGenericEvent(context, StringUtils.join("_", street, "personalized_sku_box"),
				"personalized_sku_box_click_more", category, 0L, "");
	}

	public void fetchDataAndUpdateView() {
		// With fewer codes than MIN_NUMBER_OF_SKU nothing is fetched and the view is left as it
		// is; otherwise only the first MAX_NUMBER_OF_SKU_CODE codes are sent.
		if (mSkuRvAdapter == null || mSkuCodeList == null || mSkuCodeList.size() < MIN_NUMBER_OF_SKU) { return; }
		mSkuProductBriefsCaller.fetch(mSkuCodeList.stream().limit(MAX_NUMBER_OF_SKU_CODE).collect(Collectors.toList()));
	}

	public void setIsFirstViewInSection(boolean isFirstItem) {
		// Only a true value changes the divider; passing false does not restore the street color.
		if (isFirstItem && mDivider != null) { mDivider.setBackgroundColor(Color.TRANSPARENT); }
	}

	public void setLandingCommonListener(LandingCommonAdapter.Listener landingCommonListener) { mLandingCommonAdapterListener = landingCommonListener; }

	public void setMoreButtonOnClickListener(OnClickListener listener) {
		// A null listener is ignored; once one is stored, updateView no longer installs its
		// default handler.
		if (mMoreButton == null || listener == null) { return; }
		mMoreButtonOnClickListener = listener;
		mMoreButton.setOnClickListener(mMoreButtonOnClickListener);
	}

	public void setSkuCodeList(List<String> skuCodeList) {
		if (skuCodeList != null) { mSkuCodeList.addAll(skuCodeList); }
	}

	/**
	 * Fills mSkuList directly without a request; updateView must be called afterwards to show the
	 * products.
	 */
	@Deprecated
	public void setSkuList(List<OCCProduct> products) {
		if (mSkuList != null) { mSkuList.addAll(mPinkBoxSkuFilter.skuFilter(products, MAX_NUMBER_OF_SKU, mSkuCodeList)); }
	}

	public void setStreetAndCategory(String street, String category) {
		// Empty or null values keep the previous street and category, but the colors below use the
		// raw argument, so a null street still switches to the supermarket theme.
		if (!StringUtils.isNullOrEmpty(street)) { mStreet = street; }
		if (!StringUtils.isNullOrEmpty(category)) { mCategory = category; }
		if (mPbView != null) { mPbView.setBackgroundColor(Color.parseColor(getStreetBackgroundColor(street))); }
		if (mMoreButton != null) {
			// The more button's background must be a GradientDrawable, or this cast throws
			// ClassCastException.
			GradientDrawable gradientDrawable = (GradientDrawable) mMoreButton.getBackground();
			gradientDrawable.setColor(Color.parseColor(getStreetButtonColor(street)));
		}
		if (mDivider != null) { mDivider.setBackgroundColor(Color.parseColor(getStreetDividerColor(street))); }
	}

	public void setTitleAndSkuList(String title, List<String> skuCodeList) {
		// An empty title keeps the text from the layout; mTitle is used without a null check.
		if (!StringUtils.isNullOrEmpty(title)) { mTitle.setText(title); }
		setSkuCodeList(skuCodeList);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (mPbView != null) { mPbView.setVisibility(visibility); }
		if (mSkuRv != null) { mSkuRv.setVisibility(visibility); }
		if (mMoreButton != null && mMoreButtonOnClickListener != null) { mMoreButton.setVisibility(visibility); }
		// Each switch to visible sends a view-item-list event with the current mSkuList, so every
		// successful updateView sends one.
		if (visibility == View.VISIBLE) {
			String pinkBoxCategory = StringUtils.join("_", "personalized_sku_box", mCategory);
			KafkaUtils.pingViewItemList(getContext(), mSkuList, 0, true, "", pinkBoxCategory, "", mStreet);
		}
	}

	public void updateView() {
		// For example, when the filter returns fewer products than MIN_NUMBER_OF_SKU, the box is
		// hidden instead of showing a short list.
		if (mSkuRvAdapter == null || mSkuList == null || mSkuList.isEmpty() || mSkuList.size() < MIN_NUMBER_OF_SKU) {
			setVisibility(View.GONE);
		} else {
			mSkuRvAdapter.setProducts(mSkuList);
			// The default handler opens RecentlyViewedRecommendationFragment with the full code
			// list, not the capped one, and needs getContext() to be an Activity for the cast.
			if (mMoreButtonOnClickListener == null) {
				mMoreButtonOnClickListener = new OnClickListener() {
					@Override
					public void onClick(View view) {
						RecentlyViewedRecommendationFragment fragment = RecentlyViewedRecommendationFragment.newInstance(mSkuCodeList);
						pingMoreButtonOnClick(getContext(), mStreet, mCategory);
						FragmentUtils.transaction(((Activity) getContext()).getFragmentManager(),
								ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
								fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
					}
				};
				// mMoreButton is not null-checked here, unlike in the other methods.
				mMoreButton.setOnClickListener(mMoreButtonOnClickListener);
			}
			mSkuRvAdapter.notifyDataSetChanged();
			// Setting visible after the listener is stored is what lets setVisibility show the
			// more button.
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear scan returning the first position whose id matches; -1 for a null list, an empty code
	 * or no match.
	 */
	private int getSkuIndex(String productCode) {
		if (mSkuList == null || StringUtils.isNullOrEmpty(productCode)) { return -1; }
		else {
			return IntStream.range(0, mSkuList.size())
					.filter(i -> productCode.equals(mSkuList.get(i).getId()))
					.findFirst().orElse(-1);
		}
	}

	private String getStreetBackgroundColor(String street) { return getStreetTheme(street).get(0); }

	private String getStreetButtonColor(String street) {
		return getStreetTheme(street).get(1);
	}

	private String getStreetDividerColor(String street) { return getStreetTheme(street).get(2); }

	private List<String> getStreetTheme(String street) {
		final String defaultStreet = "supermarket";
		// Unknown or null streets fall back to supermarket; "pets" gives background #FFF7F7,
		// button #D84315 and divider #E35A1B.
		if (!STREET_COLOR_CODE.containsKey(street)) { street = defaultStreet; }
		return STREET_COLOR_CODE.get(street);
	}

	// Per street: background, more button and divider colors
	private static final Map<String, List<String>> STREET_COLOR_CODE = new HashMap<String, List<String>>() {{
		// Keys are matched exactly, so a street string must use these lowercase, underscore forms
		// to get its own theme.
		put("supermarket", Arrays.asList("#FCFAE6", "#36B449", "#E0E0E0"));
		put("personalcare_and_health", Arrays.asList("#FFFDED", "#F57F17", "#FEB841"));
		put("mother_and_baby", Arrays.asList("#E0F7FA", "#3D9FAA", "#4DBECB"));
		put("pets", Arrays.asList("#FFF7F7", "#D84315", "#E35A1B"));
		put("housewares", Arrays.asList("#FFFCDA", "#01BAD6", "#01BAD6"));
		put("sports_and_travel", Arrays.asList("#FBFFF3", "#355F05", "#8BC34A"));
		put("toys_and_books", Arrays.asList("#F2FAFF", "#0E4E94", "#00ACEA"));
	}};
}
