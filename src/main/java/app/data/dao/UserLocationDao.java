/*
 * Declares an insert, a delete by id and an observable list of saved user locations.
 */
package app.data.dao;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.UserLocation;

import java.util.List;

public interface UserLocationDao {
    void insert(UserLocation userLocation);

    void deleteById(int id);

    LiveData<List<UserLocation>> observeAll();
}
