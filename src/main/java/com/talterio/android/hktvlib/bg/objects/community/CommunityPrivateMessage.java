package com.talterio.android.hktvlib.bg.objects.community;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class CommunityPrivateMessage {
}
