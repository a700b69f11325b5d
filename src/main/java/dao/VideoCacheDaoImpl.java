/*
 * Implements VideoCacheDao over a RoomDatabase. The constructor prepares an insert adapter and a
 * delete adapter, and each binds an entity's fields to positional SQL parameters. Along the way
 * VideoConverters turns Data and File1 into JSON text and the serial flag becomes 0 or 1. insert
 * and delete run their adapter inside a transaction. observeAll returns a Single that runs the
 * SELECT on each subscription and rebuilds the entities from the cursor, parsing the JSON back
 * through the same converters.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;
import io.reactivex.rxjava3.core.Single;

public final class VideoCacheDaoImpl implements VideoCacheDao {
  /**
   * Both adapters and observeAll use this database, so every write and read goes through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoCacheEntity> __insertionAdapterOfVideoCacheEntity;

  private final EntityDeletionOrUpdateAdapter<VideoCacheEntity> __deletionAdapterOfVideoCacheEntity;

  public VideoCacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The insert SQL uses OR REPLACE, so an entity whose id already exists overwrites that row
    // instead of failing on the key.
    this.__insertionAdapterOfVideoCacheEntity = new EntityInsertionAdapter<VideoCacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `VideoCache` (`id`,`video`,`file`,`isSerial`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCacheEntity value) {
        // Parameters are 1-based and follow the column list: id, video, file, isSerial.
        stmt.bindLong(1, value.getVideoId());
        final String _tmp;
        _tmp = VideoConverters.videoToJson(value.getVideo());
        // A null JSON string is bound as SQL NULL rather than as text.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = VideoConverters.fileToJson(value.getFile());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final int _tmp_2;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp_2 = value.isSerial() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
      }
    };
    this.__deletionAdapterOfVideoCacheEntity = new EntityDeletionOrUpdateAdapter<VideoCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so all other fields of the entity passed to delete are
        // ignored.
        return "DELETE FROM `VideoCache` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCacheEntity value) {
        stmt.bindLong(1, value.getVideoId());
      }
    };
    new EntityDeletionOrUpdateAdapter<VideoCacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `VideoCache` SET `id` = ?,`video` = ?,`file` = ?,`isSerial` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCacheEntity value) {
        stmt.bindLong(1, value.getVideoId());
        final String _tmp;
        _tmp = VideoConverters.videoToJson(value.getVideo());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = VideoConverters.fileToJson(value.getFile());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isSerial() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        // The fifth parameter is the WHERE id, matched against the same value that parameter one
        // sets.
        stmt.bindLong(5, value.getVideoId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VideoCache";
        return _query;
      }
    };
  }

  /**
   * This list is empty because VideoConverters is called through static methods, so Room needs no
   * converter instances.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(VideoCacheEntity videoCache) {
    // This fails if called inside a suspending transaction. setTransactionSuccessful is reached
    // only when the insert returns, so a throwing insert is rolled back when the finally block
    // ends the transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoCacheEntity.insert(videoCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(VideoCacheEntity videoCache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this entity's id. An id with no matching row deletes nothing
      // and still commits.
      __deletionAdapterOfVideoCacheEntity.handle(videoCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<VideoCacheEntity>> observeAll() {
    final String _sql = "SELECT `VideoCache`.`id` AS `id`, `VideoCache`.`video` AS `video`, `VideoCache`.`file` AS `file`, `VideoCache`.`isSerial` AS `isSerial` FROM VideoCache  ORDER BY id DESC";
    // The statement takes no arguments and is acquired once per observeAll call. Every
    // subscription to the returned Single re-runs this same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<VideoCacheEntity>>() {
      @Override
      public List<VideoCacheEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in the SELECT does not matter. A missing
          // column throws before any row is read.
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
          final int _cursorIndexOfIsSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "isSerial");
          // The list is presized to the row count, and an empty table yields an empty list rather
          // than an error.
          final List<VideoCacheEntity> _result = new ArrayList<VideoCacheEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoCacheEntity _item;
            _item = new VideoCacheEntity();
            final int _tmpVideoId;
            _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
            _item.setVideoId(_tmpVideoId);
            final Data _tmpVideo;
            final String _tmp;
            // A NULL column becomes a null string, which the converter turns into a null field.
            if (_cursor.isNull(_cursorIndexOfVideo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfVideo);
            }
            _tmpVideo = VideoConverters.jsonToVideo(_tmp);
            _item.setVideo(_tmpVideo);
            final File1 _tmpFile;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFile)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFile);
            }
            _tmpFile = VideoConverters.jsonToFile(_tmp_1);
            _item.setFile(_tmpFile);
            final boolean _tmpIsSerial;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSerial);
            // Any nonzero value reads as true: 1 gives true, and 0 gives false.
            _tmpIsSerial = _tmp_2 != 0;
            _item.setSerial(_tmpIsSerial);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally releases it even when a converter throws on malformed
          // JSON.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this callable is garbage-collected, not after
        // each call.
        _statement.release();
      }
    });
  }
}
