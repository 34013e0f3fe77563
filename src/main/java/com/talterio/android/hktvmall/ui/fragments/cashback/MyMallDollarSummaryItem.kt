/*
 * Draws the first item of the mall dollar list: a full-width green block holding two decorative
 * images, a close button and the summary section. The constructor fixes uiState for each instance,
 * and invoke reads its summary and cashbackWithdrawalSummary on every composition, so showing
 * newer state needs a new item object. Taps on the close button, the withdrawal history link, the
 * SKU recommendation link and the cashback balance card all leave through onScreenAction as
 * navigation actions. Ping events are sent through the handler currently held in emitPing. The
 * snackbar host state passes through unchanged to the summary section.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import androidx.compose.material3.SnackbarHostState

/**
 * Lazy list item that draws the close button and the summary section over a green background with
 * decorative images.
 */
internal class MyMallDollarSummaryItem(
    private val onScreenAction: (MyMallDollarScreenAction) -> Unit,
    private val uiState: MyMallDollarUiState,
    private val emitPing: State<(MyMallDollarPingKafkaEvent) -> Unit>,
    private val snackbarHostState: SnackbarHostState
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The item scope is not used; everything is laid out inside one full-width Box.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Summary section on a green background
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF01B660))
        ) {
            // Decorative images pinned to the top-end corner
            Image(
                painter = painterResource(id = R.drawable.img_my_mall_dollar_summary_deco_large),
                contentDescription = null,
                modifier = Modifier
                    .size(350.dp, 287.dp)
                    .align(Alignment.TopEnd),
                alignment = Alignment.TopEnd
            )
            // Second image sits 52dp down and 6dp in from the top-end corner, layered over the
            // larger one because Box draws children in order.
            Image(
                painter = painterResource(id = R.drawable.img_my_mall_dollar_summary_deco_small),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 52.dp, end = 6.dp)
                    .size(136.dp, 126.dp)
                    .align(Alignment.TopEnd)
            )

            // Column is declared after the images so the close button and summary draw on top of
            // them.
            Column(modifier = Modifier.fillMaxWidth()) {
                // Padding is applied before size, so the tap area and the 24dp icon sit inside a
                // 16dp by 12dp margin at the end edge.
                Image(
                    painter = painterResource(id = R.drawable.ic_post_detail_close),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                        .size(24.dp)
                        .clickableNoRipple {
                            // This sends the same NavigateBack that the sticky header's close
                            // button sends once stuck, so both ways out leave the screen alike.
                            // Because of align(End) followed by the padding, the 24dp icon ends
                            // 16dp from the end edge and starts 12dp below the top.
                            onScreenAction.invoke(MyMallDollarScreenAction.NavigateBack)
                        }
                )
                // Each callback maps a summary interaction to a screen action; emitPing reads the
                // State at call time so the newest handler is used.
                MallDollarSummarySection(
                    summary = uiState.summary,
                    withdrawalSummary = uiState.cashbackWithdrawalSummary,
                    onWithdrawalHistoryClick = {
                        onScreenAction.invoke(MyMallDollarScreenAction.NavigateToWithdrawalRecord)
                    },
                    onSKURecommendClick = {
                        onScreenAction.invoke(MyMallDollarScreenAction.NavigateToSKURecommend)
                    },
                    onPing = {
                        emitPing.value.invoke(it)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    snackbarHostSate = snackbarHostState,
                    onCashbackBalanceCardClick = {
                        onScreenAction.invoke(MyMallDollarScreenAction.NavigateToCashback)
                    },
                )
            }
        }
    }
}
