/*
 * Defines the cashback navigation destinations as singleton objects. Each object carries its route
 * string and a NavHostController extension that navigates to it. Every navigate call goes through
 * the shared doNavigate helper, which passes the route straight to NavHostController.navigate.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.navigation.NavHostController
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi

sealed class MallDollarRoute protected constructor(val route: String) {


    /**
     * Protected, so only the route objects below can call this helper.
     */
    protected fun NavHostController.doNavigate(
        route: String
    ) {
        navigate(route)
    }

    data object MyMallDollar : MallDollarRoute("MyMallDollar") {
        fun NavHostController.navigate() {
            doNavigate(route)
        }
    }

    data object MallDollarWithdrawal : MallDollarRoute("MallDollarWithdrawal") {
        fun NavHostController.navigate() {
            doNavigate(route)
        }
    }

    data object WithdrawalRecord : MallDollarRoute("WithdrawalRecord") {
        fun NavHostController.navigate() {
            doNavigate(route)
        }
    }

    data object WithdrawalRecordDetail : MallDollarRoute("WithdrawalRecordDetail") {
        fun NavHostController.navigate(recordDetail: WithdrawalRecordDetailsUi) {
            // Hands the record over to the detail screen through the current entry's saved state
            currentBackStackEntry?.savedStateHandle?.set(KEY_WITHDRAWAL_DETAIL, recordDetail)
            doNavigate(route)
        }

        const val KEY_WITHDRAWAL_DETAIL = "key_withdrawal_detail"
    }

    /**
     * The route is a template with an fps_code placeholder. For example, navigate("123") opens
     * "EditFpsAccount/123".
     */
    data object EditFpsAccount : MallDollarRoute("EditFpsAccount/{fps_code}") {
        fun NavHostController.navigate(fpsCode: String) {
            doNavigate(route.replace("{fps_code}", fpsCode))
        }
    }

    data object SkuRecommendation : MallDollarRoute("SkuRecommendation") {
        fun NavHostController.navigate() {
            doNavigate(route)
        }
    }

}
