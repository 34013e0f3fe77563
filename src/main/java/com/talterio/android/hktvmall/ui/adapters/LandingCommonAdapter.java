/*
 * Renders a landing page list in which each row is a titled box holding a horizontal product
 * strip. All mix-and-match promotion rows come first, followed by SKU promotion rows.
 * getCurrentView turns a flat row position into an index into one of the two lists and binds a
 * recycled or newly inflated row with its own nested strip adapter. Clicks inside a row go to the
 * host Listener and also trigger analytics events. The GaImpressionAdapter methods map the same
 * kind of position back to a SupermarketSkuPromotion to build product-impression batches.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyBread;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCommonSkuList;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The two data lists only grow through addMinAndMatch and addSku. Callers refresh the list
 * themselves after adding, because neither add method notifies observers.
 */
public class LandingCommonAdapter extends LazyAdapter implements GaImpressionAdapter {

    /**
     * Any zone other than ZONE_SUPERMARKET is treated as home-and-family when choosing the SKU row
     * layout and the nested adapter type.
     */
    public static final int ZONE_SUPERMARKET = 100;
    public static final int ZONE_HOMEANDFAMILY = 102;

    private Context mContext;
    private boolean mHasHeaderView;
    private boolean mHasFooterView;
    private Listener mListener;
    private int mZone;

    /**
     * Set by the caller and returned unchanged from getExpectedCount, separately from how many
     * rows are actually loaded.
     */
    private int mExpectedCount;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    private RequestGaPingListener mRequestGaPingListener;

    /**
     * The order of the two lists defines the row order: indexes [0, mix-and-match count) are
     * mix-and-match rows, and the rest are SKU rows.
     */
    private List<SupermarketMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    private List<LandingCommonSkuList> mSkuPromotions = new ArrayList<>();

    /**
     * Returned by getViewType to pick which binder handles a flat position.
     */
    private static final int VIEW_TYPE_MIX_AND_MATCH = 0;
    private static final int VIEW_TYPE_SKU_PROMO = 1;

    /**
     * Stored in ViewHolder.tag so that a recycled row is reused only by the binder that created
     * it. The checks compare with ==, which works because holders are always tagged with these
     * same constant references.
     */
    private static final String TAG_MNM = "A";
    private static final String TAG_SKU = "B";

    /**
     * The context must be an Activity, because both row binders cast it to Activity to get a
     * LayoutInflater. The header and footer flags are read only by getSkuPromotion.
     */
    public LandingCommonAdapter(Context context, boolean hasHeaderView, boolean hasFooterView) {
        this.mContext = context;
        this.mHasHeaderView = hasHeaderView;
        this.mHasFooterView = hasFooterView;
    }

    private String mPingListName = "";

    public void setAddToCartPingListName(String name) {
        this.mPingListName = name;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener listener) {
        mAdvancePromotionBoxListener = listener;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }


    public void setZone(int zone) {
        mZone = zone;
    }

    public void setExpectedCount(int expectedCount) {
        this.mExpectedCount = expectedCount;
    }

    /**
     * One holder serves both row kinds. ivMabsTag is filled only for SKU rows inflated in the
     * supermarket zone, and adapter keeps the nested strip adapter so a recycled row reuses it.
     */
    private static class ViewHolder {
        public HKTVTextView title, description;
        public View more;
        public BaseAdapter adapter;
        public HListView listview;
        public ImageView ivMabsTag;
        public String tag;
    }

    @Override
    protected boolean hasData() {
        return mMixAndMatchPromotions.size() > 0 || mSkuPromotions.size() > 0;
    }

    @Override
    protected int getCurrentCount() {
        // The row count is the sum of both lists, so with 2 mix-and-match and 3 SKU entries it
        // returns 5.
        return mMixAndMatchPromotions.size() + mSkuPromotions.size();
    }

