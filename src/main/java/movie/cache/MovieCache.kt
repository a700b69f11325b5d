/*
 * Stores details of a single file in private SharedPreferences named movieCache, through one
 * shared instance. init must run before getInstance. Later init calls keep the first instance and
 * its context. Each saveFile overwrites the previous values, so only the last saved file is kept.
 */
package movie.cache

import android.content.Context
import android.content.SharedPreferences
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1

class MovieCache private constructor(private val context: Context) {

    companion object {
        private var instance: MovieCache? = null

        fun getInstance(): MovieCache {
            // Throws NullPointerException if init has not run yet.
            return instance!!
        }

        fun init(context: Context) {
            if (instance == null){
                instance = MovieCache(context)
            }
        }
    }

    private var preferences : SharedPreferences? = null

    init {
        preferences = context.getSharedPreferences("movieCache", Context.MODE_PRIVATE)
    }

    fun getName(): String?{
        // Returns "-" when no name is stored; saving a null name removes the key, so this then
        // returns "-".
        return preferences?.getString("name", "-")
    }

    fun getOrder(): Long?{
        // Returns 0 when no order has been saved.
        return preferences?.getLong("order", 0L)
    }

    fun getTitle(): String?{
        return preferences?.getString("title", "-")
    }

    fun saveFile(file: File1, name: String?, url: String){
        preferences?.apply {
            edit().apply {
                putInt("id", file.id)
                putString("name", name)
                putString("title", file.serialTitle)
                putLong("order", file.serialOrder)
                putString("episode", file.serialEpisode)
                // apply writes to disk in the background, and reads in the same process see the
                // new values at once.
                apply()
            }
        }
    }
}
