/*
 * Models a user account that Gson parses from JSON and Room stores as an entity in a table named
 * after the class. Each SerializedName field becomes a column named after the field. itemId serves
 * as the integer primary key, and garratixToken lives only in memory. Room rebuilds rows through
 * the shorter constructor, and the token is attached separately through its setter.
 */
package uz.turontelecom.garratix.core.client.models.getme;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import androidx.room.Ignore;

/**
 * Keep stops shrinking from removing or renaming the fields Gson writes by reflection.
 */
@Keep
@Entity
public class User
{
    /**
     * Both constructors overwrite this default with their itemId argument. Gson finds no
     * no-argument constructor, so it creates instances without running any constructor or field
     * initializer, and a parsed User has itemId 0 until setItemId changes it.
     */
    @PrimaryKey protected int itemId= 1;
   /**
    * garratixToken and itemId have no SerializedName key. In this class they are set only through the
    * constructor or their setters.
    */
   @Ignore protected String garratixToken;
    @SerializedName("balance") private Long mBalance;
    /**
     * Birthday and status are Long here, while getMe1.UserDto types birthday as a String and
     * status as a Boolean, so values cannot be copied across without conversion.
     */
    @SerializedName("birthday") private Long mBirthday;
    @SerializedName("garratix_id") private Long mGarratixId;
    @SerializedName("download_limits") private Long mDownloadLimits;
    @SerializedName("email") private String mEmail;
    @SerializedName("full_name") private String mFullName;
    @SerializedName("id") private Long mId;
    @SerializedName("last_credit") private Long mLastCredit;
    @SerializedName("last_debit") private Long mLastDebit;
    @SerializedName("person_type") private String mPersonType;
    /**
     * The register date stays a String, stored and returned as received, and nothing here parses
     * it.
     */
    @SerializedName("register_date") private String mRegisterDate;
    @SerializedName("session_numbers") private Long mSessionNumbers;
    @SerializedName("status") private Long mStatus;
    @SerializedName("telephone") private String mTelephone;
    @SerializedName("username") private String mUsername;

    /**
     * Room builds rows through this constructor. It matches its parameters to fields by name, so
     * renaming a parameter without its field, or a field without its parameter, breaks that mapping.
     */
    public User(int itemId, Long mBalance, Long mBirthday, Long mGarratixId, Long mDownloadLimits, String mEmail, String mFullName, Long mId, Long mLastCredit, Long mLastDebit, String mPersonType, String mRegisterDate, Long mSessionNumbers, Long mStatus, String mTelephone, String mUsername)
    {
        // The token is not a column, so this constructor fills it with null, and a User loaded
        // from Room reports a null token until setGarratixToken is called.
        this(itemId, null, mBalance, mBirthday, mGarratixId, mDownloadLimits, mEmail, mFullName, mId, mLastCredit, mLastDebit, mPersonType, mRegisterDate, mSessionNumbers, mStatus, mTelephone, mUsername);
    }

    /**
     * This constructor takes every field in declaration order. Room does not use it, because
     * garratixToken is not a column.
     */
    @Ignore
    public User(int itemId, String garratixToken, Long mBalance, Long mBirthday, Long mGarratixId, Long mDownloadLimits, String mEmail, String mFullName, Long mId, Long mLastCredit, Long mLastDebit, String mPersonType, String mRegisterDate, Long mSessionNumbers, Long mStatus, String mTelephone, String mUsername)
    {
        // Fields are assigned one to one in parameter order, so swapping two arguments of the same
        // type, such as two Longs, compiles but stores each value in the wrong field.
        this.itemId = itemId;
        this.garratixToken = garratixToken;
        this.mBalance = mBalance;
        this.mBirthday = mBirthday;
        this.mGarratixId = mGarratixId;
        this.mDownloadLimits = mDownloadLimits;
        this.mEmail = mEmail;
        this.mFullName = mFullName;
        this.mId = mId;
        this.mLastCredit = mLastCredit;
        this.mLastDebit = mLastDebit;
        this.mPersonType = mPersonType;
        this.mRegisterDate = mRegisterDate;
        this.mSessionNumbers = mSessionNumbers;
        this.mStatus = mStatus;
        this.mTelephone = mTelephone;
        this.mUsername = mUsername;
    }
    
    /**
     * Room reads the private columns through these getters, so removing the getter of a stored
     * field stops the entity from compiling.
     */
    public Long getBalance() { return mBalance; }
    public Long getBirthday() { return mBirthday; }
    public Long getGarratixId() { return mGarratixId; }
    public String getGarratixToken() { return garratixToken; }
    public Long getDownloadLimits() { return mDownloadLimits; }
    public String getEmail() { return mEmail; }
    public String getFullName() { return mFullName; }
    public Long getId() { return mId; }
    public int getItemId() { return itemId; }
    public Long getLastCredit() { return mLastCredit; }
    public Long getLastDebit() { return mLastDebit; }
    public String getPersonType() { return mPersonType; }
    public String getRegisterDate() { return mRegisterDate; }
    public Long getSessionNumbers() { return mSessionNumbers; }
    public Long getStatus() { return mStatus; }
    public String getTelephone() { return mTelephone; }
    public String getUsername() { return mUsername; }

    /**
     * Setters store values without checks, and setItemId changes the primary key, so saving the
     * changed object targets a different row.
     */
    public void setBalance(Long mBalance) { this.mBalance = mBalance; }
    public void setBirthday(Long mBirthday) { this.mBirthday = mBirthday; }
    public void setGarratixId(Long mGarratixId) { this.mGarratixId = mGarratixId; }
    public void setGarratixToken(String garratixToken) { this.garratixToken = garratixToken; }
    public void setDownloadLimits(Long mDownloadLimits) { this.mDownloadLimits = mDownloadLimits; }
    public void setEmail(String mEmail) { this.mEmail = mEmail; }
    public void setFullName(String mFullName) { this.mFullName = mFullName; }
    public void setId(Long mId) { this.mId = mId; }
    public void setItemId(int itemId) { this.itemId = itemId; }
    public void setLastCredit(Long mLastCredit) { this.mLastCredit = mLastCredit; }
    public void setLastDebit(Long mLastDebit) { this.mLastDebit = mLastDebit; }
    public void setPersonType(String mPersonType) { this.mPersonType = mPersonType; }
    public void setRegisterDate(String mRegisterDate) { this.mRegisterDate = mRegisterDate; }
    public void setSessionNumbers(Long mSessionNumbers) { this.mSessionNumbers = mSessionNumbers; }
    public void setStatus(Long mStatus) { this.mStatus = mStatus; }
    public void setTelephone(String mTelephone) { this.mTelephone = mTelephone; }
    public void setUsername(String mUsername) { this.mUsername = mUsername; }

    /**
     * Unlike UserDto.toString, this prints itemId and garratixToken along with the response
     * fields.
     */
    @Override public String toString()
    {
        // String values print inside single quotes, so a null string prints as 'null', while a
        // null Long prints as a bare null.
        return "User{" +
                "itemId=" + itemId +
                ", garratixToken='" + garratixToken + '\'' +
                ", mBalance=" + mBalance +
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
