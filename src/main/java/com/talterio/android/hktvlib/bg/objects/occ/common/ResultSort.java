/*
 * Serializable sort choice made of a name, an id and a selected flag, all public.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import java.io.Serializable;

public class ResultSort implements Serializable {
    public String name;
    public boolean selected;
    public String id;
}
