/*
 * One login session of a subscriber as Gson reads it: device details, app version, IP address,
 * login time, session and record ids, and a flag marking the current device. Implementing
 * Serializable lets a whole instance go through Java serialization, such as being put into an
 * Android Bundle. Accessors are plain pass-throughs with no validation, and toString prints every
 * field.
 */
package uz.turontelecom.garratix.core.client.models.signIn;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Keep
public class SessionList implements Serializable {
    /**
     * Boxed like every numeric field here, so an absent key leaves null instead of zero.
     */
    @SerializedName("abonent_id")
    private Long mAbonentId;
    @SerializedName("api_type")
    private String mApiType;
    /**
     * Gson reads the JSON number into a Long; a fractional value such as 1.5 makes the whole parse
     * fail.
     */
    @SerializedName("app_version")
    private Long mAppVersion;
    @SerializedName("device_brand")
    private String mDeviceBrand;
    @SerializedName("device_id")
    private String mDeviceId;
    @SerializedName("device_model")
    private String mDeviceModel;
    @SerializedName("device_version")
    private String mDeviceVersion;
    /**
     * Typed Object, so Gson stores whatever arrives here: null, a String, a Double for a number,
     * or a LinkedTreeMap for a nested object.
     */
    @SerializedName("firebase_token")
    private Object mFirebaseToken;
    @SerializedName("id")
    private Long mId;
    @SerializedName("ip_address")
    private String mIpAddress;
    /**
     * Boxed Boolean, so using getIsCurrent() directly as an if condition throws
     * NullPointerException when the key was absent.
     */
    @SerializedName("is_current")
    private Boolean mIsCurrent;
    /**
     * Kept as the raw server string; no date parsing happens here, so any formatting or comparison
     * is left to the caller.
     */
    @SerializedName("login_date")
    private String mLoginDate;
    /**
     * A string identifier, separate from the numeric mId record id.
     */
    @SerializedName("session_id")
    private String mSessionId;

    public Long getAbonentId() {
        return mAbonentId;
    }

    public String getApiType() {
        return mApiType;
    }

    public Long getAppVersion() {
        return mAppVersion;
    }

    public String getDeviceBrand() {
        return mDeviceBrand;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getDeviceVersion() {
        return mDeviceVersion;
    }

    public Object getFirebaseToken() {
        return mFirebaseToken;
    }

    public Long getId() {
        return mId;
    }

    public String getIpAddress() {

        return mIpAddress;
    }

    public Boolean getIsCurrent() {

        return mIsCurrent;
    }

    public String getLoginDate() {

        return mLoginDate;
    }

    public String getSessionId() {

        return mSessionId;
    }

    public void setAbonentId(Long abonentId) {
        mAbonentId = abonentId;
    }

    public void setApiType(String apiType) {
        mApiType = apiType;
    }

    public void setAppVersion(Long appVersion) {
        mAppVersion = appVersion;
    }

    public void setDeviceBrand(String deviceBrand) {
        mDeviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        mDeviceModel = deviceModel;
    }

    public void setDeviceVersion(String deviceVersion) {
        mDeviceVersion = deviceVersion;
    }

    public void setFirebaseToken(Object firebaseToken) {
        mFirebaseToken = firebaseToken;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
    }

    public void setIsCurrent(Boolean isCurrent) {
        mIsCurrent = isCurrent;
    }

    public void setLoginDate(String loginDate) {
        mLoginDate = loginDate;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * String fields are wrapped in single quotes and boxed values printed as they are, so a null
     * shows as null; the output includes the session id and IP address, which then appear wherever
     * it is logged.
     */
    @Override
    public String toString() {
        return "SessionList{" +
                "mAbonentId=" + mAbonentId +
                ", mApiType='" + mApiType + '\'' +
                ", mAppVersion=" + mAppVersion +
                ", mDeviceBrand='" + mDeviceBrand + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mDeviceModel='" + mDeviceModel + '\'' +
                ", mDeviceVersion='" + mDeviceVersion + '\'' +
                ", mFirebaseToken=" + mFirebaseToken +
                ", mId=" + mId +
                ", mIpAddress='" + mIpAddress + '\'' +
                ", mIsCurrent=" + mIsCurrent +
                ", mLoginDate='" + mLoginDate + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                '}';
    }
}
