/*
 * Shows a bottom sheet dialog that lists playback speeds from 0.5x to 2x and reports the speed the
 * user taps. Callers configure it with setCurrentSpeed, setOnClickSpeedListener and
 * setOnCloseListener before the view is created, because onCreateView reads those fields once when
 * it wires the close button and builds the adapter. ItemAdapter binds each Float to a ViewHolder:
 * it sets the label, stores the value in the holder and shows a check mark on the row that matches
 * the current speed. A row tap goes through the holder's onClick to the shared speed listener.
 * This class has no dismiss call, so closing is left to the listeners.
 */
package com.talterio.android.hktvmall.ui.fragments.liveshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talterio.android.hktvmall.R;

import java.util.Arrays;
import java.util.List;

/**
 * Playback Speed pop up
 */
public class LiveShowPlaybackSpeedFragment extends BottomSheetDialogFragment {

    private RelativeLayout rlPlaybackSpeedLayout;
    private TextView tvPlaybackSpeedHeader;
    private View mCloseButton;
    private OnClickSpeedListener mSpeedListener;
    private View.OnClickListener mCloseListener;
    private RecyclerView recyclerView;
    /**
     * Current speed, used only to place the check mark. It is compared exactly against the listed
     * floats, so it must equal one of them, for example 1.25f.
     */
    private float mSpeed;
    public interface OnClickSpeedListener{
        void onClickSpeed(Float speed);
    }

    public static LiveShowPlaybackSpeedFragment newInstance() {
        LiveShowPlaybackSpeedFragment fragment = new LiveShowPlaybackSpeedFragment();
        return fragment;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogRoundedTop;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_show_playback_speed_list_dialog, container, false);
        ButterKnife.bind(this, view);

        rlPlaybackSpeedLayout = view.findViewById(R.id.rlPlaybackSpeedLayout);

        tvPlaybackSpeedHeader = view.findViewById(R.id.tvPlaybackSpeedHeader);
        tvPlaybackSpeedHeader.setText(getString(R.string.live_show_playback_speed_title));

        mCloseButton = view.findViewById(R.id.btnOverlayClose);
        // The close listener is read here, once; setting it after onCreateView leaves the button
        // with the old value.
        mCloseButton.setOnClickListener(mCloseListener);

        recyclerView = view.findViewById(R.id.rvPlaybackSpeed);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Order matters, because position 1 (1f) is labelled with the default-speed string instead
        // of a numeric label.
        List<Float> dummy = Arrays.asList(0.5f, 1f, 1.25f,1.5f,1.75f,2f);
        recyclerView.setAdapter(new ItemAdapter(dummy, mSpeedListener));


        return view;
    }

    public void setCurrentSpeed(float speed) {
        this.mSpeed = speed;
    }

    public void setOnClickSpeedListener(final OnClickSpeedListener listener) {
        mSpeedListener = listener;
    }

    public void setOnCloseListener(final View.OnClickListener listener) {
        mCloseListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.rlPlaybackSpeedRow)
        View rlPlaybackSpeedRow;

        @BindView(R.id.tvPlaybackSpeedItem)
        TextView tvPlaybackSpeedItem;

        @BindView(R.id.ivCheckMark)
        ImageView ivCheckMark;

        /**
         * Speed shown in this row, stored in onBindViewHolder and passed on tap. A listener must
         * be set before any row is tapped.
         */
        Float speed;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.rlPlaybackSpeedRow)
        protected void onClick() {
            mSpeedListener.onClickSpeed(speed);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<Float> mItemList;
        private String mHeader;


        ItemAdapter(List<Float> itemList, final OnClickSpeedListener listener) {
            mItemList = itemList;
            // Writes the enclosing fragment's mSpeedListener, which ViewHolder.onClick reads.
            mSpeedListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType holds the row layout id returned by getItemViewType, so it is inflated
            // directly.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItem(position) == null) return;
            // Float.toString gives labels such as 0.5f to "0.5x" and 2f to "2.0x".
            String speed = getItem(position).toString();
            if (position == 1) {
                speed = getString(R.string.live_show_playback_speed_default);
            } else {
                speed += "x";
            }
            holder.tvPlaybackSpeedItem.setText(speed);
            holder.speed = getItem(position);
            // Unboxes holder.speed for a numeric compare. With mSpeed at 1.5f, only the row at
            // position 3 shows the check mark, and INVISIBLE keeps the mark's space so labels stay
            // aligned.
            if (holder.speed == mSpeed) {
                holder.ivCheckMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivCheckMark.setVisibility(View.INVISIBLE);
            }


        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.fragment_live_show_playback_speed_list_dialog_item;
        }

        @Override
        public int getItemCount() {
            return mItemList == null ? 0 : mItemList.size();
        }

        public Float getItem(int position) {
            // Positions outside the list return null, which onBindViewHolder treats as nothing to
            // bind.
            if (position >= 0 && position < getItemCount()) {
                return mItemList.get(position);
            } else {
                return null;
            }
        }
    }

}
