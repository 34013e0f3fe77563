/*
 * Shows a product's media as ViewPager pages, with videos first, played by ExoPlayer, and images
 * after them, loaded with Glide into a zoomable PhotoView. instantiateItem inflates a page, stores
 * it in mChildViews and, for a video page, stores that page's player in mExoPlayers under the page
 * position. destroyItem releases the player and removes both entries. The hosting screen controls
 * playback through the pause, play and release methods, which find players by page position.
 * setShouldVideoLoop and setThumbnailVideoCache are read only when a page is instantiated, so they
 * affect only pages created after the call.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;

import java.util.List;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ProductImageAdapter extends PagerAdapter implements Player.Listener {

  private final static String TAG = "ProductImageAdapter";

  private List<String> mImages;
  private List<String> mVideos;

  /**
   * Pages currently attached to the pager, keyed by position, so getViewAt returns null for
   * positions the pager has not created yet or has already destroyed.
   */
  private SparseArray<View> mChildViews = new SparseArray<>();
  /**
   * At most one player per live video page, keyed by position; entries are added in
   * instantiateItem and removed in destroyItem or releaseAllVideoPlayer.
   */
  private final SparseArray<SimpleExoPlayer> mExoPlayers = new SparseArray<>();

  private boolean mShouldVideoLoop = false;
  private SimpleCache mThumbnailVideoCache;

  public ProductImageAdapter(List<String> images, List<String> videos) {
    this.mImages = images;
    this.mVideos = videos;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (object instanceof View) {
      View convertView = (View) object;
      PlayerView playerView = convertView.findViewById(R.id.playerView);
      // The player is released before its entry is dropped, so a page scrolled out of the pager's
      // window stops holding decoder and network resources; if the page is created again, it gets
      // a new player.
      if (playerView != null && playerView.getPlayer() != null) {
        playerView.getPlayer().release();
      }
      // SparseArray.remove ignores missing keys, so this does nothing for positions that had no
      // player.
      mExoPlayers.remove(position);
    }
    container.removeView((View) object);
    mChildViews.remove(position);
  }

  @Override
  public int getCount() {
    // Videos come first, then images, and a null list counts as empty; for example, 2 videos and 3
    // images give 5 pages: positions 0–1 are video and 2–4 are images.
    int valueCount = 0;

    if (mVideos != null) {
      valueCount = mVideos.size();
    }
    if (mImages != null) {
      valueCount += mImages.size();
    }

    return valueCount;
  }

  public View getViewAt(int index) {
    return (index >= 0 ? mChildViews.get(index)
        : null);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {

    View view = LayoutInflater.from(container.getContext())
        .inflate(R.layout.element_product_image_cell, container, false);
    // Replaces the inflated root's params so that every page fills the whole pager.
    view.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    PhotoView imageView = view.findViewById(R.id.iv);
    ProgressBar progressBar = view.findViewById(R.id.pb);
    PlayerView playerView = view.findViewById(R.id.playerView);
    ImageView muteButton = playerView.findViewById(R.id.ivMute);

    try {
      // Positions below the video count are video pages; every other position falls through to the
      // image branch.
      if (mVideos != null && position < mVideos.size()) {
        String url = mVideos.get(position);
        StringUtils.isNullOrEmpty(url);
        // Each video page gets its own player, stored by position so the playback methods below
        // can reach it.
        final SimpleExoPlayer finalSimpleExoPlayer = new SimpleExoPlayer.Builder(playerView.getContext()).build();
        finalSimpleExoPlayer.setVolume(1f);
        playerView.setPlayer(finalSimpleExoPlayer);
        mExoPlayers.put(position, finalSimpleExoPlayer);

        MediaItem mediaItem = finalSimpleExoPlayer.getCurrentMediaItem();
        if (mediaItem == null || mediaItem.playbackProperties == null
            || !url.equals(mediaItem.playbackProperties.uri.toString())) {
          mediaItem = MediaItem.fromUri(mVideos.get(position));
          DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(playerView.getContext());
          MediaSource mediaSource;
          // With a cache set, reads go through CacheDataSource over the default upstream source,
          // and FLAG_IGNORE_CACHE_ON_ERROR lets an error reading the cache fall back to the
          // upstream source instead of failing playback.
          if (mThumbnailVideoCache != null) {

            CacheDataSource.Factory cacheSourceFactory = new CacheDataSource.Factory()
                .setCache(mThumbnailVideoCache)
                .setUpstreamDataSourceFactory(dataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

            mediaSource = new ProgressiveMediaSource.Factory(cacheSourceFactory).createMediaSource(mediaItem);
          } else {
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
          }
          playerView.setVisibility(View.VISIBLE);
          finalSimpleExoPlayer.setMediaSource(mediaSource);
          // prepare only starts loading; nothing on this page calls play, so playback starts only
          // when playVideo or playVideoWithTime is called for this position.
          finalSimpleExoPlayer.prepare();
        }

        if (muteButton != null) {
          muteButton.setImageResource(R.drawable.ic_live_show_unmuted);
          muteButton.setOnClickListener(new View.OnClickListener() {
            // The mute state lives in this listener instance, so each page starts unmuted at
            // volume 1 and each tap switches between volume 0 and volume 1.
            boolean muted = false;

            @Override
            public void onClick(View view) {
              if (muted) {
                muteButton.setImageResource(R.drawable.ic_live_show_unmuted);
                finalSimpleExoPlayer.setVolume(1);
                muted = false;
              } else {
                muteButton.setImageResource(R.drawable.ic_live_show_muted);
                finalSimpleExoPlayer.setVolume(0);
                muted = true;
              }
            }
          });
        }
        if (mShouldVideoLoop) {
          finalSimpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
              // Playback has ended, restart from the beginning
              if (state == Player.STATE_ENDED) {
                // Seeking back to 0 when playback ends restarts the video from the start, which
                // gives a loop without preparing again.
                finalSimpleExoPlayer.seekTo(0);
              }
            }
          });
        }
      } else {
        int videosCount = mVideos != null ? mVideos.size() : 0;
        // The image index is the position minus the video count; with 2 videos, position 3 loads
        // mImages.get(1).
        String imageLink = OCCUtils.getImageLink(mImages.get(position - videosCount));
        // Allows pinch zoom up to five times the fitted size.
        imageView.setMaximumScale(5);
        Glide.with(imageView.getContext())
            .load(imageLink)
            .error(R.drawable.ic_noimage)
            .into(imageView);
        imageView.setVisibility(View.VISIBLE);
      }

      if (progressBar != null) {
        progressBar.setVisibility(View.GONE);
      }
    } catch (Exception e1) {
      // Any failure while binding is only logged; the page is still added below, so the pager
      // keeps a page at this position, and its progress bar stays visible if the failure came
      // before it was hidden.
      LogUtils.e(TAG, e1.toString());
    }

    container.addView(view);
    mChildViews.put(position, view);
    return view;
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    // A page is its own key, because instantiateItem returns the inflated view itself.
    return arg0 == arg1;
  }

  public void pauseAllVideo() {
    for (int i = 0; i < mExoPlayers.size(); i++) {
      final SimpleExoPlayer exoPlayerItem = mExoPlayers.valueAt(i);
      if (exoPlayerItem != null) {
        exoPlayerItem.pause();
      }
    }
  }

  public void pauseVideoExceptPosition(int position) {
    for (int i = 0; i < mExoPlayers.size(); i++) {
      final SimpleExoPlayer exoPlayerItem = mExoPlayers.valueAt(i);
      // The player at the given position is neither paused nor started here; its state stays as it
      // was.
      if (exoPlayerItem != null && mExoPlayers.keyAt(i) != position) {
        exoPlayerItem.pause();
      }
    }
  }

  public void playVideo(int position) {
    final SimpleExoPlayer exoPlayerItem = mExoPlayers.get(position);
    if (exoPlayerItem != null) {
      exoPlayerItem.play();
    }
  }

  public void playVideoWithTime(int position, long time) {
    final SimpleExoPlayer exoPlayerItem = mExoPlayers.get(position);
    // Seeks to the given time in milliseconds, then plays; nothing happens for an image page or a
    // destroyed page, because those positions have no entry.
    if (exoPlayerItem != null) {
      exoPlayerItem.seekTo(time);
      exoPlayerItem.play();
    }
  }

  public void releaseAllVideoPlayer() {
    for (int i = 0; i < mExoPlayers.size(); i++) {
      final SimpleExoPlayer exoPlayerItem = mExoPlayers.valueAt(i);
      if (exoPlayerItem != null) {
        exoPlayerItem.release();
      }
    }
    // After the map is cleared, the pause and play methods find no players until new video pages
    // are instantiated.
    mExoPlayers.clear();
  }

  public void setShouldVideoLoop(boolean mShouldVideoLoop) {
    this.mShouldVideoLoop = mShouldVideoLoop;
  }

  public void setThumbnailVideoCache(SimpleCache thumbnailVideoCache) {
    mThumbnailVideoCache = thumbnailVideoCache;
  }
}
