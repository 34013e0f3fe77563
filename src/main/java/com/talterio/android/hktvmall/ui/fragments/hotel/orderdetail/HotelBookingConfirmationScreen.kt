/*
 * Shows a booking confirmation document in one column: a back header, an optional language tab
 * row, the document's pages rendered as bitmaps, and download and share buttons. Every tap is sent
 * to onAction as a HotelBookingConfirmationAction, and the only state the screen keeps is the
 * rendered pages. Those pages come from produceState keyed on the document path. It renders the
 * PDF file on the IO dispatcher through renderPdf and restarts whenever the path changes. Before
 * the first result, and for as long as the path is null, a progress indicator fills the page area.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.LanguageTab
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelBookingConfirmationAction
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelBookingConfirmationUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Booking confirmation PDF: a language tab row, the pages of the document (documentData is the
 * path of the PDF file) and download and share buttons.
 */
@Composable
fun HotelBookingConfirmationScreen(
    modifier: Modifier = Modifier,
    uiState: HotelBookingConfirmationUiState,
    onAction: (HotelBookingConfirmationAction) -> Unit,
) {
    Column(modifier = modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
            IconButton(
                onClick = { onAction(HotelBookingConfirmationAction.ClickBack) },
                modifier = Modifier.align(Alignment.CenterStart),
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppColor.textPrimary)
            }
            Text(
                stringResource(R.string.hotel_booking_confirmation_title),
                modifier = Modifier.align(Alignment.Center),
                color = AppColor.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // The tab row appears only once currentTab is set. Its ordinal is the selected index,
        // which matches because values() lists the tabs in that same declaration order.
        uiState.currentTab?.let { current ->
            TabRow(selectedTabIndex = current.ordinal, containerColor = AppColor.backgroundWhite) {
                LanguageTab.values().forEach { tab ->
                    Tab(
                        selected = tab == current,
                        onClick = { onAction(HotelBookingConfirmationAction.SelectTab(tab)) },
                        text = {
                            Text(
                                stringResource(
                                    when (tab) {
                                        // The when is an exhaustive expression over LanguageTab,
                                        // so adding a language value will not compile until a
                                        // label is chosen here.
                                        LanguageTab.Cantonese -> R.string.hotel_booking_confirmation_tab_cantonese
                                        LanguageTab.English -> R.string.hotel_booking_confirmation_tab_english
                                    }
                                )
                            )
                        },
                    )
                }
            }
        }
        // documentData is opened as a file system path; a null display model or null data gives a
        // null path.
        val path = uiState.documentDisplayModel?.documentData
        // The key restarts the producer when the path changes, but the remembered value keeps the
        // previous pages until new ones are assigned. The initial null only shows before the first
        // result.
        val pages by produceState<List<Bitmap>?>(initialValue = null, path) {
            // A null path assigns null, so the spinner keeps showing. A path to a missing file
            // yields an empty list instead.
            value = path?.let { withContext(Dispatchers.IO) { renderPdf(File(it)) } }
        }
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            val rendered = pages
            // Null means no result yet or no path. An empty list reaches the else branch and draws
            // an empty LazyColumn, not the spinner.
            if (rendered == null) {
                CircularProgressIndicator(color = AppColor.green0)
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each page bitmap is drawn full width with FillWidth, so its height follows
                    // the page's aspect ratio.
                    items(rendered) { page ->
                        Image(
                            bitmap = page.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                }
            }
        }
        // Both buttons take weight 1f, so they split the row's width equally with 12dp between
        // them.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedButton(onClick = { onAction(HotelBookingConfirmationAction.ClickDownload) }, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.hotel_booking_confirmation_download), color = AppColor.textPrimary)
            }
            OutlinedButton(onClick = { onAction(HotelBookingConfirmationAction.ClickShare) }, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.hotel_booking_confirmation_share), color = AppColor.textPrimary)
            }
        }
    }
}

/** Renders every page of the PDF at twice its point size; a missing file gives no pages. */
private fun renderPdf(file: File): List<Bitmap> {
    // Checking first returns no pages for a missing file instead of letting
    // ParcelFileDescriptor.open throw.
    if (!file.exists()) return emptyList()
    // use closes the page, the renderer and the descriptor in turn. PdfRenderer allows only one
    // open page at a time, so each page is closed before the next index is opened.
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            (0 until renderer.pageCount).map { index ->
                renderer.openPage(index).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                    // A new ARGB_8888 bitmap starts transparent, so it is filled white first: a
                    // 300 by 400 point page becomes a 600 by 800 white bitmap.
                    bitmap.eraseColor(AndroidColor.WHITE)
                    // A null clip and a null transform draw the whole page scaled to fill the
                    // bitmap, giving the doubled size.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    // The bitmap stays valid after its page is closed and is collected in page
                    // index order.
                    bitmap
                }
            }
        }
    }
}
