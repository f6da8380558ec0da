/*
 * Contract for precipitation station storage: insert a batch, delete every row, read all rows.
 */
package app.data.dao;

import java.util.List;

import sk.lorlevia.shmuapp.db.entity.PrecipitationStation;

public interface PrecipitationStationDao {

    public void insertAll(List<PrecipitationStation> items);

    public void clear();

    public List<PrecipitationStation> getAll();

}
