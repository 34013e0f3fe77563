package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.helper.OCCPromoHelper;
import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.SearchBreadcrumb;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.CategoryAndValuesListAdapter;
import com.talterio.android.hktvmall.ui.adapters.CategoryListAdapter;
import com.talterio.android.hktvmall.ui.adapters.CategoryTopValuesListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductBatchEventHandler;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.PromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;

public class SearchResultFragment extends HKTVInternetFragment {
    private LinearLayout mllCategory;

    // Category Layout
    private ImageView mClearStoreKeyWord;
    private View mCategoryLayout;
    private HListView mCategoryListView;
    private HListView mCategoryAndValuesListView;
    private HListView mCategoryTopValuesListView;
    private Runnable mCategoryPromotionBannerClickHandler;
    private Runnable mCategoryPromotionTCClickHandler;

    private CategoryListAdapter mCategoryListAdapter;
    private CategoryAndValuesListAdapter mCategoryAndValuesListAdapter;
    private CategoryTopValuesListAdapter mCategoryTopValuesListAdapter;

    // Filter Layout
    private RelativeLayout mFilterLayout;
    private RelativeLayout mSortLayout;

    // Search Layout
    private View mSearchTitleLayout;
    private HorizontalScrollView mTitleScrollView;

    private ImageView mTitleLogoImage;
    private HKTVTextView mTitleTextView;
    private String mStoreLogoUrl;

    private LinearLayout mSearchOptionLayout;

    private LinearLayout mKeywordInputView;
    private EditText mEditSearch;
    private ImageView mVoiceSearch;

    private View mPromotionEditView;
    private HKTVButton mPromotionEditButton;
    private PromotionView mPromotionView;

    private SearchResultPersonalPriceView mPPPViewHeader;

    private void pingBatchEvent(EcommProductBatchEventHandler batchEvent) {
        Activity activity = getActivity();

        if (batchEvent == null || activity == null) {
            return;
        }

        batchEvent.pingBatchEvent(activity);
    }

    /**
     * Binds the shared search header and sets its initial state. Everything starts hidden so
     * nothing shows before data arrives. Listeners for sort, filter, keyword entry, clear and
     * voice search are attached only when mNoOption is false, so those controls stay inert for
     * option-less searches. The promotion edit button is wired in every case.
     */
    private View initSearchHeader(View view) {
        mSearchTitleLayout = view.findViewById(R.id.rlSearchTitle);

        mTitleScrollView = (HorizontalScrollView) view.findViewById(R.id.hsvTitleLayout);
        mTitleLogoImage = (ImageView) view.findViewById(R.id.ivTitleLogo);
        mTitleTextView = (HKTVTextView) view.findViewById(R.id.tvTitle);

        mSearchOptionLayout = (LinearLayout) view.findViewById(R.id.incOptionLayout);
        mSortLayout = (RelativeLayout) view.findViewById(R.id.rlSort);
        mFilterLayout = (RelativeLayout) view.findViewById(R.id.rlFilter);

        mKeywordInputView = (LinearLayout) view.findViewById(R.id.llKeywordInput);
        mEditSearch = (EditText) view.findViewById(R.id.etStoreKeyword);
        mClearStoreKeyWord = (ImageView) view.findViewById(R.id.ivClearStoreKeyword);
        mVoiceSearch = (ImageView) view.findViewById(R.id.search_panel_searchbox_voice_search);

        mCategoryLayout = view.findViewById(R.id.incCategory);
        mCategoryListView = (HListView) view.findViewById(R.id.hlvCategory);
        mllCategory = (LinearLayout) view.findViewById(R.id.llCategory);
        mCategoryAndValuesListView = (HListView) view.findViewById(R.id.hlvCategoryAndValuesList);
        mCategoryTopValuesListView = (HListView) view.findViewById(R.id.hlvCategoryTopValuesList);

        // These layouts start GONE and are revealed by later code. Only the title layout is
        // switched back on in this method, and only for non-promotion searches.
        mSearchOptionLayout.setVisibility(View.GONE);
        mSearchTitleLayout.setVisibility(View.GONE);
        mllCategory.setVisibility(View.GONE);
        mSortLayout.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.GONE);
        mCategoryTopValuesListView.setVisibility(View.GONE);

