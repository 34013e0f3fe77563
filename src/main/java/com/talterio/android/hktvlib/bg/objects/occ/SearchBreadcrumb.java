/*
 * One applied search facet shown as a breadcrumb, with its codes, names and whether it can be
 * closed.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class SearchBreadcrumb {
    public String facetCode;
    public String facetName;
    public String facetValueName;
    public boolean canCloseFacet;
    public String facetValueCode;
}
