package com.talterio.android.hktvmall.ui.views.hktv.landing;

import static org.junit.Assert.assertEquals;

import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PersonalizedCardSliderViewHelperTest {

    private static PersonalizedCardSlider card(String label, boolean pin) {
        PersonalizedCardSlider card = new PersonalizedCardSlider();
        card.setGaLabel(label);
        // The pin flag is what keeps a card in its slot.
        card.setIsPin(pin);
        return card;
    }

    /** Pinned cards keep their slot; the others are refilled with the not-yet-viewed cards first. */
    @Test
    public void shuffleDataPutsUnviewedCardsFirstAroundPinnedOnes() {
        PersonalizedCardSlider pinned = card("A", true);
        PersonalizedCardSlider viewed = card("B", false);
        PersonalizedCardSlider next = card("C", false);
        PersonalizedCardSlider last = card("D", false);

        List<PersonalizedCardSlider> result =
                PersonalizedCardSliderViewHelper.shuffleData(Arrays.asList(pinned, viewed, next, last), 1);

        // A keeps slot 0; the unviewed C and D move up, and the viewed B goes last.
        assertEquals(Arrays.asList(pinned, next, last, viewed), result);
    }
}
