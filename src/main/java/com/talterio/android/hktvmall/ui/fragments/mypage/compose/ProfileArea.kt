/*
 * Draws the header of a user page from two optional sources: the KOC user detail, which gives the
 * avatar, name and counts, and the 1mall profile, which gives only a fallback name. Taps on the
 * avatar, the edit icon and each count become ProfileAreaAction values passed to onAction, and the
 * caller decides what they open. The counts row is drawn only when a KOC detail is present and
 * blocking is off; the private ProfileCount draws one count and its label. When a tutorial state
 * is given, the whole column is marked as onboarding step one.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocUserDetail
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction
import com.talterio.android.hktvmall.ui.utils.MyPageOnboardStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper

/**
 * Avatar, name and post / follower / following counts of a user. [isOther] hides the edit button
 * (another user's page); [isBlocking] hides the counts. On the user's own page the area is the
 * first onboarding step.
 */
@Composable
fun ProfileArea(
    occUserProfile: OccUserProfile?,
    kocUserDetail: KocUserDetail?,
    onAction: (ProfileAreaAction) -> Unit,
    isOther: Boolean = false,
    isBlocking: Boolean = false,
    tutorialState: TutorialHelper.TutorialState? = null,
) {
    // The KOC name wins; the 1mall profile name is the fallback for a user without one.
    val name = kocUserDetail?.name?.takeIf { it.isNotEmpty() }
        ?: listOfNotNull(occUserProfile?.info?.firstName, occUserProfile?.info?.lastName)
            .joinToString(" ")
    // Shared layout for the column; the tutorial highlight below is added on top of it, not used
    // instead of it.
    val baseModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 24.dp)
    // A null tutorialState takes the plain modifier, so the area is highlighted only when a
    // tutorial is running.
    Column(
        modifier = tutorialState?.let {
            with(TutorialHelper) {
                baseModifier.highlightElement(it, MyPageOnboardStep.MY_PAGE_ONBOARDING_FLOW_STEP_1.id)
            }
        } ?: baseModifier,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Coil shows the default avatar while loading, on a load failure and when the URL is
            // null, such as when kocUserDetail is missing.
            AsyncImage(
                model = kocUserDetail?.profileIconUrl,
                contentDescription = null,
                placeholder = painterResource(R.drawable.ic_avatar_default),
                error = painterResource(R.drawable.ic_avatar_default),
                fallback = painterResource(R.drawable.ic_avatar_default),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .clickableNoRipple(onClick = { onAction(ProfileAreaAction.OnAvatarClicked) }),
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The weight lets the name take the width left after the avatar and the edit icon. The
            // name can be empty: an empty KOC name with null first and last names gives "", and
            // "Tai" with a null last name gives "Tai".
            Text(
                text = name,
                modifier = Modifier.weight(1f),
                color = Color(0xFF1C1C25),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold),
            )
            // The edit icon is drawn only on the user's own page.
            if (!isOther) {
                Icon(
                    painter = painterResource(R.drawable.ic_edit_profile_edit),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoRipple(onClick = { onAction(ProfileAreaAction.OnEditClicked) }),
                    tint = Color(0xFF1C1C25),
                )
            }
        }
        // The null check lets the click lambdas below pass kocUserDetail as a non-null value;
        // without a detail, no counts row and no spacer are drawn.
        if (!isBlocking && kocUserDetail != null) {
            Spacer(modifier = Modifier.padding(top = 12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                ProfileCount(kocUserDetail.postAmount, stringResource(R.string.my_page_profile_posts)) {
                    onAction(ProfileAreaAction.OnPostSummaryClicked(kocUserDetail))
                }
                ProfileCount(kocUserDetail.followerAmount, stringResource(R.string.followers)) {
                    onAction(ProfileAreaAction.OnFollowerClicked(kocUserDetail))
                }
                ProfileCount(kocUserDetail.followingAmount, stringResource(R.string.following)) {
                    onAction(ProfileAreaAction.OnFollowingUserClicked(kocUserDetail))
                }
            }
        }
    }
}

/**
 * One clickable count and label pair; the whole row is the tap target.
 */
@Composable
private fun ProfileCount(count: Int?, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.clickableNoRipple(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // A null count is drawn as 0, so a missing count still shows a number.
        Text(
            text = (count ?: 0).toString(),
            color = Color(0xFF1C1C25),
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
        )
        Text(
            text = label,
            color = Color(0xFF575757),
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
        )
    }
}
