/*
 * Shows live-show products in a RecyclerView, where each row is either a product cell or a
 * placeholder cell chosen by the HeroShowSkuItem flag. Data comes in through updateProductList. It
 * diffs the held list against the new one, refills that same list object and dispatches the
 * resulting inserts, removals and changes. Binding puts the name, prices and image into the
 * holder. Before loading, setSkuImageSize rewrites the image URL so its size suffix matches the
 * configured dimensions, or 300 by 300 when they are not set.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

public class HeroShowSkuAdapter extends RecyclerView.Adapter<HeroShowSkuAdapter.HeroShowSkuViewHolder> {

    /**
     * Created once and only changed in place (cleared and refilled), so the diff callback and
     * getHeroShowSkuList both see this same instance.
     */
    private List<HeroShowSkuItem> heroShowSkuList = new ArrayList<>();
    private final OnSkuItemClickListener onSkuItemClickListener;

    /**
     * Fallback size written into the image URL whenever either the configured hero SKU width or
     * height is not positive.
     */
    private static final long defaultSkuImageWidth = 300;
    private static final long defaultSkuImageHeight = 300;

    /**
     * Values returned by getItemViewType; they decide which layout onCreateViewHolder inflates.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_PLACEHOLDER = 1;

    public HeroShowSkuAdapter(OnSkuItemClickListener onSkuItemClickListener) {
        this.onSkuItemClickListener = onSkuItemClickListener;
    }

    /**
     * Holds the four views of one row. Any of them may be null if the inflated layout lacks that
     * id, and bind checks each one before use.
     */
    static class HeroShowSkuViewHolder extends RecyclerView.ViewHolder {

        //sku image
        private final ImageView ivSkuImage;

        //sku name
        private final TextView tvSkuName;

        //sku original price
        private final PriceTextView tvSkuOriginalPrice;

        //sku price
        private final PriceTextView tvSkuPrice;

        public HeroShowSkuViewHolder(@NonNull View itemView) {
            super(itemView);

            ivSkuImage = itemView.findViewById(R.id.ivSkuImage);
            tvSkuName = itemView.findViewById(R.id.tvSkuName);
            tvSkuOriginalPrice = itemView.findViewById(R.id.tvSkuOriginalPrice);
            tvSkuPrice = itemView.findViewById(R.id.tvSkuPrice);
        }

        /**
         * Rewrites the size part of an image URL to width_height, using the configured size when
         * both values are positive and 300 by 300 otherwise. Null or empty URLs, and URLs not
         * recognised as images, come back unchanged. Three URL shapes are handled, chosen by the
         * OCCUtils checks.
         */
        private String setSkuImageSize(String imageURLStr) {
            if (!StringUtils.isNullOrEmpty(imageURLStr)) {
                //detect the url is image or not
                if (OCCUtils.checkIfImageUrl(imageURLStr)) {
                    if (OCCUtils.checkIfImageUrlWithWidth(imageURLStr)) {
                        // With a configured 400 by 400, "7851187_300_300.jpg" becomes
                        // "7851187_400_400.jpg". replaceAll rewrites every "_digits_digits." match
                        // in the whole string, not only the one before the extension.
                        if (OCCUtils.checkIfImageUrlWithWidthAndHeight(imageURLStr)) { // 7851187_300_300.jpg
                            // The dot position is only tested for presence here; the replacement
                            // itself is done by the regex.
                            final int i = imageURLStr.lastIndexOf(".");
                            if (i != -1) {
                                if (HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_WIDTH > 0 && HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_HEIGHT > 0) {
                                    final String newReplaceStr =
                                            "_" + HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_WIDTH
                                                    + "_" + HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_HEIGHT + ".";
                                    imageURLStr = imageURLStr.replaceAll("_\\d+_\\d+\\.", newReplaceStr);
                                } else {
                                    imageURLStr = imageURLStr.replaceAll("_\\d+_\\d+\\.", "_" + defaultSkuImageWidth + "_" + defaultSkuImageHeight + ".");
                                }
                            }
                        } else { // 7851187_300.jpg
                            // Width-only form: with a 400 by 400 config, "7851187_300.jpg" becomes
                            // "7851187_400_400.jpg", so a height is added as well as the width
                            // being replaced.
                            final int i = imageURLStr.lastIndexOf(".");
                            if (i != -1) {
                                if (HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_WIDTH > 0 && HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_HEIGHT > 0) {
                                    final String newReplaceStr =
                                            "_" + HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_WIDTH
                                                    + "_" + HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_HEIGHT + ".";
                                    imageURLStr = imageURLStr.replaceAll("_\\d+\\.", newReplaceStr);
                                } else {
                                    imageURLStr = imageURLStr.replaceAll("_\\d+\\.", "_" + defaultSkuImageWidth + "_" + defaultSkuImageHeight + ".");
                                }
                            }
                        }
                    } else {
                        // No size suffix: the size is inserted before the last dot, so
                        // "7851187.jpg" becomes "7851187_300_300.jpg" under the fallback size. A
                        // URL with no dot is returned as is.
                        final int i = imageURLStr.lastIndexOf(".");
                        if (i != -1) {
                            if (HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_WIDTH > 0 && HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_HEIGHT > 0) {
                                final String prefixImageURLStr = imageURLStr.substring(0, i);
                                final String suffixImageURLStr = imageURLStr.substring(i);
                                imageURLStr = prefixImageURLStr + "_" + HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_WIDTH + "_" + HKTVLibHostConfig.LIVE_SHOW_HERO_SKU_IMAGE_HEIGHT + suffixImageURLStr;
                            } else {
                                final String prefixImageURLStr = imageURLStr.substring(0, i);
                                final String suffixImageURLStr = imageURLStr.substring(i);
                                imageURLStr = prefixImageURLStr + "_" + defaultSkuImageWidth + "_" + defaultSkuImageHeight + suffixImageURLStr;
                            }
                        }
                    }
                }
            }

            return imageURLStr;
        }

        /**
         * Fills the row from one product. A null product returns at once and leaves every view as
         * it was, so a recycled view keeps the previous row's content in that case.
         */
        public void bind(HeroShowEpgDto.ProductInformation skuItem, final OnSkuItemClickListener onSkuItemClickListener) {
            if (skuItem == null) {
                return;
            }

            //set sku name
            if (skuItem.getProductName() != null && tvSkuName != null) {
                tvSkuName.setText(skuItem.getProductName());
            }

            //set sku original price
            if (tvSkuOriginalPrice != null) {
                // The original price is shown only when positive, and struck through only when a
                // positive selling price is also present. Otherwise it is hidden, with its text
                // set to "$0.0".
                if (skuItem.getOriginalPrice() > 0) {
                    if (skuItem.getProductPrice() > 0) {
                        tvSkuOriginalPrice.setPaintFlags(tvSkuOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    tvSkuOriginalPrice.setText(String.format("$%s", skuItem.getOriginalPrice()));
                    tvSkuOriginalPrice.setVisibility(View.VISIBLE);
                } else {
                    tvSkuOriginalPrice.setText(String.format("$%s", 0.0));
                    tvSkuOriginalPrice.setVisibility(View.GONE);
                }
            }

            //set sku price
            if (tvSkuPrice != null) {
                if (skuItem.getProductPrice() > 0) {
                    // "$%s" prints the number's own string form, with no fixed number of decimal
                    // places.
                    tvSkuPrice.setText(String.format("$%s", skuItem.getProductPrice()));
                    tvSkuPrice.setVisibility(View.VISIBLE);
                } else {
                    tvSkuPrice.setText(String.format("$%s", 0.0));
                    tvSkuPrice.setVisibility(View.GONE);
                }
            }

            //set sku image
            if (ivSkuImage != null) {
                if (skuItem.getProductImageUrl() != null) {
                    //set image size here
                    final String productImageUrl = setSkuImageSize(OCCUtils.getImageLink(skuItem.getProductImageUrl()));
                    HKTVImageUtils.loadImage(productImageUrl, ivSkuImage, Integer.MIN_VALUE, R.drawable.ic_no_image_hero_sku, true);
                } else {
                    // Without a URL the no-image drawable is set directly, so a recycled view does
                    // not keep another product's picture.
                    ivSkuImage.setImageDrawable(itemView.getContext().getDrawable(R.drawable.ic_no_image_hero_sku));
                }
            }
        }
    }

    /**
     * Both view types use the same holder class and only the inflated layout differs. Inflating
     * with attachToRoot false leaves attaching the view to RecyclerView.
     */
    @NonNull
    @Override
    public HeroShowSkuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PLACEHOLDER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_hero_live_sku_placeholder, viewGroup, false);
            return new HeroShowSkuViewHolder(view);
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_hero_live_sku_cell, viewGroup, false);
        return new HeroShowSkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeroShowSkuViewHolder holder, int position) {
        // Placeholder rows, and product rows without a product, are bound with a fresh empty
        // ProductInformation rather than being skipped, so the holder is still bound at every
        // position.
        if (getItemViewType(position) == TYPE_PRODUCT && heroShowSkuList != null && heroShowSkuList.get(position).getSkuItem() != null) {
            holder.bind(heroShowSkuList.get(position).getSkuItem(), onSkuItemClickListener);
        } else {
            holder.bind(new HeroShowEpgDto.ProductInformation(), onSkuItemClickListener);
        }
    }

    /**
     * Returns the live backing list, not a copy. Changing it directly bypasses the diff, so the
     * caller must then notify the adapter itself.
     */
    public List<HeroShowSkuItem> getHeroShowSkuList() {
        return heroShowSkuList;
    }

    @Override
    public int getItemCount() {
        return heroShowSkuList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the placeholder flag of the item at position, so position must be below
        // getItemCount.
        return heroShowSkuList.get(position).isPlaceholder() ? TYPE_PLACEHOLDER : TYPE_PRODUCT;
    }

    public OnSkuItemClickListener getOnSkuItemClickListener() {
        return onSkuItemClickListener;
    }

    /**
     * Order matters here. The callback holds a reference to heroShowSkuList itself, so the diff
     * must be calculated before the list is cleared and refilled. dispatchUpdatesTo must come
     * after the refill so that rebinding reads the new items.
     */
    public void updateProductList(List<HeroShowSkuItem> newProductList) {
        final ProductDiffCallback diffCallback = new ProductDiffCallback(heroShowSkuList, newProductList);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        heroShowSkuList.clear();
        heroShowSkuList.addAll(newProductList);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Tells DiffUtil which rows are the same product and whether their contents changed. A null
     * list is treated as empty.
     */
    private static class ProductDiffCallback extends DiffUtil.Callback {
        private final List<HeroShowSkuItem> oldList;
        private final List<HeroShowSkuItem> newList;

        public ProductDiffCallback(List<HeroShowSkuItem> oldList, List<HeroShowSkuItem> newList) {
            if (oldList == null) {
                oldList = new ArrayList<>();
            }
            if (newList == null) {
                newList = new ArrayList<>();
            }
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            //check both types
            final HeroShowSkuItem oldHeroShowSkuItem = oldList.get(oldItemPosition);
            final HeroShowSkuItem newHeroShowSkuItem = newList.get(newItemPosition);
            // A placeholder never matches a product row, so switching a position between the two
            // is seen as a removal plus an insertion, which also changes its view type.
            if (oldHeroShowSkuItem.isPlaceholder() != newHeroShowSkuItem.isPlaceholder()) {
                return false;
            }

            // Two products match by SKU id, and two rows with no product count as the same item. A
            // product and an empty row never match.
            if (oldHeroShowSkuItem.getSkuItem() != null && newHeroShowSkuItem.getSkuItem() != null) {
                return oldHeroShowSkuItem.getSkuItem().getProductSkuId().equals(newHeroShowSkuItem.getSkuItem().getProductSkuId());
            } else if (oldHeroShowSkuItem.getSkuItem() == null && newHeroShowSkuItem.getSkuItem() == null) {
                return true;
            }

            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // HeroShowSkuItem does not override equals, so this compares references. A new wrapper
            // around the same product is reported as changed, and its row is rebound.
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // No payload is given, so each changed row gets a full bind rather than a partial
            // update.
            return null;
        }
    }
}
