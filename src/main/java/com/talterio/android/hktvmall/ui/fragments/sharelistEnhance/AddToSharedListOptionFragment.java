/*
 * Shows one product's variant pickers above a list of the user's available lists, and adds the
 * chosen variant to whichever list is tapped. The host sets the product id, primary category code
 * and listener before the fragment is shown. onCreateView binds the views and builds the list
 * adapter. onCreateDelayed then creates the network callers and parsers, which all share mBundle,
 * and requests the product and the available lists. Every caller reports to onSuccess, which hands
 * the result to the matching parser; the parser callbacks fill the views, notify the listener,
 * broadcast events and close the overlay. Variant taps go through ProductVariantSelectHelper and
 * come back to onVariantClick, which rebuilds the variant blocks from the new option.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddProductsToMyListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetAllCustomListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetAvaliableListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.objects.occ.GetAvaliableListObject;
import com.talterio.android.hktvlib.bg.parser.occ.AddProductsToMyListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetAllCustomListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetAvaliableListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.AddToSharedListOptionAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantColorAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantSizeAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.ProductVariantVerticalViewHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves as the callback for every caller it creates and as the listener of its own
 * ProductVariantSelectHelper, so network results and variant picks both arrive through methods of
 * this class.
 */
public class AddToSharedListOptionFragment extends HKTVFragment
        implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {

    private static final String TAG = "ChooseOptionsFragment";
    private static final String GA_SCREENNAME = "";

    /**
     * Key under which storeState saves mPrimaryCatCode and restoreState reads it back.
     */
    public static final String BUNDLETAG_PRIMARY_CAT_CODE = "BUNDLETAG_PRIMARY_CAT_CODE";

    /**
     * Key under which storeState saves mProductId and restoreState reads it back.
     */
    private static final String BUNDLETAG_PRODUCT_ID = "A";

    /**
     * Must be set through setProductId before onCreateDelayed runs, because fetchData requests the
     * product with it. After a restore it comes from the saved bundle, defaulting to an empty
     * string.
     */
    private String mProductId;
    /**
     * Only used to decide whether onItemSelect is sent after a list tap; when it is null or empty
     * the listener gets no onItemSelect call.
     */
    private String mPrimaryCatCode;
    private Integer mCartQuantity = 1;
    /**
     * Stays null until the product parser succeeds and updateViews stores the product.
     */
    private OCCProduct mProduct;
    /**
     * Taken from the product in updateViews and replaced in onVariantClick. Its id, not
     * mProductId, is what gets added to a list or passed to CreateSharedListFragment.
     */
    private OCCProduct.Option mSelectedOption;
    /**
     * Shared store handed to every caller constructor and read by every parser's parseAll or
     * parseLast. It is either a new Bundle or the saved instance state.
     */
    private Bundle mBundle;
    /**
     * Tells onCreateDelayed whether to run restoreState before fetching.
     */
    private boolean mHasSavedState;

    private NestedScrollView mScrollView;
    private HKTVTextView mStoreNameText;
    private HKTVTextView mProductNameText;

    /**
     * Created with this fragment as its listener. The variant adapters and the vertical view
     * helper report taps to it, and it answers through onVariantClick.
     */
    private ProductVariantSelectHelper mVariantSelectHelper;
    private OverlayCloseButton mOverlayCloseButton;

    private GetProductCaller mGetProductCaller;
    private GetProductParser mGetProductParser;

    private LinearLayout mSharedListOptionLowerLayout;
    private LinearLayout mVariantLayout;

    /**
     * Holds this fragment so closeContainer can look up the container that hosts it.
     */
    HKTVFragment fragment;
    Listener mListener;
    AddToSharedListOptionAdapter addToSharedListOptionAdapter;
    GetAvaliableListCaller getAvaliableListCaller;
    AddProductsToMyListCaller addProductsToMyListCaller;
    AddProductsToMyListParser addProductsToMyListParser;
    GetAvaliableListParser getAvaliableListParser;
    GetAllCustomListCaller getAllCustomListCaller;
    GetAllCustomListParser getAllCustomListParser;

    /**
     * Written by addToSelectedList before the request is sent, so the add parser's success
     * callback knows which event to broadcast. It starts empty rather than null, so the
     * equalsIgnoreCase call on it cannot fail.
     */
    String selectedListType = "";

    @BindView(R.id.rl_add_shared_list_option)
    RelativeLayout rlAddSharedListOption;

    @BindView(R.id.rl_shared_list_option_bottom)
    RelativeLayout rlSharedListOptionBottom;
    @BindView(R.id.rv_shared_list_option)
    RecyclerView rvSharedListOption;

    // call back
    private AddCartButtonHelper.Listener mOnAddCartListener;
    private AddCartButtonHelper mAddCartButtonHelper;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Inflates the layout, binds and caches the views, creates the variant helper, and starts in
     * the loading state. No data is requested here; that happens in onCreateDelayed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_add_to_shared_list_option2, container, false);

        // Has to come before toggleView and setupListView, which use the bound
        // rlSharedListOptionBottom and rvSharedListOption.
        ButterKnife.bind(this, v);

        fragment = this;
        mOverlayCloseButton = v.findViewById(R.id.btnOverlayClose);
        mScrollView = (NestedScrollView) v.findViewById(R.id.svMain);
        mStoreNameText = v.findViewById(R.id.tvDetailStoreName);
        mProductNameText = v.findViewById(R.id.tvDetailProductName);
        mVariantLayout = v.findViewById(R.id.llVariant);
        mSharedListOptionLowerLayout = v.findViewById(R.id.llSharedListOptionLower);

        mOverlayCloseButton.setFragment(this);

        mVariantSelectHelper = new ProductVariantSelectHelper(this);

        // Loading state: the progress bar is shown and the scroll view and bottom bar are hidden
        // until updateViews calls toggleView(false).
        toggleView(true);

        setupListView();

        return v;
    }

    /**
     * Picks the bundle that every caller and parser will share. It must be assigned before
     * onCreateDelayed, because setupApi builds the callers on it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(savedInstanceState == null){
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The order matters. setupApi must create the caller and parser that restoreState uses, and
     * restoreState must bring back mProductId before fetchData requests it.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);
        setupApi();
        if(mHasSavedState){
            restoreState();
        }
        fetchData();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * storeState adds this fragment's keys to outState before the superclass saves it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState = storeState(outState, mBundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Lets the superclass write its entries first, then adds the product id and primary category
     * code.
     */
    @Override
    protected Bundle storeState(Bundle outState, Bundle bundle) {
        outState = super.storeState(outState, bundle);
        outState.putString(BUNDLETAG_PRODUCT_ID, mProductId);
        outState.putString(BUNDLETAG_PRIMARY_CAT_CODE, mPrimaryCatCode);
        return outState;
    }

    /**
     * Reads the two keys with empty defaults and asks the product parser to parse everything
     * already in the bundle. On success the parser's callback fills the views. If parsing fails
     * and an id is known, the product is fetched again.
     */
    private void restoreState(){
        mProductId = mBundle.getString(BUNDLETAG_PRODUCT_ID, "");
        mPrimaryCatCode = mBundle.getString(BUNDLETAG_PRIMARY_CAT_CODE, "");
        if(!mGetProductParser.parseAll(mBundle)){
            if(!mProductId.equals("")){
                mGetProductCaller.fetch(mProductId, false);
            }
        }
    }

    /**
     * Creates every caller on the shared mBundle with this fragment as its callback, then attaches
     * a parser callback for each result type. These parser callbacks are the only place where
     * results reach the UI.
     */
    private void setupApi(){
        mGetProductCaller = new GetProductCaller(mBundle);
        mGetProductCaller.setCallerCallback(this);

        getAvaliableListCaller = new GetAvaliableListCaller(mBundle);
        getAvaliableListCaller.setCallerCallback(this);

        mGetProductParser = new GetProductParser();
        // Each product result is handed to the variant helper first, so the helper knows the
        // product's options before updateViews rebuilds the variant blocks.
        mGetProductParser.setCallback(new GetProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(OCCProduct product) {
                if(mVariantSelectHelper != null) {
                    mVariantSelectHelper.setProduct(product);
                }
                updateViews(product);

                // The lower section stays hidden until a product has been parsed at least once.
                mSharedListOptionLowerLayout.setVisibility(View.VISIBLE);
            }
        });

        getAllCustomListCaller = new GetAllCustomListCaller(mBundle);
        getAllCustomListCaller.setCallerCallback(this);
        addProductsToMyListCaller = new AddProductsToMyListCaller(mBundle);
        addProductsToMyListCaller.setCallerCallback(this);

        getAllCustomListParser = new GetAllCustomListParser();
        // Fills the adapter only when the status is exactly "success". A null list or any other
        // status shows the generic error toast instead.
        getAllCustomListParser.setCallback(new GetAllCustomListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(CustomList customList) {
                if(customList != null) {
                    if (customList.getStatus() != null && customList.getStatus().equals("success")) {
                        addToSharedListOptionAdapter.setCustomList(customList);
                    } else {
                        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                    }
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });

        addProductsToMyListParser = new AddProductsToMyListParser();
        // Handles the result of adding a product to a list.
        addProductsToMyListParser.setCallback(new AddProductsToMyListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // Both listener notifications in this parser pass mProductId, not the id of the
                // selected option.
                if(mListener != null){
                    mListener.onAddItemFail(getProductId(AddToSharedListOptionFragment.this));
                }
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(AddItemMyListResponseObject response) {
                if (response != null && response.getStatus() != null && response.getStatus().equals("success")) {
                    if(mListener != null){
                        mListener.onAddItemSuccess(getProductId(AddToSharedListOptionFragment.this));
                    }
                    // The type saved by addToSelectedList picks the event. For example,
                    // "userCreate" matches case-insensitively and broadcasts ADD_TO_MYLIST, while
                    // "save", "share" or an empty string broadcast ADD_TO_WISHLIST.
                    if(selectedListType.equalsIgnoreCase("usercreate")){
                        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST);
                    } else {
                        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_WISHLIST);
                    }
                    // The overlay is closed only after a successful add.
                    closeContainer();
                } else {
                    // A non-success reply shows a message only when its type is "targetListFull".
                    // For example, status "fail" with type "targetListFull" opens a MessageHUD
                    // with the list-full text; any other type shows nothing.
                    String message = "";
                    if(response != null && "targetListFull".equals(response.getType())){
                        message = getActivity().getString(R.string.shared_list_add_list_full);
                    }
                    if(!TextUtils.isEmpty(message)){
                        MessageHUD.show(getActivity(), message, getActivity().getString(R.string._common_button_ok), false, false, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                    }
                }
            }
        });

        getAvaliableListParser = new GetAvaliableListParser();
        // Fills the adapter with the available lists when the status is "success". A null object
        // or any other status is ignored without a toast.
        getAvaliableListParser.setCallback(new GetAvaliableListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(GetAvaliableListObject getAvaliableListObject) {
                if(getAvaliableListObject != null) {
                    if (getAvaliableListObject.getStatus() != null && getAvaliableListObject.getStatus().equals("success")) {
                        addToSharedListOptionAdapter.setAvaliableList(getAvaliableListObject);
                    }
                }
            }
        });
    }

    /**
     * Callbacks to the host. onItemSelect must be implemented; the add-result methods default to
     * doing nothing, so hosts override only the ones they need.
     */
    public interface Listener{
        void onItemSelect(boolean isSharedList, String primaryCatCode, String productId);
        default void onAddItemSuccess(String productId){

        }

        default void onAddItemFail(String productId){

        }
    }


    /**
     * Requests the product by mProductId and the available lists with an empty argument. Both
     * replies come back through onSuccess.
     */
    private void fetchData(){
        mGetProductCaller.fetch(mProductId, false);
        getAvaliableListCaller.fetch("");
    }

    private void updateCartQuantity(){

    }
    /**
     * true shows the progress bar and hides the content and bottom bar; false does the reverse.
     * The bottom bar's visibility also serves as the guard in createNewList.
     */
    private void toggleView(boolean isLoading){
        if(isLoading){
            setProgressBar(true);
            mScrollView.setVisibility(View.INVISIBLE);
            rlSharedListOptionBottom.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);
            mScrollView.setVisibility(View.VISIBLE);
            rlSharedListOptionBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when the fragment is not attached, because parser callbacks can arrive after
     * it has left the screen. Otherwise it stores the product and its selected option, leaves the
     * loading state and refreshes the brief and the variants.
     */
    private void updateViews(OCCProduct product){
        if(!isAdded()) {
            return;
        }
        mProduct = product;
        mSelectedOption = mProduct.getSelectedOption();

        toggleView(false);
        updateBrief();
        updateVariant();
        updateCartQuantity();
    }

    /**
     * Writes the store and product names once a product is present.
     */
    private void updateBrief(){
        if(!isAdded()){
            return;
        }
        if(!(mProduct == null)) {
            mStoreNameText.setText(mProduct.getStoreName());
            mProductNameText.setText(mProduct.getName());
        }
    }

    /**
     * Rebuilds the variant blocks from the product's current selected option. Both the attachment
     * and activity checks are needed because the inflater is taken from getActivity().
     */
    private void updateVariant(){
        if(!isAdded() || (mProduct == null))
            return;
        if(getActivity() == null)
            return;

        redrawVariantLayout(mProduct.getSelectedOption());
    }

    /**
     * Closes the container that hosts this fragment. If no bundle or container is found, nothing
     * happens.
     */
    public void closeContainer(){
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(fragment);
        if(bundle != null) {
            if (bundle.getContainer() != null) {
                bundle.getContainer().close();
            }
        }
    }

    /**
     * Writes the chosen option back into the product first, so later reads such as
     * ProductHelper.getSelectedOptionsString see it. It then builds one block per qualifier of
     * that option. Insurance products get a spinner, e-coupons a vertical list, and all other
     * products a horizontal list.
     */
    private void redrawVariantLayout(OCCProduct.Option selectedVariant){
        mProduct.setSelectedOption(selectedVariant);
        List<OCCProduct.Qualifier> qualifiers = selectedVariant.getQualifiers();
        int qualifierSize = qualifiers.size();

        Map<String, LinkedHashMap<String, OCCProduct.Qualifier>> qualifierMaps = mProduct.getQualifierMaps();

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        // Clears the old blocks so that redrawing after a variant click replaces them instead of
        // appending.
        mVariantLayout.removeAllViews();
        for(int qid = 0; qid<qualifierSize; qid++) {
            OCCProduct.Qualifier bq = qualifiers.get(qid);
            String qualifierType = bq.getQualifierType();
            // Qualifier types with no entry, or an empty one, in the product's maps are skipped.
            // For example, an option with a color and a size qualifier gives two blocks only if
            // both types have values.
            Map<String, OCCProduct.Qualifier> qualifierMap = qualifierMaps.get(qualifierType);
            if(qualifierMap == null || qualifierMap.isEmpty()){
                continue;
            }

            // The values keep the insertion order of the product's LinkedHashMap. The first entry
            // decides the adapter kind and the block title.
            List<OCCProduct.Qualifier> qualifierList = new ArrayList<>(qualifierMap.values());
            OCCProduct.Qualifier firstQualifier = qualifierList.get(0);

            // inflate common part
            View variantBlock = layoutInflater.inflate(R.layout.element_pdp_variant_block, mVariantLayout, false);
            LinearLayout llVariantContainer = (LinearLayout) variantBlock.findViewById(R.id.llVariantContainer);
            AppCompatSpinner spVariant = variantBlock.findViewById(R.id.spVariant);
            HListView variantListView = (HListView) variantBlock.findViewById(R.id.hlvVariant);
            TextView tvVariant = variantBlock.findViewById(R.id.tv_variant_title);
            TextView tvVariantSelect = variantBlock.findViewById(R.id.tvVariantSelect);
            tvVariantSelect.setVisibility(View.GONE);

            ProductVariantVerticalViewHelper variantVerticalViewHelper = new ProductVariantVerticalViewHelper(getActivity(), llVariantContainer, mVariantSelectHelper);

            final ProductVariantAdapter variantAdapter;
            if(firstQualifier != null && firstQualifier.isColorQualifier()) {
                variantAdapter = new ProductVariantColorAdapter(getActivity(), mVariantSelectHelper);
            } else {
                variantAdapter = new ProductVariantSizeAdapter(getActivity(), mVariantSelectHelper);
                ((ProductVariantSizeAdapter)variantAdapter).setDropdown(mProduct.isInsurance());
            }

            variantListView.setAdapter(variantAdapter);
            spVariant.setAdapter(variantAdapter);

            // Marks the entry matching the selected option in the adapter and the vertical helper,
            // and registers it with the variant helper, before any data is shown.
            findSelectedPosition(selectedVariant, qualifierType, qualifierList, variantVerticalViewHelper, variantAdapter);

            // Insurance mode: only the spinner and the select label are shown. The spinner is
            // positioned without animation, and each item it selects is forwarded to the variant
            // helper.
            if(mProduct.isInsurance()) {
                variantListView.setVisibility(View.GONE);
                spVariant.setVisibility(View.VISIBLE);
                llVariantContainer.setVisibility(View.GONE);
                tvVariantSelect.setVisibility(View.VISIBLE);
                variantAdapter.setLayerIndex(qid);
                variantAdapter.setData(qualifierList);
                variantAdapter.notifyDataSetChanged();
                spVariant.setSelection(variantAdapter.getSelection(), false);
                spVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
                    {
                        if(mVariantSelectHelper != null) {
                            mVariantSelectHelper.onClick(variantAdapter.getItem(position));
                        }
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> parent)
                    {
                    }
                });
            } else if(mProduct.isEcoupon()){
                variantListView.setVisibility(View.GONE);
                spVariant.setVisibility(View.GONE);
                llVariantContainer.setVisibility(View.VISIBLE);
                variantVerticalViewHelper.setData(qualifierList);
                variantVerticalViewHelper.updateViews();
            } else {
                variantListView.setVisibility(View.VISIBLE);
                spVariant.setVisibility(View.GONE);
                llVariantContainer.setVisibility(View.GONE);
                variantAdapter.setLayerIndex(qid);
                variantAdapter.setData(qualifierList);
                variantAdapter.notifyDataSetChanged();
            }

            // The color title is the default. When a first qualifier exists, the checks run in
            // order: lens axis, lens CYL, lens power, size with date, size with e-coupon, then
            // plain size. For example, a size qualifier that is also a date gets the date title,
            // and the result passes through getOptionDisplayName.
            tvVariant.setText(R.string.product_add_cart_option_color);
            if(firstQualifier != null) {
                String title = getString(R.string.product_add_cart_option_color);
                if(firstQualifier.isLensAxisQualifier()){
                    title = getString(R.string.product_add_cart_option_lens_axis);
                } else if(firstQualifier.isLensCYLQualifier()){
                    title = getString(R.string.product_add_cart_option_lens_cyl);
                } else if(firstQualifier.isLensPowerQualifier()){
                    title = getString(R.string.product_add_cart_option_lens_power);
                } else if(firstQualifier.isSizeQualifier() && firstQualifier.isDateQualifier()){
                    title = getString(R.string.product_add_cart_option_date);
                } else if(firstQualifier.isSizeQualifier() && firstQualifier.isEcouponQualifier()){
                    title = getString(R.string.product_add_cart_option_ecoupon);
                } else if(firstQualifier.isSizeQualifier()){
                    title = getString(R.string.product_add_cart_option_size);
                }

                tvVariant.setText(mProduct.getOptionDisplayName(firstQualifier, title));
            }

            mVariantLayout.addView(variantBlock);
        }

        // The whole variant area is hidden when every qualifier type was skipped.
        if(mVariantLayout.getChildCount() == 0) {
            mVariantLayout.setVisibility(View.GONE);
        } else {
            mVariantLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects the selected option's qualifiers of this type, compared case-insensitively. It then
     * scans qualifierList in order and selects the first index whose value matches one of them,
     * also ignoring case. For example, with list [S, M, L] and a selected size "m", index 1 is
     * selected in both views. If nothing matches, nothing is selected.
     */
    private void findSelectedPosition(OCCProduct.Option selectedVariant, String qualifierType,
                                      List<OCCProduct.Qualifier> qualifierList, ProductVariantVerticalViewHelper variantVerticalViewHelper, ProductVariantAdapter variantAdapter){
        if(selectedVariant != null
                && selectedVariant.getQualifiers() != null
                && !TextUtils.isEmpty(qualifierType)){
            List<OCCProduct.Qualifier> selectedQualifierList = new ArrayList<>();
            for(OCCProduct.Qualifier qualifier: selectedVariant.getQualifiers()){
                if(qualifierType.equalsIgnoreCase(qualifier.getQualifierType())){
                    selectedQualifierList.add(qualifier);
                }
            }

            for (int i = 0; i < qualifierList.size(); i++) {
                OCCProduct.Qualifier firstQualifier = qualifierList.get(i);
                for(OCCProduct.Qualifier sQualifier: selectedQualifierList){
                    if(sQualifier.getValue().equalsIgnoreCase(firstQualifier.getValue())){
                        variantVerticalViewHelper.setSelection(i);
                        variantAdapter.setSelection(i);
                        if(mVariantSelectHelper != null) {
                            mVariantSelectHelper.putSelectedQualifier(firstQualifier);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * The variant helper reports the option that the new qualifier picks lead to. It is stored
     * here so list adds use its id, and the blocks are rebuilt to show the new selection.
     */
    @Override
    public void onVariantClick(OCCProduct.Option selectedOption) {
        mSelectedOption = selectedOption;
        redrawVariantLayout(selectedOption);
    }

    /**
     * Picks the parser by comparing the finished caller with each stored caller. Each parser then
     * reads that caller's latest result from the shared bundle.
     */
    @Override
    public void onSuccess(HKTVCaller caller){
        if(caller.equals(mGetProductCaller)){
            mGetProductParser.parseLast(mBundle);
        } else if(caller.equals(addProductsToMyListCaller)){
            addProductsToMyListParser.parseLast(mBundle);
        } else if(caller.equals(getAllCustomListCaller)){
            getAllCustomListParser.parseLast(mBundle);
        } else if(caller.equals(getAvaliableListCaller)){
            getAvaliableListParser.parseLast(mBundle);
        }
    }

    /**
     * Handles a failure from any caller the same way: a toast, with both the progress bar and the
     * ProgressHUD hidden.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e){
        e.printStackTrace();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        setProgressBar(false);
        ProgressHUD.hide();
    }

    /**
     * Static accessors that take the fragment explicitly; the list adapter's click listener reads
     * the fragment's state through them.
     */
    static String getPrimaryCatCode(AddToSharedListOptionFragment addToSharedListOptionFragment){
        return addToSharedListOptionFragment.mPrimaryCatCode;
    }

    static LinearLayout getSharedListOptionLowerLayout(AddToSharedListOptionFragment addToSharedListOptionFragment){
        return addToSharedListOptionFragment.mSharedListOptionLowerLayout;
    }

    static OCCProduct getProduct(AddToSharedListOptionFragment addToSharedListOptionFragment){
        return addToSharedListOptionFragment.mProduct;
    }

    static String getProductId(AddToSharedListOptionFragment addToSharedListOptionFragment){
        return addToSharedListOptionFragment.mProductId;
    }

    static OCCProduct.Option getSelectedOption(AddToSharedListOptionFragment addToSharedListOptionFragment){
        return addToSharedListOptionFragment.mSelectedOption;
    }

    static ProductVariantSelectHelper getVariantSelectHelper(AddToSharedListOptionFragment addToSharedListOptionFragment){
        return addToSharedListOptionFragment.mVariantSelectHelper;
    }

    /**
     * Runs updateViews, so the same attachment guard applies.
     */
    static void applyProduct(AddToSharedListOptionFragment addToSharedListOptionFragment, OCCProduct product){
        addToSharedListOptionFragment.updateViews(product);
    }

    /**
     * Sends a one-item product list to the chosen list. The list type is saved before the request
     * so the success callback can read it.
     */
    public void addToSelectedList(String productId, String listId, String selectAddToListType) {
        ArrayList<String> productList = new ArrayList<>();
        productList.add(productId);
        selectedListType = selectAddToListType;
        addProductsToMyListCaller.fetch(listId, selectAddToListType, productList);
    }

    @OnClick
    public void rlAddSharedListOptionWholeOnClick() {

    }

    /**
     * Acts only when the bottom bar is visible, which means updateViews has already set the
     * product and mSelectedOption. Insurance products first show a confirmation with the selected
     * options, and only the OK button goes on to gotoCreateList.
     */
    @OnClick
    public void createNewList(){
        if(rlSharedListOptionBottom.getVisibility() == View.VISIBLE){
            if(mProduct != null && mProduct.isInsurance()){
                String opt = ProductHelper.getSelectedOptionsString(getActivity(), mProduct);
                String confirmBody = getActivity().getString(R.string.shared_list_mylist_detail_insurance_popup, opt);
                YesNoHUD.show(
                        getActivity(),
                        confirmBody,
                        getActivity().getString(R.string._common_button_cancel),
                        getActivity().getString(R.string._common_button_ok),
                        false,
                        false,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                gotoCreateList();
                            }
                        }
                );
            } else {
                gotoCreateList();
            }
        }
    }

    /**
     * Opens CreateSharedListFragment on the menu overlay container, passing the selected option's
     * id and sliding in from the right.
     */
    public void gotoCreateList(){
        CreateSharedListFragment f = new CreateSharedListFragment();
        Bundle b = new Bundle();
        b.putString(CreateSharedListFragment.BUNDLE_PRODUCT_ID, mSelectedOption.getId());
        f.setArguments(b);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, f, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Builds the vertical list of available lists. A tap adds the selected option to the tapped
     * list, after a confirmation for insurance products.
     */
    public void setupListView(){
        addToSharedListOptionAdapter = new AddToSharedListOptionAdapter();
        addToSharedListOptionAdapter.setOnItemClickListener(new AddToSharedListOptionAdapter.OnItemClickListener() {
            @Override
            public void onAvaliableListItemClick(int position, GetAvaliableListObject.Lists listItem) {
                // For insurance products the add runs only from the dialog's OK button; other
                // products are added at once.
                if(AddToSharedListOptionFragment.this.getProduct(AddToSharedListOptionFragment.this) != null && AddToSharedListOptionFragment.this.getProduct(AddToSharedListOptionFragment.this).isInsurance()){
                    String opt = ProductHelper.getSelectedOptionsString(getActivity(), AddToSharedListOptionFragment.this.getProduct(AddToSharedListOptionFragment.this));
                    String confirmBody = getActivity().getString(R.string.shared_list_mylist_detail_insurance_popup, opt);
                    YesNoHUD.show(
                            getActivity(),
                            confirmBody,
                            getActivity().getString(R.string._common_button_cancel),
                            getActivity().getString(R.string._common_button_ok),
                            false,
                            false,
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YesNoHUD.hide();
                                    addToSelectedList(AddToSharedListOptionFragment.this.getSelectedOption(AddToSharedListOptionFragment.this).getId(), listItem.getListCode(), listItem.getType());
                                }
                            }
                    );
                } else {
                    addToSelectedList(AddToSharedListOptionFragment.this.getSelectedOption(AddToSharedListOptionFragment.this).getId(), listItem.getListCode(), listItem.getType());
                }

                // Runs right after the tap, before the add request returns, whether or not an
                // insurance confirmation is later accepted. It is skipped when the primary
                // category code is null or empty.
                if(!StringUtils.isNullOrEmpty(getPrimaryCatCode(AddToSharedListOptionFragment.this))) {
                    if(!StringUtils.isNullOrEmpty(listItem.getType())) {
                        String listType = listItem.getType();
                        // The types "userCreate", "save" and "share" (any case) report
                        // isSharedList false; any other non-empty type reports true. For example,
                        // "SHARE" gives false, and an empty type sends no call at all.
                        if (listType.equalsIgnoreCase("userCreate") || listType.equalsIgnoreCase("save") || listType.equalsIgnoreCase("share")) {
                            if (mListener != null) {
                                mListener.onItemSelect(false, getPrimaryCatCode(AddToSharedListOptionFragment.this), getSelectedOption(AddToSharedListOptionFragment.this).getId());
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onItemSelect(true, getPrimaryCatCode(AddToSharedListOptionFragment.this), getSelectedOption(AddToSharedListOptionFragment.this).getId());
                            }
                        }
                    }
                }
            }
            @Override
            public void onCustomListItemClick(int position, CustomList.CustomLists listItem) {
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSharedListOption.setLayoutManager(linearLayoutManager);
        rvSharedListOption.setAdapter(addToSharedListOptionAdapter);
    }

    /**
     * Stores the quantity in mCartQuantity.
     */
    public void setInitQuantity(int quantity){
        mCartQuantity = quantity;
    }

    public void setOnAddCartListener(AddCartButtonHelper.Listener listener){
        mOnAddCartListener = listener;
    }

    /**
     * Must be called before onCreateDelayed, because fetchData requests this id.
     */
    public void setProductId(String productId){
        mProductId = productId;
    }

    /**
     * Must be set before list taps, because it decides whether onItemSelect is sent.
     */
    public void setPrimaryCatCode(String primaryCatCode){
        mPrimaryCatCode = primaryCatCode;
    }

    /**
     * Receives item-select and add-result notifications; when it is null, those notifications are
     * skipped.
     */
    public void setListener(Listener listener){
        mListener = listener;
    }
}
