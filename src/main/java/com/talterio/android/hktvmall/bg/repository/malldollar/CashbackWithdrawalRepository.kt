/*
 * Exposes four suspend calls for cashback withdrawal info, withdrawal submission, and FPS account
 * edit and delete, each delegating to one service call. Info and delete collapse the service
 * Result into a nullable value and drop the error detail. Submit and edit return the typed Result
 * unchanged, so callers can inspect CashbackWithdrawalError or EditFpsAccountError.
 */
package com.talterio.android.hktvmall.bg.repository.malldollar

import com.talterio.android.hktvmall.bg.model.SolnobexEcomEmptyResponseDto
import com.talterio.android.hktvmall.bg.model.SolnobexEcomResponseDto
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalError
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalRequest
import com.talterio.android.hktvmall.bg.model.malldollar.DeleteFpsAccountRequest
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountError
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountRequest
import com.talterio.android.hktvmall.bg.model.malldollar.GetWithdrawalInfoResponseData
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

/**
 * Thin wrapper over SolnobexEcomService for cashback withdrawal and FPS account calls; it adds no
 * caching or retries.
 */
class CashbackWithdrawalRepository(private val solnobexEcomService: SolnobexEcomService) {

  /**
   * Unwraps two levels, returning the data field inside the Success payload; any Error becomes
   * null.
   */
  suspend fun getCashbackWithdrawalInfo(): GetWithdrawalInfoResponseData? {
    val resultData = solnobexEcomService.getCashbackWithdrawalInfo()
    return when (resultData) {
      is Result.Success -> {
        resultData.data.data
      }
      is Result.Error -> {
        null
      }
    }
  }

  suspend fun submitCashBackWithdrawal(
    request: CashbackWithdrawalRequest
  ): Result<SolnobexEcomEmptyResponseDto, CashbackWithdrawalError> {
    // The Result passes through as is, so error handling belongs to the caller.
    return solnobexEcomService.postWithdrawalRequest(request)
  }
  suspend fun editFpsAccount(
    request: EditFpsAccountRequest
  ): Result<SolnobexEcomEmptyResponseDto, EditFpsAccountError> {
    return solnobexEcomService.putEditWithdrawalFpsAccount(request)
  }
  /**
   * A Success yields the response DTO itself, not an inner field; null means the delete failed.
   */
  suspend fun deleteFpsAccount(
    request: DeleteFpsAccountRequest
  ): SolnobexEcomEmptyResponseDto? {
    return when (val result = solnobexEcomService.deleteWithdrawalFpsAccount(request)) {
      is Result.Success -> {
        result.data
      }
      is Result.Error -> {
        null
      }
    }

  }

}
