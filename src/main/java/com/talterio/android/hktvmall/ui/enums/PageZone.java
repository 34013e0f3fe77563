/*
 * Plain list of page zones with no fields or methods.
 */
package com.talterio.android.hktvmall.ui.enums;

public enum PageZone {
    Supermarket,Beautynhealth,Fashion,HomeFamily,Sale,Housewares,PetCare,Sports,Mother,Toys,Health,Finance,General,Landmarks,Gadgets,Macau,LiveStreet,Disney
}
