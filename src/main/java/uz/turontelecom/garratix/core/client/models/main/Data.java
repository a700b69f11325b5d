/*
 * One module of the home feed: Gson fills its title, module id and slug, an order position and the
 * nested Content that carries the items, and HomeResponse holds a list of these. Getters and
 * setters pass values through unchanged.
 */
package uz.turontelecom.garratix.core.client.models.main;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Data {
    /**
     * Null when the module has no content object, so reading getContent().getList() needs a guard.
     */
    @SerializedName("content")
    private Content mContent;
    @SerializedName("module_id")
    private Long mModuleId;
    @SerializedName("module_slug")
    private String mModuleSlug;
    /**
     * Boxed Long, so it is null when absent and must be null-checked before being unboxed for
     * sorting or comparison.
     */
    @SerializedName("order_position")
    private Long mOrderPosition;
    @SerializedName("title")
    private String mTitle;

    public Content getContent() {
        return mContent;
    }

    public Long getModuleId() {
        return mModuleId;
    }

    public String getModuleSlug() {
        return mModuleSlug;
    }

    public Long getOrderPosition() {
        return mOrderPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setContent(Content content) {
        mContent = content;
    }

    public void setModuleId(Long moduleId) {
        mModuleId = moduleId;
    }

    public void setModuleSlug(String moduleSlug) {
        mModuleSlug = moduleSlug;
    }

    public void setOrderPosition(Long orderPosition) {
        mOrderPosition = orderPosition;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

}
