/*
 * Shows the units of a promotion's products four tiles to a row and lets the user tap a tile to
 * remove one unit. setData expands each product into one list entry per unit of quantity. getCount
 * turns that entry count into rows, and getView maps row p onto entries p*4 to p*4+3. A tile tap
 * goes through instantlyRemove, which drops one entry, redraws the list and tells the Listener how
 * many units of that product code remain. The expanded list is the state all of these share, and
 * getCount reports no rows until setData has run.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCPromoProductsInCart;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class PromoProductInCartEditAdapter extends BaseAdapter{
	/**
	 * Holds the four tile containers, thumbnails and delete icons of one row, so a recycled row
	 * skips the findViewById lookups; the A to D suffixes match the layout ids.
	 */
	private static class ViewHolder {
		ImageView deleteA, deleteB, deleteC, deleteD;
		SquareWidthImageView imageA, imageB, imageC, imageD;
		
		View layoutA, layoutB, layoutC, layoutD;
	}
	
	/**
	 * Flat product entries built by setData, one per unit, so the same Product object appears once
	 * for each unit of its quantity; instantlyRemove shrinks this list in place.
	 */
	private List<OCCPromoProductsInCart.Product> mList;
	
	// Number of product tiles shown in one row
	private static final int TILE_COUNT = 4;
	/**
	 * Last object passed to setData, the source the flat list was expanded from.
	 */
	private OCCPromoProductsInCart mData;
	private Listener mListener;

	private Context mContext;
	
	public PromoProductInCartEditAdapter(Context context) {
		this.mContext = context;
	}
	
	public int getCount() {
		if (mList == null) {
			return 0;
		} else {
			// Rounds up so a partial last row still counts: 9 entries give ceil(9/4) = 3 rows, and
			// the third row holds one tile.
			return (int)(Math.ceil((double)mList.size() / TILE_COUNT));
		}
	}

	/**
	 * A row covers up to four entries, so no single item is returned for it.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes one unit of the given product and reports how many units of the same code are left.
	 * List.remove drops only the first matching entry, so a product with quantity 3 loses one
	 * entry and the Listener receives count 2. The count is taken under the same lock as the
	 * removal, so it includes that removal.
	 */
	private void instantlyRemove(OCCPromoProductsInCart.Product p) {
		String code = p.code;
		int count;
		synchronized (mList) {
			mList.remove(p);
		
			count = 0;
			
			// Remaining units of the same product
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).code.equals(code)) {
					count++;
				}
			}
		}
		// Runs after the synchronized block ends, so the redraw does not hold the list lock.
		notifyDataSetChanged();
		
		if (mListener != null) {
			mListener.onRemoveClick(code, count);
		}
	}

	public View getView(final int position, View reusedView, ViewGroup parent) {
		
		// Inflates a fresh row when no view can be recycled or the recycled view has no holder
		// tag.
		if (reusedView == null || reusedView.getTag() == null) {
			reusedView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_promotion_view_edit_listview_cell, parent, false);
		
			ViewHolder holder = new ViewHolder();

			holder.layoutA = reusedView.findViewById(R.id.rlLayoutA);
			holder.layoutB = reusedView.findViewById(R.id.rlLayoutB);
			holder.layoutC = reusedView.findViewById(R.id.rlLayoutC);
			holder.layoutD = reusedView.findViewById(R.id.rlLayoutD);
			
			holder.imageA = (SquareWidthImageView)reusedView.findViewById(R.id.ivImageA);
			holder.imageB = (SquareWidthImageView)reusedView.findViewById(R.id.ivImageB);
			holder.imageC = (SquareWidthImageView)reusedView.findViewById(R.id.ivImageC);
			holder.imageD = (SquareWidthImageView)reusedView.findViewById(R.id.ivImageD);
			
			holder.deleteA = (ImageView)reusedView.findViewById(R.id.ivDeleteA);
			holder.deleteB = (ImageView)reusedView.findViewById(R.id.ivDeleteB);
			holder.deleteC = (ImageView)reusedView.findViewById(R.id.ivDeleteC);
			holder.deleteD = (ImageView)reusedView.findViewById(R.id.ivDeleteD);
			
			reusedView.setTag(holder);
		}

		
		try {
			ViewHolder holder = (ViewHolder) reusedView.getTag();
			
			double dataCount = 0;
			if (mList != null && mList.size() > 0) {
				dataCount = mList.size();
			}
			
			// Entry indexes for the row's four tiles; for position 2 they are 8, 9, 10 and 11.
			final int indexA = position * TILE_COUNT;
			final int indexB = position * TILE_COUNT + 1;
			final int indexC = position * TILE_COUNT + 2;
			final int indexD = position * TILE_COUNT + 3;
			
			boolean needB = dataCount > (position * 3 + 1); 
			boolean needC = dataCount > (position * 3 + 2); 
			boolean needD = dataCount > (position * 3 + 2); 
			boolean needE = (dataCount > (position * 3 + 2)); 
			
			// Tiles whose index falls past the end of the list are turned off; with 10 entries,
			// row 2 keeps A (8) and B (9) and hides C and D.
			if (indexB >= mList.size()) {
				needB = false;
			}
			
			if (indexC >= mList.size()) {
				needC = false;
			}
			
			if (indexD >= mList.size()) {
				needD = false;
			}
			
			if (indexD >= mList.size()) {
				needE = false;
			}

			OCCPromoProductsInCart.Product productA = null;
			OCCPromoProductsInCart.Product productB = null;
			OCCPromoProductsInCart.Product productC = null;
			OCCPromoProductsInCart.Product productD = null;
			
			// Tile A is always filled, because getCount only yields rows whose first entry exists.
			productA = mList.get(indexA);
			
			if (needB) {
				productB = mList.get(indexB);
			}
			
			if (needC) {
				productC = mList.get(indexC);
			}
			
			if (needD) {
				productD = mList.get(indexD);
			}
			
			final OCCPromoProductsInCart.Product pA = productA;
			final OCCPromoProductsInCart.Product pB = productB;
			final OCCPromoProductsInCart.Product pC = productC;
			final OCCPromoProductsInCart.Product pD = productD;
			
			
			HKTVImageUtils.loadImage(OCCUtils.getImageLink(productA.image), holder.imageA);
			// A tap anywhere in the tile removes that unit, but only when the app-wide click
			// detector accepts the event.
			holder.layoutA.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
					instantlyRemove(pA);
				}
			});
			
			if (needB) {
				HKTVImageUtils.loadImage(OCCUtils.getImageLink(productB.image), holder.imageB);
				holder.layoutB.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
						instantlyRemove(pB);
					}
				});
				holder.layoutB.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the empty tile's space in the row.
				holder.layoutB.setVisibility(View.INVISIBLE);
			}
			
			if (needC) {
				HKTVImageUtils.loadImage(OCCUtils.getImageLink(productC.image), holder.imageC);
				holder.layoutC.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
						instantlyRemove(pC);
					}
				});
				holder.layoutC.setVisibility(View.VISIBLE);
			} else {
				holder.layoutC.setVisibility(View.INVISIBLE);
			}
			
			if (needE) {
				HKTVImageUtils.loadImage(OCCUtils.getImageLink(productD.image), holder.imageD);
				holder.layoutD.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
						instantlyRemove(pD);
					}
				});
				holder.layoutD.setVisibility(View.VISIBLE);
			} else {
				holder.layoutD.setVisibility(View.INVISIBLE);
			}
			
				
			
			
		} catch (Exception e) {
			// A failure while binding is printed and the row is still returned, possibly still
			// showing tiles from its previous use.
			e.printStackTrace();
		}

	
		return reusedView;
	}

	/**
	 * Rows are not selectable as list items; taps are handled by the tile listeners set in
	 * getView.
	 */
	public boolean isEnabled(int position) {
		return false;
	}
	

	
	/**
	 * Rebuilds the flat list from scratch. A null argument leaves an empty list, and a product
	 * with quantity 0 adds no entry. It does not call notifyDataSetChanged, so the caller must
	 * refresh the view.
	 */
	public void setData(OCCPromoProductsInCart products) {
		mData = products;
		mList = new ArrayList<OCCPromoProductsInCart.Product>();
		if (mData != null) {
			// One list entry per unit of quantity
			for (int i = 0; i < mData.products.size(); i++) {
				OCCPromoProductsInCart.Product p = mData.products.get(i);
				for (int j = 0; j < p.quantity; j++) {
					mList.add(p);
				}
			}
		}
	}
	
	public void setListener(Listener l) {
		this.mListener = l;
	}
	
	/**
	 * Receives the code of the product a unit was removed from and how many units of that code
	 * remain in the list.
	 */
	public interface Listener {
		public void onRemoveClick(String code, int count);
	}
}
