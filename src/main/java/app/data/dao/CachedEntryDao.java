package app.data.dao;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.WarningRegion;
import sk.lorlevia.shmuapp.db.entity.CachedEntryRef;
import sk.lorlevia.shmuapp.db.entity.Warning;

import java.util.List;

/**
 * Regions are written one by one (insert returns the row id that their warnings take as regionId);
 * warnings are written as a list. The relation reads return each region with its warnings.
 */
public interface CachedEntryDao {

    long insert(WarningRegion entry);

    void deleteAll();

    LiveData<List<Warning>> observeAll();

    void insertAll(List<? extends Warning> warnings);

    void clear();

    LiveData<List<CachedEntryRef>> observeAll2();

    CachedEntryRef findByKey(String key);
}
