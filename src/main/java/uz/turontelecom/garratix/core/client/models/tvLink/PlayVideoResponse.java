/*
 * Gson envelope for a play-link request: data is parsed straight into a SubTvLink, beside the
 * code, message and status keys, and the accessors pass values through unchanged.
 */
package uz.turontelecom.garratix.core.client.models.tvLink;

import androidx.annotation.Keep;

import garratix.tv.data.tv.models.SubTvLink;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayVideoResponse {
    @SerializedName("code")
    private Long mCode;
    /**
     * Expected as a single JSON object; if the server sends an array or a string here, Gson fails
     * the whole parse with a JsonSyntaxException.
     */
    @SerializedName("data")
    private SubTvLink mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("status")
    private Boolean mStatus;

    public Long getCode() {
        return mCode;
    }

    public SubTvLink getData() {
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

    public void setData(SubTvLink data) {
        mData = data;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

    /**
     * String concatenation turns any null field into the text null, so this never throws on a
     * partial reply; mData is rendered by SubTvLink's own toString.
     */
    @Override
    public String toString() {
        return "PlayVideoResponse{" +
                "mCode=" + mCode +
                ", mData=" + mData +
                ", mMessage='" + mMessage + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }
}
