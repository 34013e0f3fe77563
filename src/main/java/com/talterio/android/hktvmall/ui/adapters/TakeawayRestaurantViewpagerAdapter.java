/*
 * Pages through restaurants shown on the takeaway map in a ViewPager, one page per marker cluster
 * item. instantiateItem inflates a fresh cell for each page and fills the cover image, a name in
 * the current language, rating, cuisines, distance and preparation time. It adds the cell to the
 * container and returns it as the page key. destroyItem removes that same view. getItemPosition
 * reports POSITION_NONE, so every setData rebuilds all pages. Taps on a page pass that page's
 * restaurant to the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.CuisinesItem;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.RestaurantHitsItem;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.takeaway.TakeawayRestaurantMapFragment;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class TakeawayRestaurantViewpagerAdapter extends PagerAdapter {
    private static final String DEFAULT_PROTOCOL = "https:";
    /**
     * Null until setData is called, and getCount treats null as empty. The caller's list is held
     * as given, not copied.
     */
    private List<TakeawayRestaurantMapFragment.MarkerClusterItem> mData;
    private Context mContext;

    private Listener mListener;

    public TakeawayRestaurantViewpagerAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Inserts a size suffix before the last dot, so "img/a.jpg" becomes "img/a_250_250_crop.jpg".
     * The URL must contain a dot, because with none, substring(0, -1) throws.
     */
    private String addCropToImageUrl(String imageUrl) {
        int startIndex = imageUrl.lastIndexOf(".");

        String url = imageUrl.substring(0, startIndex);
        String extension = imageUrl.substring(startIndex);

        return url.concat("_250_250_crop").concat(extension);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, so removing it is all the teardown needed.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public TakeawayRestaurantMapFragment.MarkerClusterItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages keep no identity, so the ViewPager is told to discard each page on a data change
        // and instantiate it again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.element_takeaway_restaurant_viewpager_cell, container, false);

        ImageView imageView = view.findViewById(R.id.ivImage);
        HKTVTextView nameTextView = view.findViewById(R.id.tvName);
        HKTVTextView ratingTextView = view.findViewById(R.id.tvRating);
        HKTVTextView cuisinesTextView = view.findViewById(R.id.tvCuisines);
        HKTVTextView distanceTextView = view.findViewById(R.id.tvDistance);
        HKTVTextView preparationTimeTextView = view.findViewById(R.id.tvPreparationTime);
        LinearLayout ratingLinearLayout = view.findViewById(R.id.llRating);

        final RestaurantHitsItem data = mData.get(position).getItem();

        // With no image URL, the image view keeps whatever its layout sets.
        if (!StringUtils.isNullOrEmpty(data.getImageURL())) {
            HKTVImageUtils.loadImage(
                    OCCUtils.getImageLink(addCropToImageUrl(data.getImageURL())),
                    imageView, R.drawable.img_takeaway_pdpcover, R.drawable.img_takeaway_pdpcover, true);
        }

        // Only the "en" language shows the English name; every other language gets the Chinese
        // name.
        nameTextView.setText(HKTVLib.getLanguage().equalsName("en") ? data.getNameEn() : data.getNameZh());

        // The rating row appears only when there is at least one review. The format string
        // receives the rating, then the review count.
        if (data.getReviewNumber() > 0) {
            ratingTextView.setText(String.format(mContext.getString(R.string.takeaway_rating), data.getRating(),data.getReviewNumber()));
            ratingLinearLayout.setVisibility(View.VISIBLE);
        } else {
            ratingLinearLayout.setVisibility(View.GONE);
        }

        StringBuilder stringBuilder = new StringBuilder();

        // Each cuisine is followed by a space, so "Thai" and "Cafe" give "Thai Cafe " with a
        // trailing space. Languages other than English and TraditionalChinese add only the spaces.
        if (data.getCuisines() != null) {
            for (CuisinesItem cuisine : data.getCuisines()) {
                switch (HKTVLib.getLanguage()) {
                    case English:
                        stringBuilder.append(cuisine.getNameEn());
                        break;
                    case TraditionalChinese:
                        stringBuilder.append(cuisine.getNameZh());
                        break;
                    default:
                        break;
                }

                stringBuilder.append(" ");
            }
        }

        cuisinesTextView.setText(stringBuilder.toString());

        // A negative distance hides the field, and zero is still shown.
        if (data.getRankingInfo().getGeoDistance() >= 0) {
            distanceTextView.setText(String.format(mContext.getString(R.string.takeaway_distance), data.getRankingInfo().getGeoDistance()));
            distanceTextView.setVisibility(View.VISIBLE);
        } else {
            distanceTextView.setVisibility(View.GONE);
        }

        preparationTimeTextView.setText(String.format(mContext.getString(R.string.takeaway_preparationTime), data.getMealPreparationTime()));

        // data is captured per page, so each page's click reports its own restaurant.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(data);
                }
            }
        });

        // The PagerAdapter contract requires adding the view here; isViewFromObject then matches
        // it by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    public void setData(List<TakeawayRestaurantMapFragment.MarkerClusterItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onItemClick(RestaurantHitsItem data);
    }
}
