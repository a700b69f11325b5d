package uz.turontelecom.garratix.core.client.models.logOut;

import androidx.annotation.Keep;

import java.util.List;

import mb.c_2;

/**
 * Holds a log-out reply. Every field is boxed and stays null until set. Unlike SessionResponse, it
 * has no success check, so callers must handle a null code.
 */
@Keep
public class ResponseLogOut {
    @c_2("code")
    private Long mCode;
    @c_2("data")
    private List<Object> mData;
    @c_2("message")
    private String mMessage;
    @c_2("status")
    private Boolean mStatus;

    public Long getCode() {
        return mCode;
    }

    public List<Object> getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setCode(Long code) {
        mCode = code;
    }

    public void setData(List<Object> data) {
        mData = data;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

}