    @Override
    public int getItemCount() {
        return getCurrentCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object; the data is read straight from the two lists by index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getExpectedCount() {
        return mExpectedCount;
    }

    /**
     * Example with 2 mix-and-match entries: positions 0 and 1 give VIEW_TYPE_MIX_AND_MATCH, and 2
     * or more give VIEW_TYPE_SKU_PROMO. No upper bound is checked here.
     */
    protected int getViewType(int position) {
        if(mMixAndMatchPromotions != null && position < mMixAndMatchPromotions.size()) {
            return VIEW_TYPE_MIX_AND_MATCH;
        }
        else {
            return VIEW_TYPE_SKU_PROMO;
        }
    }

    @Override
    protected View getCurrentView(int position, View convertView, ViewGroup parent) {
        try {
            // A SKU row position is rebased into mSkuPromotions by subtracting the mix-and-match
            // count. With 2 mix-and-match entries, position 3 becomes SKU index 1.
            if(getViewType(position) == VIEW_TYPE_SKU_PROMO) {
                if(mMixAndMatchPromotions != null) {
                    position -= mMixAndMatchPromotions.size();
                }

                return getSkuView(position, convertView, parent);
            }
            else {
                return getMinAndMatchView(position, convertView, parent);
            }
        }
        catch(Exception e) {
            // Any failure while binding, including inflation or a bad cast, is only printed, and
            // the method then returns null as the row view.
            e.printStackTrace();
        }
        return null;
    }

    private View getMinAndMatchView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder = null;

        // A recycled view is reused only if its holder was created by this binder. Otherwise a
        // fresh mix-and-match cell is inflated.
        if(convertView != null && convertView.getTag() != null && ((ViewHolder)convertView.getTag()).tag == TAG_MNM) {
            v = convertView;
            holder = (ViewHolder)convertView.getTag();
        }
        else {
            v = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_supermarket_landing_listview_promotion_cell, parent, false);

            holder = new ViewHolder();
            holder.tag = TAG_MNM;
            holder.title = (HKTVTextView)v.findViewById(R.id.tvTitle);
            holder.description = (HKTVTextView)v.findViewById(R.id.tvDescription);
            holder.more = v.findViewById(R.id.llMore);
            holder.listview = (HListView)v.findViewById(R.id.hlvMixAndMatch);
            // The nested adapter is created once per inflated row and kept in the holder.
            // Rebinding a recycled row swaps its data and listener instead of creating a new
            // adapter.
            holder.adapter = new LandingCommonMixAndMatchPromotionAdapter(mContext);

            v.setTag(holder);
        }

