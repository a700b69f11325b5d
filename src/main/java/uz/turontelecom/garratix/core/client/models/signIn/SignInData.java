package uz.turontelecom.garratix.core.client.models.signIn;

import androidx.annotation.Keep;

import garratix.tv.data.tv.models.UserDto;

import java.util.ArrayList;

import mb.c_2;

import uz.turontelecom.garratix.core.client.models.sessions.SessionData;

@Keep
public class SignInData {

    @c_2("garratix_token")
    private String garratixToken;

    @c_2("session_list")
    private ArrayList<SessionData> mSessionList;

    @c_2("sessionList")
    private ArrayList<SessionData> sessionList;

    @c_2("me")
    private UserDto user;

    public String getGarratixToken() {
        return garratixToken;
    }

    /**
     * Prefers session_list and falls back to sessionList only when the first is null. An empty
     * session_list list still wins over a filled sessionList.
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

    /**
     * Writes only mSessionList. Passing null makes getSessionList fall back to sessionList.
     */
    public void setSessionList(ArrayList<SessionData> sessionList) {
        mSessionList = sessionList;
    }

}
