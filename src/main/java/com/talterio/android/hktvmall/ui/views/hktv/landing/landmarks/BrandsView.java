/*
 * Shows brands as a four-column grid inside a FrameLayout and reports brand taps. setBrands
 * replaces the list together with an index offset and refreshes the inner BrandsAdapter.
 * BrandsAdapter binds each brand's name and logo and wires a click handler. A tap must pass the
 * app's click event detector before reaching the BrandsViewListener, and the reported index is the
 * grid position plus the offset.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.Brand;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandsView extends FrameLayout {

    public interface BrandsViewListener {
        void onTriggerBrandClickThrough(View view, Brand brand, int index);
    }


    private static final String TAG = "BrandsView";
    private static final int COLUMN_COUNT = 4;

    /**
     * Starts empty so the grid has zero items until setBrands runs; setBrands swaps in the
     * caller's list itself, not a copy.
     */
    private List<Brand> mBrands = new ArrayList<>();
    private BrandsViewListener mBrandsViewListener;
    private RecyclerView mRecyclerView;
    private BrandsAdapter mBrandsAdapter;

    /**
     * position offset for brandsView index in list
     */
    private int mPreviousBrandsViewListSize;

    public BrandsView(Context context) {
        super(context);
        init();
    }

    public BrandsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_landmarks_brands, this, true);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
        // Gives every cell 5dp of space on the left and right, converted to pixels with a
        // truncating cast. Density 3.0 gives 15px per side, so neighbouring cells sit 30px apart,
        // while density 1.5 gives 7.5, cut to 7.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                float density = view.getResources().getDisplayMetrics().density;
                outRect.left = (int) (5 * density);
                outRect.right = (int) (5 * density);
            }
        });

        mBrandsAdapter = new BrandsAdapter();
        mRecyclerView.setAdapter(mBrandsAdapter);
    }

    /**
     * brands must not be null, since getItemCount calls size() on it; the whole grid is rebound
     * rather than diffed.
     */
    public void setBrands(List<Brand> brands, int previousBrandsViewListSize) {
        mBrands = brands;
        mPreviousBrandsViewListSize = previousBrandsViewListSize;
        mBrandsAdapter.notifyDataSetChanged();
    }

    public void setBrandsViewListener(BrandsViewListener brandsViewListener) {
        mBrandsViewListener = brandsViewListener;
    }

    private class BrandsAdapter extends RecyclerView.Adapter<BrandsViewViewHolder> {

        @Override
        public BrandsViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_landmarks_brands_item, parent, false);
            return new BrandsViewViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BrandsViewViewHolder holder, int position) {
            final Brand brand = mBrands.get(position);

            holder.mNameTextView.setText(brand.getName());
            // Each brand needs a non-null image, as its url is read directly; OCCUtils turns it
            // into the link that is loaded.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(brand.getImage().url), holder.mLogoImageView);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reaches the listener only when the click event detector accepts it
                    // and a listener is set. The listener field is read at tap time, so a listener
                    // set after binding still receives clicks.
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        if (mBrandsViewListener != null) {
                            // The index includes the offset: with previousBrandsViewListSize 8,
                            // the third cell (position 2) is reported as 10.
                            mBrandsViewListener.onTriggerBrandClickThrough(v, brand, position + mPreviousBrandsViewListSize);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBrands.size();
        }
    }

    /**
     * Holds the name text and logo image looked up once per inflated cell.
     */
    private static class BrandsViewViewHolder extends RecyclerView.ViewHolder {

        public TextView mNameTextView;
        public ImageView mLogoImageView;

        public BrandsViewViewHolder(View itemView) {
            super(itemView);

            mNameTextView = itemView.findViewById(R.id.tvName);
            mLogoImageView = itemView.findViewById(R.id.ivLogo);
        }
    }
}
