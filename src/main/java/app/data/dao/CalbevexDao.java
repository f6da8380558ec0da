package app.data.dao;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.CalbevexData;

import java.util.List;

/**
 * The downloaded meteogram images (aladinData in runtime.db), one row per meteogram type.
 */
public interface CalbevexDao {

    /**
     * Returns null when no meteogram of the type is stored.
     */
    CalbevexData findByType(String type);

    List<CalbevexData> getMeteogramsByType(String type);

    List<CalbevexData> getAll();

    LiveData<List<CalbevexData>> observeAll();

    void insert(CalbevexData calbevexData);

    void deleteById(int id);
}
