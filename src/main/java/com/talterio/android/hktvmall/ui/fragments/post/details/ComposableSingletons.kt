/*
 * Keeps composable lambdas as singleton values: two render FollowUserButton in its Following and
 * Unfollow looks, matching the preview functions beside that button, and one draws a bottom sheet
 * handle.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.views.hktv.bottomsheet.BottomSheetHandle

object ComposableSingletons {
    object FollowUserButtonLambdas {
        internal val followingPreview: @Composable () -> Unit = {
            FollowUserButton(FollowUserState.Following, {}, Modifier)
        }

        /**
         * Background and padding come through the modifier, and the color is the same value
         * toUiState uses as bgColor for any state other than Following.
         */
        internal val unfollowPreview: @Composable () -> Unit = {
            FollowUserButton(
                FollowUserState.Unfollow,
                {},
                Modifier
                    .background(Color(4278232921L), RoundedCornerShape(50.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            )
        }
    }

    object PostDetailCommentsBottomSheetKt {
        /**
         * One dimension sets both the corner radius and the height, so at 36dp each rounded top
         * corner spans the handle's full height.
         */
        internal val sheetHandle: @Composable () -> Unit = {
            val dimension = 36.dp
            BottomSheetHandle(
                RoundedCornerShape(topStart = dimension, topEnd = dimension),
                Modifier.fillMaxWidth().height(dimension),
            )
        }
    }
}
