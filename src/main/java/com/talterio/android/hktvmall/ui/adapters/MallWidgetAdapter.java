/*
 * Shows a list of MallWidgetSkuData products in a RecyclerView, one cell per product with image,
 * price, spec unit, a shared tag and an optional market location. setProducts replaces the list
 * and the tag together and triggers a full rebind. Each bind reads the product at the holder's
 * current adapter position in mProducts. Taps pass through the app's click event detector before
 * they reach the listener given at construction.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.MallWidgetSkuData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.math.BigDecimal;
import java.util.List;

public class MallWidgetAdapter extends RecyclerView.Adapter {
	private final Context mContext;
	private final MallWidgetProductClickListener mListener;
	/**
	 * One tag text shown on every cell; it is set together with the list in setProducts.
	 */
	private String mSkuTag;

	/**
	 * Kept as the caller passed it; null counts as no items.
	 */
	private List<MallWidgetSkuData> mProducts;

	public interface MallWidgetProductClickListener {
		void onProductClick(MallWidgetSkuData product, int position);
	}

	public MallWidgetAdapter(Context context, MallWidgetProductClickListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.element_mall_widget_sku, parent, false);
		return new MallWidgetProductsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof MallWidgetProductsViewHolder) {
			MallWidgetProductsViewHolder viewHolder = (MallWidgetProductsViewHolder) holder;
			viewHolder.bind();
		}
	}

	@Override
	public int getItemCount() {
		return mProducts == null ? 0 : mProducts.size();
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setProducts(List<MallWidgetSkuData> data, String skuTag) {
		this.mProducts = data;
		this.mSkuTag = skuTag;
		notifyDataSetChanged();
	}

	private class MallWidgetProductsViewHolder extends RecyclerView.ViewHolder {

		TextView tvProductTag;
		TextView tvProductPrice;
		TextView tvProductSpecUnit;
		TextView tvProductMarketLocation;
		LinearLayout llProductMarketLocationLayout;
		ImageView ivProductImage;
		View llProductCell;

		/**
		 * Views are looked up once. Any of them is null if the layout lacks its id, which is why
		 * bind checks each one before use.
		 */
		public MallWidgetProductsViewHolder(View itemView) {
			super(itemView);

			llProductCell = itemView.findViewById(R.id.llMallWidgetProductCell);
			ivProductImage = itemView.findViewById(R.id.ivProductImage);
			tvProductTag = itemView.findViewById(R.id.tvProductTag);
			tvProductPrice = itemView.findViewById(R.id.tvProductPrice);
			tvProductSpecUnit = itemView.findViewById(R.id.tvProductSpecUnit);
			tvProductMarketLocation = itemView.findViewById(R.id.tvProductMarketLocation);
			llProductMarketLocationLayout =
					itemView.findViewById(R.id.llProductMarketLocationLayout);
		}

		public void bind() {
			if (mProducts == null) {
				return;
			}
			// A null product hides the cell and stops here. Only when llProductCell itself is
			// missing does binding go on with a null product; then every product-based step below
			// skips and only the tag is set.
			final MallWidgetSkuData mallWidgetProduct = mProducts.get(getBindingAdapterPosition());
			if (mallWidgetProduct == null && llProductCell != null) {
				llProductCell.setVisibility(View.GONE);
				return;
			}

			if (llProductCell != null) {
				llProductCell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// When the detector returns false, the tap is dropped before the listener
						// runs.
						if (!HKTVmall.getClickEventDetector().onEvent(null)) {
							return;
						}
						if (mListener != null) {
							// The position is read at click time, not captured at bind time, so it
							// reflects moves made since binding.
							mListener.onProductClick(mallWidgetProduct,
									getBindingAdapterPosition());
						}
					}

				});
			}

			// load product image
			if (ivProductImage != null && mallWidgetProduct != null) {
				String productImageURL = mallWidgetProduct.getImageUrl();
				if (mContext != null && ivProductImage != null) {
					HKTVImageUtils.loadImage(mContext, OCCUtils.getImageLink(productImageURL),
							Integer.MIN_VALUE, Integer.MIN_VALUE, ivProductImage);
				}
			}

			// set price
			if (tvProductPrice != null && mallWidgetProduct != null &&
					mallWidgetProduct.getPrice() != null) {
				String price = mallWidgetProduct.getPrice().toString();
				// A price of 12.0 shows "12". 12.00 does not end with ".0", so it takes the next
				// branch: stripping zeros gives scale 0, max(1, 0) is 1, and it shows "12.0".
				// setScale never has to round, because only trailing zeros are removed.
				if (price.endsWith(".0")) {
					tvProductPrice.setText(
							mallWidgetProduct.getPrice().toString().replaceFirst("\\.0$", ""));
				} else if (price.contains(".")) {
					// At least one decimal digit is kept and none is lost. So 12.5 and 12.50 both
					// show 12.5, and 12.55 shows 12.55.
					BigDecimal result = mallWidgetProduct.getPrice().setScale(Math.max(1, mallWidgetProduct.getPrice().stripTrailingZeros().scale()));
					if (result != null) {
						tvProductPrice.setText(result.toString());
					}
				} else {
					tvProductPrice.setText(mallWidgetProduct.getPrice().toString());
				}
			}

			// set spec unit
			if (tvProductSpecUnit != null && mallWidgetProduct != null) {
				// A slash goes before the unit, so a unit of "kg" shows "/kg".
				tvProductSpecUnit.setText("/" + mallWidgetProduct.getSpecUnit());
			}

			// set tag
			if (tvProductTag != null) {
				tvProductTag.setText(mSkuTag);
			}

			// Set market location layout visibility
			if (llProductMarketLocationLayout != null && mallWidgetProduct != null) {
				// Hidden first so a recycled cell does not keep the last product's location. It is
				// shown again only when this product has a non-empty store group name.
				llProductMarketLocationLayout.setVisibility(View.GONE);
				String marketLocation = mallWidgetProduct.getSkuStoreGroupName();
				if (tvProductMarketLocation != null && !StringUtils.isNullOrEmpty(marketLocation)) {
					tvProductMarketLocation.setText(marketLocation);
					llProductMarketLocationLayout.setVisibility(View.VISIBLE);
				}
			}
		}

	}
}
