/*
 * Gson target for one warning entry: the nested WarningEvent, the javod and javdo values, id,
 * level and text. Every field is a nullable wrapper type, so a missing JSON key yields null, and
 * callers must check before unboxing getLevel, getStartTime or getEndTime.
 */
package sk.lorlevia.shmuapp.dto;

import com.google.gson.annotations.SerializedName;

public final class WarningItem {

    @SerializedName(value = "jav")
    private WarningEvent event;

    @SerializedName(value = "javdo")
    private Long endTime;

    @SerializedName(value = "javod")
    private Long startTime;

    @SerializedName(value = "id")
    private Long id;

    @SerializedName(value = "stupen")
    private Integer level;

    @SerializedName(value = "vtext")
    private String text;

    public final Long getEndTime() {
        return endTime;
    }

    public final WarningEvent getEvent() {
        return event;
    }

    public final Integer getLevel() {
        return level;
    }

    public final Long getStartTime() {
        return startTime;
    }

    public final String getText() {
        return text;
    }

}
