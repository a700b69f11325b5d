/*
 * Gson model of the server's reply to a user reset: a code, a message, a status flag and a list of
 * untyped data, with success judged only by the code.
 */
package uz.turontelecom.garratix.core.client.models;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserResetResponse {

    @SerializedName("code")
    private Long mCode;
    @SerializedName("data")
    private List<java.lang.Object> mData;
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

    public boolean isSuccessFull(){
        // Unboxes the Long, so a reply without "code" throws a NullPointerException; code 200
        // gives true even when status is false.
        return mCode == 200;
    }

    public void setCode(Long mCode) {
        this.mCode = mCode;
    }

    public void setData(List<Object> mData) {
        this.mData = mData;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public String toString() {
        return "UserResetResponse{" + "mCode=" + mCode + ", mData=" + mData + ", mMessage='" + mMessage + '\'' + ", mStatus=" + mStatus + '}';
    }

}
