/*
 * Binds a video whose children are seasons, each holding episodes, to a list where every row shows
 * one season's title, up to six episode boxes and an info button. For each episode, getView
 * searches the history list for a saved playback position and a watched fraction, then sizes,
 * borders, shades and wires each box. Box size comes from the width given through setWidth and is
 * cached until that width changes. getItem, getItemId and getPlayingRow read the stored video
 * without a null check, so setData must run before them.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.OTTHistory;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EpisodeBox;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListAdapter extends BaseAdapter {

    /**
     * Number of episode boxes per row; the arrays built in getView hold exactly six boxes, so a
     * larger value would index past them.
     */
    private static final int BoxCount = 6;
    /**
     * Fraction of each box cell given to the right margin; the remaining 0.8 is the box side.
     */
    private static final float BoxMarginRatio = 0.2f;
    private int mWidth;
    /**
     * Upper limit on a box side and the width reserved for the info button, both read from
     * dimension resources in pixels.
     */
    private float mBoxMaxSize, mInfoButtonWidth;

    /**
     * Cache for calcBoxSize: the width the current box size and margin were computed for.
     */
    private int mLastCalculationWidth, mBoxSize, mBoxMargin;

    public EpisodeListAdapter(Context mContext) {
        this.mContext = mContext;
        mBoxMaxSize = mContext.getResources().getDimension(R.dimen.tvmenu_episode_list_cell_squre_box_size);
        mInfoButtonWidth = mContext.getResources().getDimension(R.dimen.tvmenu_episode_list_cell_info_button_size);
    }

    public interface ItemClickListener {
        void onEpisodeClick(OTTVideo episode, int videoPlaced);
        void onInfoClick(OTTVideo seasonVideo);
    }

    private Context mContext;
    private ItemClickListener mItemClickListener;
    private long mPlayingVideoId;
    private OTTVideo mVideo;
    /**
     * Searched linearly for every episode on each bind; null treats every episode as unwatched.
     */
    private List<OTTHistory> mHistorys;

    /**
     * Watched ratios below the lower bound draw as 0 and above the upper bound as 1.
     */
    private float OTT_WATCHED_OFFSET_LOWER_BOUND = 0.15f;
    private float OTT_WATCHED_OFFSET_UPPER_BOUND = 0.85f;

    @Override
    public int getCount() {
        return mVideo == null ? 0 : mVideo.childs.size();
    }

    @Override
    public Object getItem(int pos) {
        return mVideo.childs.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return mVideo.childs.get(pos).video_id;
    }

    /**
     * Returns the index of the last season whose episodes include the playing id, or 0 when none
     * match. The outer loop stops at the first season whose episode list is null, so later seasons
     * are not searched.
     */
    public int getPlayingRow() {
        int row = 0;

        for (int seasonIndex = 0; seasonIndex < mVideo.childs.size(); seasonIndex++) {
            OTTVideo childs = mVideo.childs.get(seasonIndex);
            if (childs.childs == null) {
                break;
            }
            for (int index = 0; index < childs.childs.size(); index++) {
                if (childs.childs.get(index).video_id == mPlayingVideoId) {
                    row = seasonIndex;
                }
            }
        }
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is handled like no view, and a fresh cell is
        // inflated; the context must be an Activity for the cast to succeed.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_tvmenu_episode_list_cell, parent, false);
            holder = new ViewHolder();
            holder.mEpTitleTextView = (HKTVTextView) convertView.findViewById(R.id.tvTitle);
            holder.mBoxContainer = (LinearLayout) convertView.findViewById(R.id.llBoxContainer);
            holder.mBox1 = (EpisodeBox) convertView.findViewById(R.id.eb1);
            holder.mBox1Label = (HKTVTextView) convertView.findViewById(R.id.tv1);
            holder.mBox2 = (EpisodeBox) convertView.findViewById(R.id.eb2);
            holder.mBox2Label = (HKTVTextView) convertView.findViewById(R.id.tv2);
            holder.mBox3 = (EpisodeBox) convertView.findViewById(R.id.eb3);
            holder.mBox3Label = (HKTVTextView) convertView.findViewById(R.id.tv3);
            holder.mBox4 = (EpisodeBox) convertView.findViewById(R.id.eb4);
            holder.mBox4Label = (HKTVTextView) convertView.findViewById(R.id.tv4);
            holder.mBox5 = (EpisodeBox) convertView.findViewById(R.id.eb5);
            holder.mBox5Label = (HKTVTextView) convertView.findViewById(R.id.tv5);
            holder.mBox6 = (EpisodeBox) convertView.findViewById(R.id.eb6);
            holder.mBox6Label = (HKTVTextView) convertView.findViewById(R.id.tv6);
            holder.mInfoBtn = (ImageButton) convertView.findViewById(R.id.btnInfo);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        final OTTVideo video = mVideo.childs.get(position);

        String title = getShortName(video.title);
        holder.mEpTitleTextView.setText(title);

        if (video.childs != null) {
            final List<Integer> playbackPositions = new ArrayList<>();
            final List<Float> percentages = new ArrayList<>();

            // Builds two lists parallel to the episodes: saved position and position divided by
            // duration. Each matching history entry appends a pair, and an episode with no match,
            // or no history at all, gets 0 and 0.0. Float division applies, so position 300 in a
            // 1200 duration gives 0.25.
            for (int episodeIndex = 0; episodeIndex < video.childs.size(); episodeIndex++) {
                boolean hasPlaybackPosition = false;
                if (mHistorys != null) {
                    int playbackPosition = 0;
                    float ratio = 0.0f;
                    for (int historyIndex = 0; historyIndex < mHistorys.size(); historyIndex++) {
                        if (mHistorys.get(historyIndex).video_id == video.childs.get(episodeIndex).video_id) {
                            playbackPosition = mHistorys.get(historyIndex).playback_position;
                            ratio = (float) playbackPosition / video.childs.get(episodeIndex).duration;
                            playbackPositions.add(playbackPosition);
                            percentages.add(ratio);
                            hasPlaybackPosition = true;
                        }
                    }
                    // The zero pair keeps index i of both lists lined up with episode i when
                    // nothing matched.
                    if (!hasPlaybackPosition) {
                        playbackPositions.add(0);
                        percentages.add(0.0f);
                    }
                } else {
                    playbackPositions.add(0);
                    percentages.add(0.0f);
                }
            }

            EpisodeBox[] boxes = new EpisodeBox[]{holder.mBox1, holder.mBox2, holder.mBox3, holder.mBox4, holder.mBox5, holder.mBox6};
            HKTVTextView[] labels = new HKTVTextView[]{holder.mBox1Label, holder.mBox2Label, holder.mBox3Label, holder.mBox4Label, holder.mBox5Label, holder.mBox6Label};
            // Only the first six episodes of a season get boxes.
            for (int i = 0; i < BoxCount; i++) {
                boolean boxVisible = (video.childs.size() > i);
                // INVISIBLE rather than GONE, so missing boxes keep their space in the row.
                boxes[i].setVisibility(boxVisible ? View.VISIBLE : View.INVISIBLE);
                if (boxVisible) {
                    // Saved position handed to onEpisodeClick; 0 when no history entry matched.
                    final int videoPlaced = playbackPositions.get(i);
                    final boolean haveBorder = video.childs.get(i).video_id == mPlayingVideoId;
                    // Mutates the box's own layout params to the cached size; see calcBoxSize.
                    boxes[i].setLayoutParams(calcBoxSize(boxes[i].getLayoutParams()));
                    boxes[i].setHaveBorder(haveBorder);
                    // Clamp example: 0.10 shows as 0, 0.50 stays 0.50 and 0.90 shows as 1.
                    boxes[i].setSeparatedPercentage(
                            percentages.get(i) < OTT_WATCHED_OFFSET_LOWER_BOUND ? 0 :
                            percentages.get(i) > OTT_WATCHED_OFFSET_UPPER_BOUND ? 1 :
                                    percentages.get(i));
                    final int fi = i;
                    boxes[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onEpisodeClick(video.childs.get(fi), videoPlaced);
                            }
                        }
                    });
                    // Labels are 1-based box positions within the season, not episode ids.
                    labels[i].setText(String.valueOf(i + 1));
                }
            }

            // Info click reports the season video, not an episode.
            holder.mInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onInfoClick(video);
                    }
                }
            });
        } else {
            // Only the boxes are hidden here; the title set above still shows.
            EpisodeBox[] boxes = new EpisodeBox[]{holder.mBox1, holder.mBox2, holder.mBox3, holder.mBox4, holder.mBox5, holder.mBox6};

            for (EpisodeBox box : boxes) {
                box.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Throws IllegalArgumentException unless video_level is 2, leaving the previous data in place.
     */
    public void setData(OTTVideo video) {
        if (video.video_level != 2) {
            throw new IllegalArgumentException("Only support level 2 video");
        }
        mVideo = video;
    }

    public void setHistory(List<OTTHistory> historys) {
        mHistorys = historys;
    }

    public void setItemClickListener(ItemClickListener l) {
        mItemClickListener = l;
    }

    public void setPlaying(long videoId) {
        mPlayingVideoId = videoId;
    }

    /**
     * Row width in pixels used by calcBoxSize; 0 leaves the last computed size in effect.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    static class ViewHolder {
        public HKTVTextView mEpTitleTextView;
        public LinearLayout mBoxContainer;
        public EpisodeBox mBox1;
        public HKTVTextView mBox1Label;
        public EpisodeBox mBox2;
        public HKTVTextView mBox2Label;
        public EpisodeBox mBox3;
        public HKTVTextView mBox3Label;
        public EpisodeBox mBox4;
        public HKTVTextView mBox4Label;
        public EpisodeBox mBox5;
        public HKTVTextView mBox5Label;
        public EpisodeBox mBox6;
        public HKTVTextView mBox6Label;
        public ImageButton mInfoBtn;
    }

    private static final String SHORT_NAME_START = "(第";
    private static final String SHORT_NAME_END = "集)";

    /**
     * Returns the title unchanged when it is null, empty, lacks either marker, or has the end
     * marker first. Otherwise it keeps the text from one past the start marker's index through the
     * first character of the end marker, dropping both parentheses. Example: for "Show(第12集)",
     * start is 4 and end is 8, so substring(5, 9) gives "第12集".
     */
    private String getShortName(String title) {
        String shortTitle = title;

        if (title != null && !title.equals("") && title.contains(SHORT_NAME_START) && title.contains(SHORT_NAME_END)) {
            int start = title.indexOf(SHORT_NAME_START);
            int end = title.indexOf(SHORT_NAME_END);

            if (start >= end) {
                return shortTitle;
            }

            shortTitle = title.substring(start + 1, end + 1);
        }

        return shortTitle;
    }

    /**
     * The cell is the width left after the info button, split six ways; 80 percent becomes the box
     * side and 20 percent the right margin. Example: width 700 and info button 100 give a cell of
     * 100, a box of 80 and a margin of 20. If the box would pass the maximum, it takes the maximum
     * and the margin is rebuilt from it: a maximum of 60 gives (int)(60 / 0.8) - 60 = 15.
     */
    private ViewGroup.MarginLayoutParams calcBoxSize(ViewGroup.LayoutParams boxLayoutParams) {
        // Recomputes only for a new non-zero width; until setWidth supplies one, size and margin
        // stay 0.
        if (mWidth != mLastCalculationWidth && mWidth != 0) {
            // width available to one box including its right margin
            int cellSize = (int) ((mWidth - mInfoButtonWidth) / BoxCount);
            mBoxSize = (int) (cellSize * (1 - BoxMarginRatio));
            mBoxMargin = (int) (cellSize * BoxMarginRatio);
            if (mBoxSize > mBoxMaxSize) {
                mBoxSize = (int) mBoxMaxSize;
                mBoxMargin = (int) (mBoxMaxSize / (1 - BoxMarginRatio)) - mBoxSize;
            }
            mLastCalculationWidth = mWidth;
        }
        // Throws ClassCastException if the box's params do not support margins.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) boxLayoutParams;
        lp.height = mBoxSize;
        lp.width = mBoxSize;
        lp.rightMargin = mBoxMargin;
        return lp;
    }
}
