/*
 * Groups stores under an index number and name. Each Store carries a code, name, image URL,
 * sequence and tags, and the store list starts empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class StoresIndex {
    public int index;
    public String indexName;
    public List<Store> stores = new ArrayList<>();


    public static class Store {
        public String code;
        public String name;
        public String imageUrl;
        public int sequence;
        public List<StoreTypes> storeTags;
    }
}
