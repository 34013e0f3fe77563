package com.talterio.android.hktvlib.bg.caller.recommendation;

/**
 * Empty placeholder type with no members.
 */
public abstract class RecommendationHolderA {
}
