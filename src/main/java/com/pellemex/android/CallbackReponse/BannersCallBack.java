/*
 * Holds the parsed body of a response carrying a version string, a list of banners, a list of past
 * boxes and a list of rave subscribers, mapped from JSON by Gson through the serialized name on
 * each field. Each list starts empty, so a response that omits a key leaves an empty list rather
 * than null, as long as Gson builds the object through its no-argument constructor.
 */
package com.pellemex.android.CallbackReponse;

import com.pellemex.android.model.BannersData;
import com.pellemex.android.model.PastBoxesData;
import com.pellemex.android.model.SubscribeRave;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BannersCallBack {

    @SerializedName("version")
    @Expose
    private String version;


    @SerializedName("banners")
    @Expose
    private List<BannersData> bannersDatas = new ArrayList<>();


    @SerializedName("pastboxes")
    @Expose
    private ArrayList<PastBoxesData> pastboxesList = new ArrayList<>();


    @SerializedName("rave")
    @Expose
    private ArrayList<SubscribeRave> rave_subscriber = new ArrayList<>();



    public List<BannersData> getBanners() {
        return bannersDatas;
    }

    /**
     * Replaces the list reference wholesale, so passing null makes getBanners return null.
     */
    public void setBanners(List<BannersData> bannersDatas) {
        this.bannersDatas = bannersDatas;
    }

    public ArrayList<PastBoxesData> getPastboxesList() {
        return pastboxesList;
    }

    public void setPastboxesList(ArrayList<PastBoxesData> pastboxesList) {
        this.pastboxesList = pastboxesList;
    }

    public ArrayList<SubscribeRave> getRave_subscriber() {
        return rave_subscriber;
    }

    public void setRave_subscriber(ArrayList<SubscribeRave> rave_subscriber) {
        this.rave_subscriber = rave_subscriber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
