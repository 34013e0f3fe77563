/*
 * Renders an SMS verification code entry as a row of character boxes, then an error line and a
 * resend control with a countdown. The component holds no state of its own. The caller passes in
 * the code, the error text and the remaining countdown, and gets edits back through onCodeChanged
 * and resend taps through onResendCodeClick. Edits longer than codeMaxLength never reach the
 * caller. A preview renders four combinations of countdown and error.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * resendCodeCountdown is read as milliseconds. codeMaxLength sets both how many boxes are drawn
 * and the longest code that onCodeChanged will receive.
 */
@Composable
fun SmsVerificationInput(
    code: String,
    onCodeChanged: (String) -> Unit,
    errorMessage: String?,
    resendCodeCountdown: Long,
    onResendCodeClick: () -> Unit,
    modifier: Modifier = Modifier,
    codeMaxLength: Int = 6
) {
    // Used only by the Done key action, which takes focus away from the field.
    val focusManager = LocalFocusManager.current

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BasicTextField(
            value = code,
            onValueChange = remember(codeMaxLength, onCodeChanged) {
                { input: String ->
                    if (input.length <= codeMaxLength) {
                        onCodeChanged(input)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus() }
            ),
            decorationBox = { _ ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The decoration box ignores the inner text field parameter, so the typed text
                    // is shown only through these boxes. One box is drawn per allowed character.
                    for (i in 0 until codeMaxLength) {
                        val char = when {
                            // Slots past the end of code stay empty. If code is longer than
                            // codeMaxLength, only its first codeMaxLength characters are shown.
                            i >= code.length -> ""
                            else -> code[i].toString()
                        }

                        // Order matters here: any non-empty error turns every box red. Otherwise
                        // the box at index code.length, the next one to fill, gets the black
                        // border. For code "222" that is the fourth box. When the code is full, no
                        // index matches, so every box is gray.
                        val borderColor = when {
                            errorMessage.isNullOrEmpty().not() -> Color(0xFFFF4C4C)
                            i == code.length -> colorResource(R.color.black)
                            else -> Color(0xFFD8DADC)
                        }

                        // Every box gets the same weight, so the boxes split the width left after
                        // the spacers evenly.
                        Text(
                            text = char,
                            modifier = Modifier
                                .weight(0.9f)
                                .border(
                                    width = 1.dp,
                                    color = borderColor,
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .padding(top = 24.dp, bottom = 24.dp),
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            lineHeight = 36.sp
                        )

                        // Spacers go only between boxes, so six boxes get five 8dp gaps.
                        if (i < codeMaxLength - 1) {
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    }
                }
            }
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Error message
        Text(
            text = errorMessage ?: "",
            color = Color(0xFFFF4C4C),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Resend becomes available once the countdown reaches zero or goes below it. Before that,
        // the label is drawn in faded black.
        val isResendEnabled = resendCodeCountdown <= 0
        val resendColor = if (isResendEnabled) Color(0xFF46A56C) else colorResource(R.color.black).copy(alpha = .5f)

        Row(
            modifier =  Modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // The remembered wrapper keeps the same click lambda until onResendCodeClick changes.
            // isResendEnabled is passed through as the enabled flag.
            Text(
                text = stringResource(R.string.sms_verification_input_resend_button),
                modifier = Modifier.clickableNoRipple(
                    enabled = isResendEnabled,
                    onClick = remember(onResendCodeClick) { { onResendCodeClick() } }
                ),
                color = resendColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 20.sp
            )

            if (isResendEnabled.not()) {
                // Minutes are not wrapped into hours, and the leftover milliseconds are dropped.
                // For example, 800000 ms gives 13 minutes and 800 % 60 = 20 seconds, shown as
                // "13:20". 3700000 ms shows "61:40". 999 ms shows "0:00" while resend is still
                // disabled.
                val duration = resendCodeCountdown.toDuration(DurationUnit.MILLISECONDS)
                val minutes = duration.inWholeMinutes
                val seconds = duration.inWholeSeconds % 60

                Text(
                    text = String.format("%d:%02d", minutes, seconds),
                    color = colorResource(R.color.black).copy(alpha = .5f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

@Composable
@Preview
private fun SMSVerificationInputPreview() {
    Column(
        modifier = Modifier.background(colorResource(R.color.white)),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        SmsVerificationInput(
            code = "222",
            onCodeChanged = {},
            errorMessage = null,
            resendCodeCountdown = 0,
            onResendCodeClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white))
        )

        SmsVerificationInput(
            code = "222",
            onCodeChanged = {},
            errorMessage = null,
            resendCodeCountdown = 1000,
            onResendCodeClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white))
        )

        SmsVerificationInput(
            code = "222",
            onCodeChanged = {},
            errorMessage = null,
            resendCodeCountdown = 800000,
            onResendCodeClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white))
        )

        SmsVerificationInput(
            code = "222",
            onCodeChanged = {},
            errorMessage = "驗證碼錯誤，請重試",
            resendCodeCountdown = 0,
            onResendCodeClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white))
        )
    }
}
