/*
 * Carries one news item as five strings with plain accessors that store values unchanged; fields
 * never set read as null.
 */
package com.alroro.jvvnlproject.mModel;

/**
 * A news item or link (methods 26/27), shown by NewsAdaptar.
 */
public class NewsModel {
    private String Title;
    private String Description;
    /**
     * PhotoPath is kept as a plain string; loading or resolving it is left to the screen that
     * shows the item.
     */
    private String PhotoPath;
    private String BinderAcNo;
    /**
     * NewsType is stored as received, and nothing here checks its value.
     */
    private String NewsType;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public String getBinderAcNo() {
        return BinderAcNo;
    }

    public void setBinderAcNo(String binderAcNo) {
        BinderAcNo = binderAcNo;
    }

    public String getNewsType() {
        return NewsType;
    }

    public void setNewsType(String newsType) {
        NewsType = newsType;
    }
}
