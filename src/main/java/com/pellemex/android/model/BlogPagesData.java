/*
 * Wraps a single blog content string in a Parcelable so it can travel between Android components.
 * Its only state is blog_content, which is written as one string and read back as one string.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BlogPagesData implements Parcelable {

    String blog_content;

    public BlogPagesData() {
    }

    public BlogPagesData(String blog_content) {
        this.blog_content = blog_content;
    }

    public String getBlog_content() {
        return blog_content;
    }

    public void setBlog_content(String blog_content) {
        this.blog_content = blog_content;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null blog_content survives the round trip, since Parcel strings can carry null.
        dest.writeString(this.blog_content);
    }

    protected BlogPagesData(Parcel in) {
        this.blog_content = in.readString();
    }

    public static final Creator<BlogPagesData> CREATOR = new Creator<BlogPagesData>() {
        @Override
        public BlogPagesData createFromParcel(Parcel source) {
            return new BlogPagesData(source);
        }

        @Override
        public BlogPagesData[] newArray(int size) {
            return new BlogPagesData[size];
        }
    };
}
