/*
 * Compose UI for the browsing history page. BrowsingHistoryScreen puts a fixed title bar above a
 * LazyColumn whose first item is a header and whose other items are one BrowsingHistoryPagedRow
 * per paging slot. Each row delegates to BrowsingHistoryListItem, which uses the item's status to
 * decide whether the row is tappable and shows a rebate. Data comes in only through the
 * LazyPagingItems argument, and user actions go out only through the three callbacks.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryItem
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryStatus
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * BrowsingHistoryPagedRow passes this colour to drawDividerBehind for every row, so changing it
 * restyles all row dividers.
 */
internal val strokePrimaryColor = Color(0xFFF2F2F2)

/**
 * The stores the user browsed from the mall dollar page: a title bar with close, an explanation,
 * then one row per paged visit. A row whose visit found mall dollars opens that record.
 */
@Composable
fun BrowsingHistoryScreen(
    items: LazyPagingItems<BrowsingHistoryItem>,
    onBackAction: () -> Unit,
    onRelatedPurchaseClick: (BrowsingHistoryItem) -> Unit,
    onHelpClick: (BrowsingHistoryItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied only to this Column. The inner Row and LazyColumn start
    // from a fresh Modifier, so it is not applied twice.
    Column(modifier = modifier) {
        // The title bar is a fixed 48 dp tall. SpaceBetween places the title at the start and the
        // close button at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // pageTitle is called here as a composable, while closeIcon below is passed in as the
            // button's content lambda.
            BrowsingHistoryScreenSingletons.pageTitle()
            // onBackAction is wired only to this close button.
            IconButton(onClick = onBackAction, modifier = Modifier.size(24.dp), content = BrowsingHistoryScreenSingletons.closeIcon)
        }
        // No key argument is given, so items are identified by position. Any state a row remembers
        // follows its index, not its item.
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // The header takes list index 0. Paged rows therefore sit at list index 1 and above,
            // yet the row content still receives 0-based paging positions.
            item(content = BrowsingHistoryScreenSingletons.headerItem)
            // The count comes from itemCount, which includes placeholder slots when the pager
            // enables them. Those positions return null and draw nothing. onRelatedPurchaseClick
            // becomes each row's item click, which fires only for found rows.
            items(
                items.itemCount,
                itemContent = BrowsingHistoryPagedRow(items, onRelatedPurchaseClick, onHelpClick),
            )
        }
    }
}

/** What the browsing history list is: the same explanation the mall dollar page's button gives. */
@Composable
internal fun Header(modifier: Modifier = Modifier) {
    // The 16 dp horizontal padding matches the title bar and the list rows, so the explanation
    // lines up with them.
    Text(
        text = stringResource(R.string.my_mall_dollar_browsing_history_button_subtitle),
        modifier = modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        style = TextStyle(
            color = Color(0xFF575757),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
        ),
    )
}

/**
 * One visited store: icon, name, the visit time and the status message. Only a visit that found
 * mall dollars can be tapped; the help button shows when the record asks for it.
 */
@Composable
internal fun BrowsingHistoryListItem(
    item: BrowsingHistoryItem,
    onItemClick: () -> Unit,
    onHelpClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only MALLDOLLAR_FOUND enables the row click and the rebate text. Any other status value
    // gives false.
    val found = item.status == BrowsingHistoryStatus.MALLDOLLAR_FOUND
    // The caller's modifier comes first, so its width, divider and vertical padding surround the
    // click area. The click is added only when found; otherwise Modifier adds nothing. The 16 dp
    // horizontal padding comes after the click, so it is tappable too.
    Row(
        modifier = modifier
            .then(if (found) Modifier.clickableNoRipple { onItemClick() } else Modifier)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // contentDescription is null, so accessibility services skip the icon and rely on the
        // store name text beside it.
        AsyncImage(
            model = item.storeIconUrl,
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
        )
        // weight(1f) gives the text column whatever width is left after the icon, the rebate and
        // the help button. Long names therefore wrap instead of pushing those elements off the
        // row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // A missing store name is shown as empty text, so the name line still takes its place
            // in the column.
            Text(
                text = item.storeName.orEmpty(),
                style = TextStyle(
                    color = Color(0xFF1C1C25),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
            )
            // The date line is left out when viewDate is null. Otherwise the pattern gives
            // day/month/year, then the time on a 24-hour clock.
            item.viewDate?.let { viewDate ->
                Text(
                    text = viewDate.toString("dd/MM/yyyy HH:mm"),
                    style = TextStyle(color = Color(0xFF8B8B8B), fontSize = 12.sp, fontFamily = FontFamily(Font(R.font.poppins_regular))),
                )
            }
            // The status message is also drawn only when present.
            item.msg?.let { msg ->
                Text(
                    text = msg,
                    style = TextStyle(color = Color(0xFF575757), fontSize = 12.sp, fontFamily = FontFamily(Font(R.font.poppins_regular))),
                )
            }
        }
        // A found row with a null rebateAmount shows no amount but stays tappable.
        if (found && item.rebateAmount != null) {
            // rebateAmount is already a string and is shown as it is, with no formatting applied
            // here.
            Text(
                text = item.rebateAmount,
                style = TextStyle(
                    color = Color(0xFF00A759),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
            )
        }
        // Comparing with == true means a null showButton hides the button, the same as false.
        if (item.showButton == true) {
            // The help button has its own click, separate from the row click, so it works even on
            // rows that are not tappable.
            TextButton(onClick = onHelpClick, content = BrowsingHistoryScreenSingletons.helpButtonLabel)
        }
    }
}
