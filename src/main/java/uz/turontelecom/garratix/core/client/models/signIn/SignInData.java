/*
 * Payload of a sign-in reply: a token, the signed-in user, and the session list, which may arrive
 * under either of two keys.
 */
package uz.turontelecom.garratix.core.client.models.signIn;

import androidx.annotation.Keep;

import garratix.tv.data.tv.models.UserDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

import uz.turontelecom.garratix.core.client.models.sessions.SessionData;

@Keep
public class SignInData {

    @SerializedName("garratix_token")
    private String garratixToken;

    /**
     * Filled from the snake_case key, while sessionList below takes the camelCase one.
     */
    @SerializedName("session_list")
    private ArrayList<SessionData> mSessionList;

    @SerializedName("sessionList")
    private ArrayList<SessionData> sessionList;

    @SerializedName("me")
    private UserDto user;

    public String getGarratixToken() {
        return garratixToken;
    }

    /**
     * Prefers the snake_case list and falls back to the camelCase one, so it returns null only
     * when both keys were absent; setSessionList writes the preferred field, so its value wins.
     */
    public ArrayList<SessionData> getSessionList() {
        if (mSessionList != null) {
            return mSessionList;
        } else {
            return sessionList;
        }
    }

    public UserDto getUser() {
        return user;
    }

    public void setSessionList(ArrayList<SessionData> sessionList) {
        mSessionList = sessionList;
    }

}
