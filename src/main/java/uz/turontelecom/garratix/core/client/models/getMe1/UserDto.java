/*
 * Describes a user account as the server sends it, with balance, contact details, session and
 * download counts, two Boolean flags and an attached card. Gson fills each field from the JSON key
 * in its SerializedName. Every field is a boxed type, so a key missing from the reply leaves its
 * getter returning null. The class has no logic beyond plain getters and setters and a debug
 * toString.
 */
package uz.turontelecom.garratix.core.client.models.getMe1;

import androidx.annotation.Keep;

import garratix.tv.data.tv.models.CardDto;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops shrinking from stripping or renaming the fields Gson writes by reflection, and Gson
 * builds instances through the implicit no-argument constructor.
 */
@Keep
public class UserDto
{

    @SerializedName("balance") private Long mBalance;
    /**
     * Birthday arrives here as a String, while getme.User stores the same "birthday" key as a
     * Long, so the two models cannot share parsed values without conversion.
     */
    @SerializedName("birthday") private String mBirthday;
    @SerializedName("garratix_id") private Long mGarratixId;
    @SerializedName("download_limits") private Long mDownloadLimits;
    @SerializedName("email") private String mEmail;
    @SerializedName("full_name") private String mFullName;
    @SerializedName("id") private Long mId;
    @SerializedName("is_mobile") private Boolean isMobile;
    @SerializedName("is_vpn") private Boolean isVpn;
    @SerializedName("last_credit") private Long mLastCredit;
    @SerializedName("last_debit") private Long mLastDebit;
    @SerializedName("person_type") private String mPersonType;
    @SerializedName("register_date") private String mRegisterDate;
    @SerializedName("session_numbers") private Long mSessionNumbers;
    /**
     * Status is a Boolean here, while getme.User declares the same key as a Long.
     */
    @SerializedName("status") private Boolean mStatus;
    @SerializedName("telephone") private String mTelephone;
    @SerializedName("username") private String mUsername;
    /**
     * The explicit null matches the default, so a reply without a "card" key leaves getCard
     * returning null.
     */
    @SerializedName("card") private CardDto card = null;

    public Long getBalance()
    {
        return mBalance;
    }

    public String getBirthday()
    {
        return mBirthday;
    }

    public CardDto getCard()
    {
        return card;
    }

    public Long getGarratixId()
    {
        return mGarratixId;
    }

    public Long getDownloadLimits()
    {
        return mDownloadLimits;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public String getFullName()
    {
        return mFullName;
    }

    public Long getId()
    {
        return mId;
    }

    /**
     * The two flag getters keep the is prefix after get, giving getIsMobile and getIsVpn, so code
     * that expects isMobile-style accessors will not find them.
     */
    public Boolean getIsMobile()
    {
        return isMobile;
    }

    public Boolean getIsVpn()
    {
        return isVpn;
    }

    public Long getLastCredit()
    {
        return mLastCredit;
    }

    public Long getLastDebit()
    {
        return mLastDebit;
    }

    public String getPersonType()
    {
        return mPersonType;
    }

    public String getRegisterDate()
    {
        return mRegisterDate;
    }

    public Long getSessionNumbers()
    {
        return mSessionNumbers;
    }

    public Boolean getStatus()
    {
        return mStatus;
    }

    public String getTelephone()
    {
        return mTelephone;
    }

    public String getUsername()
    {
        return mUsername;
    }

    /**
     * Setters only store the value and check no range or null, so a negative balance or a null id
     * is kept as given.
     */
    public void setBalance(Long mBalance)
    {
        this.mBalance = mBalance;
    }

    public void setBirthday(String mBirthday)
    {
        this.mBirthday = mBirthday;
    }

    public void setCard(CardDto card)
    {
        this.card = card;
    }

    public void setGarratixId(Long mGarratixId)
    {
        this.mGarratixId = mGarratixId;
    }

    public void setDownloadLimits(Long mDownloadLimits)
    {
        this.mDownloadLimits = mDownloadLimits;
    }

    public void setEmail(String mEmail)
    {
        this.mEmail = mEmail;
    }

    public void setFullName(String mFullName)
    {
        this.mFullName = mFullName;
    }

    public void setId(Long mId)
    {
        this.mId = mId;
    }

    public void setIsMobile(Boolean isMobile)
    {
        this.isMobile = isMobile;
    }

    public void setIsVpn(Boolean isVpn)
    {
        this.isVpn = isVpn;
    }

    public void setLastCredit(Long mLastCredit)
    {
        this.mLastCredit = mLastCredit;
    }

    public void setLastDebit(Long mLastDebit)
    {
        this.mLastDebit = mLastDebit;
    }

    public void setPersonType(String mPersonType)
    {
        this.mPersonType = mPersonType;
    }

    public void setRegisterDate(String mRegisterDate)
    {
        this.mRegisterDate = mRegisterDate;
    }

    public void setSessionNumbers(Long mSessionNumbers)
    {
        this.mSessionNumbers = mSessionNumbers;
    }

    public void setStatus(Boolean mStatus)
    {
        this.mStatus = mStatus;
    }

    public void setTelephone(String mTelephone)
    {
        this.mTelephone = mTelephone;
    }

    public void setUsername(String mUsername)
    {
        this.mUsername = mUsername;
    }

    @Override
    public String toString()
    {
        // The printed label is "User", not the class name, and the output leaves out isMobile,
        // isVpn and card, so those three never show in text built from this string.
        return "User{" +
                "mBalance=" + mBalance +
                ", mBirthday=" + mBirthday +
                ", mGarratixId=" + mGarratixId +
                ", mDownloadLimits=" + mDownloadLimits +
                ", mEmail='" + mEmail + '\'' +
                ", mFullName='" + mFullName + '\'' +
                ", mId=" + mId +
                ", mLastCredit=" + mLastCredit +
                ", mLastDebit=" + mLastDebit +
                ", mPersonType='" + mPersonType + '\'' +
                ", mRegisterDate='" + mRegisterDate + '\'' +
                ", mSessionNumbers=" + mSessionNumbers +
                ", mStatus=" + mStatus +
                ", mTelephone='" + mTelephone + '\'' +
                ", mUsername='" + mUsername + '\'' +
                '}';
    }


}
