/*
 * Turns a tapped profile row into navigation. Each NavigationTarget case sends its own analytics
 * event through the view's context. It then either calls FragmentUtils.transaction on the host
 * fragment's manager or calls a method on the host fragment. EditProfileScreenContent builds an
 * instance and hands it to EditListLayout as the navigation callback, so the view and fragment it
 * holds belong to that composition. Every branch that both pings and navigates pings first.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.util.Log
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers.BlockedUserListFragment
import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.EditBiographyFragment
import com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail.EditContactMailFragment
import com.talterio.android.hktvmall.ui.fragments.editprofile.editname.EditNameFragment
import com.talterio.android.hktvmall.ui.fragments.editprofile.editusername.EditUserNameFragment
import com.talterio.android.hktvmall.ui.fragments.editprofile.gender.EditGenderFragment
import com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome.EditMonthlyIncomeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

/**
 * Click handler for each profile row: records the matching analytics event, then opens that row's
 * edit screen. Every branch that opens a screen uses the same content container and the same
 * slide-in/slide-out pair, so all edit screens enter and leave alike.
 */
internal class EditProfileNavigateToEditPage(
  private val view: ComposeView,
  private val fragment: EditProfileFragment
) : (NavigationTarget) -> Unit  {
  /**
   * Dispatches on the runtime subtype of the target and runs exactly one branch per call. Tapping
   * the same row twice calls FragmentUtils.transaction twice, each time with a fresh fragment.
   */
  override fun invoke(navigationTarget: NavigationTarget) {
    // Each branch builds a new fragment instance per click, so a screen never keeps its state from
    // an earlier visit.
    when (navigationTarget) {
      is NavigationTarget.EditNamePage -> {
        // The log tag is the parent fragment's name, so these lines appear alongside the parent
        // fragment's own logs.
        Log.d("EditProfileFragment", "navigationTarget is EditNamePage")
        // The analytics ping comes before the transaction, so the click is recorded even if the
        // navigation call throws.
        EditProfileAnalytics.ClickEditName.ping(view.context)
        // Uses the host fragment's manager rather than a child manager, so the edit screen
        // replaces content in the shared container instead of nesting inside this view.
        FragmentUtils.transaction(
          fragment.fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID,
          EditNameFragment(),
          true,
          true,
          R.anim.slide_in_from_right,
          R.anim.slide_out_to_right
        )
      }
      is NavigationTarget.EditUserNamePage -> {
        // The log text names the username target, so debug output tells it apart from the name
        // branch above.
        Log.d("EditProfileFragment", "navigationTarget is EditUserNamePage")
        // Apart from this event and the fragment class, the branch mirrors the name branch.
        EditProfileAnalytics.ClickEditUsername.ping(view.context)
        // Uses the same container, flags and animation pair as the name branch; only the fragment
        // type changes.
        FragmentUtils.transaction(
          fragment.fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID,
          EditUserNameFragment(),
          true,
          true,
          R.anim.slide_in_from_right,
          R.anim.slide_out_to_right
        )
      }
      is NavigationTarget.EditBiographyPage -> {
        // The biography branch follows the same log, ping and transaction order as the name
        // branch.
        Log.d("EditProfileFragment", "navigationTarget is EditBiographyPage")
        // Pings with the ComposeView's context, the same context every branch uses.
        EditProfileAnalytics.ClickEditBio.ping(view.context)
        // Opens EditBiographyFragment, whose screen content enables confirm only for text of at
        // most 150 characters.
        FragmentUtils.transaction(
          fragment.fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID,
          EditBiographyFragment(),
          true,
          true,
          R.anim.slide_in_from_right,
          R.anim.slide_out_to_right
        )
      }
      is NavigationTarget.EditLoginMailPage -> {
        // This target only logs. No analytics event is sent and no screen is opened.
        Log.d("EditProfileFragment", "navigationTarget is EditLoginMailPage")
      }
      is NavigationTarget.EditContactMailPage -> {
        // The log text says contact mail, which keeps it distinct from the login mail target
        // above, which opens nothing.
        Log.d("EditProfileFragment", "navigationTarget is EditContactMailPage")
        // Sends the contact email event before the transaction, as the other transaction branches
        // do.
        EditProfileAnalytics.ClickEditContactEmail.ping(view.context)
        // Opens EditContactMailFragment, whose view model EditContactMailViewModelFactory builds
        // with the user repository.
        FragmentUtils.transaction(
          fragment.fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID,
          EditContactMailFragment(),
          true,
          true,
          R.anim.slide_in_from_right,
          R.anim.slide_out_to_right
        )
      }
      is NavigationTarget.EditPhonePage -> {
        // The phone branch keeps the same log-then-ping order as the transaction branches.
        Log.d("EditProfileFragment", "navigationTarget is EditPhonePage")
        // The event is sent here, before the hand-off, so the click is counted whatever
        // goToEditPhoneNumber then does.
        EditProfileAnalytics.ClickEditPhone.ping(view.context)
        // Phone editing goes through the host fragment's own method instead of a plain transaction
        // to the shared container.
        fragment.goToEditPhoneNumber()
      }
      is NavigationTarget.EditGenderPage -> {
        // Unlike the earlier branches, gender, income and blocked users write no debug log; only
        // the analytics event marks the click.
        EditProfileAnalytics.ClickEditGender.ping(view.context)
        // Gender uses the standard container transaction with the same right-side slide
        // animations.
        FragmentUtils.transaction(
          fragment.fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID,
          EditGenderFragment(),
          true,
          true,
          R.anim.slide_in_from_right,
          R.anim.slide_out_to_right
        )
      }
      is NavigationTarget.EditBirthdayPage -> {
        // Logs the birthday target before the analytics ping, as the logged branches above do.
        Log.d("EditProfileFragment", "navigationTarget is EditBirthdayPage")
        // The event is pinged before handing off to the host fragment, as in the phone branch.
        EditProfileAnalytics.ClickEditBirthday.ping(view.context)
        // Birthday editing, like phone, is delegated to the host fragment.
        fragment.goToEditBirthday()
      }
      is NavigationTarget.EditMonthlyIncomePage -> {
        // The income branch starts directly with its analytics event, with no log line first.
        EditProfileAnalytics.ClickEditIncome.ping(view.context)
        // Opens EditMonthlyIncomeFragment in the shared content container.
        FragmentUtils.transaction(
          fragment.fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID,
          EditMonthlyIncomeFragment(),
          true,
          true,
          R.anim.slide_in_from_right,
          R.anim.slide_out_to_right
        )
      }
      is NavigationTarget.BlockUsersPage -> {
        // The blocked-user list is pinged like an edit row, even though it opens a list rather
        // than an edit form.
        EditProfileAnalytics.ClickBlockedUserList.ping(view.context)
        // Uses the same transaction arguments as the edit screens, so the list slides in and out
        // the same way.
        FragmentUtils.transaction(
          fragment.fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID,
          BlockedUserListFragment(),
          true,
          true,
          R.anim.slide_in_from_right,
          R.anim.slide_out_to_right
        )
      }
    }
  }
}
