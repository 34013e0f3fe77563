/*
 * Checks how the community review adapter merges the user's reactions into the listed reviews.
 * Reviews are parsed from JSON with Gson; the tests then apply a reactions response twice, or
 * toggle a like by review id past a review with no id, and read the flag and the like count back
 * from the same review objects.
 */
package com.talterio.android.hktvmall.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityReviewAdapterTest {

    /**
     * Fields missing from the JSON stay unset, which is how a review with no id is built.
     */
    private static CommunityBaseData.Datum review(String json) {
        return new Gson().fromJson(json, CommunityBaseData.Datum.class);
    }

    /** The same reactions applied again (as after a hide report) count the user's like once. */
    @Test
    public void userReactionsAppliedTwiceCountTheLikeOnce() {
        CommunityReviewAdapter adapter = new CommunityReviewAdapter(RuntimeEnvironment.getApplication());
        // The like count starts at 3 before the user's reaction is applied.
        CommunityBaseData.Datum liked = review("{\"_id\":\"r1\",\"statistics\":{\"likeCount\":3}}");
        adapter.setData(Collections.singletonList(liked));
        UserReactionsResponse.ReactionsWithUser data = new UserReactionsResponse.ReactionsWithUser();
        data.setReactions(Collections.singletonList(new UserReaction(UserReaction.LIKE, "r1", "REVIEW", true)));
        UserReactionsResponse reactions = new UserReactionsResponse();
        reactions.setData(data);

        adapter.setUserReactions(reactions);
        // Applying the same response a second time must not raise the count again.
        adapter.setUserReactions(reactions);

        assertTrue(liked.isReviewLiked());
        // 3 plus the one like gives 4; a double count would give 5.
        assertEquals(4, liked.getStatistics().getLikeCount());
    }

    /** A like toggle reaches its review even when a review without an id is listed before it. */
    @Test
    public void likeToggleSkipsAReviewWithoutId() {
        CommunityReviewAdapter adapter = new CommunityReviewAdapter(RuntimeEnvironment.getApplication());
        CommunityBaseData.Datum target = review("{\"_id\":\"r2\",\"statistics\":{\"likeCount\":1}}");
        // The review with no id comes first, so the id comparison meets a missing id before it
        // reaches r2.
        adapter.setData(Arrays.asList(review("{\"comment\":\"no id\"}"), target));

        // The third argument is the new like count; r2 goes from 1 to 2 and is marked liked.
        adapter.updateLike(true, "r2", 2);

        assertTrue(target.isReviewLiked());
        assertEquals(2, target.getStatistics().getLikeCount());
    }
}
