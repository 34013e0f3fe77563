/*
 * Holds a store record: an id, a name, an index string, a favourite flag, and two sets of three
 * image fields, one prefixed d and one prefixed m, each with Hi, Lo and Mi variants. The getters
 * for id, name and all six images pass the field through StringUtils.getValue. index and fav are
 * returned as stored.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

public class OCCStore {
    private String id;
    private String name;
    private String dImageHi;
    private String dImageLo;
    private String dImageMi;
    /**
     * The m-prefixed fields back the unprefixed accessors, such as getImageHi and setImageHi. The
     * d-prefixed fields have their own getdImage and setdImage pairs, so calling the wrong pair
     * reads or writes the other image set.
     */
    private String mImageHi;
    private String mImageLo;
    private String mImageMi;

    private String index;

    private boolean fav;

    public String getId() {
        return StringUtils.getValue(id);
    }

    public String getImageHi() {
        return StringUtils.getValue(mImageHi);
    }

    public String getImageLo() {
        return StringUtils.getValue(mImageLo);
    }

    public String getImageMi() {
        return StringUtils.getValue(mImageMi);
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return StringUtils.getValue(name);
    }

    public String getdImageHi() {
        return StringUtils.getValue(dImageHi);
    }

    public String getdImageLo() {
        return StringUtils.getValue(dImageLo);
    }

    public String getdImageMi() {
        return StringUtils.getValue(dImageMi);
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageHi(String mImageHi) {
        this.mImageHi = mImageHi;
    }

    public void setImageLo(String mImageLo) {
        this.mImageLo = mImageLo;
    }

    public void setImageMi(String mImageMi) {
        this.mImageMi = mImageMi;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setdImageHi(String dImageHi) {
        this.dImageHi = dImageHi;
    }

    public void setdImageLo(String dImageLo) {
        this.dImageLo = dImageLo;
    }

    public void setdImageMi(String dImageMi) {
        this.dImageMi = dImageMi;
    }

    /**
     * Includes both image sets and fav but leaves out index. It prints the raw fields, so an unset
     * one shows as "null".
     */
    @Override
    public String toString() {
        return "OCCStore [id=" + id + ", name=" + name + ", dImageHi=" + dImageHi + ", dImageLo=" + dImageLo
                + ", dImageMi=" + dImageMi + ", mImageHi=" + mImageHi + ", mImageLo=" + mImageLo + ", mImageMi="
                + mImageMi + ", fav=" + fav + "]";
    }


}
