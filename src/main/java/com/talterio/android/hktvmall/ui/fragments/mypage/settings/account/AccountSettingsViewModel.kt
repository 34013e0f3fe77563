/*
 * Builds the account settings screen state from membership values held in MyPageHelper. At
 * construction, init reads the VIP and Plus membership fields once, turns their expiry timestamps
 * into display dates through formatExpiryDate, and writes both results into the single state flow
 * with the loading flags cleared. Later changes to MyPageHelper don't reach the state, since
 * nothing reads it again.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageHelper
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AccountSettingsViewModel : BaseViewModel2<SettingsUiState, SettingsUiEvent, SettingsUiAction>() {
    override val _uiState = MutableStateFlow(SettingsUiState())
    /**
     * Observers get this read-only view, and writes go through _uiState.
     */
    override val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()


    init {
        _uiState.update { currentState ->
            currentState.copy(
                isLoadingVipMembership = false,
                isLoadingPlusMembership = false,
                vipMembership = getVipMembership(),
                plusMembership = getPlusMembershipDetail(),
            )
        }
    }

    override fun onAction(action: SettingsUiAction) {

    }

    /**
     * Returns an empty string for null, blank or unparseable input, so callers never see an
     * exception or null.
     */
    private fun formatExpiryDate(dateString: String?): String {
        return try {
            if (dateString.isNullOrBlank()) {
                ""
            } else {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val outputFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                // parse reads from the start of the string and throws when the pattern doesn't
                // match there, and the catch turns that into an empty string.
                val date = inputFormat.parse(dateString)
                date?.let { outputFormat.format(it) } ?: ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun getPlusMembershipDetail(): PlusMembership {
        val expiryDate = formatExpiryDate(MyPageHelper.plusMembershipExpiry)
        return PlusMembership(
            expireDate = expiryDate,
            isPlusMembership = MyPageHelper.isPlusMembership
        )
    }

    private fun getVipMembership(): VipMembership {
        val expiryDate = formatExpiryDate(MyPageHelper.occVipExpiry)
        val occVipLevel = MyPageHelper.occVipMembershipLevel
        val occVipLevelEnum = VipMembershipLevel.fromString(occVipLevel)

        return VipMembership(
            membershipLevel = occVipLevelEnum,
            expireDate = expiryDate,
            isVip = MyPageHelper.isOccVip
        )
    }

}
