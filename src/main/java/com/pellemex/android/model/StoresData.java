package com.pellemex.android.model;

/**
 * One country store in the store list, built in code from the values in Globals.
 */
public class StoresData {
    int store_id;
    String store_name, store_url, store_token;

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public void setStore_token(String store_token) {
        this.store_token = store_token;
    }
}
