/*
 * Builds display trees from a map whose keys are JSON arrays of facet nodes (one path from top to
 * bottom) and whose values are hit counts. Each tree method parses keys with Gson into the
 * caller's BaseFacetDisplay subclass, hangs them under a throwaway root via appendChild and
 * returns the root's children. getTreeLeaf keeps only each path's last node, buildFullTree inserts
 * whole paths, and buildTargetTree inserts paths containing a target code and then attaches
 * getTreeLeaf's output under the target. The convert methods flatten entries into lists without
 * building a tree.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For Algolia facet summary data only
 * Display as tree
 */
public class FacetSummary extends HashMap<String, Integer> {

    private static final String TAG = "FacetSummary";

    public <K extends BaseFacetDisplay> List<BaseFacetDisplay> getTreeLeaf(Class<K> aClass) {
        return getTreeLeaf(aClass, "");
    }

    public <K extends BaseFacetDisplay> List<BaseFacetDisplay> getTreeLeaf(Class<K> aClass, String selectedCategory) {
        // Builds the runtime type ArrayList<K> so Gson creates the caller's subclass for each
        // array element rather than plain BaseFacetDisplay.
        TypeToken facetDisplayParameterizedType = TypeToken.getParameterized(ArrayList.class, aClass);
        BaseFacetDisplay treeRoot = new BaseFacetDisplay();
        for (Entry<String, Integer> entry : entrySet()) {
            //iterate summary tree
            try {
                // A fast filter on the raw key text: it needs the exact form "code":"X" with no
                // spaces and is case-sensitive, whereas the later check ignores case.
                if (!TextUtils.isEmpty(selectedCategory) && !entry.getKey().contains("\"code\":\"" + selectedCategory + "\""))
                    continue;

                List<BaseFacetDisplay> summaryArrayList = GsonUtils.get().fromJson(entry.getKey(), facetDisplayParameterizedType.getType());
                // Gson returns null for an empty key string, so both null and an empty array are
                // skipped.
                if (summaryArrayList != null && !summaryArrayList.isEmpty()) {
                    // Only the deepest node of each path is appended straight to the root, so the
                    // result is flat; the node whose code equals selectedCategory is left out, so
                    // only nodes other than the category itself remain.
                    BaseFacetDisplay facetDisplay = summaryArrayList.get(summaryArrayList.size() - 1);
                    if (facetDisplay != null && facetDisplay.code != null && !facetDisplay.code.equalsIgnoreCase(selectedCategory)) {
                        treeRoot.appendChild(facetDisplay);
                        facetDisplay.count = entry.getValue();
                    }
                }
            } catch (JsonSyntaxException e) {
                //gson failed to parse json
            }
        }
        return treeRoot.getChildFacets();
    }

    /**
     * @param list     incoming list
     * @param category category code to be checked
     * @return true if the list contains the category code, or if the category code is empty
     */
    private boolean containsCode(List<? extends BaseFacetDisplay> list, String category) {
        // An empty category matches every list, so callers with no filter accept all paths.
        if (TextUtils.isEmpty(category)) {
            return true;
        }

        if (list == null) {
            return false;
        }

        for (BaseFacetDisplay bf : list) {
            // Null nodes and nodes without a code can never match and are skipped.
            if (bf == null || TextUtils.isEmpty(bf.code)) {
                continue;
            }

            if (bf.code.equalsIgnoreCase(category))
                return true;
        }

        return false;
    }

