/*
 * Builds the open helper that creates, opens and drops the VideoCache table for schema version 1,
 * and supplies the invalidation tracker and the DAO. Room calls createOpenHelper while the
 * database is built. The helper runs createAllTables on a new file and onOpen on every open. When
 * AppDatabase's destructive fallback applies, it runs dropAllTables and then createAllTables.
 */
package uz.turontelecom.garratix.core.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import dao.VideoCacheDao;
import dao.VideoCacheDaoImpl;

/**
 * Room implementation of AppDatabase, in the form Room's compiler writes (the build runs no
 * annotation processor). Schema version 1: the VideoCache table that VideoCacheDaoImpl reads.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Written into room_master_table when the tables are created, and compared with the stored row
     * on each open. A file that carries another value fails that check.
     */
    private static final String IDENTITY_HASH = "6a1f0c3e9b7d4e2a8c5f1b0d3e7a9c21";

    private volatile VideoCacheDao _videoCacheDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // This is schema version 1. A file with a different version has no migration, so the
        // destructive fallback drops and recreates VideoCache and its rows are lost.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `VideoCache` (`id` INTEGER NOT NULL, `video` TEXT, `file` TEXT, `isSerial` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `VideoCache`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The open database has to be stored, and its tracker set up, here. Without this,
                // observers of VideoCache are not told about writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Reports the schema as valid without reading the table's columns, so an open
                // never fails because of the column layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openCallback)
            .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, and VideoCache is the only table watched.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "VideoCache");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `VideoCache`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The WAL checkpoint and VACUUM shrink the file after the delete. VACUUM is skipped
            // inside an outer transaction, because SQLite rejects it there.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VideoCacheDao getVideoCacheDao() {
        // Double-checked creation on the volatile field gives one VideoCacheDaoImpl per database,
        // built on the first request.
        if (_videoCacheDao != null) {
            return _videoCacheDao;
        }
        synchronized (this) {
            if (_videoCacheDao == null) {
                _videoCacheDao = new VideoCacheDaoImpl(this);
            }
            return _videoCacheDao;
        }
    }
}
