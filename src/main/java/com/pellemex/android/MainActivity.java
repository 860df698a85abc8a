/*
 * Hosts the main screen: a toolbar, a side drawer, a bottom icon bar and one container,
 * container_body, whose fragment is swapped on request. The drawer, the bottom bar and deep-link
 * intent extras lead into displayView, directly or through setSelectedBottomBarIcon. The drawer's
 * language item is the exception: it calls StoreView. displayView maps an integer position to a
 * fragment transaction, an outside activity or an action such as logout or a theme flip. The
 * fields menu_icon_color, colorReset and tag are shared state: setMenuColor and displayView write
 * them, and the icon and back-press code read them. A store view change reloads remote config,
 * resets singletons, locale and style, then relaunches this activity.
 */
package com.pellemex.android;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.pellemex.android.app.AppController;
import com.pellemex.android.badge.CountBadge;
import com.pellemex.android.badge.CustomBadgeShape;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.dialog.UpdateAppDialogCallBackDialog;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.easylocation.EasyLocationAppCompatActivity;
import com.pellemex.android.easylocation.EasyLocationRequestBuilder;
import com.pellemex.android.fragment.CartFragment;
import com.pellemex.android.fragment.ContactFragment;
import com.pellemex.android.fragment.DashboardFragment;
import com.pellemex.android.fragment.GiftingFragment;
import com.pellemex.android.fragment.HomeFragment;
import com.pellemex.android.fragment.LoginTypeFragment;
import com.pellemex.android.fragment.MirrorFragment;
import com.pellemex.android.fragment.MyProfileFragment;
import com.pellemex.android.fragment.OffersFragment;
import com.pellemex.android.fragment.OurHistoryFragment;
import com.pellemex.android.fragment.ProductDetailFragment;
import com.pellemex.android.fragment.SearchFragment;
import com.pellemex.android.fragment.SurveyFragment;
import com.pellemex.android.fragment.ThankYouFragment;
import com.pellemex.android.fragment.WebViewFragment;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.DialogCallBack;
import com.pellemex.android.interfaces.GetStoreViewAPICallback;
import com.pellemex.android.model.StyleData;
import com.pellemex.android.services.GetStoreViewService;
import com.pellemex.android.services.LocationOfAppService;
import com.pellemex.android.services.SignOutService;
import com.pellemex.android.session_manager.AppInstalledSharePrefManager;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;
import com.pellemex.android.singleton.AppLocationManager;
import com.pellemex.android.singleton.BannersManager;
import com.pellemex.android.singleton.StoreGroupManager;
import com.pellemex.android.singleton.StoreViewManager;
import com.pellemex.android.style.StyleConfigApplication;
import com.pellemex.android.ui.FooterNavigationView;
import com.pellemex.android.utils.ImageLoad;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends EasyLocationAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Set by displayView just before a transaction. It serves both as the fragment tag and as the
     * back stack entry name. onBackPressed looks fragments up by these same strings, so renaming
     * one in displayView silently disables its back-press rule.
     */
    String tag = "";   // contains fragment tag name of last fragment
    public Toolbar toolbar;
    DrawerLayout drawer;
    LinearLayout ll_bottom_menu_bar;
    AppBarLayout appBarLayout;
    /**
     * Request code given to requestPermissions for the camera. onRequestPermissionsResult matches
     * on this value to open the mirror screen once the user grants access.
     */
    int CAMERA_PERMISSION_CONSTANT = 1001;

    int StORE_PERMISSION_CONSTANT = 1005;
    /**
     * Highlight tint for the selected bottom bar icon. setMenuColor runs early in onCreate and
     * replaces this white default with a store or theme colour.
     */
    int menu_icon_color = Color.parseColor("#ffffff");
    /**
     * Tint for each unselected bottom bar icon. Every branch of setMenuColor assigns the same grey
     * again.
     */
    int colorReset = Color.parseColor("#585858");   // Semi Transparent Color
    /**
     * Drawer item that onCreate marks as checked and triggers once through
     * performIdentifierAction.
     */
    int optionSelected = R.id.nav_home;
    /**
     * Both bottom bar selection methods look these icons up again with findViewById before using
     * them.
     */
    ImageView iv_menu, iv_offers, iv_shoppingcart, iv_account, iv_home, nav_header_bg, iv_nav_header_user_image;  // Bottom navigation bar icons and navigation header views
    public TextView cart_qty;
    FooterNavigationView footer_navigation_view;
    CountBadge.Factory circleFactory;
    /**
     * Both managers are created in onCreate before setContentView. Login state is read from
     * userSessionManager. Theme flag, version, gender, store id, saved store group and theme JSON
     * go through sessionManager.
     */
    SessionManager sessionManager;
    UserSessionManager userSessionManager;
    /**
     * Drawer toggle bound to the toolbar. setVisibleBackArrow and setVisibleCloseButton register
     * and resync it again when they switch back to the menu icon.
     */
    ActionBarDrawerToggle toggle;
    /**
     * Read by the back arrow click handler. When true, the arrow goes to the dashboard through
     * defaultHomeIconSelected instead of popping one back stack entry.
     */
    boolean isMoveToProductDetailPage = false;
    /**
     * One tag manager shared by the whole activity. onCreate configures it, and each tracking call
     * below is guarded by Globals.isGTMEnable.
     */
    GoogleTagManager googleTagManager = new GoogleTagManager();

    /**
     * All setup runs inside one try block, so an exception skips every later step after its stack
     * trace is printed. The order matters. The session managers exist before setContentView.
     * setMenuColor picks colours before setNavigationViewMenu tints the icons. The footer and
     * header views are found before setNavigationViewMenu, which uses nav_header_bg. That call
     * ends by showing the dashboard. The deep-link extras checked afterwards can then replace it
     * with another screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs first, so the Facebook SDK is initialised and any push-open event is logged
            // before a view is built.
            facebookNotification();

            sessionManager = new SessionManager(this);
            userSessionManager = new UserSessionManager(this);

            setContentView(R.layout.activity_main);
            googleTagManager.Config(MainActivity.this);

            // Chooses the highlight colours before the menu builder further down tints the bottom
            // icons with them.
            setMenuColor();

            // initToolBar catches its own exceptions, so a styling failure there does not stop the
            // rest of onCreate.
            initToolBar();

            // Balanced-power request whose interval and fastest interval are both 5 * 1000 = 5000
            // ms.
            LocationRequest locationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5 * 1000)
                    .setFastestInterval(5 * 1000);

            // Asks the base activity for a single fix, with 3000 passed as the
            // fallback-to-last-location time. A delivered location reaches onLocationReceived
            // below.
            requestSingleLocationFix(
                    new EasyLocationRequestBuilder()
                            .setLocationRequest(locationRequest)
                            .setFallBackToLastLocationTime(3000)
                            .build()
            );

            // Reassigns the toolbar field that initToolBar already set from the same view id.
            toolbar = (Toolbar) findViewById(R.id.toolbar);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle ties the drawer's open and close to the toolbar's navigation button.
            // syncState then matches its indicator to the drawer's current state.
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            // Set after syncState, so this drawable replaces the indicator that the toggle put on
            // the toolbar.
            toolbar.setNavigationIcon(R.drawable.menu);

            footer_navigation_view = findViewById(R.id.footer_navigation_view);
            // optionSelected is checked and its action performed before setNavigationListener
            // registers this activity.
            footer_navigation_view.setCheckedItem(optionSelected);
            footer_navigation_view.navigationView.getMenu().performIdentifierAction(optionSelected, 0);
            footer_navigation_view.setNavigationListener(this);

            final ViewStub stub = (ViewStub) findViewById(R.id.footer);
            // Lays the window out as if the system navigation bar were hidden, without actually
            // hiding it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

            circleFactory = new CountBadge.Factory(this, new CustomBadgeShape(this, 0.7f, Gravity.BOTTOM | Gravity.END));
            // Header 0 of the footer's NavigationView holds the background and user image views.
            // setNavigationViewMenu later changes that background for each theme.
            View headerview = footer_navigation_view.navigationView.getHeaderView(0);
            nav_header_bg = headerview.findViewById(R.id.nav_header_bg);
            iv_nav_header_user_image = headerview.findViewById(R.id.iv_nav_header_user_image);

            // Making the stub visible inflates its layout in place.
            stub.setVisibility(View.VISIBLE);

            iv_menu = findViewById(R.id.iv_menu);
            iv_offers = findViewById(R.id.iv_offers);
            cart_qty = findViewById(R.id.cart_qty);
            iv_shoppingcart = findViewById(R.id.iv_shoppingcart);
            iv_account = findViewById(R.id.iv_account);
            iv_home = findViewById(R.id.iv_home);

            // Each tap routes through onClick. iv_menu has no case there, so it falls to the
            // default, which opens the drawer.
            iv_menu.setOnClickListener(this);
            iv_offers.setOnClickListener(this);
            iv_shoppingcart.setOnClickListener(this);
            iv_account.setOnClickListener(this);
            iv_home.setOnClickListener(this);

            // Rebuilds the drawer menu and ends by requesting the dashboard. Every deep-link
            // branch below therefore replaces a dashboard that has just been requested.
            setNavigationViewMenu();
            // When no extra below matches, nothing more happens here and the dashboard requested
            // by setNavigationViewMenu stays on screen.
            if (getIntent() != null) {          // check intent null
                if (getIntent().getBooleanExtra("isFromUri", false)) {
                    Bundle bundle = new Bundle();
                    // Only the product detail and category branches pass this bundle on. The other
                    // branches ignore it.
                    bundle.putBoolean("isFromUri", getIntent().getBooleanExtra("isFromUri", false));
                    // Only the first true flag in this chain is acted on. For example, isFromUri,
                    // isMoveToCartPage and isMoveToProfilePage all true leads to
                    // setSelectedBottomBarIcon(4): the cart opens and the profile flag is ignored.
                    if (getIntent().getBooleanExtra("isMoveToCartPage", false)) {
                        setSelectedBottomBarIcon(4);
                    } else if (getIntent().getBooleanExtra("isMoveToVouchersPage", false)) {
                        // 11 tints the offers icon and opens the offers screen.
                        setSelectedBottomBarIcon(11);
                    } else if (getIntent().getBooleanExtra("isMoveToGiftingPage", false)) {
                        // Gifting goes straight to displayView, so no icon is re-tinted and the
                        // home tint from setNavigationViewMenu stays.
                        displayView(10);
                    } else if (getIntent().getBooleanExtra("isMoveToProductDetailPage", false)) {
                        // The two-argument displayView clears the back stack before opening
                        // product detail with this bundle. The category code comes from the
                        // products extra.
                        bundle.putBoolean("isMoveToProductDetailPage", getIntent().getBooleanExtra("isMoveToProductDetailPage", false));
                        bundle.putInt("fromWhere", getIntent().getIntExtra("fromWhere", 0));
                        bundle.putString("category_code", getIntent().getStringExtra("products"));
                        bundle.putString("product_id", "0");
                        Log.e("DeepLink", 0 + "");
                        displayView(15, bundle);
                    } else if (getIntent().getBooleanExtra("isMoveToProfilePage", false)) {
                        // 3 tints the account icon and opens the profile when logged in. Otherwise
                        // it starts LoginActivity.
                        setSelectedBottomBarIcon(3);
                    } else if (getIntent().getBooleanExtra("isMoveToSurveysPage", false)) {
                        // 18 is the survey screen, behind the same login check as the profile.
                        setSelectedBottomBarIcon(18);
                    } else if (getIntent().getBooleanExtra("isMoveToProductPage", false)) {
                        // 19 opens product detail. displayView(19) reads product_id from this same
                        // intent because isMoveToProductPage is set here.
                        setSelectedBottomBarIcon(19);
                    } else if (getIntent().getBooleanExtra("isMoveToCategoryPage", false)) {
                        // fromWhere is fixed to 4 here, and the category id comes from the
                        // category_id extra.
                        bundle.putInt("fromWhere", 4);
                        bundle.putString("category_code", getIntent().getStringExtra("category_id"));
                        bundle.putString("product_id", "0");
                        displayView(15, bundle);
                    }
                } else if (getIntent().getBooleanExtra("isFromMyCart", false)) {
                    // Reached only when isFromUri is false. It opens the cart with its icon
                    // highlighted.
                    setSelectedBottomBarIcon(4);
                }
            } else {
                defaultHomeIconSelected();          // highLighted default home icon.
            }

            // Computes the SHA (SHA-1) digest of each signing certificate and logs it
            // Base64-encoded under the KeyHash tag. Both lookup failures are only logged and have
            // no effect on the screen.
            try {
                String yourPackageName = getApplicationContext().getPackageName();
                PackageInfo info = getPackageManager().getPackageInfo(yourPackageName, PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                    messageDigest.update(signature.toByteArray());
                    Log.d("KeyHash:", Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("KeyHash:", e.getMessage() + "");
            } catch (NoSuchAlgorithmException e) {
                Log.d("KeyHash:", e.getMessage() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialises the Facebook SDK. If the launching intent carries a bundle extra named push, it
     * logs a push-open event with that bundle and the intent's action. Without that bundle,
     * nothing is logged.
     */
    private void facebookNotification() {
        FacebookSdk.sdkInitialize(getApplicationContext());

        Intent notificationIntent = getIntent();

        // Push notification payload
        Bundle appLinkData = notificationIntent.getBundleExtra(
                "push");
        if (appLinkData != null) {
            AppEventsLogger.newLogger(this).logPushNotificationOpen(appLinkData, notificationIntent.getAction());
        }
    }

    /**
     * Paints the toolbar, the status bar (API 21 and up) and the bottom bar with the style's
     * status bar background, then installs the toolbar as the support action bar. Any exception is
     * printed and leaves the remaining steps undone. If it happens before setSupportActionBar, no
     * action bar is installed.
     */
    public void initToolBar() {
        try {
            int status_bar_background = StyleConfigApplication.getStatus_bar_background();
            Color.parseColor(StyleConfigApplication.styleData.getStatus_bar_text());
            toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.menu);
            toolbar.setBackgroundColor(status_bar_background);
            // displayView calls setTitle on getSupportActionBar without a null check, so the
            // toolbar has to be installed as the action bar here before any fragment is shown.
            setSupportActionBar(toolbar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {   // android version grater or equal to lollipop
                Window window = this.getWindow();

                // let the window draw the system bar backgrounds
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(status_bar_background);
            }

            // The bottom bar takes the same background colour as the status bar and toolbar.
            ll_bottom_menu_bar = findViewById(R.id.ll_bottom_menu_bar);
            ll_bottom_menu_bar.setBackgroundColor(status_bar_background);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The store check comes before the theme check, so the KSA store gets its pink highlight even
     * when the him theme is set. Example: a non-KSA store with isThemeForHim true gets #cd9933,
     * and one with it false gets #e3617c. colorReset is the same grey in every branch.
     */
    private void setMenuColor() {
        if (AppController.getInstance().isStoreKSA()) {       // KSA store
            menu_icon_color = Color.parseColor("#e3617c");
            colorReset = Color.parseColor("#585858");
        } else if (AppController.getInstance().isThemeForHim()) {
            menu_icon_color = Color.parseColor("#cd9933");
            colorReset = Color.parseColor("#585858");
        } else {
            menu_icon_color = Color.parseColor("#e3617c");
            colorReset = Color.parseColor("#585858");
        }
    }

    /**
     * An open drawer is closed first. Otherwise the dashboard, search and profile screens ask for
     * confirmation before exiting. Thank-you and home return to the dashboard instead of popping.
     * Any other screen shows the toolbar again and calls super, which pops the fragment back stack
     * or finishes the activity when it is empty.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            try {
                // Each lookup uses a tag string set in displayView. A screen counts only when its
                // fragment is found and is currently visible.
                DashboardFragment dashboardFragment = (DashboardFragment) getSupportFragmentManager().findFragmentByTag("DashboardFragment");
                MyProfileFragment myProfileFragment = (MyProfileFragment) getSupportFragmentManager().findFragmentByTag("MyProfileFragment");
                SearchFragment searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("SearchFragment");
                ThankYouFragment thankYouFragment = (ThankYouFragment) getSupportFragmentManager().findFragmentByTag("ThankYouFragment");
                HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");

                if ((dashboardFragment != null && dashboardFragment.isVisible()) || (searchFragment != null && searchFragment.isVisible()
                        || (myProfileFragment != null && myProfileFragment.isVisible()))) {
                    AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setMessage(AppController.getInstance().getKeyFromValue("k_are_you_sure_you_want_to_exit"))
                            .setCancelable(false)
                            .setPositiveButton(AppController.getInstance().getKeyFromValue("k_yes"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                                    getFragmentManager();
                                    // Popping with a null name and POP_BACK_STACK_INCLUSIVE
                                    // removes every back stack entry before finish closes the
                                    // activity.
                                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    finish();
                                }
                            })
                            .setNegativeButton(AppController.getInstance().getKeyFromValue("k_no"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    android.support.v7.app.AlertDialog dialogBox = builder.create();
                    dialogBox.show();
                    // The buttons are tinted after show, because the dialog builds them while
                    // being shown.
                    dialogBox.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(StyleConfigApplication.getKey_color());
                    dialogBox.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(StyleConfigApplication.getKey_color());
                } else if (thankYouFragment != null && thankYouFragment.isVisible()) {
                    // Thank-you and home both go to the dashboard through displayView(2), which
                    // adds a new back stack entry rather than popping to an old one.
                    displayView(2);
                } else if (homeFragment != null && homeFragment.isVisible()) {        // home fragment back press
                    displayView(2);
                } else {
                    // The toolbar is shown again because some screens, such as search and contact,
                    // hide it.
                    setToolbarHide(false);
                    super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows or hides the support action bar. It does nothing when toolbar is still null or no
     * action bar has been installed.
     */
    public void setToolbarHide(boolean hide) {
        if (toolbar != null) {
            if (getSupportActionBar() != null) {
                if (hide) {
                    Objects.requireNonNull(getSupportActionBar()).hide();
                } else {
                    Objects.requireNonNull(getSupportActionBar()).show();
                }
            }
        }
    }

    public void setToolbarTitle(String title) {

    }

    /**
     * Closes all drawers. It expects onCreate to have assigned drawer already.
     */
    public void closeNavigationView() {
        drawer.closeDrawers();
    }

    /**
     * Maps drawer items to screens or actions. Login and logout both use displayView(5), which
     * signs out when logged in and otherwise opens LoginActivity. Items with no branch still close
     * the drawer, and true is returned for every selection, so each one is reported as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            setSelectedBottomBarIcon(2);
            closeNavigationView();
        } else if (id == R.id.nav_login) {
            displayView(5);
            closeNavigationView();
        } else if (id == R.id.nav_logout) {
            displayView(5);
            closeNavigationView();
        } else if (id == R.id.nav_for_her_him) {
            displayView(6);
            closeNavigationView();
        } else if (id == R.id.nav_blog) {
            closeNavigationView();
            displayView(8);
        } else if (id == R.id.nav_store) {
            displayView(13);
            closeNavigationView();
        } else if (id == R.id.nav_language) {
            // Language toggles between store views 1 and 2: from store id 1 it loads view 2, and
            // from any other id it loads view 1. StoreView relaunches this activity once the new
            // view arrives.
            if (StoreGroupManager.getInstance().getSelectedStoreView().getStore_id() == 1) {
                StoreView(2);
            } else {
                StoreView(1);
            }
            closeNavigationView();
        } else if (id == R.id.nav_our_history) {
            displayView(9);
            closeNavigationView();
        } else if (id == R.id.nav_contact_us) {
            // Contact us maps to position 16, which starts the chat activity, not the contact
            // fragment at 17.
            displayView(16);
            closeNavigationView();
        } else if (id == R.id.nav_mirror) {
            displayView(20);
            closeNavigationView();
        }

        // A local lookup of the same drawer closes the start drawer once more. This runs for every
        // item, including items with no branch above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Handles bottom bar taps. On the KSA store the offers icon only shows a coming-soon dialog
     * and leaves the current selection unchanged. Any view without a case, including iv_menu,
     * falls to 0 and opens the drawer.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_offers:
                if (AppController.getInstance().isStoreKSA()) {
                    String title = "";
                    new WarningDialog().showDialog(MainActivity.this, title, AppController.getInstance().getKeyFromValue("k_coming_soon"));
                    break;
                }
                setSelectedBottomBarIcon(11);
                break;
            case R.id.iv_home:
                setSelectedBottomBarIcon(2);
                break;
            case R.id.iv_shoppingcart:
                setSelectedBottomBarIcon(4);
                break;
            case R.id.iv_account:
                setSelectedBottomBarIcon(3);
                break;
            default:
                setSelectedBottomBarIcon(0);
                break;
        }
    }

    /**
     * Reads the store colours again, tints home as selected and the other four icons as
     * unselected, then shows the dashboard. Unlike setSelectedBottomBarIcon(2), it neither looks
     * the icons up again nor resets their drawables, so it relies on the fields that onCreate
     * filled.
     */
    public void defaultHomeIconSelected() {
        setMenuColor();             // Set Menu Icon color to store wise.
        iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        iv_home.setColorFilter(menu_icon_color);
        iv_offers.setColorFilter(colorReset);
        iv_menu.setColorFilter(colorReset);
        iv_account.setColorFilter(colorReset);
        iv_shoppingcart.setColorFilter(colorReset);
        displayView(2);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar frees its space in the layout.
     */
    public void hideBottomMenuBar(boolean isHide) {
        if (isHide) {
            ll_bottom_menu_bar.setVisibility(View.GONE);
        } else {
            ll_bottom_menu_bar.setVisibility(View.VISIBLE);
        }
    }

    public void setFromDeepSelectedBottomBarIcon(int selected) {      // Highlights the bottom bar icon for a deep link target
        // Every call looks the views up again instead of trusting the fields set in onCreate.
        ll_bottom_menu_bar = findViewById(R.id.ll_bottom_menu_bar);
        iv_menu = findViewById(R.id.iv_menu);
        iv_offers = findViewById(R.id.iv_offers);
        cart_qty = findViewById(R.id.cart_qty);
        iv_shoppingcart = findViewById(R.id.iv_shoppingcart);
        iv_account = findViewById(R.id.iv_account);
        iv_home = findViewById(R.id.iv_home);
        // Cases 15 and 4 only re-tint and do not navigate. Any other value also shows the
        // dashboard, whatever screen the caller meant.
        switch (selected) {
            case 15:                 // highlight the home icon
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_home.setColorFilter(menu_icon_color);
                iv_offers.setColorFilter(colorReset);
                iv_menu.setColorFilter(colorReset);
                iv_account.setColorFilter(colorReset);
                iv_shoppingcart.setColorFilter(colorReset);
                break;
            case 4:                 // highlight the cart icon
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_shoppingcart.setColorFilter(menu_icon_color);
                iv_offers.setColorFilter(colorReset);
                iv_home.setColorFilter(colorReset);
                iv_account.setColorFilter(colorReset);
                iv_menu.setColorFilter(colorReset);
                break;
            default:
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_menu.setColorFilter(menu_icon_color);
                iv_offers.setColorFilter(colorReset);
                iv_shoppingcart.setColorFilter(colorReset);
                iv_account.setColorFilter(colorReset);
                iv_home.setColorFilter(colorReset);
                displayView(2);
                break;
        }
    }

    /**
     * Resets all five icon drawables, tints the icon for selected with menu_icon_color and the
     * rest with colorReset, then navigates. The value is a displayView position. For example, 11
     * tints offers and calls displayView(11). 3 and 18 tint the account icon, then start
     * LoginActivity instead of a fragment when the user is not logged in. Values without a case
     * end on the dashboard.
     */
    public void setSelectedBottomBarIcon(int selected) {
        ll_bottom_menu_bar = findViewById(R.id.ll_bottom_menu_bar);
        iv_menu = findViewById(R.id.iv_menu);
        iv_offers = findViewById(R.id.iv_offers);
        cart_qty = findViewById(R.id.cart_qty);
        iv_shoppingcart = findViewById(R.id.iv_shoppingcart);
        iv_account = findViewById(R.id.iv_account);
        iv_home = findViewById(R.id.iv_home);

        switch (selected) {
            case 0:                 // open the navigation drawer
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_menu.setColorFilter(menu_icon_color);
                iv_offers.setColorFilter(colorReset);
                iv_home.setColorFilter(colorReset);
                iv_account.setColorFilter(colorReset);
                iv_shoppingcart.setColorFilter(colorReset);
                displayView(0);
                break;
            case 2:                 // go to DashboardFragment view
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_home.setColorFilter(menu_icon_color);
                iv_offers.setColorFilter(colorReset);
                iv_menu.setColorFilter(colorReset);
                iv_account.setColorFilter(colorReset);
                iv_shoppingcart.setColorFilter(colorReset);
                displayView(2);
                break;
            // Surveys sit under the account icon and need a login, like the profile in case 3.
            case 18:
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_account.setColorFilter(menu_icon_color);
                iv_menu.setColorFilter(colorReset);
                iv_offers.setColorFilter(colorReset);
                iv_home.setColorFilter(colorReset);
                iv_shoppingcart.setColorFilter(colorReset);

                // When not logged in, LoginActivity starts with CLEAR_TOP and NEW_TASK. This
                // activity is not finished, so it is still there to return to.
                if (userSessionManager.isLoggedIn()) {
                    displayView(18);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case 19:                 // go to ProductDetailFragment view
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                // Product detail keeps the home icon highlighted.
                iv_home.setColorFilter(menu_icon_color);
                iv_offers.setColorFilter(colorReset);
                iv_menu.setColorFilter(colorReset);
                iv_account.setColorFilter(colorReset);
                iv_shoppingcart.setColorFilter(colorReset);
                displayView(19);
                break;
            case 11:                 // go to OffersFragment view
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_offers.setColorFilter(menu_icon_color);
                iv_menu.setColorFilter(colorReset);
                iv_home.setColorFilter(colorReset);
                iv_account.setColorFilter(colorReset);
                iv_shoppingcart.setColorFilter(colorReset);
                displayView(11);
                break;
            case 4:                 // go to CartFragment view
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_shoppingcart.setColorFilter(menu_icon_color);
                iv_offers.setColorFilter(colorReset);
                iv_home.setColorFilter(colorReset);
                iv_account.setColorFilter(colorReset);
                iv_menu.setColorFilter(colorReset);
                displayView(4);
                break;
            // Profile, with the same login rule as case 18.
            case 3:
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_account.setColorFilter(menu_icon_color);
                iv_menu.setColorFilter(colorReset);
                iv_offers.setColorFilter(colorReset);
                iv_home.setColorFilter(colorReset);
                iv_shoppingcart.setColorFilter(colorReset);
                if (userSessionManager.isLoggedIn()) {
                    displayView(3);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                hideBottomMenuBar(false);
                iv_menu.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                iv_offers.setImageDrawable(getResources().getDrawable(R.drawable.ic_offer));
                iv_shoppingcart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart));
                iv_menu.setColorFilter(menu_icon_color);
                iv_offers.setColorFilter(colorReset);
                iv_shoppingcart.setColorFilter(colorReset);
                iv_account.setColorFilter(colorReset);
                iv_home.setColorFilter(colorReset);
                displayView(2);
                break;
        }
    }

    /**
     * Positions 1, 2, 3, 4, 8, 9, 10, 11, 15, 17, 18, 19, and 20 when the camera is allowed, build
     * a fragment and set title and tag. The shared code after the switch then commits it. The
     * other positions act directly: 0 opens the drawer, 5 and 12 sign out, 6 flips the theme, 13
     * and 14 restart SplashActivity, and 16 starts chat. An unknown position changes nothing.
     */
    public void displayView(int position) {

        Fragment fragment = null;
        String title = getString(R.string.app_name);

        switch (position) {
            case 0:
                // No fragment is built here, so the current screen and back stack stay as they
                // are.
                drawer.openDrawer(GravityCompat.START);
                hideBottomMenuBar(false);
                break;
            case 1:
                // Search hides the toolbar but leaves the bottom bar visible.
                setToolbarHide(true);
                hideBottomMenuBar(false);
                fragment = new SearchFragment();
                title = getString(R.string.title_search);
                tag = "SearchFragment";
                break;
            case 2:
                setToolbarHide(false);
                hideBottomMenuBar(false);
                fragment = new DashboardFragment();
                title = getString(R.string.title_dashboard);
                tag = "DashboardFragment";
                break;
            case 3:
                setToolbarHide(false);
                hideBottomMenuBar(false);
                fragment = new HomeFragment();
                title = getString(R.string.title_home);
                tag = "HomeFragment";
                break;
            case 15:
                setToolbarHide(false);
                hideBottomMenuBar(false);
                fragment = new ProductDetailFragment();
                title = getString(R.string.title_product_detail);
                tag = "ProductDetailFragment";
                break;
            case 19:
                setToolbarHide(false);
                hideBottomMenuBar(false);
                fragment = new ProductDetailFragment();
                // The product id is copied from the launching intent only while
                // isMoveToProductPage is set. Otherwise the fragment gets no arguments.
                if (getIntent().getBooleanExtra("isMoveToProductPage", false)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", getIntent().getStringExtra("product_id"));
                    fragment.setArguments(bundle);
                }
                title = getString(R.string.title_product_detail);
                tag = "ProductDetailFragment";
                break;
            case 20:
                // Without camera permission, this requests it and leaves fragment null, so nothing
                // is committed now. onRequestPermissionsResult opens the mirror screen if the user
                // grants access.
                if (isPermissionForCamera()) {
                    setToolbarHide(false);
                    hideBottomMenuBar(false);
                    fragment = new MirrorFragment();
                    title = "MirrorFragment";
                    tag = "MirrorFragment";
                }
                break;
            case 5:
                // When logged in, login type 1 is disconnected through
                // LoginTypeFragment.disconnectFromFacebook, then the sign-out service is called.
                // When logged out, LoginActivity is started instead.
                if (userSessionManager.isLoggedIn()) {
                    if (userSessionManager.getUserLoginType() != 0) {
                        if (userSessionManager.getUserLoginType() == 1) {
                            LoginTypeFragment loginTypeFragment = new LoginTypeFragment();
                            loginTypeFragment.disconnectFromFacebook();
                        }
                    }
                    // Only a JSONArray response clears the back stack, logs out, resets the gender
                    // flag, restarts at SplashActivity and finishes this activity. A JSONObject
                    // response changes nothing.
                    SignOutService.getSignOutService(MainActivity.this, new APICallback() {
                        @Override
                        public void onResponse(JSONArray jsonArray, String message) {
                            getFragmentManager();
                            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            userSessionManager.logoutUser();
                            sessionManager.setKeyGender(false);

                            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject, String message) {
                        }

                        @Override               // On failure the local session is still cleared, so logout also works offline.
                        public void onFailure(String message) {
                            userSessionManager.logoutUser();
                        }
                    });
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case 6:
                // Stores version "-1" and inverts the him flag. setMenuColor and
                // setNavigationViewMenu then rebuild the colours and the menu for the new theme.
                // The menu rebuild also selects home and shows the dashboard, so case 6 itself
                // commits no fragment.
                sessionManager.setVersion("-1");
                if (AppController.getInstance().isThemeForHim()) {
                    sessionManager.setThemeForHis(false);
                    setMenuColor();
                    setNavigationViewMenu();
                } else {
                    sessionManager.setThemeForHis(true);
                    setMenuColor();
                    setNavigationViewMenu();
                }
                if (Globals.isGTMEnable) {
                    googleTagManager.trackGTMChangeGender();
                }
                break;
            case 8:
                setToolbarHide(false);
                hideBottomMenuBar(false);
                fragment = new WebViewFragment();
                title = getString(R.string.title_blog);
                tag = "WebViewFragment";
                break;
            case 9:
                setToolbarHide(false);
                hideBottomMenuBar(false);
                fragment = new OurHistoryFragment();
                title = getString(R.string.title_our_history);
                tag = "OurHistoryFragment";
                if (Globals.isGTMEnable) {
                    googleTagManager.trackGTMHistory();
                }
                break;
            case 10:
                setToolbarHide(false);
                hideBottomMenuBar(false);
                fragment = new GiftingFragment();
                title = getString(R.string.title_gifting);
                tag = "GiftingFragment";
                break;
            case 11:
                setToolbarHide(false);
                hideBottomMenuBar(false);
                fragment = new OffersFragment();
                title = getString(R.string.title_offer);
                tag = "OffersFragment";
                break;
            // Unlike the other fragment cases, cart leaves the bottom bar visibility as it is.
            case 4:
                setToolbarHide(false);
                fragment = new CartFragment();
                title = getString(R.string.title_cart);
                tag = "CartFragment";
                break;
            case 12:
                // Unlike position 5, there is no login check, and the version is reset to "-1"
                // first. The callbacks behave as in position 5.
                sessionManager.setVersion("-1");
                if (userSessionManager.getUserLoginType() != 0) {
                    if (userSessionManager.getUserLoginType() == 1) {
                        LoginTypeFragment loginTypeFragment = new LoginTypeFragment();
                        loginTypeFragment.disconnectFromFacebook();
                    }
                }
                SignOutService.getSignOutService(this, new APICallback() {
                    @Override
                    public void onResponse(JSONArray jsonArray, String message) {
                        getFragmentManager();
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        userSessionManager.logoutUser();
                        sessionManager.setKeyGender(false);

                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, String message) {
                    }

                    @Override
                    public void onFailure(String message) {
                        userSessionManager.logoutUser();
                    }
                });
                break;
            case 13:
                // Restarts at SplashActivity with the isFromNavigationSelection extra and finishes
                // this activity. The drawer's store item leads here.
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isFromNavigationSelection", true);
                startActivity(intent);
                finish();
                break;
            case 14:
                // Same restart as 13, but with the isFromNavigationLanguageSelection extra.
                Intent intent1 = new Intent(getApplicationContext(), SplashActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("isFromNavigationLanguageSelection", true);
                startActivity(intent1);
                finish();
                break;
            case 16:
                if (Globals.isGTMEnable) {
                    googleTagManager.trackGTMChat();
                }
                // Chat opens as a separate activity, so nothing is added to this back stack.
                Intent in = new Intent(this, ZopimChatActivity.class);
                startActivity(in);
                break;
            case 17:
                // Contact hides both the toolbar and the bottom bar.
                setToolbarHide(true);
                hideBottomMenuBar(true);
                fragment = new ContactFragment();
                title = getString(R.string.title_contact);
                tag = "ContactFragment";
                break;
            case 18:
                setToolbarHide(false);
                hideBottomMenuBar(false);
                fragment = new SurveyFragment();
                title = getString(R.string.title_survey);
                tag = "SurveyFragment";
                break;
        }

        // Shared tail for fragment positions. replace leaves one fragment in container_body, and
        // addToBackStack(tag) lets back return to the previous one. Example: displayView(11) sets
        // OffersFragment under the tag OffersFragment and shows the offer title.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.replace(R.id.container_body, fragment, tag);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commit();

            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it requests the permission with
     * CAMERA_PERMISSION_CONSTANT and returns false. The user's answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean isPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CONSTANT);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Deep-link variant. It passes the bundle to the new fragment and clears the back stack first,
     * so the screen it opens becomes the only entry. 15 opens product detail, 3 and 11 both open
     * OffersFragment, 4 opens the cart, and any other position opens the dashboard. Unlike the
     * one-argument form, it changes neither the toolbar nor the bottom bar visibility.
     */
    public void displayView(int position, Bundle bundle) {

        Fragment fragment = null;
        String title = getString(R.string.app_name);

        switch (position) {
            case 15:
                fragment = new ProductDetailFragment();
                title = getString(R.string.title_product_detail);
                tag = "ProductDetailFragment";
                break;
            case 3:
                fragment = new OffersFragment();
                title = getString(R.string.title_offer);
                tag = "OffersFragment";
                Log.d("Vouchers", "vourch frag");
                break;
            case 11:
                fragment = new OffersFragment();
                title = getString(R.string.title_offer);
                tag = "OffersFragment";
                Log.d("Vouchers", "vourch frag");
                break;
            case 4:
                fragment = new CartFragment();
                title = getString(R.string.title_cart);
                tag = "CartFragment";
                break;
            default:
                fragment = new DashboardFragment();
                title = getString(R.string.title_home);
                tag = "DashboardFragment";
                break;
        }

        if (fragment != null) {
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            // popBackStack is asynchronous, so the count stays the same during the loop and one
            // pop is queued per starting entry. With three entries, three pops are queued and run
            // before the replace committed below, which leaves that replace as the only entry.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                fragmentManager.popBackStack();     // Delete fragment from the back stack use popBackStack
            }

            if (fragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Forward navigation enters from the right and exits to the left. When popped, the
                // animations run the other way.
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.container_body, fragment, tag);
                fragmentTransaction.addToBackStack(tag);
                fragmentTransaction.commit();
            }

            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Rebuilds the drawer from scratch. It clears and re-inflates the menu, then sets titles from
     * AppController keys, the country flag, the header and her/him item for the theme, the
     * language label, and which of login and logout shows. It ends with
     * setSelectedBottomBarIcon(2), so every rebuild also shows the dashboard.
     * footer_navigation_view and nav_header_bg must already be set by onCreate.
     */
    private void setNavigationViewMenu() {
        footer_navigation_view.navigationView.getMenu().clear(); //clear old inflated items.
        footer_navigation_view.navigationView.inflateMenu(R.menu.activity_main_drawer);
        Menu nav_Menu = footer_navigation_view.navigationView.getMenu();
        if (nav_Menu != null) {
            nav_Menu.findItem(R.id.nav_home).setTitle(AppController.getInstance().getKeyFromValue("k_home"));
            MenuItem nav_login = nav_Menu.findItem(R.id.nav_login);
            MenuItem nav_logout = nav_Menu.findItem(R.id.nav_logout);
            MenuItem nav_for_her_him = nav_Menu.findItem(R.id.nav_for_her_him);
            nav_Menu.findItem(R.id.nav_mirror).setTitle(AppController.getInstance().getKeyFromValue("k_mirror"));

            // The store item's action view is a RelativeLayout holding the flag image. The flag
            // loads only when the store group singleton, its selected group and that group's flag
            // value all exist.
            RelativeLayout view = (RelativeLayout) nav_Menu.findItem(R.id.nav_store).getActionView();
            ImageView iv_county_flag = view.findViewById(R.id.iv_county_flag);
            if (StoreGroupManager.getInstance() != null && StoreGroupManager.getInstance().getSelectedGroup() != null && StoreGroupManager.getInstance().getSelectedGroup().getCountryFlag() != null) {
                String countryFlag = StoreGroupManager.getInstance().getSelectedGroup().getCountryFlag();
                ImageLoad.loadImage(getApplicationContext(), countryFlag, iv_county_flag);
            }
            nav_logout.setTitle(AppController.getInstance().getKeyFromValue("k_logout"));
            nav_login.setTitle(AppController.getInstance().getKeyFromValue("k_log_in"));

            // The item offers the other theme: the him theme shows the for-her title and icon, and
            // the her theme shows the reverse.
            if (AppController.getInstance().isThemeForHim()) {

                nav_for_her_him.setTitle(AppController.getInstance().getKeyFromValue("k_for_her"));
                nav_for_her_him.setIcon(R.drawable.ic_her);
                nav_header_bg.setBackground(getResources().getDrawable(R.drawable.bg_menu_man_img));
            } else {
                nav_for_her_him.setTitle(AppController.getInstance().getKeyFromValue("k_for_him"));
                nav_for_her_him.setIcon(R.drawable.ic_him);
                nav_header_bg.setBackground(getResources().getDrawable(R.drawable.header_bg_her));
            }

            // Check KSA Store.
            if (AppController.getInstance().isStoreKSA()) {             // KSA store
                // Runs after the theme branch, so on the KSA store the her header replaces any him
                // background and the theme switch is hidden.
                nav_header_bg.setBackground(getResources().getDrawable(R.drawable.header_bg_her));
                nav_for_her_him.setVisible(false);
            } else {
                nav_for_her_him.setVisible(true);
            }

            nav_Menu.findItem(R.id.nav_store).setTitle(AppController.getInstance().getKeyFromValue("k_country"));
            MenuItem nav_language = nav_Menu.findItem(R.id.nav_language);
            // Store view 1 shows the Arabic label and any other id shows English. This matches the
            // toggle in onNavigationItemSelected, which moves from 1 to 2 and back.
            if (StoreGroupManager.getInstance().getSelectedStoreView().getStore_id() == 1) {
                nav_language.setTitle("العربية");
            } else {
                nav_language.setTitle("English");
            }

            nav_Menu.findItem(R.id.nav_blog).setTitle(AppController.getInstance().getKeyFromValue("k_blog"));
            nav_Menu.findItem(R.id.nav_our_history).setTitle(AppController.getInstance().getKeyFromValue("k_our_history"));
            nav_Menu.findItem(R.id.nav_contact_us).setTitle(AppController.getInstance().getKeyFromValue("k_chat"));

            // Exactly one of login and logout is visible, chosen by the current session.
            if (userSessionManager.isLoggedIn()) {
                nav_logout.setVisible(true);
                nav_login.setVisible(false);
            } else {
                nav_logout.setVisible(false);
                nav_login.setVisible(true);
            }
        }
        setSelectedBottomBarIcon(2);    // highlight the default Home icon.
    }

    /**
     * Each social handler closes the drawer and records the tap when GTM is enabled. It then tries
     * the service's app before falling back to its web page. Here the username depends on whether
     * the store is KSA.
     */
    public void openInsta(View view) {
        closeNavigationView();
        if (Globals.isGTMEnable) {
            googleTagManager.trackGTMSocialInteraction("Instagram");
        }
        String username = AppController.getInstance().isStoreKSA() ? "samplestoresa" : "samplestoreme";
        Uri uri = Uri.parse("instagram://user?username=" + username);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // Binding the intent to the Instagram package makes startActivity throw
        // ActivityNotFoundException when that app is missing. The catch then opens the web
        // profile.
        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + username + "/")));
        }
    }

    public void openFacebook(View view) {
        closeNavigationView();
        if (Globals.isGTMEnable) {
            googleTagManager.trackGTMSocialInteraction("Facebook");
        }
        String facebookId = "000000000000000"; // facebook page ID
        String username = "SampleStoreME";
        if (AppController.getInstance().isStoreKSA()) {
            facebookId = "000000000000000";
            username = "samplestoreksa";
        } else {
            username = "SampleStoreME";
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + facebookId)));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + username + "/")));
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the Twitter app is absent. The catch then
     * builds the browser intent instead. Only the app intent gets NEW_TASK.
     */
    public void openTwitter(View view) {
        closeNavigationView();
        if (Globals.isGTMEnable) {
            googleTagManager.trackGTMSocialInteraction("Twitter");
        }
        Intent intent;
        try {
            // get the Twitter app if possible
            this.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=samplestoreme"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            // no Twitter app, revert to browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/SampleStoreME"));
        }
        startActivity(intent);
    }

    public void openYoutube(View view) {
        closeNavigationView();

        if (Globals.isGTMEnable) {
            googleTagManager.trackGTMSocialInteraction("Youtube");
        }
        // The same username serves both the app URI and the web fallback.
        String username = "SampleStoreME"; // youtube username
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Restricting to the YouTube app package means that, without it installed, this throws
            // ActivityNotFoundException. The catch then opens the channel's web page.
            intent.setPackage("com.google.android.youtube");
            intent.setData(Uri.parse("vnd.youtube://user/" + username));

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.youtube.com/user/" + username));
            startActivity(intent);
        }
    }

    public void openPrintrest(View view) {
        closeNavigationView();
        if (Globals.isGTMEnable) {
            googleTagManager.trackGTMSocialInteraction("Printrest");
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("pinterest://user/SampleStore")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pinterest.com/SampleStore/pins/")));
        }
    }

    /**
     * Opens the company page URL with ACTION_VIEW. startActivity sits in finally, so it runs with
     * whichever intent was built.
     */
    public void openLinkedIn(View view) {
        closeNavigationView();
        if (Globals.isGTMEnable) {
            googleTagManager.trackGTMSocialInteraction("LinkedIn");
        }
        String linkedInId = "0000000"; // linkedIn Id
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.linkedin.com/company/" + linkedInId));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/" + linkedInId));
        } finally {
            startActivity(intent);
        }
    }

    /**
     * Switches the toolbar's navigation button between a back arrow and the drawer menu icon, then
     * installs a click listener that captures backArrow. With the arrow, a click goes to the
     * dashboard when isMoveToProductDetailPage is set and otherwise pops one back stack entry.
     * Without the arrow, a click opens the drawer. The listener is set after setSupportActionBar,
     * which puts its own navigation click handler on the toolbar.
     */
    public void setVisibleBackArrow(final boolean backArrow) {
        toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(backArrow);
        getSupportActionBar().setDisplayShowHomeEnabled(backArrow);
        if (backArrow) {
            toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        } else {
            // Switching back to the menu icon registers and resyncs the toggle. The plain menu
            // drawable then replaces the toggle's indicator.
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            toolbar.setNavigationIcon(R.drawable.menu);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backArrow) {
                    if (isMoveToProductDetailPage) {
                        defaultHomeIconSelected();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    /**
     * Works like setVisibleBackArrow but shows the close drawable. A close click always pops one
     * back stack entry.
     */
    public void setVisibleCloseButton(final boolean backArrow) {
        toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(backArrow);
        getSupportActionBar().setDisplayShowHomeEnabled(backArrow);
        if (backArrow) {
            toolbar.setNavigationIcon(R.drawable.x);
        } else {
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            toolbar.setNavigationIcon(R.drawable.menu);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backArrow) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    /**
     * Shows a progress dialog, then asks GetStoreViewService for the given store view. A JSONArray
     * response saves the id and goes through clearDashboardData, which relaunches this activity. A
     * failure only closes the dialog and leaves the current store in place. A forced update shows
     * a dialog that leads to the store listing.
     */
    void StoreView(final int storeViewId) {
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog(MainActivity.this);

        GetStoreViewService.getStoreVIew(getApplicationContext(), userSessionManager, storeViewId, new GetStoreViewAPICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {
                // The new store id is saved once its store view has come, before the store group
                // picks its selected view by it.
                sessionManager.setStoreViewStoreId(storeViewId);
                clearDashboardData(jsonArray);
                progressViewDialog.closeDialog();
            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {
            }

            @Override
            public void onFailure(String message) {
                progressViewDialog.closeDialog();
            }

            @Override
            public void onForceUpdate(String message) {
                progressViewDialog.closeDialog();
                UpdateAppDialogCallBackDialog dialog = new UpdateAppDialogCallBackDialog();
                dialog.showDialog(MainActivity.this, "", message, new DialogCallBack() {
                    @Override
                    public void onClickOk() {
                        String appPackageName = getPackageName();// package name of the app
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }

                    @Override
                    public void onClickCancel() {
                        String appPackageName = getPackageName();// package name of the app
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
            }
        });
    }

    /**
     * Empties the saved version and both banner caches before the new store view's config is
     * parsed, so no banners from the previous store view remain.
     */
    private void clearDashboardData(JSONArray jsonArray) {
        AppController.getInstance().sessionManager.setVersion("");
        // Clear all banner data when the store view changes.
        BannersManager.getInstance().setResponse_BannersCallBack(new JSONObject());
        BannersManager.getInstance().clearBannerData();
        parseDataStoreViewConfig(jsonArray);
    }

    /**
     * Stores the new store view response and rebuilds the store group from the group JSON saved in
     * sessionManager. It sets the default locale, and the base context's resources, to "ar" or
     * "en" from the store name. A non-empty theme version also restores the saved theme as
     * StyleData and loads the language file. Whatever happens inside the try, the activity then
     * restarts itself and finishes.
     */
    private void parseDataStoreViewConfig(JSONArray jsonArray) {
        try {
            StoreViewManager.getInstance().setResponse_StoreView(jsonArray);

            String getSavedStoreGroupArray = sessionManager.getSaveStoreGroupDataArray();      // getting selected storeGroup data...
            // Malformed saved text throws JSONException. The catch then skips every remaining
            // config step, but the relaunch below still runs.
            JSONArray dataStoreGroup = new JSONArray(getSavedStoreGroupArray);
            StoreGroupManager.getInstance().setResponse_StoreView(getApplicationContext(), dataStoreGroup);

            // Reads the response stored on the first line. A null store config throws and jumps to
            // the catch.
            String storeViewName = StoreViewManager.getInstance().storeViewCallBack.getStoreConfig().getStore_name();
            // Only the exact Arabic label gives "ar". Any other store name, including an empty
            // one, gives "en".
            String languageCode = storeViewName.equals("العربية") ? "ar" : "en";

            Locale myLocale = new Locale(languageCode);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            // updateConfiguration applies the new locale to the resources behind this base
            // context.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            // With an empty theme version, the locale still switches but the current style and
            // language file are kept.
            if (!StoreViewManager.getInstance().storeViewCallBack.getThemeVersion().equals("")) {
                Integer.parseInt(StoreViewManager.getInstance().storeViewCallBack.getThemeVersion());
                String getConfigThemeJson = sessionManager.getConfigTheme();
                // The theme JSON comes from sessionManager, not from the response passed in.
                JsonElement themeJsonObject = new JsonParser().parse(getConfigThemeJson);

                StyleData styleData = new Gson().fromJson(themeJsonObject, StyleData.class);
                StyleConfigApplication.setStyleData(styleData);
                AppController.getInstance().loadLanguageFile(storeViewName);                        // Load language file for the selected store view
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // Move to MainActivity and Display Default Dashboard view.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Outside the try, so the relaunch happens even when parsing failed. CLEAR_TOP and
        // NEW_TASK start a fresh MainActivity, and finish closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Handles only the camera request. On grant it commits MirrorFragment the same way
     * displayView(20) does, but sets no toolbar title. When the permission is denied, or a
     * cancelled request leaves the result arrays empty, it shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CONSTANT) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setToolbarHide(false);
                hideBottomMenuBar(false);

                Fragment fragment = new MirrorFragment();
                tag = "MirrorFragment";
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.replace(R.id.container_body, fragment, tag);
                    fragmentTransaction.addToBackStack(tag);
                    fragmentTransaction.commit();
                }
            } else {
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clearing outState after the superclass has filled it drops the saved fragment and view
     * state. A recreated activity therefore starts again from onCreate's own setup.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    public void onLocationPermissionGranted() {

    }

    /**
     * Saves every received fix in AppLocationManager before reporting it. isAppStart is static, so
     * it lasts only as long as the process. After a restart with the install flag already saved,
     * the first fix triggers one more report. Example: on the first launch with a successful call,
     * the install flag and isAppStart both become true, and later fixes in that process make no
     * call.
     */
    @Override
    public void onLocationReceived(Location location) {
        AppLocationManager.getInstance().setLocation(location);

        // Report the app location once per install; if the call fails it is retried on a later launch.
        AppInstalledSharePrefManager appInstalledSharePrefManager = new AppInstalledSharePrefManager(MainActivity.this);
        if (!appInstalledSharePrefManager.isAppInstalled()) {
            LocationOfAppService.getLocationOfAppService(MainActivity.this, new APICallback() {
                @Override
                public void onResponse(JSONArray jsonArray, String message) {
                    // Either response form counts as a successful report and marks the install as
                    // reported.
                    appInstalledSharePrefManager.saveAppIsInstalled(true);
                    AppLocationManager.isAppStart = true;
                }

                @Override
                public void onResponse(JSONObject jsonObject, String message) {
                    appInstalledSharePrefManager.saveAppIsInstalled(true);
                    AppLocationManager.isAppStart = true;
                }

                @Override
                public void onFailure(String message) {
                    appInstalledSharePrefManager.saveAppIsInstalled(false);
                    AppLocationManager.isAppStart = false;
                }
            });
        } else {
            // Install already recorded: a report is sent again only while isAppStart is false in
            // this process.
            if (!AppLocationManager.isAppStart) {
                LocationOfAppService.getLocationOfAppService(MainActivity.this, new APICallback() {
                    @Override
                    public void onResponse(JSONArray jsonArray, String message) {
                        AppLocationManager.isAppStart = true;
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, String message) {
                        AppLocationManager.isAppStart = true;
                    }

                    @Override
                    public void onFailure(String message) {
                        AppLocationManager.isAppStart = false;
                    }
                });
            }
        }
    }

    @Override
    public void onLocationPermissionDenied() {

    }

    @Override
    public void onLocationProviderEnabled() {

    }

    @Override
    public void onLocationProviderDisabled() {

    }
}
