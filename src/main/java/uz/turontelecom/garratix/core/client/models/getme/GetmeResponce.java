/*
 * Holds the reply to a user lookup with a getme.User payload, and can mark itself as successful
 * through setSuccess.
 */
package uz.turontelecom.garratix.core.client.models.getme;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep public class GetmeResponce
{
    @SerializedName("code") private Long mCode;
    @SerializedName("data") private User mUser;
    @SerializedName("message") private String mMessage;
    @SerializedName("status") private Boolean mStatus;

    public Long getCode()
    {
        return mCode;
    }

    public User getData()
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

    public boolean isSuccessfull()
    {
        // mCode is unboxed for the comparison, so a reply with no code throws
        // NullPointerException; 200 gives true, and any other value gives false.
        return mCode == 200;
    }

    public void setCode(Long mCode)
    {
        this.mCode = mCode;
    }

    public void setData(User mUser)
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

    /**
     * Sets code 200, status true and message "OK" together and leaves the user payload as it was,
     * so isSuccessfull returns true afterwards.
     */
    public void setSuccess()
    {
        this.mCode = 200L;
        this.mStatus = true;
        this.mMessage = "OK";
    }
}
