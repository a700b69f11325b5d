package app.data.prefs

import android.content.SharedPreferences
import garratix.tv.data.tv.models.CardDto
import garratix.tv.data.tv.models.UserDto

// Each property's name is used as its SharedPreferences key.
class AppPreferences(prefs: SharedPreferences): Session{
    /**
     * Renaming a property changes its key and loses what was stored under the old name. Reads go
     * to SharedPreferences each time; nothing is cached here.
     * The JvmName lines keep the private accessors apart from Session's methods of the same
     * names; they do not change the keys.
     */
    @get:JvmName("readDeviceId") @set:JvmName("writeDeviceId")
    private var deviceId :      String ?        by nullableStringPref(prefs)
    /**
     * With nothing stored, language reads "ru" and currentVersion reads "0".
     */
    @get:JvmName("readLanguage")
    private var language:       String          by stringPref(prefs, "ru")
    @set:JvmName("writeCurrentVersion")
    private var currentVersion: String          by stringPref(prefs, "0")

    private var me:             UserDto ?       by userDtoPref(prefs)
    private var userCard:       CardDto ?       by cardDtoPref(prefs)
    private var isLogoOuted:    Boolean          by booleanPref(prefs, false)
    private var isVPN:          Boolean          by booleanPref(prefs, false)
    private var isDeviceTypeClear:Boolean        by booleanPref(prefs, false)
    private var garratixToken:  String ?         by nullableStringPref(prefs)
    /**
     * Reads "" until written, so getFirebaseToken never returns null.
     */
    @get:JvmName("readFirebaseToken")
    private var firebaseToken:  String           by stringPref(prefs)

    /**
     * Each accessor below reads or writes the delegated property named on its line.
     */
    override fun getFirebaseToken(): String = firebaseToken
    override fun getDeviceId(): String? = deviceId
    override fun getLanguage(): String =  language

    override fun getToken(): String? = garratixToken
    override fun isTvLayout(): Boolean = isVPN
    override fun isVpn(): Boolean = isDeviceTypeClear
    override fun getUser(): UserDto? = me
    override fun getCard(): CardDto? = userCard

    override fun setToken(accessToken: String?) { garratixToken = accessToken}
    override fun setCurrentVersion(version: String) { currentVersion = version}
    override fun setLoggedOut(value: Boolean) {isLogoOuted = value}

    override fun setDeviceId(id : String?) { deviceId = id }
    override fun setTvLayout(isTvLayout: Boolean) { isVPN = isTvLayout}
    override fun setVpn(isVpn: Boolean) {isDeviceTypeClear = isVpn}
    override fun setCard(card: CardDto?) {userCard = card}
    override fun setUser(user: UserDto?) {me = user}

}
