/*
 * Mutable holder for one address request: every field starts null or false and is set through its
 * setter before the object is sent. The setters and getters only store and return values with no
 * checks, so empty or null values go out as they are.
 */
package com.pellemex.android.json_request_array;

/**
 * The address sent by the save and update address requests, each field under the key of the
 * same name.
 */
public class SaveUserAddressData {
    /**
     * These field names are also the request's key names, so renaming any of them changes what is
     * sent.
     */
    String address_id, user_prefix, name, country_code, state_code, state_name, zip, phone, street, city, email;
    /**
     * Primitive booleans, so an address built without these setters goes out as neither the
     * default shipping nor the default billing address.
     */
    boolean is_default_shipping, is_default_billing;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getUser_prefix() {
        return user_prefix;
    }

    public void setUser_prefix(String user_prefix) {
        this.user_prefix = user_prefix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getState_code() {
        return state_code;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isIs_default_shipping() {
        return is_default_shipping;
    }

    public void setIs_default_shipping(boolean is_default_shipping) {
        this.is_default_shipping = is_default_shipping;
    }

    public boolean isIs_default_billing() {
        return is_default_billing;
    }

    public void setIs_default_billing(boolean is_default_billing) {
        this.is_default_billing = is_default_billing;
    }
}
