/*
 * Shows one card per reviewable product, each with a row of five tappable stars. Tapping star n
 * fills stars 1 to n and reports n and the holder to the listener. The view type is the cell's
 * layout id, which onCreateViewHolder inflates directly. Every bind resets the stars to zero, so a
 * rating shown in a recycled cell does not carry over to another item. Each reset also calls the
 * listener with zero.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.community.ReviewableProduct;
import com.talterio.android.hktvmall.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class BulkWriteReviewRevampAdapter extends RecyclerView.Adapter<BulkWriteReviewRevampAdapter.ViewHolder> {

    /**
     * Called after every star update, including the resets to zero from construction and binding.
     */
    public interface Listener {

        void starOnClick(int stars, ViewHolder holder);
    }

    List<ReviewableProduct> mReviewableProductList;
    Listener mListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type passed in is the layout resource returned by getItemViewType, so it is
        // inflated as it is.
        View view = LayoutInflater.from(parent.getContext()).inflate(i, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ViewHolder){
            // This is the only per-item work in binding. It clears the stars and, through
            // setupStars, tells the listener the count is zero.
            viewHolder.setupStars(0);
        }
    }

    @Override
    public int getItemCount() {
        return (mReviewableProductList != null && !mReviewableProductList.isEmpty()) ?  (mReviewableProductList.size()) : (0) ;


    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same cell layout. Returning the layout id lets
        // onCreateViewHolder inflate it without a lookup.
        return R.layout.bulk_write_review_cell;
    }

    public void setData(List<ReviewableProduct> reviewableProductList) {
        mReviewableProductList = reviewableProductList;
        // A null or empty list is stored but does not trigger a refresh, so rows already on screen
        // remain until something else redraws.
        if (mReviewableProductList != null && !mReviewableProductList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setmListener(Listener listener){
        mListener = listener;
    }


    /**
     * The holder is an inner class so that setupStars can reach the adapter's mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivReviewProduct)
        public ImageView ivProduct;

        @BindView(R.id.cvReviewCell)
        public CardView cv;

        @BindView(R.id.tvReviewCellTitle)
        public TextView tvCellTitle;

        @BindView(R.id.tvReviewCellDesc)
        public TextView tvCellDesc;

        @BindView(R.id.rlStarView)
        public RelativeLayout rlStarView;

        @BindView(R.id.hlvTag)
        public HListView hlsTag;

        @BindViews({R.id.ivReviewCellStar1, R.id.ivReviewCellStar2, R.id.ivReviewCellStar3, R.id.ivReviewCellStar4, R.id.ivReviewCellStar5})
        public List<ImageView> starImageViews;

        @BindDrawable(R.drawable.ic_star_32)
        public Drawable drawableStarUnSelect;

        @BindDrawable(R.drawable.ic_star_32_selected)
        public Drawable drawableStarSelected;

       MyListFrequentPurchaseCatListAdapter myListFrequentPurchaseCatListAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupStars(0);
        }

        @OnClick(R.id.ivReviewCellStar1)
        public void star1OnClick(){
            setupStars(1);
        }

        @OnClick(R.id.ivReviewCellStar2)
        public void star2OnClick(){
            setupStars(2);
        }

        @OnClick(R.id.ivReviewCellStar3)
        public void star3OnClick(){
            setupStars(3);
        }

        @OnClick(R.id.ivReviewCellStar4)
        public void star4OnClick(){
            setupStars(4);
        }

        @OnClick(R.id.ivReviewCellStar5)
        public void star5OnClick(){
            setupStars(5);
        }

        /**
         * A null view is skipped. Otherwise the view is given the selected or unselected drawable.
         */
        private void setStarSelected(ImageView starImageView, boolean isSelected){
            if(starImageView!=null){
                if(isSelected){
                    starImageView.setImageDrawable(drawableStarSelected);

                }else{
                    starImageView.setImageDrawable(drawableStarUnSelect);
                }
            }
        }

        private void setupTagView(){
            myListFrequentPurchaseCatListAdapter = new MyListFrequentPurchaseCatListAdapter(hlsTag.getContext());
        }

        /**
         * Example: a count of 3 selects indices 0 to 2 and clears 3 and 4. A count of 0 clears all
         * five. Any count above five selects all of them. A negative count changes no star, but
         * the listener is still called with it.
         */
        public void setupStars(int numberOfStars){
            if(starImageViews!=null){
                for(int i = 0; i< starImageViews.size(); i++){
                    ImageView starImageView = starImageViews.get(i);
                    if(numberOfStars>0) {
                        if(i<numberOfStars){
                            setStarSelected(starImageView, true);
                        }else{
                            setStarSelected(starImageView, false);
                        }
                    }else if(numberOfStars==0){
                        setStarSelected(starImageView, false);
                    }
                }
            }

            if(mListener!=null)
                mListener.starOnClick(numberOfStars, ViewHolder.this);
        }
    }
}
