/*
 * Binds a list of landing categories to pill-shaped text rows for an adapter-backed list, and
 * highlights the row whose categoryCode matches the selected category. The owner supplies the list
 * with setData, the highlighted category with setSelected and a Listener with setListener. None of
 * these setters notifies the adapter, so the caller has to refresh the list view afterwards. Taps
 * on a row's text are passed to the Listener with that row's category. The highlight colour comes
 * from the landing fragment's category-to-colour mapping.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLandingCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.homes.HomeFamilyEnhancedLandingFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class HomeFamilyEnhancedLandingBreadNavAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because getView casts it to get a layout inflater for new rows.
     */
    private Context mContext;

    /** data **/
    private List<HomeFamilyLandingCategory> mData;
    private Listener mListener;
    /**
     * Matched by categoryCode, not by reference. While it is null, every bind throws inside
     * getView's try block, and the row keeps its previous look and text.
     */
    private HomeFamilyLandingCategory mSelected;

    public HomeFamilyEnhancedLandingBreadNavAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public HomeFamilyLandingCategory getItem(int position) {
        // Returns null instead of throwing when there is no list or the position is at or past the
        // end.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    public HomeFamilyLandingCategory getSelected() {
        return mSelected;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list does not handle row clicks itself.
        // Selection goes only through the click listener set on each row's text view in getView.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // setup layout & view holder
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext)
                    .getLayoutInflater()
                    .inflate(R.layout.layout_family_enhanced_landing_bread_nav_item2, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.layout_family_enhanced_landing_bread_nav_item_name);
            convertView.setTag(holder);
        }

        // bind data to view
        try {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            final HomeFamilyLandingCategory category = mData.get(position);

            if (category.categoryCode.equals(mSelected.categoryCode)) {
                // highlighted
                String[] color = HomeFamilyEnhancedLandingFragment.CATEGORY_COLOR_MAPPING.get(category.categoryCode);
                // Mapping entries are arrays whose second element is the highlight colour string.
                // An unmapped code gets white.
                String catColorString = color == null ? "#FFFFFF" : color[1];
                Drawable drawable = (StateListDrawable) mContext.getResources().getDrawable(R.drawable.item_selector_pill_square);

                if (drawable != null) {
                    // The selector's first child is expected to be a GradientDrawable. It is
                    // recoloured through the constant state before the selector becomes the row
                    // background.
                    DrawableContainer.DrawableContainerState drawableStates = (DrawableContainer.DrawableContainerState) drawable
                            .getConstantState();
                    Drawable[] drawableItems = drawableStates.getChildren();
                    GradientDrawable backgroundGradient = (GradientDrawable) drawableItems[0];
                    backgroundGradient.setColor(Color.parseColor(catColorString));
                    holder.name.setBackgroundDrawable(drawable);
                    // White text is used only on the coloured pill; both other branches use gray
                    // text on the default pill.
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.c_white));
                } else {
                    // fall back to default selector background if failed to programmatically generate the
                    // drawable
                    holder.name.setBackgroundResource(R.drawable.item_selector_pill_square_default);
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.c_gray7));
                }
            } else {
                // not highlighted
                holder.name.setBackgroundResource(R.drawable.item_selector_pill_square_default);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.c_gray7));
            }

            holder.name.setText(category.categoryName);
            // A new listener is attached on every bind, so a recycled row reports the category it
            // shows now, captured as final above.
            holder.name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(category);
                    }
                }
            });


        } catch (Exception e) {
            // Any failure while binding is only logged, and the view is still returned.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Replaces the list reference without notifying the adapter.
     */
    public void setData(List<HomeFamilyLandingCategory> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSelected(HomeFamilyLandingCategory category) {
        mSelected = category;
    }

    /** view holder class **/
    private static class ViewHolder {
        public HKTVTextView name;
    }

    /** listener **/
    public interface Listener {
        void onClick(HomeFamilyLandingCategory category);
    }

}
