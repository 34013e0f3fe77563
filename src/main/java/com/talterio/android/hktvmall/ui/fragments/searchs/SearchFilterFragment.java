/*
 * Drives the search filter overlay. It reads the current query state from a SearchAssistance and
 * builds list headers for a store keyword, a result type (all, hot picks or discount), a price
 * range and VIP-only options. These headers sit above an expandable list of facets, and the user's
 * choices are written back on apply. The SearchAssistance and Callback need setting before
 * onCreateView, because the view setup and button handlers dereference them directly. initDatas
 * fills the shared fields (type, VIP map, prices, adapter facets) that the header builders then
 * read. Apply may first fetch category codes asynchronously; either way ApplyFilterRunnable pushes
 * every selection into SearchAssistance, notifies the callback and closes the overlay.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCategoryDirectoryCaller;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCFacetValueChild;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.objects.occ.SearchBreadcrumb;
import com.talterio.android.hktvlib.bg.parser.occ.GetCategoryDirectoryParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.search.SearchAssistance;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.SearchFilterAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.RangeSeekBar;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.expandablelistview.FloatingGroupExpandableListView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.expandablelistview.WrapperExpandableListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 *  Brief: Search Filter Fragment.
 */
public class SearchFilterFragment extends HKTVInternetFragment {
  private static final String TAG = "SearchFilterFragment";
  private static final String GA_SCREENNAME = "";

  /**
   * Result-type codes kept in mType and stored in SearchAssistance as the filter browsing type;
   * all are nonzero, so none collides with the 0 that initDatas and clearFilter treat as an unset
   * browsing type.
   */
  private static final int FILTER_TYPE_ALL      = 100;
  private static final int FILTER_TYPE_HOTPICKS = 101;
  private static final int FILTER_TYPE_DISCOUNT = 102;

  /**
   * Receives onApplied and onClearAll; it is dereferenced without a null check, so it has to be
   * set before either the clear or the apply button is used.
   */
  private Callback mCallback;

  private SearchFilterAdapter mAdapter;
  // Header UI components
  private EllipsizingTextView mVipPriceText;
  /**
   * Created in initVipFilterHeader only when the VIP header is actually shown; otherwise it and
   * the mall-dollar runnable stay null, which clearFilter checks before running them.
   */
  private Runnable            mVipPriceUiRunnable;
  private LinearLayout        mVipPriceLayout;
  private CheckBox            mVipPriceCheckbox;
  private EllipsizingTextView mVipMallDollarText;
  private Runnable            mVipMallDollarUiRunnable;
  private LinearLayout        mVipMallDollarLayout;
  private CheckBox            mVipMallDollarCheckbox;
  private CheckBox            mTypeAllCheckbox;
  private CheckBox            mTypeHotpicksCheckbox;
  private CheckBox            mTypeDiscountCheckbox;
  /**
   * Re-syncs the three type checkboxes from mType; null until initTypeFilterHeader has run.
   */
  private Runnable            mTypeUiRunnable;
  private LinearLayout        mTypeAllLayout;
  private LinearLayout        mTypeHotpicksLayout;
  private LinearLayout        mTypeDiscountLayout;
  private EditText            mStoreKeywordEditText;
  private ImageView           mClearStoreKeyword;
  private HKTVTextView        mMinPriceTextView;
  private HKTVTextView        mMaxPriceTextView;
  private RangeSeekBar<Double>mSeekBar;
  private LinearLayout        mSeekBarLayout;
  private HKTVTextView        mTypeAllText;
  private HKTVTextView        mTypeHotpicksText;
  private HKTVTextView        mTypeDiscountText;
  /**
   * Working copy of the facet values whose code is one of the six VIP codes, each with its
   * selected flag; row clicks toggle entries here and ApplyFilterRunnable sends the whole map to
   * SearchAssistance.
   */
  private HashMap<OCCFacet.FacetValue, Boolean> mVipSelectionMap = new HashMap<>();
  private int                 mType = FILTER_TYPE_ALL;
  /**
   * Query values per type key (categoryHotPickOrder, isStoreHotPick, categoryPromotionDifference);
   * initDatas fills it from the current query, applyFilter nulls all three and then fills only the
   * key the chosen type needs.
   */
  private HashMap<String, List<String>> mTypeValueMap = new HashMap<>();

  // List and footer UI components
  private FloatingGroupExpandableListView mListView;
  private HKTVButton mClearButton;
  private HKTVButton mApplyButton;
  private OverlayCloseButton mOverlayCloseButton;

  private SearchAssistance mSearchAssistance;

  /**
   * One instance reused by every apply path, both the immediate ones and the one that runs after
   * the category fetch.
   */
  private ApplyFilterRunnable mApplyFilterRunnable = new ApplyFilterRunnable();

  /**
   * Selected price bounds as ints, read from SearchAssistance or derived from seek-bar positions
   * by calculatePriceValue, which truncates.
   */
  private int mMinPrice;
  private int mMaxPrice;
  private boolean mIsFromStore = false;
  private boolean mIsFromPromo = false;
  /**
   * Set by clearFilter and never reset here; while true, fallback asks the adapter and
   * SearchAssistance to roll back when the view is destroyed.
   */
  private boolean isClickedClear = false;
  /**
   * Tier string from the OCC token, assigned in initVipFilterHeader before any VIP runnable or row
   * click that switches on it can run.
   */
  private String membershipLevel;

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  /**
   * Read while the view is built, so it must be set before onCreateView: it decides whether the
   * keyword header exists and which type labels are used.
   */
  public void setFromStore(boolean fromStore) {
    mIsFromStore = fromStore;
  }