    //Sort value for map entry
    public static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>> sortEntryByValue(Map<K, V> map) {
        // Returns the entries ordered by value from largest to smallest; for example {a=1, b=3}
        // gives [b=3, a=1].
        if (map == null) return null;
        List<Map.Entry<K, V>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                // The arguments are swapped (o2 against o1) to get descending order.
                return o2.getValue()
                        .compareTo(o1.getValue());
            }
        });

        return list;
    }

    /**
     * return full tree list of a facet type
     */
    public <K extends BaseFacetDisplay> List<? extends BaseFacetDisplay> buildFullTree(Class<K> aClass,
                                                                                       Map<String, Integer> parentRefinements) {
        TypeToken facetDisplayParameterizedType = TypeToken.getParameterized(ArrayList.class, aClass);
        BaseFacetDisplay treeRoot = new BaseFacetDisplay();

        for (Entry<String, Integer> entry : entrySet()) {
            try {
                //iterate summary tree
                List<BaseFacetDisplay> summaryArrayList = GsonUtils.get().fromJson(entry.getKey(), facetDisplayParameterizedType.getType());

                // Walks the path from the root; each step descends into the node appendChild
                // returns, so the next element becomes its child.
                BaseFacetDisplay parent = treeRoot;
                for (BaseFacetDisplay facetDisplay : summaryArrayList) {
                    parent = parent.appendChild(facetDisplay);
                    // A null from appendChild ends this path; nodes already placed keep their
                    // counts.
                    if (parent == null) {
                        // unexpected error case
                        break;
                    }

                    // A count of -1 is treated as not yet set; a node then takes its count from
                    // parentRefinements when that map has its code, otherwise from the branches
                    // below.
                    if (!TextUtils.isEmpty(parent.code) && parent.count == -1 &&
                            parentRefinements != null && parentRefinements.containsKey(parent.code)) {
                        //loading parent refinement from here
                        parent.count = parentRefinements.get(parent.code);
                    } else if (parent.count > 0) {
                        // A node that already has a positive count keeps it, so the first entry to
                        // reach it wins; HashMap iteration order decides which entry that is.
                        continue;
                    } else {
                        // For example, with no refinements, path [A,B] with value 5 gives both A
                        // and B the count 5 when they are new.
                        parent.count = entry.getValue();
                    }
                }

            } catch (JsonSyntaxException e) {
                //gson failed to parse json
            }
        }

        List<? extends BaseFacetDisplay> children = treeRoot.getChildFacets();
        return children;
    }

    /**
     * return a full tree, which contains targetCode in it
     *
     * @param targetCode    if it exist in summaryArrayList
     */
    public <K extends BaseFacetDisplay> List<? extends BaseFacetDisplay> buildTargetTree(Class<K> aClass,
                                                                                         String targetCode,
                                                                                         Map<String, Integer> parentOptions) {
        // With no target, the whole tree is returned.
        if (TextUtils.isEmpty(targetCode)) {
            return buildFullTree(aClass, parentOptions);
        }

        LogUtils.w(TAG, "algolia-timestamp start buildTargetTree:" + targetCode);
        TypeToken facetDisplayParameterizedType = TypeToken.getParameterized(ArrayList.class, aClass);
        BaseFacetDisplay treeRoot = new BaseFacetDisplay();

        BaseFacetDisplay leafNode = null;

        for (Entry<String, Integer> entry : entrySet()) {
            try {
                List<BaseFacetDisplay> summaryArrayList = GsonUtils.get().fromJson(entry.getKey(), facetDisplayParameterizedType.getType());
                // Only paths that mention the target code, ignoring case, are inserted at all.
                if (containsCode(summaryArrayList, targetCode)) {
                    BaseFacetDisplay parent = treeRoot;
                    for (BaseFacetDisplay facetDisplay : summaryArrayList) {
                        parent = parent.appendChild(facetDisplay);
                        if (parent == null) {
                            // unexpected error case
                            break;
                        }

                        if (!TextUtils.isEmpty(parent.code) && parent.count == -1 &&
                                parentOptions != null && parentOptions.containsKey(parent.code)) {
                            //loading parent refinement from here
                            parent.count = parentOptions.get(parent.code);
                        } else if (parent.count <= 0) {
                            parent.count = entry.getValue();
                        }

                        // Stops the path at the target, so nodes below it in this key are not
                        // inserted; they come from getTreeLeaf later.
                        if (!TextUtils.isEmpty(targetCode) && targetCode.equalsIgnoreCase(parent.code)) {
                            leafNode = parent;
                            break;
                        }
                    }

                    // The first path that reaches the target ends the outer loop, so later entries
                    // are not read.
                    if (leafNode != null) {
                        break;
                    } else {
                        // When the path ended without reaching the target, the deepest node
                        // reached takes this entry's own count.
                        if (parent != treeRoot && parent != null) {
                            //not a leaf node CategoryDisplay, reset its count
                            parent.count = entry.getValue();
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                //gson failed to parse json
                LogUtils.e(TAG, "buildTargetTree Error", e);
            }
        }

        // The target's children are the last nodes of every key that mentions the target code,
        // excluding the target itself.
        if (leafNode != null) {
            LogUtils.w(TAG, "algolia-timestamp start append child tree:" + targetCode);
            //append to full tree from summary data
            leafNode.appendAllToChild(getTreeLeaf(aClass, targetCode));
        }

        LogUtils.w(TAG, "algolia-timestamp finish buildTargetTree:" + targetCode);
        //return full tree with targetCode
        return treeRoot.getChildFacets();
    }

    public <K extends BaseFacetDisplay> List<BaseFacetDisplay> convertToList(Class<K> aClass) {
        List<BaseFacetDisplay> categoryDisplayList = new ArrayList<>();
        for (Entry<String, Integer> entry : entrySet()) {
            try {
                // Each key is parsed as a single object, not an array.
                BaseFacetDisplay categoryDisplay = GsonUtils.get().fromJson(entry.getKey(), aClass);
                categoryDisplay.count = entry.getValue();
                categoryDisplayList.add(categoryDisplay);
            } catch (JsonSyntaxException e) {
                // A key that is not valid JSON becomes a node whose code and both names are the
                // raw key text.
                BaseFacetDisplay categoryDisplay = new BaseFacetDisplay();
                categoryDisplay.nameEn = entry.getKey();
                categoryDisplay.nameZh = entry.getKey();
                categoryDisplay.code = entry.getKey();
                categoryDisplay.count = entry.getValue();
                categoryDisplayList.add(categoryDisplay);
            }
        }
        return categoryDisplayList;
    }

    /**
     * Keys are used verbatim as codes; PriceFacetDisplay reads the range bounds back from them.
     */
    public List<PriceFacetDisplay> convertToPriceList() {
        List<PriceFacetDisplay> categoryDisplayList = new ArrayList<>();
        for (Entry<String, Integer> entry : entrySet()) {

            PriceFacetDisplay categoryDisplay = new PriceFacetDisplay();
            categoryDisplay.code = entry.getKey();
            categoryDisplay.nameEn = entry.getKey();
            categoryDisplay.nameZh = entry.getKey();
            categoryDisplay.count = entry.getValue();
            categoryDisplayList.add(categoryDisplay);
        }
        return categoryDisplayList;
    }
}
