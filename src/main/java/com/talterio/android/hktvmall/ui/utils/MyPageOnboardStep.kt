/*
 * Declares three My Page onboarding steps in order, each supplying an id, string resources and
 * popup layout values for TutorialStep. Any parameter an entry leaves unset uses the constructor
 * default.
 */
package com.talterio.android.hktvmall.ui.utils

import com.talterio.android.hktvmall.R

/**
 * Defaults are the next-step button text, a centered popup, zero arrow padding and a highlight
 * radius of 24, so each entry states only what differs.
 */
enum class MyPageOnboardStep(
    override val id: String,
    override val title: Int,
    override val description: Int,
    override val buttonText: Int = R.string.cashback_tutorial_next_step_text,
    override val alignment: TutorialPopupAlignment = TutorialPopupAlignment.CENTER,
    override val arrowHorizontalPadding: Int = 0,
    override val highlightRadius: Int = 24
) : TutorialStep {
    MY_PAGE_ONBOARDING_FLOW_STEP_1(
        id = "mypage_onboarding_flow_step_1",
        title = R.string.my_page_onboarding_step_1_title,
        description = R.string.my_page_onboarding_step_1_description
    ),

    /**
     * This is the only step that moves off center: it uses start alignment with the arrow padded
     * by 24.
     */
    MY_PAGE_ONBOARDING_FLOW_STEP_2(
        id = "mypage_onboarding_flow_step_2",
        title = R.string.my_page_onboarding_step_2_title,
        description = R.string.my_page_onboarding_step_2_description,
        alignment = TutorialPopupAlignment.START,
        arrowHorizontalPadding = 24
    ),

    /**
     * The last step uses a finish label instead of the next-step text and widens the highlight
     * radius from 24 to 32.
     */
    MY_PAGE_ONBOARDING_FLOW_STEP_3(
        id = "mypage_onboarding_flow_step_3",
        title = R.string.my_page_onboarding_step_3_title,
        description = R.string.my_page_onboarding_step_3_description,
        buttonText = R.string.my_page_onboarding_step_finsih,
        highlightRadius = 32
    );
}
