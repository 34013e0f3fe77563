package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

import android.util.Log
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

// Shared composable lambda instances used by LiveDetailsPage and LiveShowNotFoundAlert.
internal object ComposableSingletons {

    internal object LiveDetailsPageLambdas {

        /**
         * Each singleton is built once and reused across recompositions.
         */
        internal val liveDetailsPagePreview: @Composable () -> Unit = {
            // Preview content built from mock state. Both callbacks only log what they
            // receive, so pressing actions here has no effect beyond logcat.
            LiveDetailsPage(
                mockLiveDetailsUiState,
                { action ->
                    Log.d("LiveDetailsPage", "action = $action")
                },
                { screenEvent ->
                    Log.d("LiveDetailsPage", "screenEvent = $screenEvent")
                },
            )
        }

        internal val backButtonIcon: @Composable () -> Unit = {
            Icon(painterResource(R.drawable.ic_black_back_arrow), "Back Button")
        }

        internal val shareButtonIcon: @Composable () -> Unit = {
            Icon(painterResource(R.drawable.ic_black_share_button), "Share")
        }

        internal val notYetLiveLabel: @Composable ColumnScope.() -> Unit = {
            Text(
                text = stringResource(R.string.live_details_page_not_yet_live),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }

    /**
     * Lambdas used by LiveShowNotFoundAlert. The source lines of the alert they came from, 26, 18
     * and 36, are not in declaration order, so the order here does not follow the source order.
     */
    internal object LiveShowNotFoundAlertLambdas {

        internal val closeButtonLabel: @Composable ColumnScope.() -> Unit = {
            Text(text = "關閉")
        }

        internal val alertTitle: @Composable () -> Unit = {
            Text(
                text = "暫時無法獲取直播信息",
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        internal val alertPreview: @Composable () -> Unit = {
            LiveShowNotFoundAlert(
                onDismiss = { },
            )
        }
    }
}
