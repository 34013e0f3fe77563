package com.talterio.android.hktvlib.bg.dto.liveshow;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * The hero show: the EPG entries of the show on the landing's hero slot, the current one first.
 */
public class HeroShowDto {

    /**
     * Serialized under its own field name. The list may be null or empty when no show is on.
     */
    @Expose
    private List<HeroShowEpgDto> heroShowEPG;

    /**
     * No-argument constructor that Gson can use to create the object before filling the field.
     */
    public HeroShowDto() {
    }

    public List<HeroShowEpgDto> getHeroShowEPG() {
        return heroShowEPG;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setHeroShowEPG(List<HeroShowEpgDto> heroShowEPG) {
        this.heroShowEPG = heroShowEPG;
    }
}
