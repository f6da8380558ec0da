/*
 * Mutable Gson target for one warning phenomenon's description, id and key. With no constructor
 * and no setters, Gson fills the fields reflectively, and any field whose key is missing from the
 * JSON stays null.
 */
package sk.lorlevia.shmuapp.dto;

import com.google.gson.annotations.SerializedName;

public final class WarningEvent {

    @SerializedName(value = "jav_popis")
    private String description;

    @SerializedName(value = "jav_id")
    private Long id;

    @SerializedName(value = "jav_key")
    private String key;

    public final String getDescription() {
        return description;
    }

    public final String getKey() {
        return key;
    }

}
