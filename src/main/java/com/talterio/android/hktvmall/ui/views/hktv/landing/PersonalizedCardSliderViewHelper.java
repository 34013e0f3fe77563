/*
 * Reorders card sliders so cards with a mabs reference lead and unpinned cards the user has not
 * reached come before ones already seen, while pinned cards without a mabs reference keep their
 * slots. One pass sorts cards into three groups, then a second pass over a snapshot copy rebuilds
 * the list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PersonalizedCardSliderViewHelper {
    public static final int $stable = 0;

    public static final PersonalizedCardSliderViewHelper INSTANCE = new PersonalizedCardSliderViewHelper();

    private PersonalizedCardSliderViewHelper() {
    }

    // Moves items with a mabs reference to the front and refills unpinned slots,
    // starting with the items after the last viewed position.
    public static final List<PersonalizedCardSlider> shuffleData(List<? extends PersonalizedCardSlider> list, Integer num) {
        List result;
        // A null saved position or a null or empty list gives an empty list, not the input.
        if (num != null) {
            if (list != null && !list.isEmpty()) {
                ArrayList mabsList = new ArrayList();
                ArrayList viewedList = new ArrayList();
                ArrayList notViewedList = new ArrayList();
                int i = 0;
                for (Object obj : list) {
                    int nextIndex = i + 1;
                    // The index can only be negative after int overflow; the Kotlin helper then
                    // throws.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    PersonalizedCardSlider slider = (PersonalizedCardSlider) obj;
                    CharSequence mabsRefId = slider.getMabsRefId();
                    if (mabsRefId != null && mabsRefId.length() != 0) {
                        mabsList.add(slider);
                    } else if (!slider.getIsPin()) {
                        // Compared by index in the input list, so with num = 1 the unpinned cards
                        // at indices 0 and 1 count as viewed.
                        if (i <= num.intValue()) {
                            viewedList.add(slider);
                        } else {
                            notViewedList.add(slider);
                        }
                    }
                    i = nextIndex;
                }
                // Not-viewed cards go first, so the refill below starts with cards after the saved
                // position.
                List combinedList = CollectionsKt.createListBuilder();
                combinedList.addAll(notViewedList);
                combinedList.addAll(viewedList);
                List unpinnedList = CollectionsKt.toMutableList(CollectionsKt.build(combinedList));
                List shuffledList = CollectionsKt.toMutableList(list);
                int index = 0;
                // Iterating a snapshot lets the loop change shuffledList while index keeps
                // counting the original slots.
                for (Object obj2 : CollectionsKt.toList(shuffledList)) {
                    int nextIndex = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    PersonalizedCardSlider slider = (PersonalizedCardSlider) obj2;
                    CharSequence mabsRefId = slider.getMabsRefId();
                    if (mabsRefId != null && mabsRefId.length() != 0 && !mabsList.isEmpty()) {
                        shuffledList.remove(index);
                        // Each mabs hit removes its own slot and puts the last remaining mabs card
                        // at the front, so the mabs cards end up in their original order. With [A,
                        // M, B], num 0 and A, B unpinned: A's slot gets B, M moves to the front,
                        // and the last slot gets A, giving [M, B, A].
                        shuffledList.add(0, (PersonalizedCardSlider) mabsList.remove(CollectionsKt.getLastIndex(mabsList)));
                    } else if (!slider.getIsPin() && !unpinnedList.isEmpty()) {
                        shuffledList.set(index, (PersonalizedCardSlider) unpinnedList.remove(0));
                    }
                    index = nextIndex;
                }
                return shuffledList;
            }
            result = CollectionsKt.emptyList();
        } else {
            result = CollectionsKt.emptyList();
        }
        return result;
    }
}
