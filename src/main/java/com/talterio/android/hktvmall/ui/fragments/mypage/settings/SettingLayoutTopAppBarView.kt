/*
 * Lets the Compose settings header be used as a classic Android View, built from XML or in code.
 * Its title and fragment are Compose state, so setting them after creation redraws Content with
 * the new values. A back tap goes to onBack, which pops back through FragmentUtils only when the
 * fragment, its fragment manager and its bundle's container are all present.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

class SettingLayoutTopAppBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * A null title is shown as an empty string, because Content passes title.orEmpty().
     */
    var title: String? by mutableStateOf(null)

    /**
     * While this is null, tapping back does nothing.
     */
    var hktvFragment: HKTVFragment? by mutableStateOf(null)

    fun onBack(fragment: HKTVFragment?) {
        val bundle = FragmentUtils.findFragmentBundle(fragment)
        // If any of these checks fails, the tap is ignored and no error is raised.
        if (fragment?.fragmentManager != null && bundle != null && bundle.container != null) {
            FragmentUtils.backPressed(fragment?.fragmentManager, bundle.container)
        }
    }

    @Composable
    override fun Content() {
        MaterialTheme {
            // background is applied before statusBarsPadding, so the white fill extends behind the
            // status bar. height is applied after both paddings, so the bar's fixed height covers
            // only the area below that inset.
            SettingLayoutTopAppBar(
                title = title.orEmpty(),
                onBack = {
                    hktvFragment?.let { onBack(it) }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.white))
                    .statusBarsPadding()
                    .padding(horizontal = 16.dp)
                    .height(
                        height = dimensionResource(id = R.dimen.setting_top_app_bar_height)
                    )
            )
        }
    }
}
