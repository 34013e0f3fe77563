/*
 * Memberless marker that narrows Error, so implementing types can be told apart with instanceof.
 */
package com.talterio.android.hktvmall.bg.repository.utils.error;

public interface ApiError extends Error {
}
