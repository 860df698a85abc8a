/*
 * Singleton holding the address list parsed from a JSON array. getMyAddressData picks the address
 * to use: the first flagged as default shipping or billing, else the first entry, else null for an
 * empty list. reset clears the list and the held address.
 */
package com.pellemex.android.singleton;

import com.pellemex.android.model.MyAddressData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class MyAddressManager {


    private static MyAddressManager ourInstance = new MyAddressManager();

    public List<MyAddressData> myAddressDataArrayList = new ArrayList<>();

    public MyAddressData myAddressData = new MyAddressData();


    public static MyAddressManager getInstance() {
        return ourInstance;
    }

    public List<MyAddressData> getMyAddressDataArrayList() {
        return myAddressDataArrayList;
    }

    public void setMyAddressDataArrayList(List<MyAddressData> myAddressDataArrayList) {
        this.myAddressDataArrayList = myAddressDataArrayList;
    }

    public void setMyAddressData(List<MyAddressData> myAddressDataArrayList) {
        this.myAddressDataArrayList = myAddressDataArrayList;
    }

    public void setResponse_MyAddressData(JSONArray jsonArray) {

        Gson gson = new Gson();
        // Arrays.asList gives a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException.
        myAddressDataArrayList = Arrays.asList(gson.fromJson(jsonArray.toString(), MyAddressData[].class));
        setMyAddressData(myAddressDataArrayList);
    }


    public MyAddressData getMyAddressData() {

        if(myAddressDataArrayList.size()>0) {

            for(int i=0; i<myAddressDataArrayList.size(); i++){

                // Either flag qualifies and list order decides: with A default billing at index 0
                // and B default shipping at index 1, A is returned.
                if(myAddressDataArrayList.get(i).is_default_shipping() || myAddressDataArrayList.get(i).is_default_billing()){
                    return myAddressDataArrayList.get(i);
                }
            }

            return myAddressDataArrayList.get(0);
        }

        return null;
    }

    public void setMyAddressData(MyAddressData myAddressData) {
        this.myAddressData = myAddressData;
    }


    public void reset()
    {
        myAddressData = null;
        myAddressDataArrayList = new ArrayList<>();
    }
}
