package app.data.dao;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.RadarFrameData;

import java.util.List;

/**
 * Radar frame storage (radarFrameData); insert updates the stored frame with the same id, the other
 * methods work on whole lists.
 */
public interface RadarFrameDao {

  void insertAll(List<RadarFrameData> frames);

  void clear();

  List<RadarFrameData> getAll();

  void insert(RadarFrameData radarFrameData);

  LiveData<List<RadarFrameData>> observeAll();
}
