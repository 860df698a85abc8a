/*
 * Screen names passed as the first argument of GoogleTagManager.setScreenName. Each value equals
 * its field name, so the reported string is exactly what appears here. The fields are public,
 * static and not final, so any code can reassign them and change what later screens report.
 */
package com.pellemex.android.google_tag_manager;

public class ScreenName {

    public static String Splash = "Splash";
    public static String Login = "Login";
    public static String Signup = "Signup";
    public static String ForgotPassword = "ForgotPassword";
    public static String Country = "Country";
    public static String Language = "Language";
    public static String Home = "Home";
    public static String Profile = "Profile";
    public static String AccountInfo = "AccountInfo";
    public static String ReferAFriend = "ReferAFriend";
    public static String MyAddress = "MyAddress";
    public static String AddAddress = "AddAddress";
    public static String Cart = "Cart";
    public static String CheckoutSummary = "CheckoutSummary";
    public static String AddressSelection = "AddressSelection";
    public static String CheckoutAddAddress = "CheckoutAddAddress";
    /**
     * Sent with ScreenClass.Checkout when the order result screen binds.
     */
    public static String OrderConfirmation = "OrderConfirmation";
    public static String Store = "Store";
    public static String Product = "Product";
    public static String Survey = "Survey";
    public static String GiftingForm = "GiftingForm";
    public static String GiftingPopup = "GiftingPopup";

}
