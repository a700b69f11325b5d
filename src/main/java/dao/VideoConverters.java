package dao;

import androidx.room.TypeConverter;

import java.lang.reflect.Type;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;

/**
 * Text converters for the video and file columns. Each call builds a fresh lb.f_2, so nothing is
 * shared between calls.
 */
public class VideoConverters {

    @TypeConverter
    public static String fileToJson(File1 someObject) {
        lb.f_2 gson = new lb.f_2();
        return gson.r(someObject);
    }

    @TypeConverter
    public static File1 jsonToFile(String someObjectString) {
        lb.f_2 gson = new lb.f_2();
        // The anonymous subclass keeps File1 in its generic signature, which stays readable at
        // runtime despite erasure.
        rb.a_2<File1> token = new rb.a_2<File1>() {};
        Type someObjectType = token.e();
        return gson.j(someObjectString, someObjectType);
    }

    @TypeConverter
    public static String videoToJson(Data someObject) {
        lb.f_2 gson = new lb.f_2();
        return gson.r(someObject);
    }

    @TypeConverter
    public static Data jsonToVideo(String someObjectString) {
        lb.f_2 gson = new lb.f_2();
        rb.a_2<Data> token = new rb.a_2<Data>() {};
        Type someObjectType = token.e();
        return gson.j(someObjectString, someObjectType);
    }
}
