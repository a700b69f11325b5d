/*
 * Gson envelope for a session-destroy reply with code, data, message and status keys, plus a
 * success check on the code.
 */
package uz.turontelecom.garratix.core.client.models.sessionDestroy;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class SessionResponse {
    @SerializedName("code")
    private Long mCode;
    @SerializedName("data")
    private List<Object> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("status")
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

    /**
     * Comparing the boxed code with 200 unboxes it, so a reply without a code key throws
     * NullPointerException; success is judged by the code alone, and status is ignored.
     */
    public boolean isSuccessFull() {
        return mCode == 200;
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
