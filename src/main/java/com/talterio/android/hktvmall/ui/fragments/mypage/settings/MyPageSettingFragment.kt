/*
 * Base class for settings screens drawn with Compose inside a fragment. Subclasses supply getTitle
 * and Content. onCreateView inflates a layout and finds its ComposeView. It wraps the body in a
 * white full-size Surface, MaterialTheme and SettingLayoutContainer, whose back action calls
 * onBack. The menu bar is closed when the fragment becomes topmost, and hiding is requested before
 * it shows.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

abstract class MyPageSettingFragment : ComposeEdgeToEdgeFragment() {

    @Composable
    abstract fun Content()

    abstract fun getTitle(): String

    /**
     * The default back action pops the content container through FragmentUtils; subclasses can
     * override it to handle back themselves.
     */
    open fun onBack() {
        FragmentUtils.backPressed(fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false, so the caller attaches the returned view. If the layout has no
        // cv_main, no Compose content is set.
        val view = inflater!!.inflate(R.layout.fragment_my_page_setting, container, false)
        val cvMain = view.findViewById<ComposeView>(R.id.cv_main)
        cvMain?.apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = colorResource(R.color.white)
                ) {
                    MaterialTheme {
                        CompositionLocalProvider {
                            SettingLayoutContainer(
                                getTitle(),
                                { onBack() },
                                Modifier.fillMaxSize().statusBarsPadding()
                            ) { this@MyPageSettingFragment.Content() }
                        }
                    }
                }
            }
        }

        return view
    }

    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onWillShow() {
        // The hide request is made before the base class runs its own onWillShow handling.
        requestHideMenubar()
        super.onWillShow()
    }
}
