/*
 * Runs first-launch setup and hands off to the next screen. It picks a store (country), loads that
 * store's store-group list, picks a store view (language), loads the theme and language file, and
 * then opens the gender, subscribe or main screen. A saved id of 0 in the session means that step
 * has not been chosen yet. Such a step opens a selection screen, and its answer returns through
 * onActivityResult under request code 1 (country), 2 (language) or 3 (gender). Each network step
 * continues the chain from its callback, and the progress dialog opened in onCreate is closed on
 * failures, on returned results, and when setup finishes in didDowloadTheme.
 */
package com.pellemex.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pellemex.android.app.AppController;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.dialog.UpdateAppDialogCallBackDialog;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.eventtracking.EventTracker;
import com.pellemex.android.google_tag_manager.ContainerHolderSingleton;
import com.pellemex.android.helper.DataHelper;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.DialogCallBack;
import com.pellemex.android.interfaces.GetStoreViewAPICallback;
import com.pellemex.android.model.StyleData;
import com.pellemex.android.services.GetConfigApplicationThemeService;
import com.pellemex.android.services.GetStoreGroupService;
import com.pellemex.android.services.GetStoreViewService;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;
import com.pellemex.android.singleton.FeatureManager;
import com.pellemex.android.singleton.StoreGroupManager;
import com.pellemex.android.singleton.StoreViewManager;
import com.pellemex.android.singleton.ThemeManger;
import com.pellemex.android.style.StyleConfigApplication;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup is asynchronous. No method here returns a result; each step calls the next one directly or
 * from a service or Volley callback.
 */
public class StoreSetupActivity extends AppCompatActivity {

    /**
     * Created and shown once in onCreate. It is closed on network failures, on any returned
     * activity result, and in didDowloadTheme. The offline branch of checkForSelectedStoreGroup
     * does not close it.
     */
    ProgressViewDialog progressViewDialog;

    private static int START_ACTIVITY_SLEEP_TIME = 2300;
    Context mContext;
    SessionManager sessionManager;
    UserSessionManager userSessionManager;


    /**
     * Both flags come from the launching intent and choose the entry step in onCreate. They are
     * also copied onto the country and language intents, so those screens know whether setup
     * started from navigation.
     */
    boolean isFromNavigationSelection = false;
    boolean isFromNavigationLanguageSelection = false;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    /**
     * The style data is installed before the progress dialog is shown, and both happen before
     * routing starts the selection or network chain.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setup);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so a plain launch resumes from the saved session
            // state.
            isFromNavigationSelection = intent.getBooleanExtra("isFromNavigationSelection", false);
            isFromNavigationLanguageSelection = intent.getBooleanExtra("isFromNavigationLanguageSelection", false);
        }

        mContext = StoreSetupActivity.this;
        StoreSetupActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionManager = new SessionManager(StoreSetupActivity.this);
        userSessionManager = new UserSessionManager(StoreSetupActivity.this);

        StyleConfigApplication styleConfigApplication = new StyleConfigApplication(StoreSetupActivity.this);
        StyleConfigApplication.getInstance(mContext);
        ThemeManger.getInstance(StoreSetupActivity.this);
        // Installs the locally built style data as the static style right away.
        // parseDataStoreViewConfig or setUpTheme later replaces it with the cached or downloaded
        // theme.
        StyleConfigApplication.setStyleData(styleConfigApplication.getStyleData());
        progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog(StoreSetupActivity.this);


        // Navigation country selection takes precedence over navigation language selection. When
        // neither flag is set, setup resumes from whatever store is saved.
        if (isFromNavigationSelection) {
            gotoShowCountrySelection();
        } else if (isFromNavigationLanguageSelection) {
            gotoShowLanguageSelection();
        } else {
            checkForSelectedStore();
        }
    }

    /**
     * Passed to setResultCallback below as a 2000 ms wait. If the container has not loaded in that
     * time, the callback still runs, with a result whose status is not successful.
     */
    public static final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;

