/*
 * Holds the refer-a-friend response: a referral link, a balance and a discount as strings, and a
 * nested SocialLinks object of share URLs. Gson fills the fields through their @SerializedName
 * keys. Both classes implement Parcelable, so an instance can travel in a Bundle or an Intent.
 * Each class writes its fields in one fixed order, and its Parcel constructor reads them back in
 * that same order, so the two must change together. The link getters turn null into an empty
 * object or empty strings, while the setters store whatever they are given.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetReferFriendData implements Parcelable {
    @Expose
    @SerializedName("referral_link")
    private String referralLink;
    @Expose
    @SerializedName("active_balance")
    private String activeBalance;
    @Expose
    @SerializedName("active_discount")
    private String activeDiscount;
    @Expose
    @SerializedName("social_links")
    private SocialLinks socialLinks;

    public GetReferFriendData() {
    }

    public GetReferFriendData(String referralLink, String activeBalance, String activeDiscount, SocialLinks socialLinks) {
        this.referralLink = referralLink;
        this.activeBalance = activeBalance;
        this.activeDiscount = activeDiscount;
        this.socialLinks = socialLinks;
    }

    /**
     * Reads in the order writeToParcel writes: three strings, then the nested links. The
     * SocialLinks class loader is passed so the parcel can find that class's CREATOR.
     */
    protected GetReferFriendData(Parcel in) {
        referralLink = in.readString();
        activeBalance = in.readString();
        activeDiscount = in.readString();
        // A null socialLinks written by writeParcelable comes back as null here, and
        // getSocialLinks then supplies an empty one.
        socialLinks = in.readParcelable(SocialLinks.class.getClassLoader());
    }
    /**
     * Android finds this static field by the name CREATOR when rebuilding instances from a parcel,
     * and newArray backs typed arrays of them.
     */
    public static final Creator<GetReferFriendData> CREATOR = new Creator<GetReferFriendData>() {
        @Override
        public GetReferFriendData createFromParcel(Parcel in) {
            return new GetReferFriendData(in);
        }

        @Override
        public GetReferFriendData[] newArray(int size) {
            return new GetReferFriendData[size];
        }
    };

    public String getReferralLink() {
        return referralLink;
    }

    public void setReferralLink(String referralLink) {
        this.referralLink = referralLink;
    }

    public String getActiveBalance() {
        return activeBalance;
    }

    public void setActiveBalance(String activeBalance) {
        this.activeBalance = activeBalance;
    }

    public String getActiveDiscount() {
        return activeDiscount;
    }

    public void setActiveDiscount(String activeDiscount) {
        this.activeDiscount = activeDiscount;
    }

    public SocialLinks getSocialLinks() {
        // Empty links until a response brings some, as on the referral screen before its data
        // comes, so callers need no null check.
        if (socialLinks == null)
            socialLinks = new SocialLinks();
        return socialLinks;
    }

    public void setSocialLinks(SocialLinks socialLinks) {
        this.socialLinks = socialLinks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referralLink);
        dest.writeString(activeBalance);
        dest.writeString(activeDiscount);
        // Writes null when no links were ever read or set. Calling getSocialLinks first would
        // store an empty SocialLinks, and that empty object would be written instead.
        dest.writeParcelable(socialLinks, flags);
    }

    /**
     * Nested holder for share URLs. Its getters use TextUtils.isEmpty to return "" for null or
     * empty values, so callers always receive a non-null string.
     */
    public static class SocialLinks implements Parcelable {
        @Expose
        @SerializedName("twitter_url")
        private String twitterUrl;
        @Expose
        @SerializedName("facebook_url")
        private String facebookUrl;
        private String insta_url;
        private String linkedin_url;
        private String google_url;
        public static final Creator<SocialLinks> CREATOR = new Creator<SocialLinks>() {
            @Override
            public SocialLinks createFromParcel(Parcel in) {
                return new SocialLinks(in);
            }

            @Override
            public SocialLinks[] newArray(int size) {
                return new SocialLinks[size];
            }
        };

        public SocialLinks() {
        }

        /**
         * Reads the links in the same order writeToParcel writes them.
         */
        public SocialLinks(Parcel in) {
            twitterUrl = in.readString();
            facebookUrl = in.readString();
            insta_url = in.readString();
            linkedin_url = in.readString();
            google_url = in.readString();
        }

        public String getTwitterUrl() {
            // For example, a twitterUrl of null or "" gives "", while any other value, even one
            // made only of spaces, is returned unchanged.
            if (TextUtils.isEmpty(twitterUrl)) {
                return "";
            } else {
                return twitterUrl;
            }
        }

        public void setTwitterUrl(String twitterUrl) {
            this.twitterUrl = twitterUrl;
        }

        public String getFacebookUrl() {
            if (TextUtils.isEmpty(facebookUrl)) {
                return "";
            } else {
                return facebookUrl;
            }
        }

        public void setFacebookUrl(String facebookUrl) {
            this.facebookUrl = facebookUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes five strings in declaration order, and the Parcel constructor above reads the
            // same five in the same order, so adding a link means changing both.
            dest.writeString(twitterUrl);
            dest.writeString(facebookUrl);
            dest.writeString(insta_url);
            dest.writeString(linkedin_url);
            dest.writeString(google_url);
        }

        public String getInsta_url() {
            if (TextUtils.isEmpty(insta_url)) {
                return "";
            } else {
                return insta_url;
            }
        }

        public void setInsta_url(String insta_url) {
            this.insta_url = insta_url;
        }

        public String getLinkedin_url() {
            if (TextUtils.isEmpty(linkedin_url)) {
                return "";
            } else {
                return linkedin_url;
            }
        }

        public void setLinkedin_url(String linkedin_url) {
            this.linkedin_url = linkedin_url;
        }

        public String getGoogle_url() {
            if (TextUtils.isEmpty(google_url)) {
                return "";
            } else {
                return google_url;
            }
        }

        public void setGoogle_url(String google_url) {
            this.google_url = google_url;
        }
    }
}
