/*
 * Loads one product by id and lets the user pick its variant options and a quantity before adding
 * it to the cart. onViewCreated chooses a fresh or saved bundle, then onCreateDelayed builds the
 * caller and parser that share it, restores saved data and fetches. A successful fetch makes the
 * parser parse that bundle, and its callback hands the product to updateViews. updateViews builds
 * a new AddCartButtonHelper over the cart views, then refreshes the title, store and product
 * names, variant blocks and quantity. Variant picks return through onVariantClick, which rebuilds
 * the variant blocks.
 */
package com.talterio.android.hktvmall.ui.fragments.products.variant;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantColorAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantSizeAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.ProductVariantVerticalViewHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseOptionsFragment extends HKTVFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener
{
    private static final String TAG = ChooseOptionsFragment.class.getSimpleName();
    private static final String GA_SCREENNAME = "";

    // Bundle
    private static final String BUNDLETAG_PRODUCT_ID = "A";

    /**
     * Views bound in onCreateView; the cart ones are handed to AddCartButtonHelper in every
     * updateViews call.
     */
    private OverlayCloseButton mOverlayCloseButton;
    private ScrollView mScrollView;
    private LinearLayout mVariantLayout;
    private HKTVTextView mStoreNameText;
    private HKTVTextView mProductNameText;
    private View mCartQuantityLayout;
    private ImageButton mCartQuantityLess;
    private ImageButton mCartQuantityPlus;
    private HKTVTextView mCartQuantityText;
    private View mCartAddToCartButtonLayout;
    private ImageView mCartAddToCartButtonImage;
    private HKTVTextView mCartAddToCartButtonText;
    private HKTVTextView mTitle;
    private View mCartDisabledCartLayout;
    private HKTVTextView mCartDisabledCartText;

    // API
    private GetProductCaller mGetProductCaller;
    /**
     * Parses the product data held in mBundle; its callback is what delivers a product to
     * updateViews.
     */
    private GetProductParser mGetProductParser;

    // Helper
    private AddCartButtonHelper mAddCartButtonHelper;
    /**
     * Created in onCreateView with this fragment as listener, and shared by every adapter and
     * vertical helper built in redrawVariantLayout.
     */
    private ProductVariantSelectHelper mVariantSelectHelper;

    // Objects
    private OCCProduct mProduct;
    /**
     * Set from the product in updateViews and replaced on each variant tap, then passed on to the
     * add-cart helper.
     */
    private OCCProduct.Option mSelectedOption;
    private String mProductId;
    /**
     * Shared by caller and parser: a new bundle on first creation, the saved instance state on
     * recreation.
     */
    private Bundle mBundle;
    /**
     * The quantity buttons keep it within 1 to 99, but setInitQuantity can store any value
     * directly.
     */
    private Integer mCartQuantity = 1;

    /**
     * Outer listener that add-cart events are forwarded to; it may be null, so each forward checks
     * it.
     */
    private AddCartButtonHelper.Listener mOnAddCartListener;
    private AddCartButtonHelper.InsuranceDialogListener mInsuranceDialogListener;

    // Flags
    private boolean mHasSavedState;

    // GA
    private String mPingListName = "";

    /**
     * Constructor
     */
    public ChooseOptionsFragment()
    {
    }

    /**
     * Fetch product info
     */
    private void fetchData()
    {
        // The result comes back through this fragment's onSuccess or onFailure, since it is the
        // caller callback.
        mGetProductCaller.fetch(mProductId, false);
    }

    /**
     * Marks which entry of qualifiers matches the option's own value for one type. It collects the
     * option's qualifiers of that type, then scans qualifiers in order and, at the first
     * case-insensitive value match, selects that index in both the view helper and the adapter and
     * records it in the select helper. Example: option has color "Red", qualifiers are [Blue,
     * red], so index 1 is selected. A missing option, qualifier list or type, or no match, leaves
     * every selection untouched.
     */
    private void findSelectedPosition(
            OCCProduct.Option option,
            String type,
            List<OCCProduct.Qualifier> qualifiers,
            ProductVariantVerticalViewHelper viewHelper,
            ProductVariantAdapter adapter
    ){
        if (option == null || option.getQualifiers() == null || TextUtils.isEmpty(type)) {
            return;
        }

        // More than one qualifier of the same type is kept, and a match on any of them counts.
        List<OCCProduct.Qualifier> selectedQualifierList = new ArrayList<>();
        for (OCCProduct.Qualifier qualifier : option.getQualifiers()) {
            if (type.equalsIgnoreCase(qualifier.getQualifierType())) {
                selectedQualifierList.add(qualifier);
            }
        }

        int qualifiersSize = qualifiers.size();
        for (int i = 0; i < qualifiersSize; i++) {
            OCCProduct.Qualifier localQualifier = qualifiers.get(i);
            for (OCCProduct.Qualifier selectedQualifier : selectedQualifierList) {
                if (selectedQualifier.getValue().equalsIgnoreCase(localQualifier.getValue())) {
                    viewHelper.setSelection(i);
                    adapter.setSelection(i);
                    if (mVariantSelectHelper != null) {
                        mVariantSelectHelper.putSelectedQualifier(localQualifier);
                    }
                    // Stopping at the first match keeps one selected index per type.
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds the variant area from scratch: one block per qualifier of the option whose type has
     * a non-empty map in the product's qualifier maps. Each block shows every known value of that
     * type with the option's value selected.
     */
    private void redrawVariantLayout(OCCProduct.Option option)
    {
        // Stored on the product first, because updateVariant later redraws from
        // mProduct.getSelectedOption().
        mProduct.setSelectedOption(option);

        // The option's qualifiers only give the types and their order; the choices shown come from
        // the product's maps.
        List<OCCProduct.Qualifier> qualifiers = option.getQualifiers();

        int qualifiersSize = qualifiers.size();
        Map<String, ? extends Map<String, OCCProduct.Qualifier>> qualifierMaps
                = mProduct.getQualifierMaps();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Clears old blocks so a redraw on every variant tap does not stack them.
        mVariantLayout.removeAllViews();

        for (int i = 0; i < qualifiersSize; i++) {
            OCCProduct.Qualifier firstQualifier = qualifiers.get(i);
            String type = firstQualifier.getQualifierType();

            Map<String, OCCProduct.Qualifier> currentQualifierMap = qualifierMaps.get(type);
            // A type with no known values gets no block.
            if (currentQualifierMap == null || currentQualifierMap.isEmpty()) {
                continue;
            }

            // Indexes into this list, in the map's iteration order, are the positions used by the
            // adapter and the selection.
            List<OCCProduct.Qualifier> currentQualifierSrc =
                    new ArrayList<>(currentQualifierMap.values());

            // The first value of the type decides the adapter kind and the block title.
            OCCProduct.Qualifier colorQualifier = currentQualifierSrc.get(0);

            View view = inflater.inflate(R.layout.element_pdp_variant_block, mVariantLayout, false);

            LinearLayout linearLayoutContainer = (LinearLayout) view.findViewById(R.id.llVariantContainer);
            AppCompatSpinner dropdown = (AppCompatSpinner) view.findViewById(R.id.spVariant);
            HListView hListView = (HListView) view.findViewById(R.id.hlvVariant);
            TextView title = (TextView) view.findViewById(R.id.tv_variant_title);
            TextView variantSelect = (TextView)view.findViewById(R.id.tvVariantSelect);
            // Hidden by default; only the insurance layout shows it.
            variantSelect.setVisibility(View.GONE);

            ProductVariantVerticalViewHelper verticalViewHelper = new ProductVariantVerticalViewHelper(
                    getActivity(), linearLayoutContainer, mVariantSelectHelper);
            ProductVariantAdapter adapter = null;
            // Color types get the color adapter; every other type gets the size adapter, in
            // dropdown mode when the product is insurance.
            if (colorQualifier != null && colorQualifier.isColorQualifier()) {
                adapter = new ProductVariantColorAdapter(
                        getActivity(), mVariantSelectHelper);
            } else {
                adapter = new ProductVariantSizeAdapter(
                        getActivity(), mVariantSelectHelper);
                ((ProductVariantSizeAdapter) adapter).setDropdown(mProduct.isInsurance());
            }

            hListView.setAdapter(adapter);
            dropdown.setAdapter(adapter);
            // Selection is marked before the branches below load data, so the insurance branch can
            // read it back with getSelection.
            findSelectedPosition(option, type, currentQualifierSrc, verticalViewHelper, adapter);

            // Three display modes: insurance uses a spinner, eCoupon a vertical list, anything
            // else a horizontal list.
            if (mProduct.isInsurance()) {
                hListView.setVisibility(View.GONE);
                dropdown.setVisibility(View.VISIBLE);
                linearLayoutContainer.setVisibility(View.GONE);
                variantSelect.setVisibility(View.VISIBLE);

                // Layer index i counts every qualifier of the option, skipped types included, so
                // indexes can have gaps.
                adapter.setLayerIndex(i);
                adapter.setData(currentQualifierSrc);
                adapter.notifyDataSetChanged();

                // Set selected
                dropdown.setSelection(adapter.getSelection(), false);

                // Set dropdown listener
                final ProductVariantAdapter variantAdapter = adapter;
                // Each spinner pick is passed, as that adapter's item, to the shared select
                // helper.
                dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (mVariantSelectHelper != null) {
                            mVariantSelectHelper.onClick(variantAdapter.getItem(position));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            } else if (mProduct.isEcoupon()) {
                // The eCoupon mode feeds the vertical helper; the adapter built above gets no data
                // here.
                hListView.setVisibility(View.GONE);
                dropdown.setVisibility(View.GONE);
                linearLayoutContainer.setVisibility(View.VISIBLE);

                verticalViewHelper.setData(currentQualifierSrc);
                verticalViewHelper.updateViews();
            }
            else {
                // Default mode: only the horizontal list shows, fed by the adapter with this
                // block's layer index.
                hListView.setVisibility(View.VISIBLE);
                dropdown.setVisibility(View.GONE);
                linearLayoutContainer.setVisibility(View.GONE);
                adapter.setLayerIndex(i);
                adapter.setData(currentQualifierSrc);
                adapter.notifyDataSetChanged();
            }


            // Title starts as the color label, then the first value's kind refines it; lens checks
            // come first, date and eCoupon need a size qualifier too, and plain size is last, so a
            // size-and-date value gets the date title.
            title.setText(R.string.product_add_cart_option_color);
            if (colorQualifier != null) {
                String titleStr = getString(R.string.product_add_cart_option_color);
                if (colorQualifier.isLensAxisQualifier()) {
                    titleStr = getString(R.string.product_add_cart_option_lens_axis);
                } else if ( colorQualifier.isLensCYLQualifier()) {
                    titleStr = getString(R.string.product_add_cart_option_lens_cyl);
                } else if (colorQualifier.isLensPowerQualifier()) {
                    titleStr = getString(R.string.product_add_cart_option_lens_power);
                } else if (colorQualifier.isSizeQualifier() && colorQualifier.isDateQualifier()) {
                    titleStr = getString(R.string.product_add_cart_option_date);
                } else if (colorQualifier.isSizeQualifier() && colorQualifier.isEcouponQualifier()) {
                    titleStr = getString(R.string.product_add_cart_option_ecoupon);
                } else if (colorQualifier.isSizeQualifier()) {
                    titleStr = getString(R.string.product_add_cart_option_size);
                }
                // The chosen label goes to the product's getOptionDisplayName together with the
                // qualifier to produce the final text.
                title.setText(mProduct.getOptionDisplayName(colorQualifier, titleStr));
            }

            mVariantLayout.addView(view);
        }

        // The whole area hides when every type was skipped.
        if (mVariantLayout.getChildCount() == 0) {
            mVariantLayout.setVisibility(View.GONE);
        } else {
            mVariantLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restore the object(s) from the saved state
     */
    private void restoreState()
    {
        // A missing key yields an empty id.
        mProductId = mBundle.getString(BUNDLETAG_PRODUCT_ID, "");

        // When nothing was parsed from the saved bundle, the product is fetched again, but only if
        // an id was saved.
        if( !mGetProductParser.parseAll(mBundle) )
        {
            // false means no data was parsed, so in this case we fetch again from the network
            if (!mProductId.equals("")) {
                mGetProductCaller.fetch(mProductId, false);
            }
        }
    }

    /**
     * Setup object(s) for Api data
     */
    private void setupApi()
    {
        // caller
        mGetProductCaller = new GetProductCaller(mBundle);
        // Success and failure of the fetch come back to this fragment.
        mGetProductCaller.setCallerCallback(this);

        // parser
        mGetProductParser = new GetProductParser();
        // On success the select helper gets the product before updateViews redraws, so both work
        // from the same product.
        mGetProductParser.setCallback(new GetProductParser.Callback() {

            @Override
            public void onSuccess(OCCProduct product) {
                if (mVariantSelectHelper != null) {
                    mVariantSelectHelper.setProduct(product);
                }

                updateViews(product);
            }

             @Override
            public void onFailure(Exception exception)
            {
                exception.printStackTrace();
                // Failures only print the trace and show a long toast; the progress state is left
                // as it is.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
    }

    /**
     * True shows the progress bar and makes the content and both cart layouts invisible, keeping
     * their space; false reverses all of these.
     */
    private void toggleView(boolean showsProgressBar)
    {
        if( showsProgressBar )
        {
            setProgressBar(true);
            mScrollView.setVisibility(ScrollView.INVISIBLE);
            mCartAddToCartButtonLayout.setVisibility(LinearLayout.INVISIBLE);
            mCartDisabledCartLayout.setVisibility(LinearLayout.INVISIBLE);
        }
        else
        {
            setProgressBar(false);
            mScrollView.setVisibility(ScrollView.VISIBLE);
            mCartAddToCartButtonLayout.setVisibility(LinearLayout.VISIBLE);
            mCartDisabledCartLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    private void updateBrief()
    {
        // Skips while the fragment is detached or before a product has arrived.
        if( !isAdded()
                || mProduct == null  )
        {return;}

        mStoreNameText.setText(mProduct.getStoreName());
        mProductNameText.setText(mProduct.getName());
    }

    private void updateCartQuantity()
    {
        // Before the first product the helper is null and only the text changes; the helper is
        // later built with mCartQuantity anyway.
        mCartQuantityText.setText(mCartQuantity.toString());
        if (mAddCartButtonHelper != null) {
            mAddCartButtonHelper.changeQuantity(mCartQuantity);
        }
    }

    private void updateTitle()
    {
        if( isAdded()
                && mProduct != null ) {
            // Non add-to-cart products get the direct checkout title instead of the add-cart one.
            if (mProduct.isNonAddToCartFlow()) {
                mTitle.setText(getSafeString(R.string.direct_checkout_text));
            } else {
                mTitle.setText(getSafeString(R.string.product_add_cart_title));
            }
        }
    }

    private void updateVariant()
    {
        if( !isAdded()
                || mProduct == null  )
        {return;}
        Activity activity = getActivity();
        // The redraw inflates with the activity, so it stops without one.
        if (activity == null) {
            return;
        }

        redrawVariantLayout(mProduct.getSelectedOption());
    }

    /**
     * Central refresh, run when the parser delivers a product and when the add-cart helper returns
     * a refreshed one. mProduct is stored first because each update step below reads it.
     */
    private void updateViews(OCCProduct product)
    {
        if( !isAdded() ) {
            return;
        }

        mProduct = product;
        mSelectedOption = product.getSelectedOption();

        toggleView( false );

        // A new helper is built on each call, replacing the previous one, and starts from the
        // current quantity.
        mAddCartButtonHelper = new AddCartButtonHelper(getActivity(), mProduct, AddCartButtonHelper.TYPE_PDP_CONTENT, mCartQuantity);
        mAddCartButtonHelper.setLayout(mCartQuantityLayout, mCartAddToCartButtonLayout, mCartDisabledCartLayout, mCartAddToCartButtonImage, mCartAddToCartButtonText, mCartDisabledCartText);
        mAddCartButtonHelper.setPingListName(mPingListName);
        mAddCartButtonHelper.setRequireRefreshReturnProduct(true);
        mAddCartButtonHelper.setSelectedOption(mSelectedOption);
        mAddCartButtonHelper.setInsuranceDialogListener(mInsuranceDialogListener);
        // Add-cart events are forwarded to the outer listener; the two add events close the
        // overlay menu container first.
        mAddCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
            @Override
            public void onAddCart(int position, int productId, int count) {
                if (mOnAddCartListener != null) {
                    mOnAddCartListener.onAddCart(position, productId, count);
                }
            }

            @Override
            public void onAddCart(int index, int count) {
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                if (mOnAddCartListener != null) {
                    mOnAddCartListener.onAddCart(index, count);
                }
            }

            @Override
            public void onAddNotifyMe() {
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                if (mOnAddCartListener != null) {
                    mOnAddCartListener.onAddNotifyMe();
                }
            }

            @Override
            public void onClickNotifyMe() {

            }

            @Override
            public void onRefreshRequired() {
                if (mOnAddCartListener != null) {
                    mOnAddCartListener.onRefreshRequired();
                }
            }

            @Override
            public void onRefreshRequired(OCCProduct product) {
                // A refreshed product redraws this screen, building yet another helper, before the
                // outer listener is told.
                updateViews(product);
                if (mOnAddCartListener != null) {
                    mOnAddCartListener.onRefreshRequired(product);
                }
            }
        });

        updateTitle();
        updateBrief();
        updateVariant();
        updateCartQuantity();
    }

    @Override
    public String getGAScreenName() { return GA_SCREENNAME; }

    @Override
    public void onCreateDelayed()
    {
        // The progress bar shows and the API objects exist before any restore or fetch needs them.
        super.onCreateDelayed();
        setProgressBar( true );
        setupApi();
        // With saved state the bundle is parsed first, and fetchData still runs afterwards in
        // every case.
        if( mHasSavedState )
        {
            restoreState();
        }
        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Binds the views and quantity controls; content stays hidden until a product arrives.
        View view = inflater.inflate(R.layout.fragment_product_addcart_choose_options, container, false);

        // init view objects
        mOverlayCloseButton     = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mScrollView             = (ScrollView) view.findViewById(R.id.svMain);
        mStoreNameText    = (HKTVTextView) view.findViewById(R.id.tvDetailStoreName);
        mProductNameText   = (HKTVTextView) view.findViewById(R.id.tvDetailProductName);
        mVariantLayout = (LinearLayout) view.findViewById(R.id.llVariant);
        mCartQuantityLayout             = view.findViewById(R.id.llQuantity);
        mCartQuantityLess               = (ImageButton) view.findViewById(R.id.ibCartQuantityLess);
        mCartQuantityText               = (HKTVTextView) view.findViewById(R.id.tvCartQuantity);
        mCartQuantityPlus               = (ImageButton) view.findViewById(R.id.ibCartQuantityPlus);
        mCartAddToCartButtonLayout      = view.findViewById(R.id.rlCartAddToCart);
        mCartAddToCartButtonImage       = (ImageView) view.findViewById(R.id.ivCartAddToCart);
        mCartAddToCartButtonText        = (HKTVTextView) view.findViewById(R.id.tvCartAddToCart);
        mCartDisabledCartLayout         = view.findViewById(R.id.llCartDisabledCart);
        mCartDisabledCartText           = (HKTVTextView) view.findViewById(R.id.tvCartDisabledCart);
        mTitle = (HKTVTextView)view.findViewById(R.id.tvTitle);

        // init layout
        mOverlayCloseButton.setFragment(this);

        // init helper
        mVariantSelectHelper = new ProductVariantSelectHelper(this);

        // Add to cart
        mCartQuantityLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never goes below 1.
                if (mCartQuantity <= 1) {
                    return;
                }

                mCartQuantity -= 1;
                updateCartQuantity();
            }
        });

        mCartQuantityPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never goes above 99.
                if (mCartQuantity >= 99) {
                    return;
                }

                mCartQuantity += 1;
                updateCartQuantity();
            }
        });

        // Content stays hidden until updateViews calls toggleView(false).
        toggleView( true );

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception)
    {
        exception.printStackTrace();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        // storeState adds the product id to the state before the superclass saves it.
        super.onSaveInstanceState( storeState(outState, mBundle) );
    }

    @Override
    public void onSuccess(HKTVCaller caller)
    {
        // Only the product caller's success is handled; parseLast parses the latest result from
        // mBundle and fires the parser callback.
        if( caller.equals(mGetProductCaller) )
        {
            mGetProductParser.parseLast(mBundle);
        }
    }

    @Override
    public void onVariantClick(OCCProduct.Option option) {
        // Keeps the tapped option, passes it to the add-cart helper when one exists, then redraws,
        // which also stores it on the product.
        mSelectedOption = option;

        if (mAddCartButtonHelper != null) {
            mAddCartButtonHelper.setSelectedOption(mSelectedOption);
        }

        redrawVariantLayout(mSelectedOption);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // On first creation a fresh bundle is used; on recreation the saved state itself becomes
        // the working bundle that restoreState parses.
        if( savedInstanceState == null )
        {
            mBundle = new Bundle();
            mHasSavedState = false;
        }
        else
        {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Only stored; it is shown and passed on the next time updateViews runs.
     */
    public void setInitQuantity(int quantity) {
        mCartQuantity = quantity;
    }

    public void setInsuranceDialogListener(AddCartButtonHelper.InsuranceDialogListener listener) {
        mInsuranceDialogListener = listener;
    }

    public void setOnAddCartListener(AddCartButtonHelper.Listener onAddCartListener) {
        mOnAddCartListener = onAddCartListener;
    }

    /**
     * Read only in updateViews, so it applies to helpers built after it is set.
     */
    public void setPingListName(String listName) {
        mPingListName = listName;
    }

    /**
     * Set product id
     */
    public void setProductId(String productId)
    {
        // Read by fetchData; restoreState replaces it with the saved id.
        this.mProductId = productId;
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle bundle)
    {
        // The product id is added to the state the superclass builds, so restoreState can find it.
        Bundle state = super.storeState(outState, bundle);

        state.putString(BUNDLETAG_PRODUCT_ID, mProductId);

        return state;
    }
}
