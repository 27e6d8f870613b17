/*
 * Title and url of a page for the web screen, moved between components through Parcel. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, and CREATOR rebuilds
 * instances on the receiving side.
 */
package com.ixtetor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Page to open in CommonWebActivity: its title and url. Passed as a Parcelable intent extra.
 */
public class WebData implements Parcelable {
    private String title;
    private String url;

    public WebData() {
    }

    /**
     * Reads title then url, the order writeToParcel writes them; swapping either side would swap
     * the two values.
     */
    protected WebData(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    /**
     * The Parcelable contract requires this static CREATOR field; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<WebData> CREATOR = new Creator<WebData>() {
        @Override
        public WebData createFromParcel(Parcel in) {
            return new WebData(in);
        }

        @Override
        public WebData[] newArray(int size) {
            return new WebData[size];
        }
    };
}
