/*
 * Holds the reply to a user lookup. Gson fills the code, message and status flag, and parses the
 * "data" object into the UserDto type named in full below. Unlike the other reply classes here, it
 * has no helper that tests the code, so callers compare getCode themselves.
 */
package uz.turontelecom.garratix.core.client.models.getMe1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops shrinking from removing or renaming these fields, which Gson sets by reflection.
 */
@Keep
public class GetMeResponce1
{

    @SerializedName("code") private Long mCode;
    /**
     * This field uses the fully qualified garratix.tv.data.tv.models.UserDto, not the UserDto
     * class in this package. The two are separate types and are not interchangeable.
     */
    @SerializedName("data") private garratix.tv.data.tv.models.UserDto mUser;
    @SerializedName("message") private String mMessage;
    @SerializedName("status") private Boolean mStatus;

    public Long getCode()
    {
        return mCode;
    }

    public garratix.tv.data.tv.models.UserDto getData()
    {
        return mUser;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public Boolean getStatus()
    {
        return mStatus;
    }

    public void setCode(Long mCode)
    {
        this.mCode = mCode;
    }

    public void setData(garratix.tv.data.tv.models.UserDto mUser)
    {
        this.mUser = mUser;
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
        // The user is printed through its own toString, so its fields appear nested inside these
        // braces, and a null user prints as null.
        return "GetMeResponce1{" +
                "mCode=" + mCode +
                ", mUser=" + mUser +
                ", mMessage='" + mMessage + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }
}