  /**
   * When true, applyFilter ignores breadcrumb categories for hot picks or discount and always
   * fetches the category directory instead.
   */
  public void setFromPromo(boolean fromPromo) {
    mIsFromPromo = fromPromo;
  }

  public void setSearchAssistance(SearchAssistance searchAssistance) {
    mSearchAssistance = searchAssistance;
  }

  @Override
  public String getGAScreenName() {
    return GA_SCREENNAME;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View baseview = inflater.inflate(R.layout.fragment_search_filter, container, false);

    // When tapped, close
    baseview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
      }
    });

    mOverlayCloseButton = baseview.findViewById(R.id.btnOverlayClose);
    mOverlayCloseButton.setFragment(this);
    mListView = baseview.findViewById(R.id.search_filter_name_list);
    mClearButton = baseview.findViewById(R.id.search_filter_clear_btn);
    mApplyButton = baseview.findViewById(R.id.search_filter_apply_btn);

    mClearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clearFilter();
      }
    });

    mApplyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        applyFilter();
      }
    });

    // Created before initDatas because initDatas only feeds facets to a non-null adapter;
    // mSearchAssistance is read here, ahead of initDatas's default fallback, so it must already be
    // set.
    mAdapter = new SearchFilterAdapter(getActivity(), mSearchAssistance.is1stTime());

    // initDatas must precede the header builders, which read mType, mVipSelectionMap and the
    // prices it sets; headers are added in call order, which is also their on-screen order.
    initDatas();
    initFilterHeaders();
    mListView.setAdapter(new WrapperExpandableListAdapter(mAdapter));
    // The adapter handles group and child clicks itself and holds the facet selection map and
    // selected category that ApplyFilterRunnable later reads.
    mListView.setOnGroupClickListener(mAdapter);
    mListView.setOnChildClickListener(mAdapter);

    return baseview;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Rolls back a clear when the overlay's view goes away; see fallback.
    fallback();
  }

  @Override
  public void onPause() {
    super.onPause();

    // The keyword field exists only in store mode, so in other modes there is no keyboard to hide.
    if ( mStoreKeywordEditText != null ) {
      KeyboardUtils.hideKeyboard(getActivity(), mStoreKeywordEditText);
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    if ( mStoreKeywordEditText != null ) {
      KeyboardUtils.hideKeyboard(getActivity(), mStoreKeywordEditText);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser) {
      Activity activity = getActivity();
      if (activity != null) {
        // Locks the host activity to portrait whenever this page becomes visible; nothing in this
        // class restores the earlier orientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }

  //==== private functions ====
  private void updatePriceDisplay() {
    // Only the min label is checked because both labels are created together in
    // initPriceFilterHeader; both stay null when the price header was skipped.
    if( mMinPriceTextView != null ) {
      mMinPriceTextView.setText(PriceUtils.formatPrice(mMinPrice));
      mMaxPriceTextView.setText(PriceUtils.formatPrice(mMaxPrice));
    }
  }

  private void updateSeekbarDisplay() {
    if( mSeekBar != null ) {
      mSeekBar.setSelectedMinValue(revertPriceValue(mMinPrice, mSearchAssistance.getMinPriceRange(), mSearchAssistance.getMaxPriceRange()));
      mSeekBar.setSelectedMaxValue(revertPriceValue(mMaxPrice, mSearchAssistance.getMinPriceRange(), mSearchAssistance.getMaxPriceRange()));
    }
  }

  /**
   * Maps a price to a seek-bar position with a square root over the normalized range, the inverse
   * of calculatePriceValue. For a range 0–1000, a price of 250 gives sqrt(0.25) × 1000 = 500, so
   * the thumb sits mid-bar; low prices thus get more slider travel than high ones.
   */
  private double revertPriceValue(double priceValue, double rangeMin, double rangeMax) {
    double rangeLength = rangeMax - rangeMin;

    return Math.sqrt((priceValue - rangeMin) / rangeLength) * rangeLength + rangeMin;
  }

  /**
   * Maps a seek-bar position back to a price by squaring its normalized offset. For a range
   * 0–1000, position 500 gives 1000 × 0.5² = 250; the int cast truncates, so position 510 gives
   * 260.1, stored as 260.
   */
  private int calculatePriceValue(double seekbarValue, double rangeMin, double rangeMax) {
    double rangeLength = rangeMax - rangeMin;

    return (int) (rangeLength * Math.pow((seekbarValue - rangeMin) / rangeLength, 2) + rangeMin);
  }

  private void initDatas() {
    // Falls back to a default assistance when none was supplied, so the rest of this method and
    // the header builders always have one.
    if ( mSearchAssistance == null )
      mSearchAssistance = new SearchAssistance(false);

    // Initialize query type
    mTypeValueMap.clear();
    // The type comes from which query values are present: either hot-pick key wins over the
    // discount key, and neither means All.
    mTypeValueMap.put("categoryHotPickOrder", mSearchAssistance.getQueryValues("categoryHotPickOrder"));
    mTypeValueMap.put("isStoreHotPick", mSearchAssistance.getQueryValues("isStoreHotPick"));
    mTypeValueMap.put("categoryPromotionDifference", mSearchAssistance.getQueryValues("categoryPromotionDifference"));
    if (mTypeValueMap.get("categoryHotPickOrder") != null || mTypeValueMap.get("isStoreHotPick") != null) {
      // Hotpicks
      mType = FILTER_TYPE_HOTPICKS;
    } else if (mTypeValueMap.get("categoryPromotionDifference") != null) {
      // Discount
      mType = FILTER_TYPE_DISCOUNT;
    } else {
      // All
      mType = FILTER_TYPE_ALL;
    }
    // A browsing type of 0 is treated as unset, so the first derived type is recorded; a nonzero
    // value is left in place, and clearFilter later prefers it over the freshly derived type.
    if (mSearchAssistance.getFilterBrowsingType() == 0) {
      mSearchAssistance.setFilterBrowsingType(mType);
    }

    // Initialize VIP facets
    mVipSelectionMap.clear();
    // Keeps only values with one of the six VIP codes (case-insensitive), seeded with their
    // current selection; matching against the user's tier happens later in initVipFilterHeader.
    OCCFacet occFacet = mSearchAssistance.getVIPFacet();
    if ( occFacet != null ) {
      for ( OCCFacet.FacetValue value : occFacet.getValueList() ) {
        if ( "vipPriceOnly".equalsIgnoreCase(value.getCode()) ||
            "vipMDOnly".equalsIgnoreCase(value.getCode()) ||
            "goldVipPriceOnly".equalsIgnoreCase(value.getCode()) ||
            "goldVipMDOnly".equalsIgnoreCase(value.getCode()) ||
            "diamondVipPriceOnly".equalsIgnoreCase(value.getCode()) ||
            "diamondVipMDOnly".equalsIgnoreCase(value.getCode()) ) {
          mVipSelectionMap.put(value, value.isSelected());
        }
      }
    }

    List<OCCFacet> facets = mSearchAssistance.getAllFacets();
    if (mAdapter != null && facets != null && facets.size() > 0) {
      // With a non-empty block list, blocked facet codes and facets with no values are both
      // dropped; without one, every facet is passed on, empty ones included.
      if (HKTVmallHostConfig.FACET_BLOCK_LIST_NEW != null && HKTVmallHostConfig.FACET_BLOCK_LIST_NEW.length > 0) {
        HashSet<String> blockList = new HashSet<>(Arrays.asList(HKTVmallHostConfig.FACET_BLOCK_LIST_NEW));
        List<OCCFacet> filteredFacetList = new ArrayList<>();
        for (int i = 0; i < facets.size(); i++) {
          if ( !blockList.contains(facets.get(i).getCode()) && facets.get(i).getValueList() != null && facets.get(i).getValueList().size() > 0) {
            filteredFacetList.add(facets.get(i));
          }
        }
        mAdapter.setData(filteredFacetList);
      } else {
        mAdapter.setData(facets);
      }
      mAdapter.notifyDataSetChanged();
    }

    // Starting bounds from the current query; clearFilter overrides these with the full range
    // right after calling initDatas.
    mMinPrice = mSearchAssistance.getMinPrice();
    mMaxPrice = mSearchAssistance.getMaxPrice();
  }

  private void initFilterHeaders() {
    initStoreKeywordHeader();
    initTypeFilterHeader();
    initPriceFilterHeader();
    initVipFilterHeader();
  }

  private void initPriceFilterHeader() {
    Activity activity = getActivity();
    if ( activity == null )
      return;

    // The header appears only when the range maximum is positive; otherwise mSeekBar and the price
    // labels stay null and both update helpers do nothing.
    if ( mSearchAssistance.getMaxPriceRange() > 0 ) {
      ViewGroup priceHeader = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.element_search_filter_price_header, mListView, false);
      mSeekBarLayout = priceHeader.findViewById(R.id.search_filter_price_seekbar_layout);
      mMinPriceTextView = priceHeader.findViewById(R.id.search_filter_price_min_text_view);
      mMaxPriceTextView = priceHeader.findViewById(R.id.search_filter_price_max_text_view);
      // The bar spans the same numeric range as prices, but its positions are on the square-root
      // scale, so values going in or out must pass through revertPriceValue or
      // calculatePriceValue.
      mSeekBar = new RangeSeekBar<>((double) mSearchAssistance.getMinPriceRange(), (double) mSearchAssistance.getMaxPriceRange(), activity);

      mSeekBar.setOnRangeSeekBarChangeListener
          (new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
              // Both thumbs are converted back to prices on every change, including while
              // dragging, and only the labels are refreshed, so the thumbs are never repositioned
              // from the truncated prices.
              mMinPrice = calculatePriceValue(minValue, mSearchAssistance.getMinPriceRange(), mSearchAssistance.getMaxPriceRange());
              mMaxPrice = calculatePriceValue(maxValue, mSearchAssistance.getMinPriceRange(), mSearchAssistance.getMaxPriceRange());
              updatePriceDisplay();
            }
          });

      mSeekBar.setNotifyWhileDragging(true);
      // Labels and thumbs are set from the initial prices before the bar is attached to its
      // layout.
      updatePriceDisplay();
      updateSeekbarDisplay();
      mSeekBarLayout.addView(mSeekBar);

      // Added as non-selectable, so the list does not treat the header as a clickable row; its own
      // child views handle taps.
      mListView.addHeaderView(priceHeader, null, false);
    }
  }

  private void initStoreKeywordHeader() {
    Activity activity = getActivity();
    if ( activity == null )
      return;

    // Only built in store mode; otherwise mStoreKeywordEditText stays null and ApplyFilterRunnable
    // skips the keyword update.
    if ( mIsFromStore ) {
      ViewGroup storeHeader = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.element_search_filter_storekeyword_header, mListView, false);
      mStoreKeywordEditText = storeHeader.findViewById(R.id.etStoreKeyword);
      mClearStoreKeyword = storeHeader.findViewById(R.id.ivClearStoreKeyword);

      mStoreKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // The search key applies the filter only when the sanitized, trimmed keyword is
          // non-empty, but the action is reported as handled either way, so the IME does not act
          // on it further.
          if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (v != null && v.getText() != null &&
                !StringUtils.isNullOrEmpty(OCCSearchHelper.safeKeyword(v.getText().toString()).trim())) {
              applyFilter();
            }
            return true;
          }
          return false;
        }
      });

      mStoreKeywordEditText.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // The clear icon is shown only while the field holds non-empty text.
          if (s != null && !com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(s.toString())) {
            mClearStoreKeyword.setVisibility(View.VISIBLE);
          } else {
            mClearStoreKeyword.setVisibility(View.GONE);
          }
        }

      });
      mStoreKeywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
          }
        }
      });
      mClearStoreKeyword.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mStoreKeywordEditText.setText("");
        }
      });
      // Setting the stored keyword after the watcher is attached also fires onTextChanged, which
      // sets the clear icon's initial visibility.
      if ( mStoreKeywordEditText != null ) {
        mStoreKeywordEditText.setText(mSearchAssistance.getKeyword());
      }
      mListView.addHeaderView(storeHeader, null, false);
    }
  }

  private void initTypeFilterHeader() {
    Activity activity = getActivity();
    if ( activity == null )
      return;

    ViewGroup typeHeader = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.element_search_filter_type_header, mListView, false);
    mTypeAllLayout = typeHeader.findViewById(R.id.llFilterTypeAll);
    mTypeAllCheckbox = typeHeader.findViewById(R.id.cbFilterTypeAll);
    mTypeAllText = typeHeader.findViewById(R.id.tvFilterTypeAll);
    mTypeHotpicksLayout = typeHeader.findViewById(R.id.llFilterTypeHotpicks);
    mTypeHotpicksCheckbox = typeHeader.findViewById(R.id.cbFilterTypeHotpicks);
    mTypeHotpicksText = typeHeader.findViewById(R.id.tvFilterTypeHotpicks);
    mTypeDiscountLayout = typeHeader.findViewById(R.id.llFilterTypeDiscount);
    mTypeDiscountCheckbox = typeHeader.findViewById(R.id.cbFilterTypeDiscount);
    mTypeDiscountText = typeHeader.findViewById(R.id.tvFilterTypeDiscount);

    // Store mode uses store-specific wording for the same three type rows.
    if ( mIsFromStore ) {
      mTypeAllText.setText(getSafeString(R.string.search_filter_type_value_store_all));
      mTypeHotpicksText.setText(getSafeString(R.string.search_filter_type_value_store_hotpicks));
      mTypeDiscountText.setText(getSafeString(R.string.search_filter_type_value_store_discount));
    } else {
      mTypeAllText.setText(getSafeString(R.string.search_filter_type_value_all));
      mTypeHotpicksText.setText(getSafeString(R.string.search_filter_type_value_hotpicks));
      mTypeDiscountText.setText(getSafeString(R.string.search_filter_type_value_discount));
    }

    // Each row sets mType and redraws the checkboxes; mTypeUiRunnable is assigned further down,
    // which works because these handlers only run on a later click.
    mTypeAllLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mType = FILTER_TYPE_ALL;
        mTypeUiRunnable.run();
      }
    });
    mTypeHotpicksLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mType = FILTER_TYPE_HOTPICKS;
        mTypeUiRunnable.run();
      }
    });
    mTypeDiscountLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mType = FILTER_TYPE_DISCOUNT;
        mTypeUiRunnable.run();
      }
    });

    mTypeUiRunnable = new Runnable() {
      @Override
      public void run() {
        // Skip when detached from the activity
        if ( getActivity() == null )
          return;

        // All three are cleared first so exactly one ends up checked; any mType other than hot
        // picks or discount shows All.
        mTypeAllCheckbox.setChecked(false);
        mTypeHotpicksCheckbox.setChecked(false);
        mTypeDiscountCheckbox.setChecked(false);

        if ( mType == FILTER_TYPE_HOTPICKS ) {
          mTypeHotpicksCheckbox.setChecked(true);
        } else if ( mType == FILTER_TYPE_DISCOUNT ) {
          mTypeDiscountCheckbox.setChecked(true);
        } else {
          mTypeAllCheckbox.setChecked(true);
        }
      }
    };

    // Initial sync so the checkboxes match the type initDatas derived.
    mTypeUiRunnable.run();
    mListView.addHeaderView(typeHeader, null, false);
  }

  private void initVipFilterHeader() {
    // Check user's login status
    if ( !HKTVLib.isLoggedIn() || !TokenUtils.getInstance().getOCCTokenPackage().isOCCVip() )
      return;

    // Check if there is any VIP filters
    if ( mVipSelectionMap.isEmpty() )
      return;

    // Check user's VIP level and corresponding facets
    membershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    // The header is built only for GOLDVIP, DIAMONDVIP or VIP, and only when at least one of that
    // tier's price-only or mall-dollar-only codes is in mVipSelectionMap; any other tier returns
    // without building it, leaving the VIP runnables null.
    switch (membershipLevel) {
      case "GOLDVIP":
        boolean found = false;
        for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
          if ( "goldVipPriceOnly".equalsIgnoreCase(value.getCode()) ||
              "goldVipMDOnly".equalsIgnoreCase(value.getCode()) ) {
            found = true;
            break;
          }
        }
        // Cannot find the facet info (price and md), return
        if ( !found )
          return;
        break;
      case "DIAMONDVIP":
        found = false;
        for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
          if ( "diamondVipPriceOnly".equalsIgnoreCase(value.getCode()) ||
              "diamondVipMDOnly".equalsIgnoreCase(value.getCode()) ) {
            found = true;
            break;
          }
        }
        // Cannot find the facet info (price and md), return
        if ( !found )
          return;
        break;
      case "VIP":
        found = false;
        for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
          if ( "vipPriceOnly".equalsIgnoreCase(value.getCode()) ||
              "vipMDOnly".equalsIgnoreCase(value.getCode()) ) {
            found = true;
            break;
          }
        }
        // Cannot find the facet info (price and md), return
        if ( !found )
          return;
        break;
      default:
        return;
    }

    Activity activity = getActivity();
    ViewGroup vipHeader = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.element_search_filter_vip_header, mListView, false);
    mVipPriceLayout = vipHeader.findViewById(R.id.llFilterVipPrice);
    mVipPriceCheckbox = vipHeader.findViewById(R.id.cbFilterVipPrice);
    mVipPriceText = vipHeader.findViewById(R.id.tvFilterVipPrice);
    mVipMallDollarLayout = vipHeader.findViewById(R.id.llFilterVipMallDollar);
    mVipMallDollarCheckbox = vipHeader.findViewById(R.id.cbFilterVipMallDollar);
    mVipMallDollarText = vipHeader.findViewById(R.id.tvFilterVipMallDollar);

    // Shows the tier's price-only row with its current selection and name, using green text when
    // selected; when the tier's code is absent it hides the row, and also the whole header if the
    // mall-dollar row is already hidden.
    mVipPriceUiRunnable = new Runnable() {
      @Override
      public void run() {
        Context context = getActivity();
        // Skip when detached from the activity
        if ( context == null )
          return;

        boolean selected = false;
        String displayValue = "";
        switch (membershipLevel) {
          case "GOLDVIP":
            boolean found = false;
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "goldVipPriceOnly".equalsIgnoreCase(value.getCode()) ) {
                found = true;
                // The selection comes from the working map, not from the facet value's own
                // isSelected, so toggles made before apply are reflected.
                selected = mVipSelectionMap.get(value);
                displayValue = value.getName() != null && !value.getName().isEmpty() ? value.getName() : "";
                break;
              }
            }
            // Cannot find the price facet
            if ( !found ) {
              mVipPriceLayout.setVisibility(View.GONE);
              if ( mVipMallDollarLayout.getVisibility() == View.GONE ) {
                vipHeader.setVisibility(View.GONE);
              }
              return;
            }
            break;
          case "DIAMONDVIP":
            found = false;
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "diamondVipPriceOnly".equalsIgnoreCase(value.getCode()) ) {
                found = true;
                selected = mVipSelectionMap.get(value);
                displayValue = value.getName() != null && !value.getName().isEmpty() ? value.getName() : "";
                break;
              }
            }
            // Cannot find the price facet
            if ( !found ) {
              mVipPriceLayout.setVisibility(View.GONE);
              if ( mVipMallDollarLayout.getVisibility() == View.GONE ) {
                vipHeader.setVisibility(View.GONE);
              }
              return;
            }
            break;
          case "VIP":
            found = false;
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "vipPriceOnly".equalsIgnoreCase(value.getCode()) ) {
                found = true;
                selected = mVipSelectionMap.get(value);
                displayValue = value.getName() != null && !value.getName().isEmpty() ? value.getName() : "";
                break;
              }
            }
            // Cannot find the price facet
            if ( !found ) {
              mVipPriceLayout.setVisibility(View.GONE);
              if ( mVipMallDollarLayout.getVisibility() == View.GONE ) {
                vipHeader.setVisibility(View.GONE);
              }
              return;
            }
            break;
          default:
            return;
        }

        mVipPriceLayout.setVisibility(View.VISIBLE);
        mVipPriceCheckbox.setChecked(selected);
        mVipPriceText.setMaxLines(2);
        mVipPriceText.setText(displayValue);
        mVipPriceText.setTextColor(context.getResources().getColor(selected ? R.color.app_green : R.color.app_dark_text));
      }
    };

    // Mirror of the price runnable for the tier's mall-dollar-only code; when that code is absent
    // it hides its row, and the header too if the price row is already hidden.
    mVipMallDollarUiRunnable = new Runnable() {
      @Override
      public void run() {
        Context context = getActivity();
        // Skip when detached from the activity
        if ( context == null )
          return;

        boolean selected = false;
        String displayValue = "";
        switch (membershipLevel) {
          case "GOLDVIP":
            boolean found = false;
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "goldVipMDOnly".equalsIgnoreCase(value.getCode()) ) {
                found = true;
                selected = mVipSelectionMap.get(value);
                displayValue = value.getName() != null && !value.getName().isEmpty() ? value.getName() : "";
                break;
              }
            }
            // Cannot find the mall dollar facet
            if ( !found ) {
              mVipMallDollarLayout.setVisibility(View.GONE);
              if ( mVipPriceLayout.getVisibility() == View.GONE ) {
                vipHeader.setVisibility(View.GONE);
              }
              return;
            }
            break;
          case "DIAMONDVIP":
            found = false;
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "diamondVipMDOnly".equalsIgnoreCase(value.getCode()) ) {
                found = true;
                selected = mVipSelectionMap.get(value);
                displayValue = value.getName() != null && !value.getName().isEmpty() ? value.getName() : "";
                break;
              }
            }
            // Cannot find the mall dollar facet
            if ( !found ) {
              mVipMallDollarLayout.setVisibility(View.GONE);
              if ( mVipPriceLayout.getVisibility() == View.GONE ) {
                vipHeader.setVisibility(View.GONE);
              }
              return;
            }
            break;
          case "VIP":
            found = false;
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "vipMDOnly".equalsIgnoreCase(value.getCode()) ) {
                found = true;
                selected = mVipSelectionMap.get(value);
                displayValue = value.getName() != null && !value.getName().isEmpty() ? value.getName() : "";
                break;
              }
            }
            // Cannot find the mall dollar facet
            if ( !found ) {
              mVipMallDollarLayout.setVisibility(View.GONE);
              if ( mVipPriceLayout.getVisibility() == View.GONE ) {
                vipHeader.setVisibility(View.GONE);
              }
              return;
            }
            break;
          default:
            return;
        }

        mVipMallDollarLayout.setVisibility(View.VISIBLE);
        mVipMallDollarCheckbox.setChecked(selected);
        mVipMallDollarText.setMaxLines(2);
        mVipMallDollarText.setText(displayValue);
        mVipMallDollarText.setTextColor(context.getResources().getColor(selected ? R.color.app_green : R.color.app_dark_text));
      }
    };

    // Toggles the tier's price-only entry in the working map and redraws the row; nothing reaches
    // SearchAssistance until apply.
    mVipPriceLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (membershipLevel) {
          case "GOLDVIP":
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "goldVipPriceOnly".equalsIgnoreCase(value.getCode()) ) {
                boolean selected = mVipSelectionMap.get(value);
                mVipSelectionMap.put(value, !selected);
                break;
              }
            }
            break;
          case "DIAMONDVIP":
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "diamondVipPriceOnly".equalsIgnoreCase(value.getCode()) ) {
                boolean selected = mVipSelectionMap.get(value);
                mVipSelectionMap.put(value, !selected);
                break;
              }
            }
            break;
          case "VIP":
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "vipPriceOnly".equalsIgnoreCase(value.getCode()) ) {
                boolean selected = mVipSelectionMap.get(value);
                mVipSelectionMap.put(value, !selected);
                break;
              }
            }
            break;
          default:
            break;
        }
        mVipPriceUiRunnable.run();
      }
    });

    // Same toggle-and-redraw for the tier's mall-dollar-only entry.
    mVipMallDollarLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (membershipLevel) {
          case "GOLDVIP":
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "goldVipMDOnly".equalsIgnoreCase(value.getCode()) ) {
                boolean selected = mVipSelectionMap.get(value);
                mVipSelectionMap.put(value, !selected);
                break;
              }
            }
            break;
          case "DIAMONDVIP":
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "diamondVipMDOnly".equalsIgnoreCase(value.getCode()) ) {
                boolean selected = mVipSelectionMap.get(value);
                mVipSelectionMap.put(value, !selected);
                break;
              }
            }
            break;
          case "VIP":
            for ( OCCFacet.FacetValue value : mVipSelectionMap.keySet() ) {
              if ( "vipMDOnly".equalsIgnoreCase(value.getCode()) ) {
                boolean selected = mVipSelectionMap.get(value);
                mVipSelectionMap.put(value, !selected);
                break;
              }
            }
            break;
          default:
            break;
        }
        mVipMallDollarUiRunnable.run();
      }
    });

    // Price runs before mall dollar, so the header-hiding check in each depends on the other row's
    // visibility at that moment.
    mVipPriceUiRunnable.run();
    mVipMallDollarUiRunnable.run();
    mListView.addHeaderView(vipHeader, null, false);
  }

  private void clearFilter() {
    // Records that a clear happened so fallback asks the adapter and SearchAssistance to roll back
    // when the view is destroyed.
    isClickedClear = true;
    mAdapter.clearSelectedCategory();
    // Clears the shared state, then initDatas re-derives the type, VIP map, adapter facets and
    // prices from it.
    mSearchAssistance.clearAll();
    initDatas();
    // A nonzero browsing type still held by SearchAssistance takes precedence over the type
    // initDatas derived from the cleared query.
    if (mSearchAssistance.getFilterBrowsingType() != 0) {
      mType = mSearchAssistance.getFilterBrowsingType();
    }
    // Each runnable is null when its header was never built, so each one is checked before
    // running.
    if ( mTypeUiRunnable != null ) {
      mTypeUiRunnable.run();
    }
    if ( mVipPriceUiRunnable != null ) {
      mVipPriceUiRunnable.run();
    }
    if ( mVipMallDollarUiRunnable != null ) {
      mVipMallDollarUiRunnable.run();
    }
    // Resets to the full range rather than to SearchAssistance's min and max price;
    // revertPriceValue maps the range ends exactly onto the seek-bar ends.
    mMinPrice = mSearchAssistance.getMinPriceRange();
    mMaxPrice = mSearchAssistance.getMaxPriceRange();
    updatePriceDisplay();
    updateSeekbarDisplay();
    if (mStoreKeywordEditText != null) {
      mStoreKeywordEditText.setText(mSearchAssistance.getKeyword());
    }
    if (mStoreKeywordEditText != null) {
      KeyboardUtils.hideKeyboard(getActivity(),mStoreKeywordEditText);
    }
    // Unlike apply, clearing leaves the overlay open.
    mCallback.onClearAll();
  }

  private void applyFilter(){

    // All three type keys are nulled first so values from initDatas or an earlier apply do not
    // carry over; only the key the chosen type needs is filled again.
    mTypeValueMap.put("categoryPromotionDifference", null);
    mTypeValueMap.put("isStoreHotPick", null);
    mTypeValueMap.put("categoryHotPickOrder", null);
    if ( mType == FILTER_TYPE_ALL ) {
      // All
      mApplyFilterRunnable.run();
    } else if ( mIsFromStore && mType == FILTER_TYPE_HOTPICKS ) {
      // Store Hotpicks
      List<SearchBreadcrumb> breadcrumbList = mSearchAssistance.getSearchBreadcrumbs();
      // The loop does not stop at a match, so the last store breadcrumb with a value wins; with
      // none, isStoreHotPick stays null.
      String hotpickStoreName = null;
      if ( breadcrumbList != null ) {
        for (SearchBreadcrumb breadcrumb : breadcrumbList) {
          if ("store".equalsIgnoreCase(breadcrumb.facetCode) &&
            !StringUtils.isNullOrEmpty(breadcrumb.facetValueCode)) {
            hotpickStoreName = breadcrumb.facetValueCode;
          }
        }
        if (hotpickStoreName != null) {
          mTypeValueMap.put("isStoreHotPick", Collections.singletonList(hotpickStoreName));
        }
      }
      mApplyFilterRunnable.run();
    } else {
      // Find Category for promotion or hotpicks
      String key = mType == FILTER_TYPE_HOTPICKS ? "categoryHotPickOrder" : "categoryPromotionDifference";
      List<String> categoryCodes = findCategoryCodes();
      // Breadcrumb categories are used unless the filter came from a promotion or none exist; in
      // those cases the category directory is fetched and the filter is applied from its callback.
      if ( !mIsFromPromo && categoryCodes.size() != 0 ) {
        for ( String categoryCode : categoryCodes ) {
          if ( !StringUtils.isNullOrEmpty(categoryCode) ) {
            mTypeValueMap.put(key, Collections.singletonList(categoryCode));
            // When OCC_SEARCH_PRODUCT_V2 is empty the loop continues, so the last non-empty code
            // wins; otherwise the first one does. For codes [A, "", B] that is B or A
            // respectively.
            if ( StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_SEARCH_PRODUCT_V2) )
              continue;
            break;
          }
        }
        mApplyFilterRunnable.run();
      } else {
        // On this path the method returns before the fetch completes, so the keyboard hide and
        // setOnceClear below run before the filter is actually applied.
        new GetCategoryForTypeFilter(key).startFetch();
      }
    }
    if(mStoreKeywordEditText!=null) {
      KeyboardUtils.hideKeyboard(getActivity(),mStoreKeywordEditText);
    }
    // The filter should not be clear and reset
    mSearchAssistance.setOnceClear(false);
  }

  /**
   * Collects every non-empty category breadcrumb value in breadcrumb order; returns an empty list,
   * never null, when there are no breadcrumbs.
   */
  private List<String> findCategoryCodes() {
    List<String> categoryCodes = new ArrayList<>();
    List<SearchBreadcrumb> breadcrumbList = mSearchAssistance.getSearchBreadcrumbs();
    if (breadcrumbList != null) {
      for (SearchBreadcrumb breadcrumb : breadcrumbList) {
        if ("category".equalsIgnoreCase(breadcrumb.facetCode) &&
            !StringUtils.isNullOrEmpty(breadcrumb.facetValueCode)) {
          categoryCodes.add(breadcrumb.facetValueCode);
        }
      }
    }
    return categoryCodes;
  }

  /**
   * Runs from onDestroyView: after any clear in this view's lifetime, the adapter and
   * SearchAssistance are asked to roll back through their own fallback, and the once-clear flag is
   * reset every time.
   */
  private void fallback() {
    if ( isClickedClear ) {
      mAdapter.fallback();
      mSearchAssistance.fallback();
    }
    mSearchAssistance.setOnceClear(false);
  }

  /**
   * onApplied fires from ApplyFilterRunnable just before the overlay closes; onClearAll fires at
   * the end of clearFilter.
   */
  public interface Callback {
    void onApplied();
    void onClearAll();
  }

  /**
   * Pushes the working selections into SearchAssistance in a fixed order: store keyword, price,
   * adapter facets, selected category and path, VIP map, then the three type values. The callback
   * and overlay close happen even when mSearchAssistance is null.
   */
  private class ApplyFilterRunnable implements Runnable {
    @Override
    public void run() {
      if (mSearchAssistance != null) {
        if (mIsFromStore) {
          // The keyword is sanitized the same way as in the IME search check before it is stored.
          mSearchAssistance.updateKeyword(OCCSearchHelper.safeKeyword(mStoreKeywordEditText.getText().toString()));
        }
        mSearchAssistance.updatePriceFilter(mMinPrice, mMaxPrice);
        HashMap<OCCFacet.FacetValue, Boolean> selectionMap = mAdapter.getSelectionMap();
        mSearchAssistance.updateFacetSelection(selectionMap);
        OCCFacetValueChild selectedCategory = mAdapter.getSelectedCategory();
        if (selectedCategory != null) {
          // The category and its path are only set when the adapter has a selected category;
          // otherwise they are left untouched here.
          mSearchAssistance.setSelectedCategory(selectedCategory);
          List<String> selectedCategoryPath = mAdapter.getSelectedCategoryPath();
          mSearchAssistance.setSelectedCategoryPath(selectedCategoryPath);
        }
        // VIP choices go through the same updateFacetSelection call, after the adapter's map.
        mSearchAssistance.updateFacetSelection(mVipSelectionMap);
        // Keys that applyFilter left null are passed on as null.
        for ( String key : mTypeValueMap.keySet() ) {
          mSearchAssistance.updateQueryValues(key, mTypeValueMap.get(key));
        }
      }
      mCallback.onApplied();
      ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
    }
  }

  /**
   *  Fetches category codes for the hotpicks or discount type filter
   */
  private class GetCategoryForTypeFilter {
    /**
     * One bundle is shared: the caller fills it and the parser reads it.
     */
    private Bundle mBundle;
    private GetCategoryDirectoryCaller mGetCategoryDirectoryCaller;
    private GetCategoryDirectoryParser mGetCategoryDirectoryParser;
    private String mKey;

    /**
     * The caller fills mBundle, its success hands the bundle to the parser, and the parser's
     * success turns item codes into the values for mKey; every failure still applies the filter,
     * just without those codes.
     */
    public GetCategoryForTypeFilter(String key) {
      mKey = key;
      mBundle = new Bundle();
      mGetCategoryDirectoryCaller = new GetCategoryDirectoryCaller(mBundle);
      mGetCategoryDirectoryParser = new GetCategoryDirectoryParser();

      mGetCategoryDirectoryCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
        @Override
        public void onFailure(HKTVCaller caller, Exception e) {
          e.printStackTrace();
          // Resolves to this class's own applyFilter, not the fragment's, so it hides the HUD and
          // applies without rerunning the type logic or starting another fetch.
          applyFilter();
        }

        @Override
        public void onSuccess(HKTVCaller caller) {
          mGetCategoryDirectoryParser.parseAll(mBundle);
        }
      });

      mGetCategoryDirectoryParser.setCallback(new GetCategoryDirectoryParser.Callback() {
        @Override
        public void onFailure(Exception e) {
          e.printStackTrace();
          applyFilter();
        }

        @Override
        public void onSuccess(List<CategoryDirectoryItem> items) {
          List<String> validCategories = new ArrayList<>();
          for (CategoryDirectoryItem item : items) {
            if ( !StringUtils.isNullOrEmpty(item.code) ) {
              validCategories.add(item.code);
            }
          }
          // An empty result leaves mKey at the null that applyFilter set.
          if ( !validCategories.isEmpty() ) {
            mTypeValueMap.put(mKey, validCategories);
          }
          applyFilter();
        }
      });
    }

    /**
     * Does nothing when detached; otherwise shows a progress HUD that the inner applyFilter hides
     * once the response arrives.
     */
    public void startFetch() {
      Activity activity = getActivity();
      if (activity == null) {
        return;
      }

      ProgressHUD.show(activity, "", false, false, null);
      mGetCategoryDirectoryCaller.fetch("all", 0);
    }

    /**
     * When the fragment has left its activity by the time a response arrives, both hiding the HUD
     * and applying the filter are skipped.
     */
    private void applyFilter() {
      if ( getActivity() == null ) {
        return;
      }

      ProgressHUD.hide();
      mApplyFilterRunnable.run();
    }
  }
}
