/*
 * Runs a five-step tutorial overlay in which the field step, from 1 to 5, decides which tap
 * advances it. toNextStep swaps the top and bottom images, shows or hides each step's hand and tap
 * target, and then moves step forward. On steps 1 and 5 a tap anywhere on the page advances, and
 * on steps 2 to 4 only that step's tap target does. A tap on step 5 pops the fragment off the
 * logon container. A 15-second CountDownTimer, started when the view is created, reveals a close
 * cross that makes the same exit, and onDestroy cancels that timer.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

public class BMSMFragment extends HKTVFragment {
    private static final String GA_SCREENNAME = "";

    /**
     * Current tutorial step, from 1 to 5; every click handler checks it before calling toNextStep,
     * so a tap on a view belonging to another step is ignored.
     */
    int step = 1;
    /**
     * Countdown that reveals the close cross; it stays null until startTimer first runs and is
     * replaced on each restart.
     */
    CountDownTimer cTimer = null;

    @BindView(R.id.rl_bmsm_tutorial_background) public RelativeLayout rlBackground;
    @BindView(R.id.iv_bmsm_tutorial_top_image) public ImageView ivBackground;
    @BindView(R.id.iv_bmsm_tutorial_bottom) public ImageView ivBottomButton;
    /**
     * Hand images for steps 2 to 4, each loaded as an auto-playing animation through Fresco when
     * its step is shown.
     */
    @BindView(R.id.iv_bmsm_tutorial_step_2_hand) SimpleDraweeView ivStep2Hand;
    @BindView(R.id.iv_bmsm_tutorial_step_3_hand) SimpleDraweeView ivStep3Hand;
    @BindView(R.id.iv_bmsm_tutorial_step_4_hand) SimpleDraweeView ivStep4Hand;
    @BindView(R.id.iv_bmsm_tutorial_cross) ImageView ivClose;
    /**
     * Tap targets for steps 2 to 4, each visible only during its own step.
     */
    @BindView(R.id.v_bmsm_tutorial_step_2_click) View vStep2Click;
    @BindView(R.id.v_bmsm_tutorial_step_3_click) View vStep3Click;
    @BindView(R.id.v_bmsm_tutorial_step_4_click) View vStep4Click;




    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_bmsm, container, false);
        // Binding must come before initView, because resetStep touches the bound views and would
        // hit null fields otherwise.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so onFinish does not try to show the cross after the fragment
        // is destroyed.
        cancelTimer();
    }

    /**
     * Does nothing when no timer has been created yet; a cancelled CountDownTimer does not call
     * onFinish.
     */
    public void cancelTimer() {
        if (cTimer != null) {
            cTimer.cancel();
        }
    }

    @Override
    public boolean onBackPress() {
        return true;
    }

    @OnClick(R.id.iv_bmsm_tutorial_cross)
    public void crossOnClick() {
        // Pops this fragment from the logon container, the same exit that step 5 takes.
        FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
    }

    @OnClick(R.id.rl_bmsm_tutorial_whole_container)
    public void wholePageOnClick() {
        // Whole-page taps count only on step 1 and step 5; during steps 2 to 4 the user must hit
        // that step's own tap target.
        if (step == 1 || step == 5) {
            toNextStep();
        }
    }

    @OnClick(R.id.v_bmsm_tutorial_step_2_click)
    public void viewStep2OnClick() {
        if (step == 2) {
            toNextStep();
        }
    }

    @OnClick(R.id.v_bmsm_tutorial_step_3_click)
    public void viewStep3OnClick() {
        if (step == 3) {
            toNextStep();
        }
    }

    @OnClick(R.id.v_bmsm_tutorial_step_4_click)
    public void viewStep4OnClick() {
        if (step == 4) {
            toNextStep();
        }
    }

    public void initView() {
        resetStep();
    }

    /**
     * Returns to step 1 with every hand, tap target and the cross hidden, then restarts the
     * 15-second countdown.
     */
    public void resetStep() {
        step = 1;
        hideStep2View();
        hideStep3View();
        hideStep4View();
        hideCross();
        startTimer();
    }

    public void startTimer() {
        // Cancelling first keeps a single live countdown; ticks arrive every 1000 ms but only
        // onFinish acts, after 15000 ms.
        cancelTimer();
        cTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                showCross();
            }
        };

        cTimer.start();
    }

    /**
     * Each case loads the images for the next step, swaps which step views are visible and then
     * stores the new step. For example, on step 3 it loads bg_step4 and img_step4, hides the step
     * 3 hand and target, shows those of step 4 and sets step to 4. Moving from 4 to 5 shows no new
     * target, so step 5 ends only through a whole-page tap. A step outside 1 to 5 matches no case
     * and changes nothing.
     */
    public void toNextStep() {
        switch (step) {
            case 1:
                ivBackground.setImageDrawable(getResources().getDrawable(R.drawable.bg_step2));
                ivBottomButton.setImageDrawable(getResources().getDrawable(R.drawable.img_step2));
                showStep2View();
                step = 2;
                break;
            case 2:
                ivBackground.setImageDrawable(getResources().getDrawable(R.drawable.bg_step3));
                ivBottomButton.setImageDrawable(getResources().getDrawable(R.drawable.img_step3));
                hideStep2View();
                showStep3View();
                step = 3;
                break;
            case 3:
                ivBackground.setImageDrawable(getResources().getDrawable(R.drawable.bg_step4));
                ivBottomButton.setImageDrawable(getResources().getDrawable(R.drawable.img_step4));
                hideStep3View();
                showStep4View();
                step = 4;
                break;
            case 4:
                ivBackground.setImageDrawable(getResources().getDrawable(R.drawable.bg_step5));
                ivBottomButton.setImageDrawable(getResources().getDrawable(R.drawable.img_step5));
                hideStep4View();
                step = 5;
                break;
            case 5:
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                break;
        }
    }

    /**
     * Makes the step 2 hand and tap target visible and starts the shared hands animation in the
     * hand view.
     */
    public void showStep2View() {
        ivStep2Hand.setVisibility(View.VISIBLE);
        vStep2Click.setVisibility(View.VISIBLE);
        ivStep2Hand.setVisibility(View.VISIBLE);
        setUpGIFImage(R.drawable.hands_android, ivStep2Hand);
    }

    public void step2HandAnimation() {
        int from = ScreenUtils.dpToPx(223);
        int to = ScreenUtils.dpToPx(0);
        ObjectAnimator oaMoveX = ObjectAnimator.ofFloat(ivStep2Hand, "translationX", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(oaMoveX);
        animatorSet.start();
    }

    public void hideStep2View() {
        // GONE removes the views from layout and stops the tap target from receiving clicks.
        ivStep2Hand.setVisibility(View.GONE);
        vStep2Click.setVisibility(View.GONE);
    }

    public void showStep3View() {
        ivStep3Hand.setVisibility(View.VISIBLE);
        vStep3Click.setVisibility(View.VISIBLE);
        setUpGIFImage(R.drawable.hands_android, ivStep3Hand);
    }

    public void step3HandAnimation() {
        int from = ScreenUtils.dpToPx(265);
        int to = ScreenUtils.dpToPx(0);
        ObjectAnimator oaMoveX = ObjectAnimator.ofFloat(ivStep3Hand, "translationX", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(oaMoveX);
        animatorSet.start();
    }

    public void hideStep3View() {
        ivStep3Hand.setVisibility(View.GONE);
        vStep3Click.setVisibility(View.GONE);
    }

    public void showStep4View() {
        ivStep4Hand.setVisibility(View.VISIBLE);
        vStep4Click.setVisibility(View.VISIBLE);
        setUpGIFImage(R.drawable.hands_android, ivStep4Hand);
    }

    public void step4HandAnimation() {
        int from = ScreenUtils.dpToPx(-355);
        int to = ScreenUtils.dpToPx(0);
        ObjectAnimator oaMoveX = ObjectAnimator.ofFloat(ivStep4Hand, "translationX", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(oaMoveX);
        animatorSet.start();
    }

    public void hideStep4View() {
        ivStep4Hand.setVisibility(View.GONE);
        vStep4Click.setVisibility(View.GONE);
    }

    /**
     * Called from the countdown's onFinish after 15 seconds; resetStep hides the cross again.
     */
    public void showCross() {
        ivClose.setVisibility(View.VISIBLE);
    }

    public void hideCross() {
        ivClose.setVisibility(View.GONE);
    }

    /**
     * Builds a local-resource URI whose path is the drawable id written as decimal text, then
     * gives the view a Fresco controller that starts animated images as soon as they load.
     */
    public void setUpGIFImage(int imageSrc, SimpleDraweeView imageView) {
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(imageSrc))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true) // 設置自動播放
                .build();
        imageView.setController(controller);
    }
}
