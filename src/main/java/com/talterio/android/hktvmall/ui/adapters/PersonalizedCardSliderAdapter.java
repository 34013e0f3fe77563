/*
 * Supplies RecyclerView rows of personalized card banners, each inflated from
 * element_new_message_banner_cell and showing the image of one PersonalizedCardSlider. Callers set
 * the fragment manager, source type and click listener before the list creates its holders,
 * because onCreateViewHolder copies the current fragment manager and source type into each new
 * holder. Data arrives either by replacing the whole list with resetDataList or by appending to it
 * with setDataList. getItemCount caps the rows at MAX_NEWS_SIZE, and a tap on a banner hands the
 * full list and the holder's current position to the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;

import java.util.ArrayList;
import java.util.List;

public class PersonalizedCardSliderAdapter extends RecyclerView.Adapter<PersonalizedCardSliderAdapter.PersonalizedCardSliderViewHolder> {

    private static final String TAG = "PersonalizedCardSliderAdapter";

    /**
     * Upper bound on rows shown; entries at index 50 and beyond stay in dataList but are never
     * bound.
     */
    private static final int MAX_NEWS_SIZE = 50;
    private Context mContext;
    protected FragmentManager mFragmentManager;
    /**
     * Null until resetDataList or setDataList is first called; resetDataList stores the caller's
     * list object itself, so a later setDataList appends into that same list.
     */
    private List<PersonalizedCardSlider> dataList;
    private PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener mOnClickListener;
    private PersonalizedCardSliderView.SourceType mSourceType;

    public PersonalizedCardSliderAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalizedCardSliderViewHolder holder, int position) {
        holder.setData(dataList, position);

        // The click listener is attached again on every bind and reads holder.getAdapterPosition()
        // at click time rather than the bound position, so a row shifted by later inserts still
        // reports its current index.
        holder.rlNewMessageBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(dataList, holder.getAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public PersonalizedCardSliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.element_new_message_banner_cell, parent, false);

        // Fragment manager and source type are captured here, so changing them through the setters
        // only affects holders created afterwards.
        PersonalizedCardSliderViewHolder holder = new PersonalizedCardSliderViewHolder(view, mFragmentManager, mSourceType);

        // The banner views are looked up here and stored in the holder's public fields, because
        // the holder's constructor does no view lookup of its own.
        holder.rlNewMessageBanner = (RelativeLayout) view.findViewById(R.id.rlNewMessageBanner);
        holder.sivNewMessageBanner = (ShapeableImageView) view.findViewById(R.id.sivNewMessageBanner);

        return holder;
    }

    @Override
    public int getItemCount() {
        // Example: 80 items give 50 rows, 10 items give 10 rows, and a null list gives 0.
        return dataList == null ? 0 : Math.min(dataList.size(), MAX_NEWS_SIZE);
    }

    /**
     * No null or bounds check: this throws if dataList is null or position is outside the list.
     */
    public PersonalizedCardSlider getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Replaces the list outright and redraws every row; passing null empties the adapter, since
     * getItemCount then returns 0.
     */
    public void resetDataList(List<PersonalizedCardSlider> newsList) {
        this.dataList = newsList;
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the inserted range. Example: 3 existing items plus 4 new ones give
     * notifyItemRangeInserted(3, 4); an empty newsList leaves the size unchanged, so nothing is
     * notified, and a null argument is ignored.
     */
    public void setDataList(List<PersonalizedCardSlider> newsList) {
        if (newsList == null) {
            return;
        }

        // The size is read before the append because it marks where the inserted range begins.
        int dataCount = dataList != null ? dataList.size() : 0;

        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }

        this.dataList.addAll(newsList);

        if (dataCount < dataList.size()) {
            notifyItemRangeInserted(dataCount, dataList.size() - dataCount);
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setOnPersonalizedCardSliderClickListener(PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setSourceType(PersonalizedCardSliderView.SourceType sourceType) {
        mSourceType = sourceType;
    }

    public static class PersonalizedCardSliderViewHolder extends RecyclerView.ViewHolder {

        private PersonalizedCardSlider data;
        public RelativeLayout rlNewMessageBanner;
        public ShapeableImageView sivNewMessageBanner;
        public Context context;
        private PersonalizedCardSliderView.SourceType mSourceType;
        private FragmentManager mFragmentManager;

        public PersonalizedCardSliderViewHolder(@NonNull View itemView, FragmentManager fragmentManager, PersonalizedCardSliderView.SourceType sourceType) {
            super(itemView);
            this.context = itemView.getContext();
            mFragmentManager = fragmentManager;
            mSourceType = sourceType;
        }

        /**
         * A null entry, or a null or empty image URL, skips loading and leaves the view with
         * whatever image it last showed.
         */
        public void setData(List<PersonalizedCardSlider> dataList, int position) {
            data = dataList.get(position);
            if (data != null) {
                try {

                    if (data.getImageUrl() != null
                            && !data.getImageUrl().isEmpty()) {

                        // The stored value goes through OCCUtils.getImageLink to form the URL that
                        // is loaded, with the placeholder drawable passed to the loader.
                        String url = OCCUtils.getImageLink(data.getImageUrl());

                        HKTVImageUtils.loadImage(context, url, Integer.MIN_VALUE,
                                R.drawable.ic_personalize_card_slider_placeholder, sivNewMessageBanner);
                    }
                } catch (Exception e) {
                    // Any exception from building the URL or starting the load is printed and
                    // swallowed, so one bad entry does not break binding.
                    e.printStackTrace();
                }
            }
        }
    }
}
