/*
 * Gson model of one catalogue item as the server sends it, mapping snake_case JSON keys onto
 * private fields reached through getters and setters. Gson runs the implicit constructor, so when
 * a key is absent the boxed Long and Boolean fields stay null. Primitive fields keep false or 0,
 * and the initialised fields keep their declared values. Callers that unbox a getter such as
 * getIsFree into a boolean or long get a NullPointerException when the key was missing.
 */
package uz.turontelecom.garratix.core.client.models;

import androidx.annotation.Keep;

import java.util.List;

import uz.turontelecom.garratix.core.client.models.videoList.Country;
import uz.turontelecom.garratix.core.client.models.videoList.Genre;

import com.google.gson.annotations.SerializedName;

@Keep
public class MovieData {

    @SerializedName("countries")
    private List<Country> mCountries;
    @SerializedName("genres")
    private List<Genre> mGenres;
    /**
     * Two separate keys: "id" and "movie_id" are read independently and neither is derived from
     * the other.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("movie_id")
    private Long mMovieid;
    @SerializedName("is_free")
    private Boolean mIsFree;
    /**
     * Starts as false rather than null, so getIsLock can be unboxed safely unless JSON sends an
     * explicit null.
     */
    @SerializedName("is_lock")
    private Boolean mIsLock = false;
    @SerializedName("is_new")
    private Boolean mIsNew;
    @SerializedName("is_serial")
    private Boolean mIsSerial;
    @SerializedName("poster")
    private String mPoster;
    @SerializedName("channel_icon")
    private String mChannelIcon;
    @SerializedName("banner_photo")
    private String mBannerPhoto;
    @SerializedName("title")
    private String mTitle;
    /**
     * An int read from "is_hd", separate from the boolean isHd read from the differently named key
     * "isHd"; each is set only from its own key.
     */
    @SerializedName("is_hd")
    private int isHDTV;
    @SerializedName("title_en")
    private String mTitleEn;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("year")
    private Long mYear;
    @SerializedName("external_link")
    private String externalLink;
    /**
     * Primitive, so a missing "is_link" reads as false.
     */
    @SerializedName("is_link")
    private boolean isLink;
    @SerializedName("isHd")
    private boolean isHd;
    @SerializedName("quality")
    private String quality;
    /**
     * Both ratings read 0.0 when their keys are absent, which can't be told apart from a real
     * zero.
     */
    @SerializedName("imdb_rating")
    private float ratingImdb;
    @SerializedName("kp_rating")
    private float ratingKinopoisk;
    @SerializedName("order_position")
    private Long orderPosition;
    /**
     * Module 1, card type "garratix" and age limit 0 hold until overwritten.
     */
    @SerializedName("module_id")
    private int moduleId = 1;
    @SerializedName("card_type")
    private String cardType = "garratix";
    @SerializedName("age_limit")
    private int ageLimit = 0;

    public int getAgeLimit() {
        return ageLimit;
    }

    public String getCardType() {
        return cardType;
    }

    public List<Country> getCountries() {
        return mCountries;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public List<Genre> getGenres() {
        return mGenres;
    }

    public Long getId() {
        return mId;
    }

    /**
     * May return null when "is_free" was absent; unboxing that value throws.
     */
    public Boolean getIsFree() {
        return mIsFree;
    }

    /**
     * Returns the raw int from "is_hd"; it is not tied to isHd().
     */
    public int getIsHDTV() {
        return isHDTV;
    }

    public boolean getIsLink() {
        return isLink;
    }

    public Boolean getIsLock() {
        return mIsLock;
    }

    public Boolean getIsNew() {
        return mIsNew;
    }

    public Boolean getIsSerial() {
        return mIsSerial;
    }

    public int getModuleId() {
        return moduleId;
    }

    public Long getMovieid() {
        return mMovieid;
    }

    public Long getOrderPosition() {
        return orderPosition;
    }

    public String getPoster() {
        return mPoster;
    }

    public String getQuality() {
        return quality;
    }

    public float getRatingImdb() {
        return ratingImdb;
    }

    public float getRatingKinopoisk() {
        return ratingKinopoisk;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTitleEn() {
        return mTitleEn;
    }

    public Long getYear() {
        return mYear;
    }

    public String getmBannerPhoto() {
        return mBannerPhoto;
    }

    public String getmChannelIcon() {
        return mChannelIcon;
    }

    public String getmDescription() {
        return mDescription;
    }

    /**
     * Reads the boolean from the "isHd" key, not "is_hd".
     */
    public boolean isHd() {
        return isHd;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCountries(List<Country> mCountries) {
        this.mCountries = mCountries;
    }

    public void setGenres(List<Genre> mGenres) {
        this.mGenres = mGenres;
    }

    public void setHd(boolean hd) {
        isHd = hd;
    }

    public void setId(Long mId) {
        this.mId = mId;
    }

    public void setIsFree(Boolean mIsFree) {
        this.mIsFree = mIsFree;
    }

    public void setIsHDTV(int isHDTV) {
        this.isHDTV = isHDTV;
    }

    public void setIsLock(Boolean mIsLock) {
        this.mIsLock = mIsLock;
    }

    public void setIsNew(Boolean mIsNew) {
        this.mIsNew = mIsNew;
    }

    public void setIsSerial(Boolean mIsSerial) {
        this.mIsSerial = mIsSerial;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setMovieid(Long mMovieid) {
        this.mMovieid = mMovieid;
    }

    public void setOrderPosition(Long orderPosition) {
        this.orderPosition = orderPosition;
    }

    public void setPoster(String mPoster) {
        this.mPoster = mPoster;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRatingImdb(float ratingImdb) {
        this.ratingImdb = ratingImdb;
    }

    public void setRatingKinopoisk(float ratingKinopoisk) {
        this.ratingKinopoisk = ratingKinopoisk;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setTitleEn(String mTitleEn) {
        this.mTitleEn = mTitleEn;
    }

    public void setYear(Long mYear) {
        this.mYear = mYear;
    }

    public void setmBannerPhoto(String mBannerPhoto) {
        this.mBannerPhoto = mBannerPhoto;
    }

    public void setmChannelIcon(String mChannelIcon) {
        this.mChannelIcon = mChannelIcon;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    @Override
    public String toString() {
        // Lists the fields up to ratingKinopoisk; externalLink, isLink, orderPosition, moduleId,
        // cardType and ageLimit don't appear.
        return "MovieData{" + "mCountries=" + mCountries + ", mGenres=" + mGenres + ", mId=" + mId + ", mMovieid=" + mMovieid + ", mIsFree=" + mIsFree + ", mIsLock=" + mIsLock + ", mIsNew=" + mIsNew + ", mIsSerial=" + mIsSerial + ", mPoster='" + mPoster + '\'' + ", mChannelIcon='" + mChannelIcon + '\'' + ", mBannerPhoto='" + mBannerPhoto + '\'' + ", mTitle='" + mTitle + '\'' + ", isHDTV=" + isHDTV + ", mTitleEn='" + mTitleEn + '\'' + ", mDescription='" + mDescription + '\'' + ", mYear=" + mYear + ", isHd=" + isHd + ", quality='" + quality + '\'' + ", ratingImdb=" + ratingImdb + ", ratingKinopoisk=" + ratingKinopoisk + '}';
    }
}
