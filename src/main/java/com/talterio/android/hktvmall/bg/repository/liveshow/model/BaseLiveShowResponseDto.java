package com.talterio.android.hktvmall.bg.repository.liveshow.model;

import android.text.TextUtils;

interface BaseLiveShowResponseDto {

  String getStatus();

  String getMessage();

  boolean isSuccess();


  final class DefaultImpls {

    /**
     * Success means the status equals "SUCCESS" exactly, case-sensitive; a null status returns
     * false.
     */
    public static boolean isSuccess(BaseLiveShowResponseDto baseLiveShowResponseDto) {
      return TextUtils.equals("SUCCESS", baseLiveShowResponseDto.getStatus());
    }
  }
}
