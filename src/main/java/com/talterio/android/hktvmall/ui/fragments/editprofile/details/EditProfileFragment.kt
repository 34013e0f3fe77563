/*
 * Hosts the edit-profile Compose screen inside an inflated layout, backed by a view model built
 * from the application's user and koc repositories. onCreateView collects the view model's UI
 * state and hands it, with this fragment, to EditProfileScreenContent, which can call back into
 * the internal navigation, logout and error methods. Navigation pushes either the birthday editor
 * or a web view onto the content container with slide animations. Logout shows a progress overlay
 * and, only on success, broadcasts hide events and clears stored express-entrance and
 * recommendation preferences.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.editprofile.birthday.EditBirthdayFragment
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import java.io.File

class EditProfileFragment : ComposeEdgeToEdgeFragment() {

    /**
     * Lazy, so the factory and provider are built on first access; scoped to this fragment's
     * ViewModelStore, so the same instance survives configuration changes.
     */
    internal val viewModel by lazy {
        ViewModelProvider(
            this,
            EditProfileViewModel.Companion.EditProfileViewModelFactory(
                userRepository = hktvmallApplicatiion().userRepository,
                kocRepository = hktvmallApplicatiion().kocRepository
            )
        )[EditProfileViewModel::class.java]
    }

    override fun getGAScreenName() = "my_page_profile"

    override fun onBackPress(): Boolean =
        FragmentUtils.backPressed(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val rootView = inflater?.inflate(R.layout.fragment_edit_profile, container, false)

        rootView?.findViewById<ComposeView?>(R.id.cv_main)?.apply {
            // Ties disposal of the composition to the view tree's lifecycle owner, so it is
            // released with the fragment's view rather than the fragment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {

                // Collection pauses while the lifecycle is below STARTED, so state changes while
                // in the background are not drawn until the screen returns.
                val uiState = viewModel.uiState.collectAsStateWithLifecycle()

                // Keyed on Unit, so the screen-view ping fires once per composition, not on each
                // recomposition; recreating the view sends it again.
                LaunchedEffect(Unit) {
                    EditProfileAnalytics.ViewScreenEditProfile.ping(context = this@apply.context)
                }

                MaterialTheme(
                    content = EditProfileScreenContent(
                        this@apply,
                        this@EditProfileFragment,
                        uiState
                    )
                )
            }
        }
        return rootView
    }

    internal fun goToEditBirthday() {
        val fragment = EditBirthdayFragment()
        // The transaction result is passed with this fragment to FragmentUtils.registerNinja; the
        // phone-number path below pushes its fragment without that call.
        FragmentUtils.registerNinja(
            this,
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        )
    }

    internal fun goToEditPhoneNumber() {
        // String.replace swaps every "zh" in the path, e.g. ".../zh/account/phone" becomes
        // ".../en/account/phone" for English; a null path stays null.
        val fragment = UniversalWebViewFragment(
            false,
            UniversalWebViewFragment.MODE_ACCOUNT,
            HKTVLibHostConfig.NEW_OCC_WEBVIEW.getMyAccountEditPhoneNumberPath()
                ?.replace(
                    "zh",
                    if (LanguageCodeUtils.isEnglish()) "en" else "zh"
                ),
            getString(R.string.edit_profile_phone_number),
            null
        )
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }

    internal fun logout() {
        // Returns without showing anything when the fragment is detached, since the progress
        // overlay needs an activity.
        val activity = this.activity ?: return
        ProgressHUD.show(activity, "", false, false, null)
        TokenUtils.getInstance().logoutUser(object : TokenUtils.LogoutListener {
            // A failed logout only hides the overlay; no events are broadcast and no preferences
            // are cleared.
            override fun onException(e: Exception) {
                ProgressHUD.hide()
            }

            override fun onSuccess() {
                ProgressHUD.hide()
                // These broadcasts run only after a successful logout, so listeners hide the
                // add-order and express-entrance UI for the signed-out state.
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER)
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_EXPRESS_ENTRANCE)

                // clear the persisted express entrance
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_TODAY_WAYBILLS_JSON)
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_SELECTED_WAYBILL_JSON)
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_CLOSED)
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_LAST_VALID_RESPONSE_DATE_TIME)

                // clear the cached recommendation data
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE_JSON)
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST)
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_MABS_SKU_CACHE_LIST)
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_MABS_SKU_REF_ID_CACHE_LIST)
            }
        })
    }

    internal fun onDeleteProfileAvatarFail() {
        // Shown when removing the avatar fails; the message is the generic unexpected-error
        // string.
        ToastUtils.showLong(getSafeString(R.string.unexpected_error))
    }

    /**
     * Builds a content URI under the authority "<applicationId>.fileprovider"; FileProvider throws
     * IllegalArgumentException if no provider with that authority covers the file's path. Declared
     * as a member extension, so it is only callable within this fragment's scope.
     */
    fun File.getFileProviderUri(
        context: Context,
        applicationId: String
    ): Uri = FileProvider.getUriForFile(
        context,
        "$applicationId.fileprovider",
        this
    )

    /**
     * Runs each time this fragment becomes the top of the stack, so returning to it also closes
     * the menubar.
     */
    override fun onTopmost() {
        super.onTopmost()

        // Close any opened Menubar tab
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    companion object {
        const val TAG = "EditProfileFragment"
    }

}
