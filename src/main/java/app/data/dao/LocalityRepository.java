package app.data.dao;

import androidx.lifecycle.LiveData;

import app.data.model.Locality;
import app.data.model.LocalityItem;

import java.util.List;

/**
 * Locality storage; insert accepts a LocalityItem, while the other methods use Locality.
 */
public interface LocalityRepository {

  void insertAll(List<Locality> localities);

  void clear();

  List<Locality> getAll();

  void insert(LocalityItem localityItem);

  LiveData<List<Locality>> observeAll();
}
