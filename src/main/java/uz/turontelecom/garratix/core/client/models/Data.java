/*
 * Gson model for a page of movies and a total, both marked @Expose so a Gson that excludes fields
 * without that annotation still fills them; either stays null if its key is absent.
 */
package uz.turontelecom.garratix.core.client.models;

import androidx.annotation.Keep;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;

@Keep
public class Data {

    @Expose
    private ArrayList<MovieData> movies;
    @Expose
    private Long total;

    public ArrayList<MovieData> getMovies() {
        return movies;
    }

    public Long getTotal() {
        return total;
    }

    public void setMovies(ArrayList<MovieData> movies) {
        this.movies = movies;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

}
