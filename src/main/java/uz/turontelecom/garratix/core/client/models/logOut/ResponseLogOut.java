/*
 * Gson target for a logout reply: the JSON keys code, data, message and status map onto the fields
 * below, and the getters and setters pass values through with no checks, so a field stays null
 * when its key is absent.
 */
package uz.turontelecom.garratix.core.client.models.logOut;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class ResponseLogOut {
    @SerializedName("code")
    private Long mCode;
    /**
     * Elements are typed Object, so Gson fills them with its generic types such as String, Double
     * or LinkedTreeMap, and callers must cast.
     */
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
