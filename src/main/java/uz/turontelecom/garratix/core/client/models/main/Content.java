/*
 * Holds one home-screen section body as Gson parses it: a type string and the MovieData items
 * under the "list" key, with unchecked getters and setters.
 */
package uz.turontelecom.garratix.core.client.models.main;

import androidx.annotation.Keep;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

import uz.turontelecom.garratix.core.client.models.MovieData;

@Keep
public class Content {
    /**
     * Null, not empty, when the JSON omits the list key, so callers iterating it need a guard.
     */
    @SerializedName("list")
    private ArrayList<MovieData> mList;
    @SerializedName("type")
    private String mType;

    public ArrayList<MovieData> getList() {
        return mList;
    }

    public String getType() {
        return mType;
    }

    public void setList(ArrayList<MovieData> list) {
        mList = list;
    }

    public void setType(String type) {
        mType = type;
    }
}