        try {
            // An out-of-range position throws here; the catch below prints it, and the row is
            // returned with whatever it last showed.
            final SupermarketMixAndMatchPromotion p = mMixAndMatchPromotions.get(position);
            final String tabName = p.name;

            final LandingCommonMixAndMatchPromotionAdapter adapter = (LandingCommonMixAndMatchPromotionAdapter)holder.adapter;
            // The listener is replaced on every bind so that it captures this row's promotion p
            // and tabName, not those of the row the view was recycled from.
            adapter.setListener(new LandingCommonMixAndMatchPromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(ThresholdPromotion threshold, int index) {
                    if(mListener != null) {
                        mListener.onMinAndMatchClick(threshold.code);
                    }

                    if(mRequestGaPingListener != null) {
                        // The ecommerce promotion name is "mixnmatch_box_" plus the tab name, and
                        // the clicked threshold's index in the strip becomes the promotion
                        // position.
                        String promoTag = "mixnmatch_box_" + tabName;

                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box")
                                .setLabelId(StringUtils.getFirstNonEmptyString(p.name, "undefined_tab_name"),
                                        StringUtils.getFirstNonEmptyString(threshold.code, "NA")));
                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, promoTag)
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(threshold.code, "NA"),
                                    StringUtils.getFirstNonEmptyString(threshold.name, "NA"),
                                    String.valueOf(index)));


                    }
                }
            });
            adapter.setRequestGaPingListener(mRequestGaPingListener);

            // setTabName is called on the class, not on this row's adapter instance, and it runs
            // before setData for the current row.
            LandingCommonMixAndMatchPromotionAdapter.setTabName(tabName);
            adapter.setData(p.mixAndMatchPromotion);
            adapter.notifyDataSetChanged();

            holder.listview.setVisibility(View.VISIBLE);
            holder.listview.setAdapter(adapter);

            holder.title.setText(tabName);
            holder.description.setText(p.description);
            // The description line is collapsed when the text is null or empty, so rows without
            // one take no space for it.
            holder.description.setVisibility(!StringUtils.isNullOrEmpty(p.description) ? View.VISIBLE : View.GONE);
            // "See all" passes the tab name and the promotion URL to onMinAndMatchMoreClick and
            // pings a GA event labelled with the tab name.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onMinAndMatchMoreClick(tabName, p.url);
                    }

                    if(mRequestGaPingListener != null) {
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(tabName, "undefined_tab_name")));
                    }
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getSkuView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder = null;

        // This mirrors the mix-and-match check: only views tagged TAG_SKU are reused, and
        // everything else inflates a new SKU cell.
        if(convertView != null && convertView.getTag() != null && ((ViewHolder)convertView.getTag()).tag == TAG_SKU) {
            v = convertView;
            holder = (ViewHolder)convertView.getTag();
        }
        else {
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();

            // The layout depends on mZone at inflation time, so the zone should be set before the
            // first rows are built.
            if(mZone == ZONE_SUPERMARKET) {
                v = inflater.inflate(R.layout.element_supermarket_landing_listview_commonpromotion_cell, parent, false);
            }
            else {
                v = inflater.inflate(R.layout.element_homefamily_landing_listview_commonpromotion_cell, parent, false);
            }

            // Any zone value other than ZONE_SUPERMARKET is passed to the nested adapter as
            // ZONE_HOMEANDFAMILY.
            int adapterType = mZone == ZONE_SUPERMARKET ? ZONE_SUPERMARKET : ZONE_HOMEANDFAMILY;

            holder = new ViewHolder();
            holder.tag = TAG_SKU;
            holder.title = (HKTVTextView)v.findViewById(R.id.tvTitle);
            holder.description = (HKTVTextView)v.findViewById(R.id.tvDescription);
            holder.more = v.findViewById(R.id.llMore);
            holder.listview = (HListView)v.findViewById(R.id.hlvSku);
            holder.adapter = new LandingCommonSkuPromotionAdapter(mContext, adapterType);

            if (mZone == ZONE_SUPERMARKET) {
                // Only the supermarket layout is searched for the MABS tag image; other zones
                // leave ivMabsTag null.
                holder.ivMabsTag = (ImageView) v.findViewById(R.id.ivMabsRefIdTag);
            }

            v.setTag(holder);
        }

        try {
            final LandingCommonSkuList sp = mSkuPromotions.get(position);

            // These five values are taken from the concrete subtype and captured as finals by the
            // click listeners below.
            final String title, code, url, description, mabs;
            if(sp instanceof HomeFamilyBread) {
                // For HomeFamilyBread, hotPickQuery serves as the URL, the category id as the
                // code, and the description is always empty.
                url = ((HomeFamilyBread)sp).hotPickQuery;
                title = ((HomeFamilyBread)sp).catName;
                code = ((HomeFamilyBread)sp).catId;
                description = "";
                mabs = ((HomeFamilyBread)sp).mMabsRefId;
            }
            else if(sp instanceof SupermarketSkuPromotion) {
                url = ((SupermarketSkuPromotion)sp).url;
                title = ((SupermarketSkuPromotion)sp).name;
                // A supermarket SKU promotion has no separate code, so its URL doubles as the code
                // passed to onProductMoreClick.
                code = url;
                description = ((SupermarketSkuPromotion)sp).description;
                mabs = ((SupermarketSkuPromotion)sp).mMabsRefId;
                // The MABS tag is shown only when the promotion carries a non-empty MABS reference
                // id.
                holder.ivMabsTag.setVisibility(TextUtils.isEmpty(mabs) ? View.GONE : View.VISIBLE);
            }
            else {
                // Unknown list subtypes bind with empty text, but their products are still shown
                // below.
                title = "";
                code = "";
                url = "";
                description = "";
                mabs = "";
            }

            LandingCommonSkuPromotionAdapter adapter = (LandingCommonSkuPromotionAdapter)holder.adapter;
            // A marketing-label tap first reports the promotion detail's code and click-through
            // URL through onMinAndMatchMoreClick, then reports the product and detail through
            // onMarketingLabelClick.
            adapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail detail) {
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(detail.getCode(), detail.getClickThroughUrl());
                        mListener.onMarketingLabelClick(product, detail);
                    }
                }
            });
            adapter.setListener(new LandingCommonSkuPromotionAdapter.Listener() {
                @Override
                public void onProductClick(OCCProduct p) {
                    if(mListener != null) {
                        mListener.onProductClick(p);
                    }

                    // The ecommerce list name is the product's MABS id when it has one; otherwise
                    // it is "sku_promotion_box_" plus the box URL.
                    String listName = TextUtils.isEmpty(p.getMabsid()) ?
                        "sku_promotion_box_" + url : p.getMabsid();

                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("supermarket")
                            .setLabelId(
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.getFirstNonEmptyString(p.getPrimaryCatCode(), "NA"),
                                StringUtils.getFirstNonEmptyString(p.getId(), "NA"),
                                StringUtils.isNullOrEmpty(p.getMabsid()) ? ("mabs_false") : ("mabs_" + p.getMabsid())
                            )
                            .ping(mContext);

                    // position here is the row's index in mSkuPromotions, not the product's index
                    // inside the strip, so every product in a box is reported at the same
                    // position.
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
                            .setProductListNameScreenName("supermarket")
                            .addProduct(p, position)
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(mContext);

                    // Kafka's select-item event gets the box URL joined with the
                    // "sku_promotion_box" prefix and the box-level mabs value, not the product's
                    // own MABS id.
                    KafkaUtils.pingSelectItem(
                       mContext, p, position, "", 1,
                       StringUtils.join("_", "sku_promotion_box", url),
                            "sku_promotion_box",
                            "supermarket", mabs
                    );

                }

                @Override
                public void onProductAddToCart(OCCProduct p, int quantity) {
                    if(mListener != null) {
                        mListener.onProductAddToCart(p, quantity);
                    }
                }

                @Override
                public void onPromotionClick(OCCProduct p) {
                    if(mListener != null) {
                        mListener.onPromotionClick(p);
                    }

                    // The list entry is read again at click time rather than from the captured sp,
                    // and the GA ping is sent only for supermarket SKU promotions with a non-null
                    // product.
                    if (mRequestGaPingListener != null && mSkuPromotions.get(position) != null
                            && mSkuPromotions.get(position) instanceof SupermarketSkuPromotion
                            && p != null) {
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                                .setLabelId(StringUtils.getFirstNonEmptyString(((SupermarketSkuPromotion) mSkuPromotions.get(position)).url, "NA"),
                                        StringUtils.getFirstNonEmptyString(p.getPrimaryCatCode(), "undefined_AA"),
                                        StringUtils.getFirstNonEmptyString(p.getId(), "undefined_S_"),
                                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(p), "NA")));
                    }
                }
            });
            // The products of the list become the strip's data, and notifyDataSetChanged refreshes
            // a recycled adapter that may still hold another row's products.
            adapter.setData(sp.products);

            adapter.notifyDataSetChanged();

            holder.listview.setVisibility(View.VISIBLE);
            holder.listview.setAdapter(adapter);

            holder.title.setText(title);
            holder.description.setText(description);
            holder.description.setVisibility(!StringUtils.isNullOrEmpty(description) ? View.VISIBLE : View.GONE);
            // "See all" passes the captured title, code and url to onProductMoreClick and pings a
            // GA event tagged "mabs_false" or "mabs_" plus the reference id.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onProductMoreClick(title, code, url);
                    }
                    GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                            .setCategoryId("supermarket")
                            .setLabelId(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.isNullOrEmpty(mabs) ? ("mabs_false") : ("mabs_" + mabs))
                            .ping(mContext);
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * All callbacks are optional in the sense that every call site checks mListener for null
     * first. urlClicked is declared here but not invoked by this adapter.
     */
    public interface Listener {
        void onProductClick(OCCProduct p);
        void onProductAddToCart(OCCProduct p, int quantity);
        void onMinAndMatchMoreClick(String tabName, String hotPickQuery);
        void onProductMoreClick(String title, String code, String hotPickQuery);
        void onMinAndMatchClick(String promotionCode);
        void onPromotionClick(OCCProduct p);
        void urlClicked(PiProduct p);
        void onMarketingLabelClick(OCCProduct product, ProductPromoDetail promoDetail);
    }

    public void addMinAndMatch(SupermarketMixAndMatchPromotion minAndMatch) {
        mMixAndMatchPromotions.add(minAndMatch);
    }

    public void addSku(LandingCommonSkuList skuList) {
        mSkuPromotions.add(skuList);
    }

    /**
     * Converts a list position used for impression tracking into a SupermarketSkuPromotion. It
     * returns null for header or footer positions, mix-and-match rows, out-of-range indexes, and
     * SKU rows of any other subtype.
     */
    private SupermarketSkuPromotion getSkuPromotion(int position) {
        SupermarketSkuPromotion p = null;

        if(mHasHeaderView && position == 0) {
            return null;
        }

        position -= 1;

        // The footer test compares against the loaded row count from getCurrentCount, not the
        // expected count.
        if(mHasFooterView && position >= getCurrentCount()) {
            return null;
        }

        // This uses the same rebasing as getCurrentView: subtract the mix-and-match count, then
        // bounds-check against mSkuPromotions.
        if(getViewType(position) == VIEW_TYPE_SKU_PROMO) {
            if(mMixAndMatchPromotions != null) {
                position -= mMixAndMatchPromotions.size();
            }

            if(mSkuPromotions != null && position < mSkuPromotions.size()) {
                LandingCommonSkuList obj = mSkuPromotions.get(position);

                if(obj instanceof SupermarketSkuPromotion) {
                    p = (SupermarketSkuPromotion)obj;
                }
            }
        }

        return p;
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        // A position is tracked only when it resolves to a supermarket SKU promotion.
        SupermarketSkuPromotion p = getSkuPromotion(position);
        return p != null;
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        // When getSkuPromotion returns null, this returns null as well, because the helper below
        // returns null for a null promotion.
        SupermarketSkuPromotion p = getSkuPromotion(position);
        return pingGAImpressionSkuPromotionView(p);
    }

    private EventBuilderBatch pingGAImpressionSkuPromotionView(SupermarketSkuPromotion p) {
        if(p == null) {
            return null;
        }

        // The impression list name joins "sku_promotion_box" and the promotion URL with "_", the
        // same form that the Kafka select-item event uses.
        String list = StringUtils.join("_", "sku_promotion_box", p.url);
        // All of the box's products go into one impression event, with name and brand overridden
        // to empty and at most 50 data entries per batch.
        return new EventBuilderBatch(
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, list)
                    .setProductListMabsRefId(p.mMabsRefId)
                    .addProducts(p.products.toArray(new OCCProduct[0]))
                    .overrideName("")
                    .overrideBrand("")
                    .setMaxDataCountInBatch(50)
        );
    }
}
