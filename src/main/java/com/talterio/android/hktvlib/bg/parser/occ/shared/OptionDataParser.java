/*
 * Parses category filter JSON into CategoryDirectoryItem lists in three shapes: a flat list with
 * counts, a chain of selected categories linked through nested subCat objects, and a multi-level
 * zone category tree. Null input yields an empty list in every case. A JSONException is caught
 * around each item and printed, so the list is still returned without that item.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OptionDataParser {
	/**
	 * Each non-null array element becomes one item with count, code and name. The element is
	 * fetched again for each field read.
	 */
	public static List<CategoryDirectoryItem> parseFrequentPurchasecats(IndiaJSONArray subcatsArr)
	{
	
		List<CategoryDirectoryItem> subcats = new ArrayList<CategoryDirectoryItem>();
		if (subcatsArr != null) 
		{
			for (int x = 0; x < subcatsArr.length(); x++) 
			{
				CategoryDirectoryItem subcat = new CategoryDirectoryItem();
				try 
				{
					// keeps the JSONException handler valid for the compiler
					if (false) {
						throw (JSONException) null;
					}
					// Null elements are skipped, so the result can be shorter than the array.
					if (subcatsArr.getJSONObject(x)!=null)
					{
						subcat.count = subcatsArr.getJSONObject(x).getInt("count");
						subcat.code = subcatsArr.getJSONObject(x).getString("code");
						subcat.name = subcatsArr.getJSONObject(x).getString("name");
												
						// The item is added only after all three reads succeed, so one whose read
						// throws JSONException is left out.
						subcats.add(subcat);
					}
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
		}
		
		
	  return subcats;
	}

	/**
	 * Returns a list of at most one item. It is empty when jobj is null or its code or name is
	 * null or empty. Otherwise the single item's subcats holds the recursive parse of subCat, so a
	 * chain A, B, C becomes nested single-item lists.
	 */
	public static List<CategoryDirectoryItem> parseSelectedCategories(IndiaJSONObject jobj)
	{
		List<CategoryDirectoryItem> subcats = new ArrayList<CategoryDirectoryItem>();
		if (jobj!=null && !StringUtils.isNullOrEmpty(jobj.getString("code")) && !StringUtils.isNullOrEmpty(jobj.getString("name"))) 
		{
			try 
			{
				// keeps the JSONException handler valid for the compiler
				if (false) {
					throw (JSONException) null;
				}
				CategoryDirectoryItem subcat = new CategoryDirectoryItem();
				
				
				subcat.code = jobj.getString("code");
				subcat.name = jobj.getString("name");
				

				IndiaJSONObject subCat=jobj.getJSONObject("subCat");
				// Recursion stops when getJSONObject gives null for subCat. The child list can
				// still be empty when the child lacks a code or name.
				if (subCat!=null) {
					subcat.subcats=parseSelectedCategories(subCat);
				}
				
				subcats.add(subcat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	  return subcats;
	}

    /**
     * level chooses which key holds each item's children: 1 reads subcats1, 2 reads subcats2, and
     * any other value reads maincats. Each recursion adds one. Starting at level 0, top items take
     * children from maincats, those are parsed at level 1 from subcats1, then at level 2 from
     * subcats2, and at level 3 the key falls back to maincats.
     */
    public static List<CategoryDirectoryItem> parseZonecategoriesFilter(IndiaJSONArray zonecategoriesFilter, int level)
    {
        List<CategoryDirectoryItem> zonecategories = new ArrayList<CategoryDirectoryItem>();

        // This single variable is reassigned by the switch for every element before use, so no
        // value carries over between iterations.
        String levelKey;
        if (zonecategoriesFilter != null)
        {
            for (int x = 0; x < zonecategoriesFilter.length(); x++)
            {
                CategoryDirectoryItem category = new CategoryDirectoryItem();
                try
                {
                    // keeps the JSONException handler valid for the compiler
                    if (false) {
                        throw (JSONException) null;
                    }
                    category.code = zonecategoriesFilter.getJSONObject(x).getString("code");
                    category.name = zonecategoriesFilter.getJSONObject(x).getString("name");
                    category.count = zonecategoriesFilter.getJSONObject(x).getInt("count");
                    switch (level)
                    {
                        case 1:
                            levelKey = "subcats1";
                            break;

                        case 2:
                            levelKey = "subcats2";
                            break;

                        default:
                            levelKey = "maincats";
                            break;
                    }
                    // A null children array returns an empty list, which ends recursion on that
                    // branch.
                    category.subcats = parseZonecategoriesFilter(zonecategoriesFilter.getJSONObject(x).getJSONArray(levelKey), level + 1);
                    // The category is added only after its whole subtree has been parsed, so a
                    // JSONException anywhere in its own reads drops it.
                    zonecategories.add(category);
                }
                catch (JSONException e) {e.printStackTrace();}
            }
        }
        return zonecategories;
    }
    
}
