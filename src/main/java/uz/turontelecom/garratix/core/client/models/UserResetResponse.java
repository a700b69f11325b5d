package uz.turontelecom.garratix.core.client.models;

import androidx.annotation.Keep;

import java.util.List;

import mb.c_2;

@Keep
public class UserResetResponse {

    @c_2("code")
    private Long mCode;
    /**
     * Elements are untyped, so callers must cast them.
     */
    @c_2("data")
    private List<java.lang.Object> mData;
    @c_2("message")
    private String mMessage;
    @c_2("status")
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

    /**
     * Only code 200 counts as success, whatever status says. mCode is unboxed here, so a null code
     * throws NullPointerException.
     */
    public boolean isSuccessFull(){
        return mCode == 200;
    }

    public void setCode(Long mCode) {
        this.mCode = mCode;
    }

    public void setData(List<Object> mData) {
        this.mData = mData;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public String toString() {
        return "UserResetResponse{" + "mCode=" + mCode + ", mData=" + mData + ", mMessage='" + mMessage + '\'' + ", mStatus=" + mStatus + '}';
    }

}
