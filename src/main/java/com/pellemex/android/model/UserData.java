package com.pellemex.android.model;

/**
 * One user from the sign-in, register and social login replies. Gson fills the fields from the
 * JSON keys of the same names. login_type is a numeric string that callers parse themselves.
 */
public class UserData {
    String user_id, user_email, user_name, user_prefix, first_name, last_name, login_type;
    int cart_qty, gender;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_prefix() {
        return user_prefix;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLogin_type() {
        return login_type;
    }

    public int getCart_qty() {
        return cart_qty;
    }

    /**
     * 1 is a man; any other value a woman or unknown.
     */
    public int getGender() {
        return gender;
    }
}
