/*
 * Supplies one page view per StoreLogoPageObject, each holding a four-column grid RecyclerView
 * filled by a new MyListStoreLogoCellAdapter. Impressions and clicks from the cell adapter are
 * forwarded to this adapter's Listener, which is read when the events fire, so it may be set after
 * the pages are built. Width and height must be set before the pages are first inflated, since
 * they are applied to the page layout only on inflation.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore.Object.StoreLogoPageObject;

import java.util.ArrayList;

public class MyListStoreLogoPageAdapter extends BaseAdapter {

    public static final float LANDING_ASPECT_RATIO = 2.232143f;

    /**
     * Stays null until setStoreLogoList is called; getCount then reports zero pages.
     */
    ArrayList<StoreLogoPageObject> mStoreLogoObjectList;
    int mWidth;
    int mHeight;

    Listener mListener;
    private Context mContext;

    public MyListStoreLogoPageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if (mStoreLogoObjectList != null) {
            return mStoreLogoObjectList.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (mStoreLogoObjectList != null && mStoreLogoObjectList.size() > i) {
            return mStoreLogoObjectList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids do not follow items when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // A recycled view without a ViewHolder tag is not reused, and a new page is inflated
        // instead.
        if (view == null || view.getTag() == null) {
            // The context given to the constructor has to be an Activity, or this cast throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            view = inflater.inflate(R.layout.element_mylist_store_logos_cell, viewGroup, false);

            ButterKnife.bind(this,view);
            final ViewHolder holder = new ViewHolder();
            holder.v = view.findViewById(R.id.llLayout);
            holder.rv = (RecyclerView) view.findViewById(R.id.rvMyListStoreLogosCell);
            holder.v.getLayoutParams().width = mWidth;
            holder.v.getLayoutParams().height = mHeight;
            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();

        RecyclerView.LayoutManager lm = holder.rv.getLayoutManager();

        // A new cell adapter is made on every call, so a recycled page gets the data of its new
        // position rather than the adapter from its previous one.
        MyListStoreLogoCellAdapter adapter = new MyListStoreLogoCellAdapter();
        adapter.setListener(new MyListStoreLogoCellAdapter.Listener() {
            @Override
            public void onBrandImpression(String alt) {
                if (mListener != null) {
                    mListener.onBrandImpression(alt);
                }
            }

            @Override
            public void onBrandItemClick(String clickThroughUrl, int position) {
                if (mListener != null) {
                    mListener.onBrandItemClick(clickThroughUrl, position);
                }
            }
        });
        adapter.setData(mStoreLogoObjectList.get(i).getstoreLogoList());
        // The grid layout manager is set only once per page view; a recycled page keeps the one it
        // already has.
        if(lm == null){
            int span = 4;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, span);
            holder.rv.setLayoutManager(gridLayoutManager);
        }
        holder.rv.setAdapter(adapter);

        return view;
    }

    private static class ViewHolder {
        public View v;
        public RecyclerView rv;
    }

    public void setHeight(Integer i) {
        mHeight = i;
    }

    public void setWidth(Integer i) {
        mWidth = i;
    }

    public void setStoreLogoList(ArrayList<StoreLogoPageObject> data) {
        this.mStoreLogoObjectList = data;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onBrandImpression(String alt);
        void onBrandItemClick(String clickThroughUrl, int position);
    }
}
