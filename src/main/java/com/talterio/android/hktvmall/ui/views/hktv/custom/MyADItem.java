/*
 * Shows one advertised product in the my-list screen: its name, the store with a store-type icon,
 * prices, a thumbnail and an add-to-cart button. Construction casts the context to Activity and
 * finds the child views. setData fills those views from an OCCProduct, routes root taps to an
 * outer listener, and wires the button through an AddCartButtonHelper that sends an analytics
 * event on add. Any exception while filling is printed and swallowed, so a failure part way
 * through leaves the cell partly filled.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;

public class MyADItem extends LinearLayout {

    private EllipsizingTextView nameText;
    private HKTVTextView storeText;

    private PriceTextView firstPriceText;
    private PriceTextView secondPriceText;
    private HKTVTextView vipPriceTag;

    private ImageView mainImage;

    private ImageButton addCartButton;

    private LinearLayout llRoot;
    public TextView tvMABSBadge;

    /**
     * Receives root taps. While it is null, taps stop after the click-detector check.
     */
    private OnMyADViewClickListener myADViewClickListener;

    /**
     * Set by the constructor cast, so a context that is not an Activity throws ClassCastException
     * during construction.
     */
    protected Activity mActivity;

    public MyADItem(Context context) {
        super(context);
        mActivity = (Activity) context;
        init();
    }

    public MyADItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init();
    }

    public MyADItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (Activity) context;
        init();
    }

    /**
     * Later methods use these fields without null checks, so the inflated layout must contain
     * every id with a matching view type.
     */
    public void init(){

        inflate(getContext(), R.layout.element_mylist_ad_listview_item_cell, this);

        nameText = findViewById(R.id.tvName);
        storeText = findViewById(R.id.tvStore);

        firstPriceText = findViewById(R.id.tvFirstPrice);
        secondPriceText = findViewById(R.id.tvSecondPrice);
        vipPriceTag = findViewById(R.id.tvVipPriceTag);

        mainImage = findViewById(R.id.ivImage);

        addCartButton = findViewById(R.id.ibAddCart);

        llRoot = findViewById(R.id.llRoot);
    }

    /**
     * Returns at once for a null product or a null context. position is captured for onRootClick;
     * the add-cart callback's own position parameter shadows it and is not used.
     */
    public void setData(final OCCProduct product, final int position) {
        if (getContext() == null) {
            return;
        }
        if (product == null) {
            return;
        }
        mActivity.getString(R.string.element_product_listview_cell_morecolor);

        TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        try {
            // Each setData call replaces the root listener, so a reused cell reports the product
            // and position from its latest call.
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that the global click detector rejects are dropped before the
                    // listener is consulted.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    if(myADViewClickListener!=null){
                        myADViewClickListener.onRootClick(product,position);
                    }
                }
            });

            // A new helper is created on every setData call and bound to the button with no extra
            // views. Of its callbacks, only onAddCart(int, int) does any work.
            AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);

            addCartButtonHelper.setLayout(addCartButton, null, null);
            addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onAddNotifyMe() {

                }

                @Override
                public void onAddCart(int count, int position) {
                    // Empty label parts fall back to fixed placeholders. For example, mabsid "123"
                    // sends "mabs_123", and an empty or null mabsid sends "mabs_false".
                    GTMUtils.gaEventBuilder("wishlist_ad_sku_add_to_cart")
                            .setCategoryId("mylist")
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                            .ping(MyADItem.this.getContext());
                }

                @Override
                public void onAddCart(int count, int position, int relatedSeqn) {

                }

                @Override
                public void onClickNotifyMe() {

                }

                @Override
                public void onRefreshRequired() {

                }

                @Override
                public void onRefreshRequired(OCCProduct relatedProduct) {

                }
            });

            // Brand and name are joined only when the brand value is not empty. For example, brand
            // "Acme" and name "Soap" give "Acme - Soap", while an empty brand gives just "Soap".
            String name = StringUtils.getValue(product.getBrandName()).equals("") ? StringUtils.getValue(product.getName()) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));

            nameText.setMaxLines(2);
            nameText.setText(name);

            // Own and flagship stores get the crown icon, plastic-reduction stores get the recycle
            // icon, and any other or missing store type gets the plain store icon.
            if (product.getmStoreType() != null) {
                if (product.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) ||
                        product.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)) {
                    storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else if (product.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                    storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_recycle_store), null, null, null);
                } else {
                    storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                }
            } else {
                storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
            }

            // A null or empty store name hides the whole store line, including the icon set above.
            if (product.getStoreName() != null && !product.getStoreName().isEmpty()) {
                storeText.setText(product.getStoreName());
                storeText.setVisibility(VISIBLE);
            } else {
                storeText.setVisibility(GONE);
            }

            // All price text, including the VIP tag, is handled by PriceUtils using the three
            // views passed in.
            PriceUtils.display(mActivity, product, firstPriceText, secondPriceText, vipPriceTag);

            String itemImagePath = OCCUtils.getImageLink(product.getDefaultProductImage());

            HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), itemImagePath, mainImage, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMyADViewClickListener(OnMyADViewClickListener onMyADViewClickListener) {
        this.myADViewClickListener = onMyADViewClickListener;
    }

    /**
     * Implemented by the owner to react to a tap on the whole cell, with the product and list
     * position from setData.
     */
    public interface OnMyADViewClickListener{
       public void onRootClick(OCCProduct product, int position);

    }

}