        // Promotion searches never show the title bar. The store-logo branch runs only when the
        // search came from a store and a logo URL is set. An empty or null URL falls through to
        // the plain title without a logo image.
        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            if (mIsFromStore && !StringUtils.isNullOrEmpty(mStoreLogoUrl)) {
                mSearchTitleLayout.setBackgroundResource(R.drawable.bg_menu_zone_common);
                mTitleTextView.setTextColor(getSafeColor(R.color.white));
                mTitleLogoImage.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(mStoreLogoUrl, mTitleLogoImage);
            } else {
                mSearchTitleLayout.setBackgroundResource(R.drawable.bg_menu_zone_common);
                mTitleTextView.setTextColor(getSafeColor(R.color.white));
                mTitleLogoImage.setVisibility(View.GONE);
            }
            mSearchTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchTitleLayout.setVisibility(View.GONE);
        }

        // The hint depends only on mIsFromStore, so it is set even when mNoOption leaves the field
        // without listeners.
        if (mIsFromStore) {
            mEditSearch.setHint(R.string.search_filter_storekeyword_hint);
        } else {
            mEditSearch.setHint(R.string.search_filter_search_products_hint);
        }

        if (!mNoOption) {
            mSortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click first passes through the shared click-event detector. When it
                    // returns false the click is dropped, including its analytics ping.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    showSort();
                    // Analytics labels fall back to "NA" when the current query is null or empty,
                    // so the event is still sent.
                    GTMUtils.gaEventBuilder(String.format("%s_sorter_start", getSearchResultPrefix()))
                            .setCategoryId("search_result")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA"))
                            .ping(getActivity());
                }
            });
            mFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    showFilter();
                    GTMUtils.gaEventBuilder(String.format("%s_filter_start", getSearchResultPrefix()))
                            .setCategoryId("search_result")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA"))
                            .ping(getActivity());
                }
            });

            mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                    // Only the IME search action is consumed. Returning false for other actions
                    // lets the default editor handling run.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The keyword is passed through OCCSearchHelper.safeKeyword before
                        // trimming, so a text of only whitespace counts as empty.
                        String keyword = OCCSearchHelper.safeKeyword(v.getText().toString()).trim();

                        // A search is applied if either the saved free-text search or the typed
                        // keyword is non-empty. This lets an empty field still re-run the search
                        // when it clears a previous keyword. When both are empty, nothing is sent
                        // but the action is still consumed.
                        if (!StringUtils.isNullOrEmpty(getSaveFreeTextSearchForCheck(SearchResultFragment.this)) || !StringUtils.isNullOrEmpty(keyword)) {
                            setTopInputKeywordSearch(SearchResultFragment.this, true);
                            invokeApplyFilter(SearchResultFragment.this);
                        }

                        return true;
                    }

                    return false;
                }
            });

            mEditSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                    // do nothing
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    // The clear icon tracks whether the field has any text. Unlike the search
                    // action, whitespace-only text counts as non-empty here.
                    if (s != null && !TextUtils.isEmpty(s.toString())) {
                        mClearStoreKeyWord.setVisibility(View.VISIBLE);
                    } else {
                        mClearStoreKeyWord.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // do nothing
                }
            });

            mClearStoreKeyWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Clearing the text and then applying the filter re-runs the search without a
                    // keyword. The order matters: the filter must read the field after it has been
                    // emptied.
                    getEditSearch(SearchResultFragment.this).setText("");
                    setTopInputKeywordSearch(SearchResultFragment.this, true);
                    invokeApplyFilter(SearchResultFragment.this);
                }
            });
            mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (hasFocus) {
                        // Gaining focus opens the top of the menu overlay container. Losing focus
                        // does nothing here.
                        ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
                    }
                }
            });

            mVoiceSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDefaultVoiceInput();
                }
            });
        }

        mPromotionEditView = view.findViewById(R.id.rlEdit);
        mPromotionEditButton = (HKTVButton) view.findViewById(R.id.btnEdit);
        mPromotionEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // The edit button acts as a toggle between showing and hiding the edit view, based
                // on its current state.
                if (isEditViewShown(SearchResultFragment.this)) {
                    hideEditView(SearchResultFragment.this);
                } else {
                    showEditView();
                }
                GTMUtils.gaEventBuilder(String.format("%s_category_arrow", getSearchResultPrefix()))
                        .setCategoryId("search_result")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA"))
                        .ping(getActivity());
            }
        });

        // reset the last seen zone to the default one
        ZoneUtils.setLastSeenToDefault();

        return view;
    }

    /**
     * Category taps in all three category lists lead to the same enter-category call. The tapped
     * code goes into the analytics label, falling back to "NA".
     */
    private void initialCategory() {
        mCategoryListAdapter = new CategoryListAdapter(getActivity());
        mCategoryListAdapter.setListener(new CategoryListAdapter.Listener() {
            @Override
            public void onCategoryClick(String code, String name) {
                invokeEnterCategory(SearchResultFragment.this, code, name);
                GTMUtils.gaEventBuilder(String.format("%s_category", getSearchResultPrefix()))
                        .setCategoryId("search_result")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "NA"))
                        .ping(getActivity());
            }
        });
        mCategoryListAdapter.setShowProductCount(true);
        mCategoryListView.setAdapter(mCategoryListAdapter);
    }

    private void initialCategoryAndValuesList() {
        mCategoryAndValuesListAdapter = new CategoryAndValuesListAdapter(getActivity());
        mCategoryAndValuesListAdapter.setListener(new CategoryAndValuesListAdapter.Listener() {
            @Override
            public void onCategoryClick(String code, String name) {
                invokeEnterCategory(SearchResultFragment.this, code, name);
                GTMUtils.gaEventBuilder(String.format("%s_category", getSearchResultPrefix()))
                        .setCategoryId("search_result")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "NA"))
                        .ping(getActivity());
            }

            // The adapter reports a position, and the list scrolls smoothly to bring that item
            // into view.
            @Override
            public void getPosition(int position) {
                getCategoryAndValuesListView(SearchResultFragment.this).smoothScrollToPosition(position);
            }
        });
        mCategoryAndValuesListAdapter.setShowProductCount(true);
        mCategoryAndValuesListView.setAdapter(mCategoryAndValuesListAdapter);
    }

    private void initialCategoryTopValuesList() {
        mCategoryTopValuesListAdapter = new CategoryTopValuesListAdapter(getActivity());
        mCategoryTopValuesListAdapter.setListener(new CategoryTopValuesListAdapter.Listener() {
            @Override
            public void onCategoryClick(String code, String name) {
                invokeEnterCategory(SearchResultFragment.this, code, name);
                GTMUtils.gaEventBuilder(String.format("%s_category", getSearchResultPrefix()))
                        .setCategoryId("search_result")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "NA"))
                        .ping(getActivity());
            }
        });

        mCategoryTopValuesListAdapter.setShowProductCount(true);
        mCategoryTopValuesListView.setAdapter(mCategoryTopValuesListAdapter);
    }

    public interface PromotionOptionListener {
        void onSortClick();
        void onFilterClick();
        void onCategoryClick();
        void onShareClick();
    }

    /**
     * Listener for the mix-and-match promotion view. Every action pings analytics under the
     * "mixnmatch" category, labelled with the promotion code or "NA".
     */
    private void initialPromotion() {
        mPromotionView.setListener(new PromotionView.Listener() {
            @Override
            public void onEditClick() {
                GTMUtils.gaEventBuilder("edit")
                        .setCategoryId("mixnmatch")
                        .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onOptionClick() {
                // Builds a promotion options sheet on each tap. It is seeded with whether
                // categories exist and whether any filter is selected, so its items can reflect
                // the current state.
                SearchOptionForPromotionFragment fragment = new SearchOptionForPromotionFragment();

                fragment.setHasCategory(hasCategory(SearchResultFragment.this));
                fragment.setFilterSelected(getSearchAssistance(SearchResultFragment.this).hasFilterSelected());
                fragment.setListener(new PromotionOptionListener() {
                    @Override
                    public void onSortClick() {
                        // Each option first pops the options sheet off the menu overlay container
                        // without animation, then opens the chosen panel. This stops the sheet
                        // from remaining stacked under the new panel.
                        FragmentUtils.backPressed(false, false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, R.anim.no_ani_in, R.anim.no_ani_out, false);

                        showSort();

                        GTMUtils.gaEventBuilder("options_sorter_start")
                                .setCategoryId("mixnmatch")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                                        StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA")
                                ).ping(getActivity());
                    }

                    @Override
                    public void onFilterClick() {
                        FragmentUtils.backPressed(false, false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, R.anim.no_ani_in, R.anim.no_ani_out, false);

                        showFilter();

                        GTMUtils.gaEventBuilder("options_filter_start")
                                .setCategoryId("mixnmatch")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                                        StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA")
                                ).ping(getActivity());
                    }

                    @Override
                    public void onCategoryClick() {
                        // This call passes true in the second argument, unlike the sort, filter
                        // and share paths, which pass false.
                        FragmentUtils.backPressed(false, true, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, R.anim.no_ani_in, R.anim.no_ani_out, false);

                        showPromotionCat();

                        GTMUtils.gaEventBuilder("options_choose_category")
                                .setCategoryId("mixnmatch")
                                .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"))
                                .ping(getActivity());
                    }

                    @Override
                    public void onShareClick() {
                        FragmentUtils.backPressed(false, false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, R.anim.no_ani_in, R.anim.no_ani_out, false);
                        triggerSharePromotion(SearchResultFragment.this);
                    }
                });

                // Pushes the options sheet onto the menu overlay container with slide-from-bottom
                // animations. The options handlers above later pop it off.
                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        fragment,
                        true,
                        false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

                GTMUtils.gaEventBuilder("options")
                        .setCategoryId("mixnmatch")
                        .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onRemoveProduct(String productCode, int index) {
                // Removing a product adjusts the cart using the product code and its index. The
                // analytics label falls back to "undefined_S_" when the product code is empty.
                invokeAdjustCart(SearchResultFragment.this, productCode, index);
                GTMUtils.gaEventBuilder("remove")
                        .setCategoryId("mixnmatch")
                        .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(productCode, "undefined_S_"))
                        .ping(getActivity());
            }

            @Override
            public void onRequestUpdate() {
                // When the user confirms the edit, the promo products in the cart are reloaded.
                invokeGetPromoProductsInCart(SearchResultFragment.this);
                GTMUtils.gaEventBuilder("edit_done")
                        .setCategoryId("mixnmatch")
                        .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"))
                        .ping(getActivity());
            }
        });
    }

    private int mCurrentPage = 0;
    private boolean mNoOption = false;

    private boolean mIsFromStore = false;

    private String mCurrentSearchQuery;
    private OCCSearchTypeEnum mCurrentSearchType;

    /**
     * Hides the personal-price header by collapsing it to a height of 1 pixel and making it
     * INVISIBLE, instead of setting it GONE. The view keeps a place in its parent while taking
     * almost no space. Showing it restores WRAP_CONTENT and VISIBLE.
     */
    private void applyPPPViewVisibility(boolean isVisible) {
        ViewGroup.LayoutParams params = mPPPViewHeader.getLayoutParams();

        // collapse to a height of 1 instead of removing the view
        params.height = (isVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 1);

        if (!isVisible)
            mPPPViewHeader.setVisibility(View.INVISIBLE);
        else
            mPPPViewHeader.setVisibility(View.VISIBLE);
        // The layout params are mutated in place, but they are set again and a layout is requested
        // so the height change takes effect.
        mPPPViewHeader.setLayoutParams(params);
        mPPPViewHeader.requestLayout();
    }

    /**
     * A breadcrumb counts as a category breadcrumb only when its facet code is exactly "category"
     * and its value code is non-empty and starts with "BB". For example, a category value code
     * "BB123" matches, while an empty or null value code does not. The null and empty check must
     * come before startsWith.
     */
    private static boolean isCategoryBreadcrumb(SearchBreadcrumb b) {
        return "category".equals(b.facetCode) &&
                !StringUtils.isNullOrEmpty(b.facetValueCode) &&
                b.facetValueCode.startsWith("BB");
    }

    /**
     * True only for a non-null product whose threshold promotion exists, is a mix-and-match
     * discount type, and which is also a personal-price product. Each null check guards the access
     * that follows it.
     */
    private static boolean isMixAndMatchPersonalPrice(OCCProduct product) {
        return product != null &&
                product.getThresholdPromotion() != null && OCCPromoHelper.isMixAndMatch(product.getThresholdPromotion().discountType) &&
                PersonalPriceHelper.isProductPersonalPrice(product);
    }

    // Static accessors used by the nested listener classes
    static HListView getCategoryListView(SearchResultFragment fragment) {
        return fragment.mCategoryListView;
    }

    static void callShowEditView(SearchResultFragment fragment) {
        fragment.showEditView();
    }

    static Runnable getCategoryPromotionBannerClickHandler(SearchResultFragment fragment) {
        return fragment.mCategoryPromotionBannerClickHandler;
    }

    static void callShowFilter(SearchResultFragment fragment) {
        fragment.showFilter();
    }

    static Runnable getCategoryPromotionTCClickHandler(SearchResultFragment fragment) {
        return fragment.mCategoryPromotionTCClickHandler;
    }

    static void callShowPromotionCat(SearchResultFragment fragment) {
        fragment.showPromotionCat();
    }

    static ImageView getClearStoreKeyWord(SearchResultFragment fragment) {
        return fragment.mClearStoreKeyWord;
    }

    static void callShowReport(SearchResultFragment fragment) {
        fragment.showReport();
    }

    static int getCurrentPage(SearchResultFragment fragment) {
        return fragment.mCurrentPage;
    }

    static void callShowSort(SearchResultFragment fragment) {
        fragment.showSort();
    }

    static String getCurrentSearchQuery(SearchResultFragment fragment) {
        return fragment.mCurrentSearchQuery;
    }

    static void callUpdateData(SearchResultFragment fragment, SearchResult result) {
        fragment.updateData(result);
    }

    static OCCSearchTypeEnum getCurrentSearchType(SearchResultFragment fragment) {
        return fragment.mCurrentSearchType;
    }

    static void callUpdateError(SearchResultFragment fragment) {
        fragment.updateError();
    }
}
