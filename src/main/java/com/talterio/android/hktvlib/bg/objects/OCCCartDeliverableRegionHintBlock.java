/*
 * Data holder pairing a deliverable-region hint description with a styled message row.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCCartDeliverableRegionHintBlock {

    public String description;

    public OCCCartMessageRow messageRow;

}
