/*
 * Embeds PageHotCategoryView in Compose, feeding it a HotCategories component converted into the
 * PageComponents model the view expects. The view is built and bound once in the AndroidView
 * factory. A coroutine tied to the composition then starts its scrolling animation after a short
 * pause. Taps on category items and on the icon both parse the link as a deeplink and execute it
 * against the hosting activity, with external browsers allowed.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.toPageComponentsImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.toPageComponentsTextData
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.PageHotCategoryView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun HotCategory(
    components: Component.HotCategories,
    pageCode: String,
    screenName: String,
    modifier: Modifier = Modifier
) {
    // The cast gives null when the composition's context is not itself an Activity, and in that
    // case both click handlers do nothing.
    val activity = LocalContext.current as? Activity
    val scope = rememberCoroutineScope()
    AndroidView(
        factory = { context ->
            context.let {
                PageHotCategoryView(context)
            }.also { view ->
                view.bindData(components, pageCode, screenName, activity)
                // Start scrolling shortly after the view has been created
                scope.launch {
                    // Waits 200 ms before starting the scroll; because the scope comes from
                    // rememberCoroutineScope, the pending start is cancelled if HotCategory leaves
                    // the composition first.
                    delay(200)
                    view.startAnimation()
                }
            }
        },
        update = {},
        modifier = modifier
    )
}

private fun PageHotCategoryView.bindData(
    categories: Component.HotCategories?,
    pageCode: String,
    screenName: String,
    activity: Activity?
) {
    // A null categories skips setHotCategoryData entirely, but the page code pair and the click
    // listener are still set.
    val componentData = categories?.toPageComponents()
    componentData?.let {
        setHotCategoryData(it)
    }
    setPageCodePair(pageCode, screenName)
    setListener(object : PageHotCategoryView.PageHotCategoryClickListener {
        override fun onHotCatItemClick(link: String?, name: String?, position: Int) {
            if (activity == null) return
            val deepLinkInfo = DeeplinkParser.Parse(link)
            DeeplinkExecutor.Create(activity, deepLinkInfo)
                .setAllowExternalBrowser(true)
                .execute()
        }

        override fun onIconClick(link: String?) {
            if (activity == null) return
            val deepLinkInfo = DeeplinkParser.Parse(link)
            DeeplinkExecutor.Create(activity, deepLinkInfo)
                .setAllowExternalBrowser(true)
                .execute()
        }
    })
}

private fun PageHotCategoryView.startAnimation() {
    this.startScrollingAnimation()
}



/**
 * Copies the component field by field into a new PageComponents.Components typed as
 * HOT_CATEGORIES; inside apply, this@toPageComponents refers to the source. A null bgColor, data,
 * icon, title, name or image stays null rather than getting a default.
 */
private fun Component.HotCategories.toPageComponents(): PageComponents.Components {
    return PageComponents.Components().apply {
        this.type = PageComponents.Type.HOT_CATEGORIES
        this.bgColor = this@toPageComponents.bgColor?.let {
            PageComponents.ColorData().apply {
                this.main = it.main
                this.alt = it.alt
            }
        }
        this.data = this@toPageComponents.data?.let {
            PageComponents.ComponentData().apply {
                this.icon = it.icon?.toPageComponentsImageData()
                this.title = it.title?.toPageComponentsTextData()
                this.gaTagId = it.gaTagId
                // A missing line value becomes 0.
                this.line = it.line?.toInt() ?: 0
                this.hotCategoriesComponents = it.hotCategoriesComponents?.map { hotItem ->
                    PageComponents.HotCategoriesComponents().apply {
                        this.name = hotItem.name?.toPageComponentsTextData()
                        this.image = hotItem.image?.toPageComponentsImageData()
                        this.clickThroughUrl = hotItem.clickThroughUrl
                        this.mabsRefId = hotItem.mabsRefId
                    }
                } as ArrayList<PageComponents.HotCategoriesComponents>?
            }
        }
    }
}
