/*
 * Holds a server reply to a favourites request. Gson fills it from the JSON keys named in each
 * SerializedName: a numeric code, a Data payload, a message and a status flag. Callers test the
 * code through isSuccessFull and isUnAuthorized instead of comparing it themselves.
 */
package uz.turontelecom.garratix.core.client.models.favourite;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import uz.turontelecom.garratix.core.client.models.Data;

/**
 * Keep stops code shrinking from removing or renaming this class and its fields, which Gson
 * reaches by reflection.
 */
@Keep
public class FavouriteResponse
{

    @SerializedName("code") private Long mCode;
    @SerializedName("data") private Data mData;
    @SerializedName("message") private String mMessage;
    @SerializedName("status") private Boolean mStatus;

    public Long getCode()
    {
        return mCode;
    }

    public Data getData()
    {
        return mData;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public Boolean getStatus()
    {
        return mStatus;
    }

    public boolean isSuccessFull()
    {
        // getCode returns a Long that is unboxed for this comparison, so a reply with no "code"
        // key throws NullPointerException instead of returning false.
        return getCode() == 200;
    }

    public boolean isUnAuthorized()
    {
        return getCode() == 402;
    }

    public void setCode(Long mCode)
    {
        this.mCode = mCode;
    }

    public void setData(Data mData)
    {
        this.mData = mData;
    }

    public void setMessage(String mMessage)
    {
        this.mMessage = mMessage;
    }

    public void setStatus(Boolean mStatus)
    {
        this.mStatus = mStatus;
    }

    @Override
    public String toString()
    {
        return "FavouriteResponse{" +
                "mCode=" + mCode +
                ", mData=" + mData +
                ", mMessage='" + mMessage + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }
}
