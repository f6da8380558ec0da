/*
 * Builds an AladinRepository over in-memory copies of both databases and checks the
 * select-locality ViewModel's search. The query "Bá", accent included, must find the two
 * localities starting with "Ba" and leave out Kosice. Bardejov, marked as a favourite, must come
 * first. The ViewModel's list is observed forever so it updates, and the test polls it until it
 * holds that order.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.room.Room
import app.configuration.PreferenceStore
import app.repository.AladinRepository
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.RuntimeDatabase

@RunWith(RobolectricTestRunner::class)
class AladinSelectLocalityViewModelTest {
    @Test
    fun accentedSearchFindsLocalitiesFavouritesFirst() {
        val app = RuntimeEnvironment.getApplication()
        val calbevexDb = Room.inMemoryDatabaseBuilder(app, CalbevexDatabase::class.java).allowMainThreadQueries().build()
        val runtimeDb = Room.inMemoryDatabaseBuilder(app, RuntimeDatabase::class.java).allowMainThreadQueries().build()
        calbevexDb.calbevexDao.insertAll(listOf(locality(1, "Banska Bystrica"), locality(2, "Bardejov"), locality(3, "Kosice")))
        // Marks Bardejov, id 2, as the favourite that must head the result.
        calbevexDb.calbevexDao.setFlag(2, true)
        val repository = AladinRepository(app, unusedStationApi(), OkHttpClient(), PreferenceStore(app), runtimeDb, calbevexDb)

        val viewModel = AladinSelectLocalityViewModel(repository)
        viewModel.localities.observeForever { }
        viewModel.searchLocalities("Bá")
        waitFor("found: ${viewModel.localities.value?.map { it.name }}") {
            viewModel.localities.value?.map { it.name } == listOf("Bardejov", "Banska Bystrica")
        }
        // Both in-memory databases are closed at the end, and their data goes with them.
        calbevexDb.close()
        runtimeDb.close()
    }
}
