/*
 * Screen-class labels that GoogleTagManager.setScreenName pairs with a ScreenName value.
 */
package com.pellemex.android.google_tag_manager;

public class ScreenClass {
    public static String Setup = "Setup";
    public static String Catalog = "Catalog";
    public static String Profile = "Profile";
    public static String Checkout = "Checkout";
    public static String Other = "Other";
}
