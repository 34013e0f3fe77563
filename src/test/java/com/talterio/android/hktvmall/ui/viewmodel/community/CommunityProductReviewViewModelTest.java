package com.talterio.android.hktvmall.ui.viewmodel.community;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.parser.community.GetReviewWallByproductPaginationParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A review page's reply ends its request, so the next page can be asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityProductReviewViewModelTest {

    @Test
    public void aReviewPageRepliedBeforeItsObserverLetsTheNextPageLoad() {
        CommunityProductReviewViewModel viewModel = new CommunityProductReviewViewModel(RuntimeEnvironment.getApplication());
        // the product page asks for its latest reviews before it observes them
        viewModel.fetchReviewListItemData("S0001", 3, 0, "all", false);
        GetReviewWallByproductPaginationParser.Callback reply =
                ReflectionHelpers.getField(ReflectionHelpers.getField(viewModel, "mGetReviewWallByproductPaginationParser"), "mCallback");

        reply.onSuccess(new CommunityBaseData());

        assertFalse("the replied page still counts as running", viewModel.getIsCallingApi());
    }
}
