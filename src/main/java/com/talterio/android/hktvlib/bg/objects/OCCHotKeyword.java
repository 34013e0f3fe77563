package com.talterio.android.hktvlib.bg.objects;

/**
 * A hot keyword entry of OCCListHotKeywordAPI's list. The API keeps the keywords it parses per
 * street in plain string lists, so entries of this type carry no fields of their own.
 */
public class OCCHotKeyword {
}
