package ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.imagesearch.ui.ImageSearchViewModel
import app.ui.components.SetStatusBarColor
import com.solnobex.android.imagesearch.core.utils.BitmapLoader
import com.talterio.android.hktvmall.R
import navigation.NavRoute

/**
 * Start of the image search: takes a photo with the camera or picks one from the gallery, saves a
 * taken photo to the history, hands the picture to the view model and goes on to the loading
 * screen. The history button opens the saved photos; close and back leave the image search.
 */
@Composable
fun customCameraPreviewScreen(
    navController: NavHostController,
    viewModel: ImageSearchViewModel,
    onNavigateToLoadingSearchResult: () -> Unit,
    onExitImageSearch: () -> Unit,
    onStatusBarChange: (Int, Boolean) -> Unit,
) {
    // The status bar matches the screen's black background.
    SetStatusBarColor(Color.Black, false, onStatusBarChange)
    val context = LocalContext.current

    // Results of an earlier search are dropped on entry, so the loading screen (reached from here
    // or from the history) waits for the new picture's detection.
    LaunchedEffect(Unit) { viewModel.clearData() }

    // The picture is set before navigating, so the loading screen finds it when it opens.
    val startSearch = { uri: Uri?, bitmap: Bitmap? ->
        viewModel.setImageSource(uri, bitmap)
        onNavigateToLoadingSearchResult()
    }

    // TakePicturePreview returns a small in-memory bitmap; no full-size file is written.
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        // Cancelling the camera returns null and stays on this screen.
        if (bitmap != null) {
            // Only camera photos go into the history, and they are saved before the search starts.
            viewModel.saveCapturedPhoto(bitmap)
            startSearch(null, bitmap)
        }
    }
    // GetContent returns null when the picker is cancelled, which also leaves the user here.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // A gallery pick passes both its uri and the decoded bitmap. A camera photo has only a
            // bitmap.
            startSearch(uri, BitmapLoader.loadBitmap(context, uri))
        }
    }

    // Back leaves the whole image search rather than just this screen.
    BackHandler { onExitImageSearch() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        IconButton(
            onClick = onExitImageSearch,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp)
        ) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = "Close", tint = Color.White)
        }

        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = 48.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Restricts the picker to images.
            IconButton(onClick = { pickImage.launch("image/*") }) {
                Icon(painterResource(R.drawable.ic_menu_gallery), contentDescription = "Gallery", tint = Color.White)
            }
            // TakePicturePreview takes no input, so null is passed.
            IconButton(onClick = { takePicture.launch(null) }, modifier = Modifier.size(72.dp)) {
                Icon(
                    painterResource(R.drawable.ic_camera),
                    contentDescription = "Take Photo",
                    tint = Color.White,
                    modifier = Modifier.size(56.dp)
                )
            }
            // History is opened inside this navigation graph, so going back returns here.
            IconButton(onClick = { navController.navigate(NavRoute.ImageSearchHistory.route) }) {
                Icon(painterResource(R.drawable.ic_history), contentDescription = "History", tint = Color.White)
            }
        }
    }
}
