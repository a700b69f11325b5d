package uz.turontelecom.garratix.core.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.VideoCacheDao;

/**
 * The app's Room database: the VideoCache table of offline videos. Room finds AppDatabase_Impl by
 * name when the database is built.
 */
public abstract class AppDatabase extends RoomDatabase {

    public static final String NAME = "garratix.db";

    public abstract VideoCacheDao getVideoCacheDao();

    public static AppDatabase create(Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, NAME)
            .fallbackToDestructiveMigration()
            .build();
    }
}
