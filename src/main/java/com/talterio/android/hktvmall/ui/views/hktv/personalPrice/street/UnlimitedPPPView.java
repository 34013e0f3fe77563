/*
 * Shows personal-price products in a three-column grid. Every constructor calls init, which
 * inflates the layout, finds the recycler and attaches a PersonalPriceTopCardsAdapter in UNLIMITED
 * mode plus a spacing decoration. Callers pass batches to appendProducts, which records them in
 * mProductList and forwards the same batch to the adapter. updateHeader formats the header text
 * from the size of that list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.PersonalPriceTopCardsAdapter;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class UnlimitedPPPView extends FrameLayout {
    private RecyclerView recyclerView;
    private TextView productCount;
    /**
     * Grows with every appended batch; updateHeader reads its size as the product count, and null
     * counts as zero.
     */
    private List<PersonalPriceProduct> mProductList;
    private PersonalPriceTopCardsAdapter mAdapter;

    public UnlimitedPPPView(Context context) { super(context); init(context); }
    public UnlimitedPPPView(Context context, AttributeSet attrs) { super(context, attrs); init(context); }
    public UnlimitedPPPView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(context); }
    public UnlimitedPPPView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); init(context); }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_unlimited_ppp, this, true);

        recyclerView = findViewById(R.id.unlimitedRecycler);

        // The span of 3 must match spanCount in the decoration below, or the offsets will not line
        // up with the columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new PersonalPriceTopCardsAdapter(context, PersonalPriceTopCardsAdapter.DisplayMode.UNLIMITED, new PersonalPriceTopCardsAdapter.PersonalPriceProductClickListener() {
            @Override
            public void onProductClick(OCCProduct product) {

            }

            @Override
            public void onAddToCartClick() {

            }
        });

        recyclerView.setAdapter(mAdapter);
        // Spreads the gap between the three columns evenly and spaces rows after the first one
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int productIndex = parent.getChildAdapterPosition(view);
                int decorationPadding = ScreenUtils.dpToPx(8);
                int spanCount = 3;
                // With the padding at 24px, columns 0, 1 and 2 get left/right offsets of 12/4, 8/8
                // and 4/12. Each inner gap is 4+8 or 8+4, which is 12, and each outer edge is also
                // 12. Integer division can shift these by a pixel for other padding values.
                outRect.left = (spanCount - (productIndex % spanCount)) * decorationPadding / spanCount / 2;
                outRect.right = ((productIndex % spanCount) + 1) * decorationPadding / spanCount / 2;
                // Only the first row, at positions 0 to 2, gets no top offset.
                if (productIndex >= spanCount) {
                    outRect.top = decorationPadding;
                }
            }
        });
    }

    private void updateHeader() {
        if(productCount != null){
            // Does nothing while productCount is null.
            int productCountValue = mProductList == null ? 0 : mProductList.size();
            productCount.setText(String.format(getResources().getString(R.string.ppp_street_unlimited_recycler_header), String.valueOf(productCountValue)));
        }
    }

    /**
     * Creates the list on the first call. Later calls append to it, so the count includes all
     * batches.
     */
    public void appendProducts(List<PersonalPriceProduct> products){
        if(mProductList == null){
            mProductList = new ArrayList<>();
            mProductList.addAll(products);
        } else {
            mProductList.addAll(products);
        }

        mAdapter.appendData(products);
    }
}
