/*
 * Top-level Gson envelope for the home feed: code, message and status describe the reply, and data
 * holds the Data modules, each wrapping a Content list of MovieData. Accessors are plain and apply
 * no checks.
 */
package uz.turontelecom.garratix.core.client.models.main;

import androidx.annotation.Keep;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@Keep
public class HomeResponse {
    @SerializedName("code")
    private Long mCode;
    @SerializedName("data")
    private ArrayList<Data> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("status")
    private Boolean mStatus;

    public Long getCode() {
        return mCode;
    }

    public ArrayList<Data> getData() {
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

    public void setData(ArrayList<Data> data) {
        mData = data;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

    /**
     * mData is printed by ArrayList.toString, which calls each element's toString; Data has no
     * override, so modules show only as class name and hash.
     */
    @Override
    public String toString() {
        return "HomeResponse{" +
                "mCode=" + mCode +
                ", mData=" + mData +
                ", mMessage='" + mMessage + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }
}
