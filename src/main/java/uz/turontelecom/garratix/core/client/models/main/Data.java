package uz.turontelecom.garratix.core.client.models.main;

import androidx.annotation.Keep;

import mb.c_2;

/**
 * Every field is boxed and null until set, so getModuleId and getOrderPosition must be
 * null-checked before unboxing. With no toString here, each entry prints as class name plus hash
 * code.
 */
@Keep
public class Data {
    @c_2("content")
    private Content mContent;
    @c_2("module_id")
    private Long mModuleId;
    @c_2("module_slug")
    private String mModuleSlug;
    @c_2("order_position")
    private Long mOrderPosition;
    @c_2("title")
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
