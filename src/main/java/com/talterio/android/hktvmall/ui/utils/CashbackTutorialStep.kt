/*
 * Lists the cashback tutorial's steps as TutorialStep values, each with an id and title and
 * description strings. The defaults give each step the next-step button text, a centred popup, no
 * arrow padding and a highlight radius of 24.
 */
package com.talterio.android.hktvmall.ui.utils

import com.talterio.android.hktvmall.R

/**
 * The cashback landing's tutorial: step 1 highlights the cashback balance, step 2 the featured
 * store logos.
 */
enum class CashbackTutorialStep(
    override val id: String,
    override val title: Int,
    override val description: Int,
    override val buttonText: Int = R.string.cashback_tutorial_next_step_text,
    override val alignment: TutorialPopupAlignment = TutorialPopupAlignment.CENTER,
    override val arrowHorizontalPadding: Int = 0,
    override val highlightRadius: Int = 24
) : TutorialStep {
    /**
     * Takes every default, so its button shows the next-step text.
     */
    CASHBACK_TUTORIAL_STEP_1(
        id = "cashback_tutorial_step_1",
        title = R.string.cashback_tutorial_step_1_title,
        description = R.string.cashback_tutorial_step_1_description
    ),

    /**
     * Only buttonText differs from the defaults, so the last step shows the finish text.
     */
    CASHBACK_TUTORIAL_STEP_2(
        id = "cashback_tutorial_step_2",
        title = R.string.cashback_tutorial_step_2_title,
        description = R.string.cashback_tutorial_step_2_description,
        buttonText = R.string.cashback_tutorial_finish_text
    );
}
