package com.talterio.android.hktvlib.bg.objects.wallet;

/**
 * Gson model for the forget-passcode (reset) result: the same status and message as the change-passcode result.
 */
public class ForgetPasscodeDto extends ChangeTransPasscodeDto {
}
