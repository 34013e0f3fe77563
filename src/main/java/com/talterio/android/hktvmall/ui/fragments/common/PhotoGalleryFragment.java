/*
 * Lists every image on external storage in a scrolling grid and reports clicks, closing and a
 * camera choice through a Listener. onCreateView builds the grid, adapter and Handler.
 * onCreateDelayed then queries MediaStore on a new thread and hands the rows back through the
 * Handler to fill the adapter, so it depends on onCreateView having run first. While the fragment
 * is resumed the status bar is hidden, and a visible hint locks the activity to portrait.
 */
package com.talterio.android.hktvmall.ui.fragments.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.luminous.CustomGallery;
import com.talterio.android.hktvmall.ui.views.luminous.GalleryAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class PhotoGalleryFragment extends HKTVFragment {
    private static final String GA_SCREENNAME = "";

    /**
     * Created in onCreateView and filled only from the Handler's posted task, so adapter changes
     * happen on the thread that created the Handler.
     */
    private GalleryAdapter mAdapter;
    private GridView       mGridGallery;
    private Listener       mListener;
    /**
     * Bound to the looper of the thread that ran onCreateView; the worker thread uses it to
     * deliver the query results.
     */
    private Handler        mHandler;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public boolean onBackPress() {
        // Notifies the listener first, then returns whatever the base class decides for the back
        // press.
        if (mListener != null) {
            mListener.onClosed();
        }
        return super.onBackPress();
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Runs the query on a background thread and posts the result to mHandler, which was
        // created on the thread that ran onCreateView.
        new Thread() {
            @Override
            public void run() {
                final ArrayList<CustomGallery> photos = getGalleryPhotos();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.addAll(photos);
                    }
                });
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photogallery, container, false);
        mGridGallery = (GridView) view.findViewById(R.id.gridGallery);
        mGridGallery.setFastScrollEnabled(true);
        mGridGallery.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        mGridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A null item at the clicked position is treated as the camera choice, and any
                // other item passes its file path. With no listener set, clicks do nothing.
                CustomGallery item = mAdapter.getItem(position);
                if (item == null) {
                    if (mListener != null) {
                        mListener.onCameraSelected();
                    }
                }
                else if (mListener != null) {
                    mListener.onImageSelected(item.sdcardPath);
                }
            }
        });
        mHandler = new Handler();
        mAdapter = new GalleryAdapter(getActivity());
        mGridGallery.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onPause() {
        // Paired with onResume, so the status bar is shown again whenever the fragment leaves the
        // foreground.
        super.onPause();
        if (getActivity() != null) {
            ScreenUtils.showStatusBar(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ScreenUtils.hideStatusBar(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a hint that turns visible changes orientation; hiding the fragment leaves the
        // requested orientation as it is.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Builds one CustomGallery per row holding only the file path, ordered by ascending _ID before
     * the reversal, so IDs 3, 7, 9 come back as 9, 7, 3. Any exception, including a null activity
     * when the thread runs, stops the scan and returns what was collected so far; the cursor is
     * closed either way.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
            // A null or empty cursor gives an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    CustomGallery item = new CustomGallery();
                    String sdcardPath = cursor.getString(index);
                    item.sdcardPath = sdcardPath;
                    galleryList.add(item);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.reverse(galleryList); // latest added first
        return galleryList;
    }

    public interface Listener {
        void onClosed();

        void onCameraSelected();

        void onImageSelected(String sdcardPath);
    }
}
