/*
 * Displays the image search history as a grid of photos grouped under month labels, where the user
 * can pick a photo to search with again or clear the whole history. ImageSearchHistoryScreen
 * collects the view model's photo flow and shows either an empty view or PhotoHistoryScreen. It
 * also owns the flag that opens the delete-all dialog. PhotoHistoryScreen only lays out the grid
 * and reports taps upward, so all state changes and navigation stay in the outer composable.
 */
package app.imagesearch.ui

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.talterio.android.hktvmall.R
import app.ui.components.AppBar
import app.ui.components.EmptyView
import app.ui.components.IOSStyleAlertDialog
import app.ui.components.SetStatusBarColor
import com.solnobex.android.imagesearch.core.utils.BitmapLoader
import com.solnobex.android.imagesearch.data.entity.PhotoEntity
import app.ui.theme.AppColors
import navigation.NavRoute

@Composable
fun ImageSearchHistoryScreen(
    navController: NavHostController,
    viewModel: ImageSearchViewModel,
    onStatusBarChange: (Int, Boolean) -> Unit,
) {
    SetStatusBarColor(
        color = AppColors.primary,
        darkIcons = true,
        onColorChanged = onStatusBarChange
    )

    // collectAsState with no initial value reads the flow as a StateFlow, so the screen recomposes
    // on each emission. Each element pairs a month label with that month's photos.
    val photos by viewModel.allPhotosFlow.collectAsState()
    val context = LocalContext.current

    // remember keeps the flag across recompositions but not across a configuration change, so a
    // rotated screen closes the dialog.
    val openDialog = remember { mutableStateOf(false) }

    // Keyed on Unit, the effect runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.listener.onPingKafkaScreen("image_search_history")
    }

    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(id = R.string.history_title),
                titleColor = AppColors.onPrimary,
                backgroundColor = AppColors.primary,
                iconColor = AppColors.onPrimary,
                icon = if (photos.isNotEmpty()) painterResource(id = R.drawable.ic_delete) else null,
                iconTint = AppColors.onPrimary,
                onActionClick = {
                    openDialog.value = true
                },
                onBackClick = {
                    Log.d("TAG", "CameraPageWithButtons: go back")
                    navController.popBackStack()
                },
                modifier = Modifier
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .background(AppColors.primary)
                .fillMaxSize()
        ) {
            // The top bar's delete icon is also null when the list is empty. Once deletion empties
            // the flow, both the icon and the grid give way to EmptyView. On a tap, the photo's
            // file path becomes a file uri and its bitmap is loaded. The view model gets both
            // values before navigation to the loading route, and then an analytics event is sent.
            if(photos.isEmpty())
                EmptyView()
            else
                PhotoHistoryScreen(
                    photos,
                    onPhotoClick = { photo ->
                        val uri = Uri.parse("file://${photo.path}")

                        val bitmap = BitmapLoader.loadBitmap(context, uri)

                        viewModel.setImageSource(uri, bitmap)

                        navController.navigate(NavRoute.LoadingSearchResult.route)
                        viewModel.listener.onPingKafkaEvent(
                            "image_search",
                            "select_image_in_search_history"
                        )
                    })
        }
    }

    // The dialog sits outside the Scaffold and is shown only while openDialog is true. Confirm
    // deletes every photo through the view model and then closes the dialog. Dismiss only closes
    // it.
    IOSStyleAlertDialog(
        openDialog.value,
        stringResource(R.string.alert_title),
        "",
        confirmText = stringResource(R.string.alert_confirm),
        dismissText = stringResource(R.string.alert_dismiss),
        { viewModel.deleteAllPhotos() ; openDialog.value = false },
        { openDialog.value = false }
    )
}

/**
 * Emits one header item per month and then one LazyColumn item per row of up to four photos. Taps
 * are passed to onPhotoClick unchanged.
 */
@Composable
fun PhotoHistoryScreen(photosByMonth: List<Pair<String, List<PhotoEntity>>>,onPhotoClick: (PhotoEntity)-> Unit) {
    val spacing = 2.dp
    val totalSpacing = spacing * (4 - 1)
    // Four tiles share the screen width minus the three gaps between them. At 360dp wide,
    // totalSpacing is 6dp and itemSize is (360 − 6) / 4 = 88.5dp.
    val itemSize = (LocalConfiguration.current.screenWidthDp.dp - totalSpacing) / 4

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(spacing),
        contentPadding = PaddingValues(spacing)
    ) {
        // A month with n photos adds 1 + ceil(n / 4) items to the list.
        photosByMonth.forEach { (monthYear, photos) ->
            item {
                Text(
                    monthYear,
                    color = AppColors.onSurface,
                    fontSize = 16.sp,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)
                )
            }

            // For example, 10 photos give rows of 4, 4 and 2.
            val rows = photos.chunked(4)
            items(rows) { row ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    row.forEach { photo ->
                        val imageUri = "file://${photo.path}" // string version
                        // Coil loads the file asynchronously, and the painter is remembered per
                        // position within this row's composition.
                        val painter = rememberAsyncImagePainter(model = Uri.parse(imageUri))

                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier
                                .size(itemSize)
                                .clickable {
                                    onPhotoClick(photo)
                                },
                            contentScale = ContentScale.Crop
                        )
                    }

                    // Fill remaining space if last row has fewer items
                    repeat(4 - row.size) {
                        // For a last row of 2, two empty spacers of tile size are added, so the
                        // row holds four slots like the full rows.
                        Spacer(modifier = Modifier.size(itemSize))
                    }
                }
            }

        }
    }
}
