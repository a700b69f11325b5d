/*
 * Kotlin property delegates that keep values in SharedPreferences, keyed by default by the
 * property's name unless a key function is passed. Each read queries SharedPreferences again and
 * each write opens an editor and applies it asynchronously. The UserDto and CardDto delegates
 * store objects as JSON strings through Gson and treat a missing key or an empty string as null.
 */
package app.data.prefs

import android.content.SharedPreferences
import garratix.tv.data.tv.models.CardDto
import garratix.tv.data.tv.models.UserDto
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun booleanPref(
    prefs: SharedPreferences,
    defaultValue: Boolean = false,
    key: (KProperty<*>) -> String = KProperty<*>::name
) = object : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        return prefs.getBoolean(key(property), defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        prefs.edit().putBoolean(key(property), value).apply()
    }
}

fun stringPref(
    prefs: SharedPreferences,
    defaultValue: String = "",
    key: (KProperty<*>) -> String = KProperty<*>::name
) = object : ReadWriteProperty<Any, String> {
    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        // The elvis fallback covers the platform-typed null from getString, so this getter never
        // returns null.
        return prefs.getString(key(property), defaultValue) ?: defaultValue
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        prefs.edit().putString(key(property), value).apply()
    }
}

fun nullableStringPref(
    prefs: SharedPreferences,
    defaultValue: String? = null,
    key: (KProperty<*>) -> String = KProperty<*>::name
) = object : ReadWriteProperty<Any, String?> {

    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        return prefs.getString(key(property), defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        // SharedPreferences removes a key when null is put, so a later read returns defaultValue.
        prefs.edit().putString(key(property), value).apply()
    }
}


fun userDtoPref(
    prefs: SharedPreferences,
    key: (KProperty<*>) -> String = KProperty<*>::name
) = object : ReadWriteProperty<Any, UserDto?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): UserDto? {
        val value = prefs.getString(key(property), null) ?: return null
        // Malformed JSON is not caught here, so a Gson parse exception reaches the reader.
        return if (value.isEmpty()) null else Gson().fromJson<UserDto>(value, object : TypeToken<UserDto>() {}.type)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: UserDto?) {
        // Gson writes null as the string "null", which is not empty and parses back to null, so
        // clearing the user round-trips.
        prefs.edit().putString(key(property), Gson().toJson(value))
            .apply()
    }

}

fun cardDtoPref(
    prefs: SharedPreferences,
    key: (KProperty<*>) -> String = KProperty<*>::name
) = object : ReadWriteProperty<Any, CardDto?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): CardDto? {
        val value = prefs.getString(key(property), null) ?: return null
        // Unlike the user delegate, any parse failure is swallowed and read as no card.
        return try {
            if (value.isEmpty()) null else Gson().fromJson<CardDto>(value, object : TypeToken<CardDto>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: CardDto?) {
        prefs.edit().putString(key(property), Gson().toJson(value)).apply()
    }

}
