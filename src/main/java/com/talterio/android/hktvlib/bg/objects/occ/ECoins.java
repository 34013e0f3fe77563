/*
 * Holds an e-coins rebate offer, made of a start and end time, a rebate percentage and a name. The
 * class annotation hands Gson parsing to ECoinsDeserializer, and the getters and setters pass the
 * fields through unchanged.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.gson.deserializer.ECoinsDeserializer;

@JsonAdapter(ECoinsDeserializer.class)
public class ECoins {
    /**
     * Both times are plain longs that default to 0 until something assigns them; no check here
     * keeps endTime after startTime.
     */
    @Expose
    @SerializedName("startTime")
    public long startTime;

    @Expose
    @SerializedName("endTime")
    public long endTime;

    /**
     * Held as an int, so only whole-number percentages fit.
     */
    @Expose
    @SerializedName("rebatePercentage")
    public int rebatePercentage;

    @Expose
    @SerializedName("name")
    public String name;

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public int getRebatePercentage() {
        return rebatePercentage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRebatePercentage(int rebatePercentage) {
        this.rebatePercentage = rebatePercentage;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Includes all four fields, and quotes only name.
        return "ECoins{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", rebatePercentage=" + rebatePercentage +
                ", name='" + name + '\'' +
                '}';
    }
}
