package com.talterio.android.hktvmall.ui.fragments.reviewRevamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

/**
 * Shown over the review cell once a high rating is submitted: the user may go on to the post form
 * of this cell, or skip it. Closing and "next time" both leave it to the listener.
 */
public class ProductRatingFragment extends HKTVFragment {
    private static final String GA_SCREENNAME = "";

    /**
     * Optional; every call checks it for null, so with no listener the overlay just closes without
     * notice.
     */
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public boolean onBackPress() {
        // Back counts as closing, so the listener hears onClosed before the default back handling
        // runs.
        if (mListener != null) {
            mListener.onClosed();
        }
        return super.onBackPress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_rating, container, false);
        view.findViewById(R.id.btnProductRatingClose).setOnClickListener(v -> {
            // The container closes before the listener is told, in both the close and the
            // next-time taps.
            ContainerUtils.S_LOGON_CONTAINER.close();
            if (mListener != null) {
                mListener.onClosed();
            }
        });
        view.findViewById(R.id.tvProductRatingNextTime).setOnClickListener(v -> {
            ContainerUtils.S_LOGON_CONTAINER.close();
            if (mListener != null) {
                mListener.onSelectNextTime();
            }
        });
        // Posting needs nothing from here: the cell under this overlay is already in post mode.
        view.findViewById(R.id.tvProductRatingPostNow).setOnClickListener(v -> ContainerUtils.S_LOGON_CONTAINER.close());
        return view;
    }

    /**
     * Post now has no callback; only close and next time report back.
     */
    public interface Listener {
        void onClosed();

        void onSelectNextTime();
    }
}