    /**
     * Both branches overwrite the initial values, so the container id and its bundled default
     * resource depend only on Globals.isSandbox. loadContainerPreferNonDefault falls back to the
     * bundled raw resource when no saved or network container is available.
     */
    public void setUpGoogleTagManager() {

        TagManager mTagManager = TagManager.getInstance(this);
        mTagManager.setVerboseLoggingEnabled(true);

        String containerId = "GTM-MV5XFQ";

        int containerResourseId = R.raw.gtm_mv5xfq;


        if (Globals.isSandbox) {

            containerId = "GTM-MV5XFQ";
            containerResourseId = R.raw.gtm_mv5xfq;
        } else {

            containerId = "GTM-WJVK85";
            containerResourseId = R.raw.gtm_wjvk85;
        }

        PendingResult<ContainerHolder> pendingResult = mTagManager.
                loadContainerPreferNonDefault(containerId,
                        containerResourseId);


        pendingResult.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {

                // The holder is stored before the status check, so the singleton holds it even
                // after a failed or timed-out load. Callbacks are registered only when the load
                // succeeds.
                ContainerHolderSingleton.setContainerHolder(containerHolder);
                Container container = containerHolder.getContainer();
                if (!containerHolder.getStatus().isSuccess()) {
                    return;
                }

                ContainerHolderSingleton.setContainerHolder(containerHolder);
                // Registers on the current container now, and the listener repeats this for each
                // newer container that becomes available, since each container carries its own
                // registrations.
                ContainerLoadedCallback.registerCallbacksForContainer(container);
                containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
            }
        }, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS,
                TimeUnit.MILLISECONDS);

    }

    /**
     * Re-registers the custom macro and tag callbacks on the refreshed container whenever the
     * holder reports that a new container is available.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {

            ContainerLoadedCallback.registerCallbacksForContainer(containerHolder.getContainer());
        }

        /**
         * "increment" and "mod" are both handled by the same CustomMacroCallback class, and
         * "custom_tag" is handled by CustomTagCallback. These names must match the function-call
         * macros and tags defined in the container.
         */
        public static void registerCallbacksForContainer(Container container) {


            container.registerFunctionCallMacroCallback("increment", new CustomMacroCallback());

            container.registerFunctionCallMacroCallback("mod", new CustomMacroCallback());

            container.registerFunctionCallTagCallback("custom_tag", new CustomTagCallback());

        }
    }


    /**
     * The selection screens report a made choice with result code 1, not the platform RESULT_OK.
     * Request codes 1, 2 and 3 match gotoShowCountrySelection, gotoShowLanguageSelection and
     * gotoGender.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The dialog is closed for every returned result, including those that go on to start
            // more network work in didSelectStore or setStoreView.
            progressViewDialog.closeDialog();

            if (requestCode == 1) {                       //Request for initial country/store selection from user.
                if (resultCode == 1) {                    //User has selected country/store.
                    if (data != null) {
                        // The group and view ids are reset to 0 first. The later checks then fetch
                        // the store group again and force language selection. Clearing the gender
                        // flag and the user session makes the gender step repeat for the new
                        // store.
                        sessionManager.setStoreId(0);
                        sessionManager.setStoreGroupStoreId(0);
                        sessionManager.setStoreViewStoreId(0);//To clear previous store data
                        sessionManager.setKeyGender(false);
                        userSessionManager.clearData();
                        // Defaults to 1 when the extra is missing. For example, picking store 5
                        // stores 0 and then 5, finds group id 0, and so calls getStoreGroup.
                        int selectedCountryId = data.getIntExtra("SELECTEDCOUNTERY", 1);
                        Log.e("selectedCountryId", "" + selectedCountryId);
                        sessionManager.setStoreId(selectedCountryId);
                        didSelectStore(selectedCountryId);    //On user selection store by store id.
                    }
                } else {
                    if (data != null) {
                        boolean ifFromLanguageSelection =
                                data.getBooleanExtra("ifFromLanguageSelection", false);
                    }
                    // Any result other than 1 from the country screen, such as backing out, goes
                    // straight to the main screen.
                    gotoDashboard();
                }

            } else if (requestCode == 2) {                //Request for initial language selection from user.
                if (resultCode == 1) {                    //User has selected language.
                    if (data != null) {
                        // The chosen language id is used directly as the store view id, which
                        // setStoreView saves and then fetches.
                        int selectedLanguage = data.getIntExtra("SELECTEDLANGUAGE", 1);
                        setStoreView(selectedLanguage);    //On user selection language/storeview.
                    }
                } else {
                    // With no data on a non-1 result, neither branch runs and this screen stays
                    // open.
                    if (data != null) {
                        boolean ifFromLanguageSelection =
                                data.getBooleanExtra("ifFromLanguageSelection", false);

                        boolean isFromNavigationFlow = data.getBooleanExtra("isFromNavigationLanguageSelection", false);
                        // Backing out of a language change started from navigation returns to the
                        // main screen. During setup it clears the store view and reopens country
                        // selection, so the user picks the country again.
                        if (isFromNavigationFlow) {
                            gotoDashboard();
                        } else {
                            sessionManager.setStoreViewStoreId(0);
                            gotoShowCountrySelection();
                        }

                    }

                }
            } else if (requestCode == 3) {
                //Request for gender selection from user.

                if (resultCode == 1) {//User has selected gender.

                    if (data != null) {
                        int selectedGender = data.getIntExtra("SELECTEDGENDER", 1);
                    }
                    // Only result code 1 from the gender screen moves on to the subscribe screen.
                    // Any other result leaves this screen open.
                    gotoHowTo();

                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * A store id of 0 means no country has been chosen, so the user is asked. Otherwise the saved
     * store continues the chain without prompting.
     */
    public void checkForSelectedStore() {
        if (sessionManager.getStoreId() == 0) {
            gotoShowCountrySelection();
        } else {
            didSelectStore(sessionManager.getStoreId());
        }
    }

    /**
     * Sets the global store before the group check, so the rest of the chain runs with the chosen
     * store set.
     */
    public void didSelectStore(int selectedStoreId) {
        Globals.getInstance().setStore(selectedStoreId);

        checkForSelectedStoreGroup();
    }

    /**
     * This is the only network check in the chain. When offline, a warning is shown and the chain
     * stops at this step.
     */
    public void checkForSelectedStoreGroup() {

        if (DataHelper.isNetworkAvailable(StoreSetupActivity.this)) {
            if (sessionManager.getStoreGroupStoreId() == 0) {
                // The install event is sent whenever no group id is saved. That covers the first
                // run and the run right after a new country clears the group id.
                new EventTracker().EventTracking(EventTracker.InstallApplication);
                getStoreGroup();
            } else {
                checkForSelectedStoreView();
            }
        } else {
            WarningDialog warningDialog = new WarningDialog();
            warningDialog.showDialog(StoreSetupActivity.this, AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_the_internet_connection_appears_to_be_offline"));
        }

    }


    public void getStoreGroup() {

        // On success the chain moves on to the store view check. An exception here is printed, and
        // the chain stops without closing the dialog.
        GetStoreGroupService.getStoreGroupService(StoreSetupActivity.this, new APICallback() {
            @Override
            public void onResponse(JSONArray response, String message) {
                try {

                    // The response is kept in the manager and also persisted.
                    // parseDataStoreViewConfig reads the persisted copy back.
                    StoreGroupManager.getInstance().setResponse_StoreView(StoreSetupActivity.this, response);
                    sessionManager.setSaveStoreGroupDataArray(response);

                    checkForSelectedStoreView();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(JSONObject response, String message) {
            }


            @Override
            public void onFailure(String message) {
                progressViewDialog.closeDialog();
                new WarningDialog().showDialog(StoreSetupActivity.this, "", message);
            }
        });
    }


    /**
     * A store view id of 0 opens language selection, whose result comes back under request code 2.
     * Otherwise the saved view is fetched again without asking.
     */
    public void checkForSelectedStoreView() {
        int storeViewId = sessionManager.getStoreViewStoreId();
        if (storeViewId == 0) {
            gotoShowLanguageSelection();
        } else {
            setStoreView(storeViewId);    //On user selection language / store view.
        }

    }

    /**
     * The id is saved before the request. A later launch therefore goes straight to this fetch
     * instead of the language screen, even if this request fails.
     */
    public void setStoreView(int selectedStoreViewId) {
        sessionManager.setStoreViewStoreId(selectedStoreViewId);

        GetStoreViewService.getStoreVIew(StoreSetupActivity.this, userSessionManager, selectedStoreViewId, new GetStoreViewAPICallback() {
            @Override
            public void onResponse(JSONArray response, String message) {
                // Only the array response continues setup. The object response is ignored.
                parseDataStoreViewConfig(response);

            }

            @Override
            public void onResponse(JSONObject response, String message) {

            }

            @Override
            public void onForceUpdate(String message) {
                progressViewDialog.closeDialog();
                UpdateAppDialogCallBackDialog updateApp = new UpdateAppDialogCallBackDialog();
                updateApp.showDialog(StoreSetupActivity.this, "", message, new DialogCallBack() {
                    @Override
                    public void onClickOk() {
                        // The market: scheme opens the store app. When no activity can handle it,
                        // ActivityNotFoundException switches to the web address. Both buttons do
                        // the same thing, so the update prompt cannot be skipped.
                        String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }

                    @Override
                    public void onClickCancel() {
                        String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // A failed store view request only closes the dialog and leaves this screen
                // showing.
                progressViewDialog.closeDialog();
            }
        });
    }


    /**
     * Request code 1 is handled by the country branch of onActivityResult.
     */
    public void gotoShowCountrySelection() {
        Intent iCountry = new Intent(getApplicationContext(), CountryActivity.class);
        iCountry.putExtra("isFromNavigationSelection", isFromNavigationSelection);
        iCountry.putExtra("isFromNavigationLanguageSelection", isFromNavigationLanguageSelection);
        startActivityForResult(iCountry, 1);
    }

    /**
     * Request code 2 is handled by the language branch of onActivityResult.
     */
    public void gotoShowLanguageSelection() {
        Intent iLanguage = new Intent(getApplicationContext(), LanguageActivity.class);
        iLanguage.putExtra("isFromNavigationSelection", isFromNavigationSelection);
        iLanguage.putExtra("isFromNavigationLanguageSelection", isFromNavigationLanguageSelection);
        startActivityForResult(iLanguage, 2);
    }

    /**
     * Runs after the store view has arrived. It sets the locale and then either downloads a newer
     * theme or reuses the cached one. Any exception along the way is printed and ends setup at
     * that point.
     */
    private void parseDataStoreViewConfig(JSONArray response) {

        try {

            StoreViewManager.getInstance().setResponse_StoreView(response);


            //Once we get the store view we need to set up the following.
            //1. Language Settings
            //2. Theme  Settings


            String saveStoreGroupArray = sessionManager.getSaveStoreGroupDataArray();
            // The group list is rebuilt from the persisted copy. When a group id was already
            // saved, getStoreGroup is skipped during this run, and this is what fills the manager.
            JSONArray jsonarr = new JSONArray(saveStoreGroupArray);

            StoreGroupManager.getInstance().setResponse_StoreView(StoreSetupActivity.this, jsonarr);


            StoreViewManager.getInstance();
            String storeName = StoreViewManager.storeViewCallBack
                    .getStoreConfig().getStore_name();

            // The locale defaults to English and switches to "ar" only when the store name equals
            // the literal compared below. Setting the default locale and updating the base context
            // resources makes strings and layouts follow it.
            String locale = "en";
            if (storeName.equals("العربية")) {
                locale = "ar";
            }
            Locale mLocale = new Locale(locale);
            Locale.setDefault(mLocale);
            Configuration config = new Configuration();
            config.locale = mLocale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());


            StoreViewManager.getInstance();
            // With an empty theme version, none of the theme or language steps below run, and
            // setup does not move on to the next screen.
            if (!StoreViewManager.storeViewCallBack.getThemeVersion().equals("")) {

                StoreViewManager.getInstance();
                // A non-numeric version makes parseInt throw NumberFormatException, which the
                // outer catch handles.
                int themeVersion = Integer.parseInt(StoreViewManager.storeViewCallBack.getThemeVersion());

                // For example, a saved version 3 and a server version 4 trigger a fresh download
                // in setUpTheme. Equal versions reuse the theme JSON that setUpTheme saved
                // earlier.
                if (sessionManager.getThemeVersionCode() != themeVersion) {
                    setUpTheme(storeName);
                } else {
                    String savedTheme = sessionManager.getConfigTheme();

                    JsonParser parser = new JsonParser();
                    JsonElement mJson = parser.parse(savedTheme);
                    Gson gson = new Gson();
                    StyleData styleData = gson.fromJson(mJson, StyleData.class);

                    StyleConfigApplication.setStyleData(styleData);
                    // The cached path loads the language file from the earlier download and then
                    // finishes setup, just as the download path does.
                    AppController.getInstance().loadLanguageFile(storeName);
                    didDowloadTheme();
                }


            }

        } catch (Exception e) {
            try {

                e.printStackTrace();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Ends the setup chain. If gender has not been set, a KSA store sets the his-theme flag to
     * false, marks gender as set and skips the gender screen; other stores open the gender screen.
     * If gender has already been set, setup goes to the main screen.
     */
    private void didDowloadTheme() {
        progressViewDialog.closeDialog();

        if (!sessionManager.getKeySetGender()) {
            if (AppController.getInstance().isStoreKSA()) {

                sessionManager.setThemeForHis(false);
                sessionManager.setKeyGender(true);

                gotoHowTo();
            } else {
                gotoGender();
            }
        } else {
            gotoDashboard();
        }
    }

    /**
     * The raw theme JSON is saved and applied first. The features object is then read, and the
     * language file named by the response is downloaded. Only after that file is written does
     * setup continue.
     */
    private void setUpTheme(final String storeName) {
        GetConfigApplicationThemeService.getConfigApplicationThemeService(mContext, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {
                // This is the copy that parseDataStoreViewConfig parses when the server version
                // matches the saved one.
                sessionManager.setConfigTheme(response.toString());

                String jsonResponse = response.toString();


                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(jsonResponse);
                Gson gson = new Gson();
                StyleData styleData = gson.fromJson(mJson, StyleData.class);

                StyleConfigApplication.setStyleData(styleData);

                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // A missing "features" key throws JSONException. It is caught here, so the
                    // language download still runs.
                    FeatureManager.getInstance().setResponse_featuresEnableDisableData(jsonObject.getJSONObject("features"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                try {
                    // If the "languages" key is missing, the exception skips the download, and
                    // setup stops with the dialog still open.
                    String downloadLanguageJsonUrl = response.getString("languages");
                    // Download the language file and store it locally

                    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                            (Request.Method.GET, downloadLanguageJsonUrl, null, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {

                                    AppController appController = AppController.getInstance();

                                    File languageConfig = appController.getOutputMediaFile("languages.json");

                                    // When no file is returned, nothing further happens and setup
                                    // stops here.
                                    if (languageConfig != null) {

                                        try {
                                            // createNewFile returns false for an existing file.
                                            // The stream opened below truncates the file anyway,
                                            // so an old language file is replaced.
                                            languageConfig.createNewFile();
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }


                                        FileOutputStream os;
                                        try {

                                            os = new FileOutputStream(languageConfig);

                                            // getBytes uses the platform default charset. The file
                                            // holds the JSON text of the downloaded array.
                                            os.write(response.toString().getBytes());
                                            os.close();

                                            // The version is saved once the language file is
                                            // written, so a launch after a failed download
                                            // fetches both again.
                                            sessionManager.setThemeVersionCode(styleData.getVersion());
                                            appController.loadLanguageFile(storeName);

                                            didDowloadTheme();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A failed language download only closes the dialog. The theme
                                    // is already saved, but the version is not, so the next launch
                                    // downloads both again.
                                    progressViewDialog.closeDialog();
                                }
                            });

                    AppController.getInstance().addToRequestQueue(jsonArrayRequest);

                } catch (JSONException e) {

                    e.printStackTrace();
                }


            }

            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onFailure(String message) {
                progressViewDialog.closeDialog();
                new WarningDialog().showDialog(StoreSetupActivity.this, "", message);
            }
        });
    }

    /**
     * Request code 3 is handled by the gender branch of onActivityResult.
     */
    public void gotoGender() {
        Intent iGender = new Intent(getApplicationContext(), GenderActivity.class);
        startActivityForResult(iGender, 3);

    }

    /**
     * CLEAR_TOP together with NEW_TASK, followed by finish, keeps this setup screen out of the
     * back stack behind the subscribe screen.
     */
    public void gotoHowTo() {
        Intent iSubscribe = new Intent(getApplicationContext(), SubscribeActivity.class);
        iSubscribe.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        iSubscribe.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(iSubscribe);
        finish();
    }

    /**
     * Deep-link extras are copied only when isFromUri is true. The first set flag in the order
     * cart, product detail, product, category, vouchers, gifting, surveys, profile wins, with
     * notification_data as the last fallback. For example, if both the cart and category flags are
     * set, only the cart flag is forwarded.
     */
    public void gotoDashboard() {
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        if (getIntent() != null && getIntent().getBooleanExtra("isFromUri", false)) {
            in.putExtra("isFromUri", getIntent().getBooleanExtra("isFromUri", false));
            if (getIntent().getBooleanExtra("isMoveToCartPage", false)) {
                in.putExtra("isMoveToCartPage", getIntent().getBooleanExtra("isMoveToCartPage", false));
            } else if (getIntent().getBooleanExtra("isMoveToProductDetailPage", false)) {
                Log.d("alden", "inProductStoreActicity" + getIntent().getStringExtra("products"));
                in.putExtra("isMoveToProductDetailPage", getIntent().getBooleanExtra("isMoveToProductDetailPage", false));
                in.putExtra("fromWhere", getIntent().getIntExtra("fromWhere", 0));
                in.putExtra("products", getIntent().getStringExtra("products"));
            } else if (getIntent().getBooleanExtra("isMoveToProductPage", false)) {
                in.putExtra("isMoveToProductPage", getIntent().getBooleanExtra("isMoveToProductPage", false));
                in.putExtra("product_id", getIntent().getStringExtra("product_id"));
            } else if (getIntent().getBooleanExtra("isMoveToCategoryPage", false)) {
                in.putExtra("isMoveToCategoryPage", getIntent().getBooleanExtra("isMoveToCategoryPage", false));
                in.putExtra("category_id", getIntent().getStringExtra("category_id"));
            } else if (getIntent().getBooleanExtra("isMoveToVouchersPage", false)) {
                in.putExtra("isMoveToVouchersPage", getIntent().getBooleanExtra("isMoveToVouchersPage", false));
            } else if (getIntent().getBooleanExtra("isMoveToGiftingPage", false)) {
                in.putExtra("isMoveToGiftingPage", getIntent().getBooleanExtra("isMoveToGiftingPage", false));
                Log.d("corwin", "move to gifting page in uri reader acti" + getIntent().getBooleanExtra("isMoveToGiftingPage", false));
            } else if (getIntent().getBooleanExtra("isMoveToSurveysPage", false)) {
                in.putExtra("isMoveToSurveysPage", getIntent().getBooleanExtra("isMoveToSurveysPage", false));
            } else if (getIntent().getBooleanExtra("isMoveToProfilePage", false)) {
                in.putExtra("isMoveToProfilePage", getIntent().getBooleanExtra("isMoveToProfilePage", false));
            } else if (getIntent().getExtras() != null && getIntent().getExtras().getString("notification_data") != null) {
                in.putExtra("notification_data", getIntent().getExtras().getString("notification_data"));
            }


        }

        // The push bundle is forwarded whether or not the launch came from a link. getBundleExtra
        // gives null when it is absent.
        in.putExtra("push", getIntent().getBundleExtra("push"));
        // As in gotoHowTo, clearing the top and finishing keeps the setup screen from being
        // returned to with Back.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        finish();
    }


}
