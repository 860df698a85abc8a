/*
 * Holds the profile list from a JSON response, filled by Gson from the profile key; the list
 * starts empty so an absent key yields an empty list, and the accessors read or replace it whole.
 */
package com.pellemex.android.CallbackReponse;

import com.pellemex.android.model.GetMyBeautyProfileData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetMyBeautyProfileCallBack {

    @SerializedName("profile")
    @Expose
    private List<GetMyBeautyProfileData> getMyBeautyProfileDatas = new ArrayList<>();

    public List<GetMyBeautyProfileData> getMyBeautyProfileDatas() {
        return getMyBeautyProfileDatas;
    }

    public void setMyBeautyProfileDatas(List<GetMyBeautyProfileData> getMyBeautyProfileDatas) {
        this.getMyBeautyProfileDatas = getMyBeautyProfileDatas;
    }
}
