/*
 * Shows the user's custom lists as cells. Each cell has a title with its product count, a shared
 * icon when the type is "share", four thumbnail slots and an edit icon when editing is allowed.
 * setCustomList takes the lists from the CustomList's data and refreshes everything. Taps on a
 * cell report its position and list data to the OnItemClickListener, either as a whole-row click
 * or as an edit click.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class MyListCustAdapter extends RecyclerView.Adapter<MyListCustAdapter.ViewHolder> {
    /**
     * Filled by MyListCustAdapter_ViewBinding each time onCreateViewHolder binds the adapter
     * itself.
     */
    @BindColor(R.color.shared_list_mylist_img_default_bg)
    int ivDefaultBackgroundColor;

    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivMyListItem1a) SimpleDraweeView iv1a;
        @BindView(R.id.ivMyListItem1b) SimpleDraweeView iv1b;
        @BindView(R.id.ivMyListItem2a) SimpleDraweeView iv2a;
        @BindView(R.id.ivMyListItem2b) SimpleDraweeView iv2b;
        @BindView(R.id.tvMyListItemTitle) TextView tvMyListTitle;
        @BindView(R.id.vMyListItemBottomLine) View vMyListBottomLine;
        @BindView(R.id.ivMyListItemEdit) ImageView ivMyListEdit;
        @BindView(R.id.ivMyListItemSharedList) ImageView ivMyListSharedListIcon;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick({R.id.ivMyListItemEdit, R.id.rlMyListItemEdit})
        public void editOnClick() {
            // The tapped position is stored even when no listener is set. NO_POSITION (-1) is
            // stored too but is not acted on.
            mSelectedItem = getAdapterPosition();
            if (mOnItemClickListener != null && mSelectedItem != RecyclerView.NO_POSITION) {
                // The item is read only when the row has a valid position, so a tap during a
                // pending layout change is ignored.
                CustomList.CustomLists customLists = listOfCustomLists.get(mSelectedItem);
                // The edit callback receives the list's id, name and type as separate values
                // rather than the whole list object.
                mOnItemClickListener.onEditClick(mSelectedItem, customLists.getCustomListId(), customLists.getName(), customLists.getType());
            }
        }
        @OnClick(R.id.rlMyListWhole)
        public void wholeListOnClick() {
            mSelectedItem = getAdapterPosition();
            if (mOnItemClickListener != null && mSelectedItem != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mSelectedItem, listOfCustomLists.get(mSelectedItem));
            }
        }

    }

    @NonNull
    @Override
    public MyListCustAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View itemLay = inflater.inflate(R.layout.element_mylist_default_recyclerview_cell, parent, false);

        // Binding the adapter, not the holder, to the cell fills ivDefaultBackgroundColor from the
        // cell's context.
        ButterKnife.bind(this, itemLay);

        return new MyListCustAdapter.ViewHolder(itemLay);
    }

    public void onBindViewHolder(@NonNull MyListCustAdapter.ViewHolder holder, int position) {
        // The position must lie within listOfCustomLists, so setCustomList has to be called before
        // rows are bound.
        CustomList.CustomLists customList = listOfCustomLists.get(position);

        // set my list title
        String listName = customList.getName();
        int customListTotalNumberOfProducts = customList.getTotalNumberOfProducts();
        listName = (TextUtils.isEmpty(listName)) ?  "" : listName;
        // Example: a list named "Snacks" with 12 products shows "Snacks (12)". A null or empty
        // name shows " (12)".
        holder.tvMyListTitle.setText(listName + " " + "(" + customListTotalNumberOfProducts + ")");

        //set myList type shared/personal
        if (customList.getType().equals("share")) {
            // Only the exact type "share" shows the icon, and getType() must be non-null here.
            holder.ivMyListSharedListIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivMyListSharedListIcon.setVisibility(View.GONE);
        }
        // set image
        setImages(position, holder);

        // show the edit icon only when lists can be edited
        if (canEdit) {
            // The bottom line's color and the edit icon's visibility both follow canEdit, and both
            // are set on every bind so recycled cells do not keep stale state.
            holder.vMyListBottomLine.setBackgroundColor(context.getResources().getColor(R.color.shared_list_mylist_cust_lisg_bg));
            holder.ivMyListEdit.setVisibility(View.VISIBLE);
        } else {
            holder.vMyListBottomLine.setBackgroundColor(context.getResources().getColor(R.color.shared_list_mylist_horzontal_line_bg));
            holder.ivMyListEdit.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CustomList.CustomLists customLists);
        void onEditClick(int position, String mylistId, String mylistName, String mylistType);
    }

    /**
     * canEdit is set here but stays a public field, and changing it only affects rows bound
     * afterwards.
     */
    public MyListCustAdapter(Context ctx, boolean canEdit) {
        context = ctx;
        this.canEdit = canEdit;
    }

    CustomList mCustomList;
    public boolean canEdit;
    List<CustomList.CustomLists> listOfCustomLists;
    @Override
    public int getItemCount() {
        if (listOfCustomLists != null) {
            return listOfCustomLists.size();
        }
        return 0;
    }

    /**
     * Starts at -1 and then holds the position of the last tapped cell.
     */
    private int mSelectedItem = -1;
    OnItemClickListener mOnItemClickListener;


    public void setCustomList(CustomList mCustomList) {
        this.mCustomList = mCustomList;
        // Keeps a reference to the list inside mCustomList rather than a copy. mCustomList and its
        // data must be non-null.
        this.listOfCustomLists = mCustomList.getData().getCustomLists();
        notifyDataSetChanged();
    }

    public void setImages(int position, ViewHolder holder) {
        List<CustomList.Thumbnails> listOfThumbnails = listOfCustomLists.get(position).getThumbnails();
        // Indexes 0 to 3 map to iv1a, iv1b, iv2a and iv2b. Example: with two thumbnails, iv1a and
        // iv1b load images, while iv2a and iv2b get the default color resource. A null thumbnail
        // list gives all four the default color.
        for (int i = 0; i < 4; i++) {
            SimpleDraweeView iv = null;
            if (i == 0) iv = holder.iv1a;
            else if (i == 1) iv = holder.iv1b;
            else if (i == 2) iv = holder.iv2a;
            else if (i == 3) iv = holder.iv2b;

            if (listOfThumbnails == null || i >= listOfThumbnails.size()) {
                iv.setActualImageResource(R.color.shared_list_mylist_img_default_bg);

            } else {
                CustomList.Thumbnails thumbnails = listOfThumbnails.get(i);
                String url = thumbnails.getUrl();
                // The raw thumbnail URL is turned into a full image link by OCCUtils before
                // loading.
                url = OCCUtils.getImageLink(url);
                if (!TextUtils.isEmpty(url) && iv != null) {
                    LogUtils.d("MyListItem", "image url: " + url);
                    // The default color serves as both the placeholder and the failure image while
                    // the URL loads.
                    HKTVImageUtils.loadImage(url, iv, R.color.shared_list_mylist_img_default_bg, R.color.shared_list_mylist_img_default_bg, false);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
