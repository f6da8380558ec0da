package app.data.dao;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.WarningRegion;
import sk.lorlevia.shmuapp.db.entity.WarningRegionWithWarnings;
import sk.lorlevia.shmuapp.db.entity.Warning;

import java.util.List;

/**
 * Regions are written one by one (insert returns the row id that their warnings take as regionId);
 * warnings are written as a list. The relation reads return each region with its warnings.
 */
public interface WarningDao {

    long insert(WarningRegion entry);

    void deleteAll();

    LiveData<List<Warning>> observeAll();

    void insertAll(List<? extends Warning> warnings);

    void clear();

    LiveData<List<WarningRegionWithWarnings>> observeAll2();

    WarningRegionWithWarnings findByKey(String key);
}
