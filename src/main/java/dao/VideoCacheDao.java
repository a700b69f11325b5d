/*
 * Room access contract for the VideoCache table: a one-shot Single of all rows with the highest id
 * first, an insert that replaces any row with the same key, and a delete matched by primary key.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

@Dao
public interface VideoCacheDao {

    @Query("SELECT * FROM VideoCache  ORDER BY id DESC")
    Single<List<VideoCacheEntity>> observeAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoCacheEntity videoCache);

    @Delete
    void delete(VideoCacheEntity videoCache);
}
