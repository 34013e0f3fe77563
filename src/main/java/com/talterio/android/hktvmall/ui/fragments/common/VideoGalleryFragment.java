/*
 * Lists every video on the external volume in a grid, pairing each file path with a
 * minutes:seconds duration label, and reports clicks, closing and a camera choice through a
 * Listener. onCreateView builds the grid, adapter and Handler. onCreateDelayed then queries
 * MediaStore on a new thread and posts the list back through the Handler to fill the adapter, so
 * onCreateView must have run first. The status bar is hidden while the fragment is resumed, and a
 * visible hint locks the activity to portrait.
 */
package com.talterio.android.hktvmall.ui.fragments.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

public class VideoGalleryFragment extends HKTVFragment {
    private static final String GA_SCREENNAME = "";

    private GalleryAdapter mAdapter;
    private GridView       mGridGallery;
    private Listener       mListener;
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
        if (mListener != null) {
            mListener.onClosed();
        }
        return super.onBackPress();
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Runs the query on a worker thread and posts the result to the handler created in
        // onCreateView.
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
        // Reuses the photo gallery's layout; in setup, only the adapter's extra false argument
        // differs.
        View view = inflater.inflate(R.layout.fragment_photogallery, container, false);
        mGridGallery = (GridView) view.findViewById(R.id.gridGallery);
        mGridGallery.setFastScrollEnabled(true);
        mGridGallery.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        mGridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A null item means the camera choice; otherwise the video's path goes to
                // onImageSelected, the same callback the photo grid uses.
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
        // Must exist before onCreateDelayed starts the worker, which posts its result through this
        // Handler.
        mHandler = new Handler();
        mAdapter = new GalleryAdapter(getActivity(), false);
        mGridGallery.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onPause() {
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
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Queries videos, not photos: each row yields its path and a formatted duration, in descending
     * _ID order after the reversal. Any exception, such as a null activity on the worker thread,
     * ends the scan with the rows gathered so far, and the cursor is always closed.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION };
            Uri externalContentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            cursor = getActivity().getContentResolver().query(externalContentUri, projection, null, null, MediaStore.Video.Media._ID);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    CustomGallery item = new CustomGallery();
                    String sdcardPath = cursor.getString(index);
                    item.sdcardPath = sdcardPath;
                    // Duration is read in milliseconds and turned into text here, so each item
                    // carries a ready-made label.
                    long millis = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    item.duration = getDisplayValue(millis);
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

    /**
     * Splits the time into whole minutes and leftover seconds, each padded to two digits. For
     * 125000 ms that is 2 minutes with 5 seconds left, giving 02:05. Minutes are not split into
     * hours, so 3725000 ms gives 62:05, and fractions of a second are dropped, so 59999 ms gives
     * 00:59.
     */
    public String getDisplayValue(Long millis) {
        Duration duration = Duration.ofMillis(millis);
        long minutes = duration.toMinutes();
        // For non-negative input, removing the whole minutes leaves under 60 seconds, so
        // getSeconds yields 0 to 59.
        duration = duration.minusMinutes(minutes);
        long seconds = duration.getSeconds();

        StringBuilder sb = new StringBuilder();

        // Values under 10 get a leading zero so both fields show at least two digits.
        if (minutes < 10) {
            sb.append("0");
            sb.append(minutes);
        }
        else {
            sb.append(minutes);
        }
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
            sb.append(seconds);
        }
        else {
            sb.append(seconds);
        }
        return sb.toString();
    }

    public interface Listener {
        void onClosed();

        void onCameraSelected();

        void onImageSelected(String sdcardPath);
    }
}
