/*
 * Drives a like button for a review, question or answer: it shows the like count and liked state,
 * and on a tap it toggles the like and posts a UserReaction through PostUserReactionCaller. Guests
 * and logged-out users see a login fragment first, and the toggle and post run only after login
 * succeeds. The caller and parser share one Bundle, so when the caller reports success the parser
 * reads the response from that same Bundle. setReviewId, setFragmentManager and setAction must be
 * called before the view is tapped, and updateView must be called after setLikeCount or setLiked
 * for the change to show.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.PostUserReactionCaller;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.parser.community.PostUserReactionParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import androidx.core.content.ContextCompat;

public class ProductReviewRatingView extends LinearLayout implements HKTVCaller.CallerCallback {

  public static final String TYPE_REVIEW = "REVIEW";
  public static final String TYPE_QNA_QUESTION = "QUESTION";
  public static final String TYPE_QNA_ANS = "ANSWER";

  private ImageView mBtnLikeReview;
  private HKTVTextView mLikeReviewLabel;
  private OnLikeReviewClickListener mOnLikeReviewClickListener;
  private boolean mLiked = false;
  private boolean mBlocked = false;
  private boolean mQNA = false;
  private int mLikeCount;
  private String mReviewId;

  /**
   * Shared between the caller and the parser; the caller's result is read back from it in
   * onSuccess.
   */
  private Bundle mBundle;
  private PostUserReactionCaller mPostUserReactionCaller;
  private PostUserReactionParser mPostUserReactionParser;
  private FragmentManager mFragmentManager;

  private Context mContext;

  public ProductReviewRatingView(Context context) {
    super(context);
    mContext = context;
    initial();
  }

  public ProductReviewRatingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initial();
  }

  public ProductReviewRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initial();
  }

  private void initial() {
    mBundle = new Bundle();

    inflate(getContext(), R.layout.element_community_review_rating, this);
    mBtnLikeReview = (ImageView) this.findViewById(R.id.btnLikeReview);
    mLikeReviewLabel = (HKTVTextView) this.findViewById(R.id.tvReviewRatingLabel);

    mPostUserReactionCaller = new PostUserReactionCaller(mBundle);
    mPostUserReactionCaller.setCallerCallback(this);

    mPostUserReactionParser = new PostUserReactionParser();
    // Parse results are only logged; the visible like state has already changed before the request
    // is sent.
    mPostUserReactionParser.setCallback(new PostUserReactionParser.Callback(){
      @Override
      public void onSuccess(UserReaction obj) {
        LogUtils.d("Success post reaction", obj.toString());
      }

      @Override
      public void onFailure(Exception e) {
        LogUtils.d("Fail post reaction", e.toString());
      }
    });
  }

  @Override
  public void onSuccess(HKTVCaller caller) {
    // Only results from this view's own caller are parsed.
    if (caller.equals(mPostUserReactionCaller))
      mPostUserReactionParser.parseLast(mBundle);
  }

  @Override
  public void onFailure(HKTVCaller caller, Exception e) {

  }

  public void setOnLikeReviewClickListener(OnLikeReviewClickListener onLikeReviewClickListener) {
    this.mOnLikeReviewClickListener = onLikeReviewClickListener;

  }

  public void setReviewId(String reviewId) {
    this.mReviewId = reviewId;
  }

  public void postReaction(String type){
    // Sends mLiked as it stands, so when called after toggleLike it carries the new state;
    // mReviewId must already be set.
    mPostUserReactionCaller.send(new UserReaction("LIKE", mReviewId, type, mLiked));
  }

  /**
   * Attaches the tap handler to the whole view; type is kept by the listener and passed to each
   * posted reaction.
   */
  public void setAction(final String type) {
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // When the click event detector rejects the event the tap is ignored.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        // A blocked view only shows a toast, chosen by mQNA, and neither toggles nor posts.
        if (mBlocked) {
          if (mQNA) {
            ToastUtils.showLong(getContext().getString(R.string.product_qna_blocked_msg));
          } else {
            ToastUtils.showLong(getContext().getString(R.string.community_blocked_reaction));
          }

          return;
        }

        // Only a logged-in, non-guest account toggles at once; anyone else goes through the login
        // fragment.
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()){
          toggleLike();
          postReaction(type);
        }else {
          LoginFragment loginFragment = new LoginFragment();
          loginFragment.setMode(36);
          loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
              toggleLike();
              postReaction(type);
              ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onCancel() {
              ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {}
          });

          // Without a fragment manager the login fragment is never shown, so a tap by a guest does
          // nothing further.
          if (mFragmentManager != null)
            FragmentUtils.transaction(
                    mFragmentManager,
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    loginFragment,
                    true,
                    true,
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
        }
      }
    });
  }

  public void setBlocked(boolean blocked) {
    mBlocked = blocked;
  }

  public void setQNA(boolean qna) {
    mQNA = qna;
  }

  public void setFragmentManager(FragmentManager manager) {
    mFragmentManager = manager;
  }

  public void setLikeCount(int count) {
    this.mLikeCount = count;
  }

  public void setLiked(boolean liked) {
    this.mLiked = liked;
  }

  public void toggleLike() {
    mLiked = !mLiked;
    // The count follows the new state: liked false with count 4 becomes liked true with count 5,
    // and tapping again returns it to 4.
    mLikeCount += mLiked ? 1 : -1;

    updateView();

    if (mOnLikeReviewClickListener != null) {
      mOnLikeReviewClickListener.onLikeReviewClick(mLiked, mReviewId, mLikeCount);
    }
  }

  /**
   * Reads only mLikeCount and mLiked; setLikeCount and setLiked change those fields without
   * redrawing, so this must run after them.
   */
  public void updateView() {
    String likeCountString =  getContext().getString(R.string.community_like_review);

    // A count of zero or less shows the like label text; otherwise the count is grouped by
    // thousands for the default locale, so 1234 becomes "1,234", and anything above 9999 is capped
    // as "9,999+".
    if (mLikeCount > 0) {
      likeCountString = String.format("%,d", mLikeCount);

      if (mLikeCount > 9999) {
        likeCountString = "9,999+";
      }
    }

    if (mLikeReviewLabel != null) {
      mLikeReviewLabel.setText(likeCountString);
      mLikeReviewLabel.setTextColor(mLiked ? getContext().getColor(R.color.community_review_liked) : getContext().getColor(R.color.community_review_unliked));
    }

    if (mBtnLikeReview != null) {
      mBtnLikeReview.setImageDrawable(mLiked ? ContextCompat.getDrawable(getContext(), R.drawable.ic_like_review_green) : ContextCompat.getDrawable(getContext(), R.drawable.ic_like_review_grey));
    }
  }
}
