/*
 * Shows a store rating as five star icons plus the number. init inflates the layout, binds the
 * five star images and the text, and collects the stars in order into ivStartArray. setPoint then
 * sets the text and visibility and hands the rate to setupStar, which paints the stars from that
 * list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvmall.R;

import java.util.ArrayList;

public class ShopRateView extends LinearLayout {

    @BindView(R.id.ivStoreRate1)
    ImageView ivStart1;

    @BindView(R.id.ivStoreRate2)
    ImageView ivStart2;

    @BindView(R.id.ivStoreRate3)
    ImageView ivStart3;

    @BindView(R.id.ivStoreRate4)
    ImageView ivStart4;

    @BindView(R.id.ivStoreRate5)
    ImageView ivStart5;

    @BindView(R.id.tvStoreRate)
    TextView tvStoreRate;

    ArrayList<ImageView> ivStartArray;

    double MAX_STAR = 5.0;

    public ShopRateView(Context context) {
        super(context);
        init();
    }

    public ShopRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShopRateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void setupStar(double rate){
        if (rate > MAX_STAR || rate <= 0){
            return;
        }
        // For a rate of 3.7, starIndex is 3, wholeStar is 3.0 and partialStar is about 0.7. Stars
        // 0-2 turn gold and stars 3-4 gray, then star 3 turns gold because 0.7 > 0.5. For 2.3,
        // star 2 becomes half gold.
        int starIndex = (int)rate;

        double errorBound = 1.0;
        double wholeStar = errorBound * starIndex;
        double partialStar = (rate - wholeStar);

        for(int i = 0; i < ivStartArray.size(); i++){
            if(i < starIndex){
                ivStartArray.get(i).setImageDrawable(getResources().getDrawable(R.drawable.img_star_gold));
            }
            else{
                ivStartArray.get(i).setImageDrawable(getResources().getDrawable(R.drawable.img_star_gray));
            }
        }

        // The wholeStar < MAX_STAR check keeps a rate of exactly 5.0 from indexing a sixth star,
        // since starIndex would be 5.
        if ((wholeStar < MAX_STAR) && (partialStar > 0)){
            if(partialStar > 0.5){
                ivStartArray.get(starIndex).setImageDrawable(getResources().getDrawable(R.drawable.img_star_gold));
            }
            else if (partialStar <= 0.5 || (rate > 0 && rate <= 0.4)){
                ivStartArray.get(starIndex).setImageDrawable(getResources().getDrawable(R.drawable.img_star_gold_half));
            }
            else{
                ivStartArray.get(starIndex).setImageDrawable(getResources().getDrawable(R.drawable.img_star_gray));
            }
        }
    }

    public void init(){
        View.inflate(getContext(), R.layout.element_store_rating, this);
        ButterKnife.bind(this);

        // Index 0 is ivStart1 and index 4 is ivStart5, which is the order setupStar fills.
        ivStartArray = new ArrayList<>();
        ivStartArray.add(ivStart1);
        ivStartArray.add(ivStart2);
        ivStartArray.add(ivStart3);
        ivStartArray.add(ivStart4);
        ivStartArray.add(ivStart5);
    }

    public void setPoint(double rate){

        // Zero or negative rates hide the view. Above 5.0 the text shows "5.0". Other values are
        // printed through double-to-string, so 4 shows as "4.0".
        if (rate > 0){
            setVisibility(VISIBLE);
            if (rate > 5.0) {
                tvStoreRate.setText("5.0");
            }else{
                tvStoreRate.setText(rate+"");

            }

            setupStar(rate);
        }
        else{
            setVisibility(GONE);
        }
    }
}
