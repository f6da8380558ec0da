/*
 * Declares the data-access contract for CalbevexLocality rows: bulk writes and clearing, LiveData
 * and one-shot reads, and lookups by id or name. It also covers a row count and several per-id
 * field updates.
 */
package app.data.dao;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.CalbevexLocality;

import java.util.List;

public interface LocalityDao {

    void insertAll(List<CalbevexLocality> forecastData);

    LiveData<List<CalbevexLocality>> observeAll();

    List<CalbevexLocality> getAll();

    CalbevexLocality getById(int id);

    int count();

    void clearAll();

    void updateSlot(int id, int newPosition);

    void setFlag(int id, boolean enabled);

    List<CalbevexLocality> findByName(String name);

    void incrementPriority(int id);
}
