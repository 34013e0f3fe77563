/*
 * Shows a bundle promotion's valid cart products as rows that cannot be selected, where each row
 * is one group of two to four products drawn in a matching two-, three- or four-cell layout.
 * setData stores the cart data and rebuilds the row list through buildItem, which reorders each
 * group by the promotion's category order. getCount and getView then read that list. getView picks
 * a holder class by group size and reinflates only when a recycled view carries a different
 * holder. It then binds each cell's colour, thumbnail and a tap that asks the Listener to lower
 * that product's quantity by one, and shows the promotion's total price on the row.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class BundlePromoProductInCartEditAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Last data given to setData, read for the price text; it can be non-null while mList is null.
	 */
	private BundlePromoProductsInCart mData;

	/**
	 * Receives a tapped cell's product and the quantity it should drop to, its current
	 * totalQuantity minus one, so a product held once gives 0.
	 */
	public static interface Listener {
		public void onRemoveClick(OCCProduct product, int quantity);
	}

	private Listener mListener;

	/**
	 * One inner list per row, built by buildItem; the inner size chooses the cell layout. Null
	 * until setData is given data with products, a promotion and categories.
	 */
	private List<List<BundlePromotionProduct>> mList;

	/**
	 * The context must be an Activity, since getView casts it to reach the layout inflater.
	 */
	public BundlePromoProductInCartEditAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// Both checks are needed because setData can leave mData set while buildItem leaves mList
		// null.
		return mData == null || mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports disabled, so the list ignores row taps and selection; taps reach only
		// the per-cell listeners set in getView.
		return false;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// mList is read without a null check; this is only reached while getCount is above zero,
		// which requires mList. A group of 3, for example, selects ThreeViewHolder.
		final int size = mList.get(position).size();
		// The holder class name tells which cell layout a recycled view was built for
		String tag = "";
		if (size == 2) {
			tag = TwoViewHolder.class.getName();
		}
		if (size == 3) {
			tag = ThreeViewHolder.class.getName();
		}
		if (size == 4) {
			tag = FourViewHolder.class.getName();
		}
		// Row sizes other than 2, 3 or 4 have no cell layout, so an empty view is shown instead.
		if (tag.length() == 0) {
			return new View(mContext);
		}
		// A view is rebuilt when the recycled holder's class differs from the one this row needs.
		if (convertView == null || convertView.getTag() == null || !convertView.getTag().getClass().getName().equalsIgnoreCase(tag)) {
			// An exact class-name match is used rather than instanceof, because ThreeViewHolder
			// extends TwoViewHolder and a three-cell view must not be reused for a two-product
			// row.
			LayoutInflater component = ((Activity) mContext).getLayoutInflater();
			if (size == 2) {
				convertView = component.inflate(R.layout.element_bundle_promotion_edit_listview_two_cell, parent, false);
				TwoViewHolder viewHolder = new TwoViewHolder();
				viewHolder.price = (HKTVTextView) convertView.findViewById(R.id.tvPrice);
				viewHolder.layoutA = convertView.findViewById(R.id.rlLayoutA);
				viewHolder.layoutB = convertView.findViewById(R.id.rlLayoutB);
				viewHolder.imageA = (SquareWidthImageView) convertView.findViewById(R.id.ivImageA);
				viewHolder.imageB = (SquareWidthImageView) convertView.findViewById(R.id.ivImageB);
				viewHolder.deleteA = (ImageView) convertView.findViewById(R.id.ivDeleteA);
				viewHolder.deleteB = (ImageView) convertView.findViewById(R.id.ivDeleteB);
				convertView.setTag(viewHolder);
			}
			else if (size == 3) {
				convertView = component.inflate(R.layout.element_bundle_promotion_edit_listview_three_cell, parent, false);
				ThreeViewHolder viewHolder = new ThreeViewHolder();
				viewHolder.price = (HKTVTextView) convertView.findViewById(R.id.tvPrice);
				viewHolder.layoutA = convertView.findViewById(R.id.rlLayoutA);
				viewHolder.layoutB = convertView.findViewById(R.id.rlLayoutB);
				viewHolder.layoutC = convertView.findViewById(R.id.rlLayoutC);
				viewHolder.imageA = (SquareWidthImageView) convertView.findViewById(R.id.ivImageA);
				viewHolder.imageB = (SquareWidthImageView) convertView.findViewById(R.id.ivImageB);
				viewHolder.imageC = (SquareWidthImageView) convertView.findViewById(R.id.ivImageC);
				viewHolder.deleteA = (ImageView) convertView.findViewById(R.id.ivDeleteA);
				viewHolder.deleteB = (ImageView) convertView.findViewById(R.id.ivDeleteB);
				viewHolder.deleteC = (ImageView) convertView.findViewById(R.id.ivDeleteC);
				convertView.setTag(viewHolder);
			}
			else if (size == 4) {
				convertView = component.inflate(R.layout.element_bundle_promotion_edit_listview_four_cell, parent, false);
				FourViewHolder viewHolder = new FourViewHolder();
				viewHolder.price = (HKTVTextView) convertView.findViewById(R.id.tvPrice);
				viewHolder.layoutA = convertView.findViewById(R.id.rlLayoutA);
				viewHolder.layoutB = convertView.findViewById(R.id.rlLayoutB);
				viewHolder.layoutC = convertView.findViewById(R.id.rlLayoutC);
				viewHolder.layoutD = convertView.findViewById(R.id.rlLayoutD);
				viewHolder.imageA = (SquareWidthImageView) convertView.findViewById(R.id.ivImageA);
				viewHolder.imageB = (SquareWidthImageView) convertView.findViewById(R.id.ivImageB);
				viewHolder.imageC = (SquareWidthImageView) convertView.findViewById(R.id.ivImageC);
				viewHolder.imageD = (SquareWidthImageView) convertView.findViewById(R.id.ivImageD);
				viewHolder.deleteA = (ImageView) convertView.findViewById(R.id.ivDeleteA);
				viewHolder.deleteB = (ImageView) convertView.findViewById(R.id.ivDeleteB);
				viewHolder.deleteC = (ImageView) convertView.findViewById(R.id.ivDeleteC);
				viewHolder.deleteD = (ImageView) convertView.findViewById(R.id.ivDeleteD);
				convertView.setTag(viewHolder);
			}
		}
		// Any binding error is printed and swallowed, so the view is still returned, possibly with
		// cells left from its last use.
		try {
			List<BundlePromotionProduct> outViewDatas = mList.get(position);
			TextView tvPrice = null;
			// Empty defaults keep the loop below safe if no size branch matches.
			View[] outLayouts = {};
			SquareWidthImageView[] outImages = {};
			ImageView[] outDeletes = {};
			if (size == 2) {
				TwoViewHolder holder = (TwoViewHolder) convertView.getTag();
				tvPrice = holder.price;
				outLayouts = new View[] { holder.layoutA, holder.layoutB };
				outImages = new SquareWidthImageView[] { holder.imageA, holder.imageB };
				outDeletes = new ImageView[] { holder.deleteA, holder.deleteB };
			}
			else if (size == 3) {
				ThreeViewHolder holder = (ThreeViewHolder) convertView.getTag();
				tvPrice = holder.price;
				outLayouts = new View[] { holder.layoutA, holder.layoutB, holder.layoutC };
				outImages = new SquareWidthImageView[] { holder.imageA, holder.imageB, holder.imageC };
				outDeletes = new ImageView[] { holder.deleteA, holder.deleteB, holder.deleteC };
			}
			else if (size == 4) {
				FourViewHolder holder = (FourViewHolder) convertView.getTag();
				tvPrice = holder.price;
				outLayouts = new View[] { holder.layoutA, holder.layoutB, holder.layoutC, holder.layoutD };
				outImages = new SquareWidthImageView[] { holder.imageA, holder.imageB, holder.imageC, holder.imageD };
				outDeletes = new ImageView[] { holder.deleteA, holder.deleteB, holder.deleteC, holder.deleteD };
			}
			// The length guard stops products beyond the layout's cell count from indexing past
			// the arrays.
			for (int i = 0; i < outViewDatas.size(); i++) {
				if (i < outLayouts.length) {
					final BundlePromotionProduct promotionProduct = outViewDatas.get(i);
					outLayouts[i].setVisibility(View.VISIBLE);
					// Cell i takes colour TAB_TEXT_LAYOUT_COLORS[i], which is also used for its
					// delete icon, so the first cell always uses index 0.
					outLayouts[i].setBackgroundColor(BundlePromoProductsInCart.TAB_TEXT_LAYOUT_COLORS[i]);
					outLayouts[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The shared click detector is asked first, and a false answer drops
							// the tap.
							if (!HKTVmall.getClickEventDetector().onEvent(null)) {
								return;
							}
							if (mListener != null) {
								// For example, a product with totalQuantity 2 is reported as
								// onRemoveClick(product, 1).
								mListener.onRemoveClick(promotionProduct.product, promotionProduct.totalQuantity - 1);
							}
						}
					});
					String uri = OCCUtils.getImageLink(promotionProduct.product.getDefaultProductImage());
					// The image URI is kept as the view's tag, so a recycled view that already
					// shows this URI skips the reload when scrolling back.
					if (outImages[i].getTag() == null || !uri.equals(outImages[i].getTag())) {
						outImages[i].setTag(uri);
						HKTVImageUtils.loadImageForSkuThumbnail(promotionProduct.product.getId(), uri, outImages[i]);
					}
					outDeletes[i].setBackgroundColor(BundlePromoProductsInCart.TAB_TEXT_LAYOUT_COLORS[i]);
				}
			}
			// The price is the promotion's total, identical on every row, not a per-product
			// figure.
			if (tvPrice != null && mData != null && mData.bundlePromotion != null) {
				tvPrice.setText(mData.bundlePromotion.formattedTotalPromotionPrice);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// Orders each group of valid products by the promotion's category order
	private void buildItem(BundlePromoProductsInCart data) {
		// Any missing field leaves mList null, which makes getCount return 0.
		if (data.validProducts == null)
			return;
		if (data.bundlePromotion == null)
			return;
		if (data.bundlePromotion.categories == null)
			return;
		mList = new ArrayList<List<BundlePromotionProduct>>();
		for (int i = 0; i < data.validProducts.size(); i++) {
			List<BundlePromotionProduct> promotionProducts = data.validProducts.get(i);
			List<BundlePromotionProduct> items = new ArrayList<BundlePromotionProduct>();
			// Categories drive the order: for each category, the first product whose code matches
			// case-insensitively is taken. With categories [X, Y] and products [y, x], the row
			// becomes [x, y]. Products matching no category are dropped, and a category without a
			// match adds nothing, so a row can fall outside two to four and get the empty view.
			for (int j = 0; j < data.bundlePromotion.categories.size(); j++) {
				String categoryCode = data.bundlePromotion.categories.get(j).code;
				for (BundlePromotionProduct product : promotionProducts) {
					if (product.code.equalsIgnoreCase(categoryCode)) {
						items.add(product);
						break;
					}
				}
			}
			// Each group becomes a row even if no product matched, keeping row count equal to the
			// number of groups.
			mList.add(items);
		}
	}

	public void setData(BundlePromoProductsInCart data) {
		// The data is kept even when buildItem returns early, but getCount still needs mList,
		// which is cleared first so no rows from earlier data remain.
		mData = data;
		mList = null;
		buildItem(mData);
	}

	public void setListener(Listener l) {
		// A null listener is allowed; cell taps then do nothing.
		mListener = l;
	}

	/**
	 * Each holder subclass adds one more cell's layout, image and delete view to the one before,
	 * sharing the price field.
	 */
	private static class ViewHolder {
		HKTVTextView price;
	}

	private static class TwoViewHolder extends ViewHolder {
		View layoutA;
		View layoutB;
		SquareWidthImageView imageA;
		SquareWidthImageView imageB;
		ImageView deleteA;
		ImageView deleteB;
	}

	private static class ThreeViewHolder extends TwoViewHolder {
		View layoutC;
		SquareWidthImageView imageC;
		ImageView deleteC;
	}

	private static class FourViewHolder extends ThreeViewHolder {
		View layoutD;
		SquareWidthImageView imageD;
		ImageView deleteD;
	}
}
