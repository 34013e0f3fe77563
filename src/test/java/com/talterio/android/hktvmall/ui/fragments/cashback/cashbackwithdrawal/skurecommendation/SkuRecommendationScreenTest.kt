/*
 * Renders SkuRecommendationScreen and WithdrawalSummary in a Robolectric ComponentActivity and
 * looks for on-screen text through ComposeScreen.nodes. The first test gives the screen a Pager
 * whose every load fails. It then follows the error snackbar as it appears, disappears, and
 * appears again after the latest source is invalidated. The second test sets WithdrawalSummary as
 * the content, drains the main looper once, and looks for the formatted rates string.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.model.cashback.FpsRebateConversion
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor
import java.io.IOException
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Robolectric runs these tests under a plain Application, so the app's own application class is
 * not created.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SkuRecommendationScreenTest {

    /** A source whose every load fails after a moment, as with no connection. */
    private class FailingSource : PagingSource<Int, OCCProduct>() {
        /**
         * A null refresh key makes the refresh after an invalidation start with no key, just as
         * the first load does.
         */
        override fun getRefreshKey(state: PagingState<Int, OCCProduct>): Int? = null
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OCCProduct> {
            // Each load stays in flight for 300 ms before it fails, so every failure arrives as a
            // separate step after its load has begun.
            delay(300)
            // The error becomes the pager's failed refresh, which the test expects the screen to
            // turn into the error_unknown snackbar.
            return LoadResult.Error(IOException("offline"))
        }
    }

    /** A refresh that fails again after the first failure's snackbar has gone shows the snackbar again. */
    @Test
    fun eachFailedRefreshShowsTheErrorSnackbar() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Pager calls the factory once for each generation, so this variable always holds the
        // newest FailingSource, and invalidating it makes Pager build another source and refresh
        // again.
        var source: FailingSource? = null
        val skus = Pager(PagingConfig(pageSize = 10)) { FailingSource().also { source = it } }.flow
        activity.setContent {
            SkuRecommendationScreen(SkuRecommendationUiState(isLoading = false, skusPagingDataFlow = skus), emptyFlow(), {}, {})
        }
        val screen = activity.window.decorView
        // The text comes from the app's resources, so the check follows whatever locale the test
        // runs in.
        val error = activity.getString(R.string.error_unknown)

        waitFor { ComposeScreen.nodes(screen, error).isNotEmpty() }
        // This wait must pass before the invalidation; otherwise the last wait could be satisfied
        // by the first snackbar still on screen instead of a new one.
        waitFor { ComposeScreen.nodes(screen, error).isEmpty() }
        // By now the first refresh has failed, so the factory has run and the non-null assertion
        // holds.
        source!!.invalidate()
        waitFor { ComposeScreen.nodes(screen, error).isNotEmpty() }
    }

    /** The withdrawal summary shows its mall-dollar-to-cash rates. */
    @Test
    fun withdrawalSummaryShowsTheRates() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // BigDecimal(100) and BigDecimal(1) print as "100" and "1", the same arguments the
        // expected rates string is formatted with below.
        val summary = CashbackWithdrawalSummary(BigDecimal("2.50"), "250", FpsRebateConversion(BigDecimal(100), BigDecimal(1)))

        activity.setContent { WithdrawalSummary(summary, {}) }
        // Runs the main looper's pending tasks so the composition is finished before the lookup.
        shadowOf(Looper.getMainLooper()).idle()

        val rates = activity.getString(R.string.mall_dollar_convert_to_hk, "100", "1")
        assertFalse(ComposeScreen.nodes(activity.window.decorView, rates).isEmpty())
    }
}
