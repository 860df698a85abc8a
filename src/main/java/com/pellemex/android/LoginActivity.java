/*
 * Hosts the login flow. On creation it clears all saved shipping-address data, then adds a
 * LoginTypeFragment into container_body, passing isFromMyCart on when the launching intent sets
 * it. The toolbar takes the style's status-bar colour when one is configured, and public helpers
 * hide or show it, toggle fullscreen and show a back arrow. Back handling finishes the activity
 * rather than popping the last fragment and leaving an empty container.
 */
package com.pellemex.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pellemex.android.fragment.CheckoutPaymentFragment;
import com.pellemex.android.fragment.LoginTypeFragment;
import com.pellemex.android.model.MyAddressData;
import com.pellemex.android.singleton.MyAddressManager;
import com.pellemex.android.style.StyleConfigApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public class LoginActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Used both as the fragment tag and as the back-stack entry name for the first fragment.
     */
    String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // This must run before the helpers below, because setToolbarHide and setVisibleBackArrow
        // depend on the toolbar field it sets.
        initToolBar();

        // reset the shipping address data to blank
        MyAddressManager addressManager = new MyAddressManager();
        // A locally created manager is cleared here: each clears with an empty JSON response, an
        // empty entry, empty lists through both list setters, and direct writes to the two fields.
        addressManager.reset();
        addressManager.setResponse_MyAddressData(new JSONArray());
        addressManager.setMyAddressData(new MyAddressData());
        addressManager.setMyAddressData(new ArrayList<MyAddressData>());
        addressManager.setMyAddressDataArrayList(new ArrayList<MyAddressData>());
        addressManager.myAddressDataArrayList = new ArrayList<MyAddressData>();
        addressManager.myAddressData = new MyAddressData();
        // The same clearing is applied to the shared object returned by getInstance().
        MyAddressManager.getInstance().reset();
        MyAddressManager.getInstance().setResponse_MyAddressData(new JSONArray());
        MyAddressManager.getInstance().setMyAddressData(new MyAddressData());
        MyAddressManager.getInstance().setMyAddressData(new ArrayList<MyAddressData>());
        MyAddressManager.getInstance().setMyAddressDataArrayList(new ArrayList<MyAddressData>());
        MyAddressManager.getInstance().myAddressDataArrayList = new ArrayList<MyAddressData>();
        MyAddressManager.getInstance().myAddressData = new MyAddressData();

        new CheckoutPaymentFragment().myShippingAddressData = new MyAddressData();

        Fragment fragment = new LoginTypeFragment();
        tag = "LoginTypeFragment";

        Intent mInIntent = getIntent();
        // A missing extra reads as false, and the fragment is then added with no arguments.
        Boolean isFromMyCart = mInIntent.getBooleanExtra("isFromMyCart", false);
        if (isFromMyCart) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isFromMyCart", true);
            fragment.setArguments(mBundle);
        }


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.add(R.id.container_body, fragment, tag);
        // Putting the first fragment on the back stack gives a count of 1, which onBackPressed
        // treats as the bottom of the flow.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    //to show or hide the custom toolbar
    public void setToolbarHide(boolean ishideToolbar) {
        if (toolbar != null) {
            if (ishideToolbar) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        }
    }

    //to toggle the fullscreen flag of the window
    public void setStatusBarColor(boolean isHideStatus) {
        // The flag is changed only on API 21 and up; on older versions both branches do nothing.
        if (isHideStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * The flag turns the up/home display on or off. Only true replaces the icon with the back
     * arrow, so false keeps whichever icon was set before. The navigation click goes to
     * onBackPressed in both cases.
     */
    public void setVisibleBackArrow(boolean ishideBackArrow) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(ishideBackArrow);
        getSupportActionBar().setDisplayShowHomeEnabled(ishideBackArrow);
        if (ishideBackArrow) {
            toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        }
        // The same toolbar is set as the support action bar again before its navigation listener
        // is attached.
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.onBackPressed();
            }
        });


    }

    //to initialize custom toolbar
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The menu icon set here is replaced when initToolBar finishes by calling
        // setVisibleBackArrow(true).
        toolbar.setNavigationIcon(R.drawable.menu);

        // Only null is checked; Color.parseColor throws IllegalArgumentException for a colour
        // string it cannot parse.
        if (StyleConfigApplication.styleData != null && StyleConfigApplication.styleData.getStatus_bar_background() != null) {
            int colorTopBar = Color.parseColor(StyleConfigApplication.styleData.getStatus_bar_background());
            toolbar.setBackgroundColor(colorTopBar);
            setSupportActionBar(toolbar);

            // On API 21 and up the status bar takes the toolbar colour.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(colorTopBar);

            }
        } else {
            setSupportActionBar(toolbar);
        }

        setVisibleBackArrow(true);
    }

    @Override
    public void onBackPressed() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // Example: with only LoginTypeFragment on the stack the count is 1, so back finishes the
        // activity; once a second fragment is added the count is 2 and super pops back to the
        // login type screen.
        if (backStackEntryCount < 2) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
