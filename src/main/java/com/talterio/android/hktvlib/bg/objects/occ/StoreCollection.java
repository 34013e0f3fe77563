/*
 * Names a store collection by code and lists its member store codes, which start empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class StoreCollection {
    public String code;
    public String name;
    public List<String> storeCodes = new ArrayList<>();
}
