/*
 * Shows an empty-state screen whose picture comes from GroupSelectViewModel: the value collected
 * from its messages flow is handed to Coil as the image model. While that value is null, nothing
 * but the background is drawn. Once it is set, the picture is shown, or a title and subtitle if
 * loading fails. Below either one is a button that calls onClick.
 */
package ui.share.select

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.database.NetworkManager
import app.customerchat.api.ChatApi
import app.customerchat.api.ChatroomRepository
import com.solnobex.android.groupchat.data.network.UserApi
import app.resources.ColorRes
import app.resources.ResourceIds
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2 as UserRepository
import com.solnobex.android.groupchat.utils.DataStorePreferences
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Pass groupSelectViewModel to share an existing instance or to inject one in previews and tests.
 * Otherwise one is obtained through viewModel() with the factory built below.
 */
@Composable
fun EmptyScreen(
    onClick: () -> Unit = {},
    groupSelectViewModel: GroupSelectViewModel? = null
) {

    val context = LocalContext.current
    // viewModel() returns the instance already kept by the current ViewModelStoreOwner when one
    // exists, so the factory and the repositories built for it only matter on the first creation.
    // On later recompositions they are built again but not used.
    val groupSelectViewModel = groupSelectViewModel ?: viewModel<GroupSelectViewModel>(
        factory = GroupSelectViewModelFactory(
            configRepository = ConfigRepository(
                ChatroomRepository(
                    NetworkManager.getInstance(
                        context = context
                    )
                ),
            ),
            userRepository = UserRepository(
                app.customerchat.api.UserRepository2(NetworkManager.getInstance(context)),
            ),
            chatRepository = ChatRepository(
                ChatApi(NetworkManager.getInstance(context = context)),
            ),
            dataStore = DataStorePreferences(context = context)
        )
    )

    // collectAsState subscribes for as long as this composable stays in composition. Each new
    // value triggers a recomposition that re-reads uiVal.
    val uiState = groupSelectViewModel.messages.collectAsState()
    val uiVal = uiState.value

    // The background colour fills the whole screen even while uiVal is still null.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(enabled = false) { }
            .background(colorResource(ColorRes.emptyBackground))

    ) {

        // Content is shown only once an image URL is available
        if (uiVal != null) {

            // The painter is remembered across recompositions and starts a new load when uiVal
            // changes.
            val painter = rememberAsyncImagePainter(
                model = uiVal,
            )

            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // The painter's state is read during composition, so this branch is chosen again
                // as the load moves on. Only the Error state shows the text; Empty, Loading and
                // Success all go to the Image branch.
                if (painter.state is AsyncImagePainter.State.Error) {
                    Text(
                        text = stringResource(ResourceIds.emptyTitle),
                        color = colorResource(ColorRes.titleText),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(ResourceIds.emptySubtitle),
                        color = colorResource(ColorRes.subtitleText),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // Show the image
                    Box(
                        modifier = Modifier
                            .width(300.dp)
                            .height(275.dp)
                    ) {
                        // ContentScale.Fit keeps the aspect ratio inside the 300×275 dp box. For
                        // example, a 600×300 image is drawn at 300×150 dp.
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))

                // The button appears under both the picture and the error text, so the action
                // stays available when loading fails.
                Button(
                    onClick = { onClick() },
                    modifier = Modifier
                        .height(48.dp)
                        .width(280.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(ColorRes.primary)
                    ),
                ) {
                    Text(
                        text = stringResource(ResourceIds.emptyButton),
                        color = colorResource(ColorRes.buttonText),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
