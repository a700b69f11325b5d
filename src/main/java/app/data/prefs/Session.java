package app.data.prefs;

import garratix.tv.data.tv.models.CardDto;
import garratix.tv.data.tv.models.UserDto;

public interface Session {

    void setToken(String token);
    void setUser(UserDto user);
    void setDeviceId(String deviceId);
    void setCard(CardDto cardDto);
    void setCurrentVersion(String currentVersion);
    void setVpn(boolean vpn);
    void setTvLayout(boolean tvLayout);
    void setLoggedOut(boolean loggedOut);

    /**
     * AppPreferences.getAccessToken reads this value as the access token, not getFirebaseToken
     * below.
     */
    String getToken();
    String getDeviceId();
    String getFirebaseToken();

    boolean isVpn();
    boolean isTvLayout();
    UserDto getUser();
    CardDto getCard();
    String getLanguage();

    /** Stores the sign-in token (the same value setToken writes). */
    default void saveToken(String token) { setToken(token); }

    /** Stores the signed-in user (the same value setUser writes). */
    default void saveUser(UserDto user) { setUser(user); }

}
