package app.data.prefs;

import garratix.tv.data.tv.models.CardDto;
import garratix.tv.data.tv.models.UserDto;

public interface Session {

    void setToken(String token);
    void setUser(UserDto user);
    void setPhone(String phone);
    void setCard(CardDto cardDto);
    void setRefreshToken(String refreshToken);
    void setLoggedIn(boolean loggedIn);
    void setCardAdded(boolean cardAdded);
    void setOnboardingDone(boolean done);

    /**
     * AppPreferences.getAccessToken reads this value as the access token, not getAccessToken
     * below.
     */
    String getLanguage2();
    String getRefreshToken();
    String getAccessToken();

    boolean isLoggedIn();
    boolean isCardAdded();
    UserDto getUser();
    CardDto getCard();
    String getPhone();

    /** Stores the sign-in token (the same value setToken writes). */
    default void saveToken(String token) { setToken(token); }

    /** Stores the signed-in user (the same value setUser writes). */
    default void saveUser(UserDto user) { setUser(user); }

}
