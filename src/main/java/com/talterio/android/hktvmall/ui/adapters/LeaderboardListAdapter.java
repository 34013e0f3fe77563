/*
 * Renders a list of products as leaderboard cells and reports clicks, add-to-cart events and
 * impressions. getView inflates a cell or reuses a recycled one, resetAll hides its parts, and
 * bindView fills them. bindView picks the product's leaderboard entry that matches the type set
 * through setCurrentLeaderboardType, then sets the name, image, description, rank badge, stock
 * overlay, add-to-cart button and price. The type is read at bind time, so changing it only
 * affects rows bound afterwards. Impressions go through the callback set with
 * setProductImpressionCallback, at most once per product for the adapter's lifetime.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.leaderboard.Leaderboard;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OCCProduct> products;
    protected GenericArgumentHandler<OCCProduct> mProductClickHandler;
    /**
     * Products already reported as impressions. Nothing here clears it, and membership is tested
     * with contains, so duplicates are judged by OCCProduct equality.
     */
    private ArrayList<OCCProduct> mGAPingedProductList;
    private LeaderboardActionCallback mProductImpressionCallback;
    /**
     * Leaderboard type key, compared case-insensitively against each product's leaderboard entries
     * during binding. When null or empty, no entry is chosen and the rank and description are
     * hidden.
     */
    private String mCurrentType;

    /**
     * The context must be an Activity, because it is cast to Activity here and again in bindView;
     * any other context throws ClassCastException.
     */
    public LeaderboardListAdapter(Context context) {
        this.context = context;
        this.mProductClickHandler = new DefaultShowProductHandler((Activity) context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mGAPingedProductList = new ArrayList<>();
    }

    /**
     * Cached in the cell's tag when the cell is first inflated, so recycled cells skip the
     * findViewById lookups.
     */
    static class ProductBriefViewHolder {
        CardView productBox;
        TextView productName;
        TextView ranking;
        TextView reviewText;
        TextView vipTag;
        PriceTextView mPriceTextView;

        HKTVImageView productImage;

        ImageView reviewIcon;
        ImageView rankingTag;

        ImageButton addCartButton;
        CardView oosShader;
        TextView oosText;
        CardView cvDescription;
    }

    /**
     * Returns early if the layout lacks either view. With no matching leaderboard or an empty
     * description, both the card and its text are hidden.
     */
    private static void handleLeaderboardReview(ProductBriefViewHolder viewHolder, Leaderboard leaderboard) {
        if (viewHolder.reviewText == null || viewHolder.cvDescription == null) {
            return;
        }

        if (leaderboard == null || StringUtils.isNullOrEmpty(leaderboard.getDescription())) {
            viewHolder.cvDescription.setVisibility(View.GONE);
            viewHolder.reviewText.setVisibility(View.GONE);
        } else {
            viewHolder.reviewText.setText(leaderboard.getDescription());
            viewHolder.cvDescription.setVisibility(View.VISIBLE);
            viewHolder.reviewText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ranks 1 to 3 get the gold, silver and bronze badges, and any higher rank gets the steel
     * badge with its number; for example, rank 7 shows the steel badge with "7". A zero or
     * negative rank, or no leaderboard, hides both views.
     */
    private void handleRankingTag(ProductBriefViewHolder viewHolder, Leaderboard mLeaderboard) {
        if (viewHolder.rankingTag == null || viewHolder.ranking == null) {
            return;
        }

        if (mLeaderboard == null || mLeaderboard.getRank() <= 0) {
            viewHolder.rankingTag.setVisibility(View.GONE);
            viewHolder.ranking.setVisibility(View.GONE);
        } else {
            switch (mLeaderboard.getRank()) {
                case 1:
                    drawRankingTag(viewHolder, R.drawable.ic_leaderboard_gold_badge, String.valueOf(1));
                    break;
                case 2:
                    drawRankingTag(viewHolder, R.drawable.ic_leaderboard_silver_badge, String.valueOf(2));
                    break;
                case 3:
                    drawRankingTag(viewHolder, R.drawable.ic_leaderboard_bronze_badge, String.valueOf(3));
                    break;
                default:
                    drawRankingTag(viewHolder, R.drawable.ic_leaderboard_steel_badge, String.valueOf(mLeaderboard.getRank()));
            }
        }
    }

    private void drawRankingTag(ProductBriefViewHolder viewHolder, int resourceID, String rankingNumber) {
        if (viewHolder.rankingTag != null) {
            viewHolder.rankingTag.setVisibility(View.VISIBLE);
            viewHolder.rankingTag.setImageResource(resourceID);
        }

        if (viewHolder.ranking != null) {
            viewHolder.ranking.setVisibility(View.VISIBLE);
            viewHolder.ranking.setText(rankingNumber);
        }
    }

    /**
     * isPurchasable gives the default state, 0 or 2, and an explicit purchase option overrides it
     * when present. For example, a purchasable product whose option is 1 shows the out-of-stock
     * overlay. Any value outside 0 to 2 hides the overlay.
     */
    private void handleProductStatus(ProductBriefViewHolder viewHolder, final OCCProduct product) {
        // 0: can add to cart, 1: out of stock, 2: sold out
        int purchaseOption;
        if (product.isPurchasable())
            purchaseOption = 0;
        else
            purchaseOption = 2;
        if (product.hasPurchaseOption()) {
            purchaseOption = product.getPurchaseOption();
        }

        // Only the purchasable state looks at the delivery label. The overlay appears only when
        // the current label equals the closed-store code; any other label, or none, hides it.
        if (purchaseOption == 0) {
            String currentDeliveryLabel = "";
            // A null or empty schedule code leaves the label empty, which hides the overlay.
            if (product.getDeliveryLabelScheduleCode() != null && !product.getDeliveryLabelScheduleCode().isEmpty()) {
                currentDeliveryLabel = DeliveryLabelHelper.findCurrentDeliveryLabel(product.getDeliveryLabelScheduleCode());
            }

            if (StringUtils.isNullOrEmpty(currentDeliveryLabel)) {
                viewHolder.oosShader.setVisibility(View.GONE);
            } else if (currentDeliveryLabel.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)) {
                viewHolder.oosShader.setVisibility(View.VISIBLE);
                viewHolder.oosText.setText(context.getString(R.string.product_add_cart_button_close_store));
            } else {
                viewHolder.oosShader.setVisibility(View.GONE);
            }
        } else if (purchaseOption == 1) {
            viewHolder.oosShader.setVisibility(View.VISIBLE);
            viewHolder.oosText.setText(context.getString(R.string.product_detail_out_of_stock));
        } else if (purchaseOption == 2) {
            viewHolder.oosShader.setVisibility(View.VISIBLE);
            viewHolder.oosText.setText(context.getString(R.string.product_detail_sold_out));
        } else {
            viewHolder.oosShader.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's list itself and redraws. A null list is allowed and makes getCount return
     * 0.
     */
    public void setData(List<OCCProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes setData has supplied a non-null list and that the position is in range.
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductBriefViewHolder viewHolder = new ProductBriefViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.element_leaderboard_product_cell, parent, false);
            viewHolder.productBox = (CardView) convertView.findViewById(R.id.cvProductBox);
            viewHolder.productName = convertView.findViewById(R.id.tvName);
            viewHolder.productImage = (HKTVImageView) convertView.findViewById(R.id.ivProductImage);
            viewHolder.mPriceTextView = convertView.findViewById(R.id.tvPrice);
            viewHolder.vipTag = convertView.findViewById(R.id.vipTag);
            viewHolder.addCartButton = convertView.findViewById(R.id.ibAddCart);
            viewHolder.cvDescription = (CardView) convertView.findViewById(R.id.llReview);
            viewHolder.reviewText = (TextView) convertView.findViewById(R.id.tvReviewText);
            viewHolder.reviewIcon = (ImageView) convertView.findViewById(R.id.ivReviewIcon);
            viewHolder.ranking = (TextView) convertView.findViewById(R.id.tvRanking);
            viewHolder.rankingTag = (ImageView) convertView.findViewById(R.id.ivTag);
            viewHolder.oosShader = (CardView) convertView.findViewById(R.id.cvOOSShader);
            viewHolder.oosText = (TextView) convertView.findViewById(R.id.tvOOS);
            convertView.setTag(viewHolder);
        } else {
            // For a recycled cell, the holder created above is replaced by the one cached in the
            // tag.
            viewHolder = (ProductBriefViewHolder) convertView.getTag();
        }

        // Resetting first stops a recycled cell from keeping visibility left over from its
        // previous product. A null product leaves the cell in this reset state.
        resetAll(viewHolder);
        final OCCProduct product = products.get(position);
        if (product != null) {
            bindView(viewHolder, product, position);
        }
        return convertView;
    }

    private void bindView(ProductBriefViewHolder viewHolder, final OCCProduct product, final int position) {
        Leaderboard leaderboard = null;
        // Takes the first entry whose type equals mCurrentType, ignoring case. If none matches,
        // leaderboard stays null: the review and rank are hidden, and the pings use an empty type.
        if (product.getLeaderboardList() != null && !product.getLeaderboardList().isEmpty()
                && !StringUtils.isNullOrEmpty(mCurrentType)) {
            Leaderboard target = null;
            for (Leaderboard item : product.getLeaderboardList()) {
                if (!StringUtils.isNullOrEmpty(item.getType())
                        && mCurrentType.equalsIgnoreCase(item.getType())) {
                    target = item;
                    break;
                }
            }
            leaderboard = target;
        }

        if (viewHolder.productName != null) {
            if (!StringUtils.isNullOrEmpty(product.getName())) {
                viewHolder.productName.setText(product.getName());
                viewHolder.productName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.productName.setVisibility(View.GONE);
            }
        }

        if (viewHolder.productBox != null) {
            // A final copy is needed so the anonymous click listener can capture it.
            final Leaderboard finalCurrentLeaderboard = leaderboard;
            viewHolder.productBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mProductClickHandler != null) {
                        // The click opens the product and sends analytics only when a handler is
                        // set.
                        mProductClickHandler.setArgument(product).run();

                        String currentType = "";
                        if (finalCurrentLeaderboard != null && !StringUtils.isNullOrEmpty(finalCurrentLeaderboard.getType())) {
                            currentType = finalCurrentLeaderboard.getType();
                        }

                        // The list name comes from "leaderboard", the primary category code and
                        // the type, joined with "_" as the separator. GTM and Kafka both receive
                        // the same name.
                        String pingListName = StringUtils.join("_",
                                new String[]{"leaderboard", product.getPrimaryCatCode(), currentType});
                        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, pingListName).addProduct(product, position).ping(context);
                        KafkaUtils.pingSelectItem(context, product, position, "", 1, pingListName, "leaderboard", "", "");
                    }
                }
            });
        }

        if (viewHolder.productImage != null) {
            String productImageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
            // This repeats the outer null check, so it always holds here.
            if (viewHolder.productImage != null) {
                viewHolder.productImage.setOccProduct(product);
            }
            // The thumbnail load is keyed by product id.
            HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), productImageLink, viewHolder.productImage);
        }
        handleLeaderboardReview(viewHolder, leaderboard);
        handleRankingTag(viewHolder, leaderboard);
        handleProductStatus(viewHolder, product);
        // A new helper is created on each bind. It needs the context as an Activity.
        if (viewHolder.addCartButton != null && context != null) {
            AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper((Activity) context, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
            final Leaderboard finalLeaderboard = leaderboard;
            // Unlike the card-click name, this list name leaves out the category code: it is just
            // "leaderboard" and the type.
            addCartButtonHelper.setPingListName(StringUtils.join("_",
                    "leaderboard",
                    (finalLeaderboard == null || StringUtils.isNullOrEmpty(finalLeaderboard.getType())) ?
                            "" : finalLeaderboard.getType()));
            addCartButtonHelper.setForLeaderboardLayout(viewHolder.addCartButton);
            addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onRefreshRequired() {

                }

                @Override
                public void onRefreshRequired(OCCProduct occProduct) {

                }

                @Override
                public void onAddCart(int quantityAdded, int totalQuantity) {

                }

                // Only this three-argument overload sends an analytics ping; the other callbacks
                // do nothing.
                @Override
                public void onAddCart(int quantityAdded, int totalQuantity, int maxQuantityCanAdd) {
                    String currentType = "";
                    if (finalLeaderboard != null && !StringUtils.isNullOrEmpty(finalLeaderboard.getType())) {
                        currentType = finalLeaderboard.getType();
                    }

                    String pingListName = StringUtils.join("_",
                            new String[]{"leaderboard", currentType});
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, pingListName).addProduct(product, position).ping(context);
                }

                @Override
                public void onAddNotifyMe() {

                }

                @Override
                public void onClickNotifyMe() {

                }
            });
        }
        // resetAll hid the price view, so it shows again only if PriceUtils makes it visible.
        PriceUtils.display(context, product, null, viewHolder.mPriceTextView, viewHolder.vipTag);
        // The impression is tagged with the matched leaderboard type, or with an empty string when
        // no entry matched.
        pingProductImpress(product, position, leaderboard != null ? leaderboard.getType() : "");
    }

    /**
     * Dereferences each view with no null checks, so the cell layout must contain all of them. The
     * review text is made INVISIBLE, whereas the other views are removed with GONE.
     */
    private void resetAll(ProductBriefViewHolder viewHolder) {
        viewHolder.productName.setVisibility(View.GONE);
        viewHolder.mPriceTextView.setVisibility(View.GONE);
        viewHolder.addCartButton.setVisibility(View.GONE);
        viewHolder.reviewText.setVisibility(View.INVISIBLE);
        viewHolder.rankingTag.setVisibility(View.GONE);
        viewHolder.ranking.setVisibility(View.GONE);
        viewHolder.oosShader.setVisibility(View.GONE);
    }

    /**
     * Returns early without recording when there is no context, no product or no callback. In that
     * case a later bind can still report the product.
     */
    public void pingProductImpress(OCCProduct product, int position, String type) {
        //check context
        if (context == null || product == null || mProductImpressionCallback == null) {
            return;
        }

        if (mGAPingedProductList == null || mGAPingedProductList.contains(product)) {
            return;
        }

        mProductImpressionCallback.onAction(product, position, type);
        // The product is recorded only after the callback runs, so each product triggers onAction
        // at most once.
        mGAPingedProductList.add(product);
    }

    public void setProductImpressionCallback(LeaderboardActionCallback callback) {
        mProductImpressionCallback = callback;
    }

    public void setCurrentLeaderboardType(String leaderboardType) {
        mCurrentType = leaderboardType;
    }

    public interface LeaderboardActionCallback {
        /**
         * listName receives the leaderboard type, or an empty string.
         */
        void onAction(OCCProduct product, int position, String listName);
    }
}
