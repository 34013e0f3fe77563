/*
 * Shows a two-step tutorial overlay. Step 1 is the starting background, and a tap on the page
 * swaps in the step 2 background and shows a language-specific animated image laid over it. On
 * step 2, a tap on the page or on that image pops the fragment off the logon container. The step
 * field is the only state that drives these transitions, and onDestroy cancels cTimer when one is
 * set.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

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
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class EightHoursFragment extends HKTVFragment {
    private static final String GA_SCREENNAME = "";

    /**
     * Current step, 1 or 2; the click handlers check it before calling toNextStep.
     */
    int step = 1;
    CountDownTimer cTimer = null;

    @BindView(R.id.rl_eight_hours_tutorial_background) public RelativeLayout rlBackground;
    @BindView(R.id.iv_eight_hours_tutorial_top_image) public ImageView ivBackground;
    @BindView(R.id.iv_eight_hours_tutorial_step_2_hand) SimpleDraweeView ivStep2Hand;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_eight_hours, container, false);
        // Views are bound before initView so the fields are set when the step is reset.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    public void cancelTimer() {
        if (cTimer != null) {
            cTimer.cancel();
        }
    }

    @Override
    public boolean onBackPress() {
        return true;
    }

    @OnClick(R.id.rl_eight_hours_tutorial_whole_container)
    public void wholePageOnClick() {
        // Whole-page taps advance on either step, so step 2 also ends on a tap anywhere.
        if (step == 1 || step == 2) {
            toNextStep();
        }
    }

    @OnClick(R.id.iv_eight_hours_tutorial_step_2_hand)
    public void viewStep2OnClick() {
        // A tap on the animated image ends the tutorial only once step 2 is showing it.
        if (step == 2) {
            toNextStep();
        }
    }

    public void initView() {
        resetStep();
    }

    public void resetStep() {
        step = 1;
    }

    /**
     * Step 1 swaps the background, shows the step 2 image and sets step to 2, while step 2 pops
     * the fragment from the logon container. The null checks skip the view changes when views are
     * not bound, but step still advances.
     */
    public void toNextStep() {
        switch (step) {
            case 1:
                if(ivBackground != null) {
                    ivBackground.setImageDrawable(getResources().getDrawable(R.drawable.bg_8hr_tutorial_bkg_step2));
                }
                showStep2View();
                step = 2;
                break;
            case 2:
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                break;
        }
    }

    public void showStep2View() {
        if((ivStep2Hand != null) && (ivBackground != null)) {
            ivStep2Hand.setVisibility(View.VISIBLE);
            ivBackground.setVisibility(View.VISIBLE);
            // The image takes the background's layout params so the animation covers the same area
            // as the background.
            ViewGroup.LayoutParams params = ivBackground.getLayoutParams();
            ivStep2Hand.setLayoutParams(params);
            // The animation is chosen by the language code, ignoring case; a code other than en or
            // zh makes the view visible but loads no animation into it.
            if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
                setUpGIFImage(R.drawable.bg_8hr_tutorial_step2_en, ivStep2Hand);
            } else if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("zh")) {
                setUpGIFImage(R.drawable.bg_8hr_tutorial_step2_zh, ivStep2Hand);
            }
        }
    }

    /**
     * Turns the drawable id into a local-resource URI and attaches a Fresco controller that starts
     * the animation automatically.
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
