package com.talterio.android.hktvmall.bg.service.solnobex.common.model;

interface SolnobexPersonalizationBaseResponseDto {
    SolnobexPersonalizationResponseCode getCode();
}
