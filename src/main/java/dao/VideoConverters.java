/*
 * Converts Data and File1 to JSON text and back with Gson for the video and file columns. The
 * reading methods use a TypeToken to give Gson the exact target type.
 */
package dao;

import androidx.room.TypeConverter;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;

/**
 * Text converters for the video and file columns. Each call builds a fresh Gson, so nothing is
 * shared between calls.
 */
public class VideoConverters {

    @TypeConverter
    public static String fileToJson(File1 someObject) {
        Gson gson = new Gson();
        return gson.toJson(someObject);
    }

    /**
     * A null string, as read from a NULL column, yields null. Gson writes a null object as the
     * text null, which reads back as null as well. Malformed JSON makes Gson throw.
     */
    @TypeConverter
    public static File1 jsonToFile(String someObjectString) {
        Gson gson = new Gson();
        TypeToken<File1> token = new TypeToken<File1>() {};
        Type someObjectType = token.getType();
        return gson.fromJson(someObjectString, someObjectType);
    }

    @TypeConverter
    public static String videoToJson(Data someObject) {
        Gson gson = new Gson();
        return gson.toJson(someObject);
    }

    @TypeConverter
    public static Data jsonToVideo(String someObjectString) {
        Gson gson = new Gson();
        TypeToken<Data> token = new TypeToken<Data>() {};
        Type someObjectType = token.getType();
        return gson.fromJson(someObjectString, someObjectType);
    }
}
