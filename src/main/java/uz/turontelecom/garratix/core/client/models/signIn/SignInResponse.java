/*
 * Gson envelope for a sign-in reply, wrapping SignInData under data alongside code, message and
 * status; isSuccessful looks only at the code.
 */
package uz.turontelecom.garratix.core.client.models.signIn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SignInResponse {
    @SerializedName("code")
    private Long mCode;
    @SerializedName("data")
    private SignInData data;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("status")
    private Boolean mStatus;

    public Long getCode() {
        return mCode;
    }

    public SignInData getData() {
        return data;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getStatus() {
        return mStatus;
    }


    /**
     * getCode() returns a Long, and comparing it with the int 200 unboxes it, so a reply without a
     * code throws NullPointerException; a code of 200 with status false still counts as success.
     */
    public boolean isSuccessful() {
        return getCode() == 200;

    }

    public void setCode(Long code) {
        mCode = code;
    }

    public void setData(SignInData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

    /**
     * Prints the nested data through SignInData's toString, which has no override, so the payload
     * appears only as class name and hash.
     */
    @Override
    public String toString() {
        return "SignInResponce{" +
                "mCode=" + mCode +
                ", mData=" + data +
                ", mMessage='" + mMessage + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }
}
