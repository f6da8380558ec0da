package app.data.dao;

import androidx.lifecycle.LiveData;

import model.CachedEntry;
import model.CachedEntryRef;

import java.util.List;

/**
 * Writes take CachedEntry objects, while reads and lookups return CachedEntryRef.
 */
public interface CachedEntryDao {

    long insert(CachedEntry entry);

    void deleteAll();

    LiveData<List<CachedEntryRef>> observeAll();

    void insertAll(List<CachedEntry> entries);

    void clear();

    LiveData<List<CachedEntryRef>> observeAll2();

    CachedEntryRef findByKey(String key);
}
