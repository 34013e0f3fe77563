/*
 * Stand-in for androidx.compose.ui:ui-viewbinding, which the registry doesn't serve. Like the
 * library's AndroidViewBinding it shows a view binding's root in Compose through AndroidView: the
 * factory inflates the binding once, with a parent for its layout params, and update runs on the
 * binding after every recomposition that changes what it reads.
 */
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) {
    // The binding made by the factory, kept for update.
    val holder = remember { arrayOfNulls<Any>(1) }
    AndroidView(
        factory = { context ->
            val binding = factory(LayoutInflater.from(context), FrameLayout(context), false)
            holder[0] = binding
            binding.root
        },
        modifier = modifier,
        update = {
            @Suppress("UNCHECKED_CAST")
            (holder[0] as T).update()
        },
    )
}
