/*
 * Gson target for one region's warnings, mapped from keys such as region_key and vystrahy. Only
 * the warning list has a getter, and it returns null when the JSON omits vystrahy.
 */
package sk.lorlevia.shmuapp.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class WarningsRegion {

    @SerializedName(value = "region_popis")
    private String description;

    @SerializedName(value = "region_id")
    private String id;

    @SerializedName(value = "region_key")
    private String key;

    @SerializedName(value = "vystrahy")
    private List<WarningItem> warnings;

    public final List<WarningItem> getWarnings() {
        return this.warnings;
    }

}
