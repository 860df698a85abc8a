/*
 * Base class for the app's support-library fragments, holding shared helpers for keyboard, toast,
 * date, number, price and button styling plus navigation. Subclasses call initializeFragment from
 * their view setup. It stores the root view and activity context, configures tag tracking, then
 * runs initializeComponents and bindEvents. Several helpers depend on that state: showShortToast
 * needs rootView, and getKeyValueDatasForState needs mContext. Country lookups go through an
 * asynchronous service and report their first result to a caller-supplied interface.
 */
package com.pellemex.android.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.ContactUsFragment;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.GetCountryInterface;
import com.pellemex.android.json_request_array.GetAllowedCountriesData;
import com.pellemex.android.services.GetAllowedCountriesService;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;
import com.pellemex.android.singleton.StoreViewManager;
import com.pellemex.android.style.StyleConfigApplication;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFragment extends Fragment {
    public GoogleTagManager googleTagManager;
    public UserSessionManager userSessionManager;
    public SessionManager sessionManager;
    Context mContext;
    View rootView;
    /**
     * Replaced wholesale with the parsed array from the latest country response; it starts empty
     * until a response arrives.
     */
    private List<GetAllowedCountriesData> getAllowedCountriesDataArrayList = new ArrayList<>();

    /**
     * Hides the soft keyboard using the activity's decor view token, so it works whichever view
     * has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * An empty format string falls back to its default, but a null format throws on equals. If
     * parsing or formatting fails, the exception is logged and "" is returned, so callers must
     * handle an empty result.
     */
    public static String formattedDateFromString(String inputFormat, String outputFormat,
                                                 String inputDate) {

        if (inputFormat.equals("")) { // if inputFormat = "", set a default input format.
            inputFormat = "yyyy-MM-dd hh:mm:ss";
        }
        if (outputFormat.equals("")) {
            outputFormat = "EEEE d 'de' MMMM 'del' yyyy";
        }

        Log.d("dateLog", inputFormat);
        Log.d("dateLog", outputFormat);
        Log.d("dateLog", inputDate);

        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat outputParser = new SimpleDateFormat(outputFormat, Locale.getDefault());

        String outputDate = "";
        try {
            outputDate = outputParser.format(inputParser.parse(inputDate));
        } catch (Exception e) {
            Log.e("formattedDateFromString", "Exception in formateDateFromstring(): " + e.getMessage());
        }
        Log.d("dateLog", outputDate);
        return outputDate;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    public SpannableString makeTextUnderLine(String text) {

        SpannableString spanString = new SpannableString(text);

        // The span covers every character from 0 to the text's length.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        return spanString;

    }


    /**
     * Must run before the helpers that read rootView or mContext. The context is set before
     * initializeComponents because the session managers are built from it. bindEvents runs last so
     * subclasses can bind listeners to components that already exist.
     */
    public void initializeFragment(View fragment, Bundle savedInstanceState) {

        rootView = fragment;
        mContext = getActivity();
        googleTagManager = new GoogleTagManager();
        googleTagManager.Config(mContext);

        initializeComponents(fragment, savedInstanceState);

        bindEvents(fragment);


    }

    public void initializeComponents(View fragment, Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(22);


        userSessionManager = new UserSessionManager(mContext);
        sessionManager = new SessionManager(mContext);
    }


    /**
     * @param value
     * @return english text
     */
    public String convertArabicToEng(String value) {

        // Splits on commas with any trailing whitespace, parses each piece with an Arabic-locale
        // NumberFormat, and rejoins the pieces with bare commas. For example, "7, 42" becomes
        // "7,42". If any piece fails to parse, the original string is returned unchanged.
        String[] splitValue = value.split(",\\s*");
        NumberFormat format = null;

        // Locale.forLanguageTag is only available from Lollipop, so older devices build the locale
        // with the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            format = NumberFormat.getInstance(Locale.forLanguageTag("ar"));
        } else {
            format = NumberFormat.getInstance(new Locale("ar"));
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : splitValue) {
                Number parsedNumberLatin = format.parse(item);
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(parsedNumberLatin);
            }
            System.out.println(stringBuilder.toString());
            return stringBuilder.toString();
        } catch (ParseException ex) {


            Log.e("numLog", "");
        }

        return value;
    }

    public void showShortToast(String msg) {

        // The layout is inflated against a root found in rootView, so initializeFragment must have
        // run and the fragment must be attached to an activity.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_custom,
                (ViewGroup) rootView.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        LinearLayout layout_root = (LinearLayout) layout.findViewById(R.id.toast_layout_root);
        layout_root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 45);
        layout_root.setLayoutParams(layoutParams);
        // Sets the toast's minimum width to the screen width so it spans the display. It sits at
        // the bottom centre, 115 pixels up.
        layout_root.setMinimumWidth(AppController.getInstance().getScreenWidthSize());
        text.setText(msg);

        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 115);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public void bindEvents(View fragment) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The button starts disabled and grey. After each edit it is enabled, with the style-config
     * text colour and the app's big-button background, only when the field holds at least 9
     * characters. Any shorter length, including empty, disables it and makes it grey again.
     */
    public void textWatcherForPhoneNumber(final Button btnVerify, EditText et_phone_no) {

        btnVerify.setEnabled(false);
        btnVerify.setBackground(getResources().getDrawable(R.drawable.button_background_gray));
        et_phone_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 0) {

                    btnVerify.setEnabled(false);
                    btnVerify.setBackground(getResources().getDrawable(R.drawable.button_background_gray));
                } else if (s.length() < 9) {

                    btnVerify.setEnabled(false);
                    btnVerify.setBackground(getResources().getDrawable(R.drawable.button_background_gray));
                } else if (s.length() >= 9) {

                    btnVerify.setEnabled(true);

                    btnVerify.setTextColor(StyleConfigApplication.getSmall_button_text_color());

                    btnVerify.setBackground(AppController.getInstance().getBigButtonBackground());
                }
            }
        });

    }

    /**
     * Scales only the alpha channel and rounds it, keeping red, green and blue. For example, a
     * colour with alpha 128 and a factor of 0.5 ends with alpha 64.
     */
    public int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public void hideKeypad(Activity thisActivity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) thisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the three localized title labels in a fixed order, looked up by key through
     * AppController.
     */
    public ArrayList<String> getKeyValueDatasForTitle() {

        ArrayList<String> titles = new ArrayList<>();

        if (titles.size() > 0) {
            titles.clear();
        }

        titles.add(AppController.getInstance().getKeyFromValue("k_ms"));
        titles.add(AppController.getInstance().getKeyFromValue("k_mrs"));
        titles.add(AppController.getInstance().getKeyFromValue("k_mr"));

        return titles;
    }

    /**
     * Requests states for param within the current store's country code. Only a JSON array
     * response is handled: Gson maps it to GetAllowedCountriesData and the first element goes to
     * the callback. Object responses and failures do nothing, so the callback is never invoked for
     * them.
     */
    public void getKeyValueDatasForState(final String param, final GetCountryInterface getCountryInterface) {

        String countryCode = StoreViewManager.getStoreViewCallBack().getStoreConfig().getCountry_code();
        GetAllowedCountriesService.getGetAllowedCountriesService(mContext, param, countryCode, new APICallback() {
            @Override
            public void onResponse(JSONArray response, String message) {
                Gson gson = new Gson();
                try {
                    GetAllowedCountriesData[] getAllowedCountriesData = gson.fromJson(response.toString(), GetAllowedCountriesData[].class);
                    // Kept in its own try so that an empty array, or an exception thrown by the
                    // callback, still lets the full list be stored below.
                    try {
                        getCountryInterface.onGetCountry(getAllowedCountriesData[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    getAllowedCountriesDataArrayList = Arrays.asList(getAllowedCountriesData);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(JSONObject response, String message) {

            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    public void setSTRIKE(TextView txtView) {
        // ORs in the strike-through flag, so any paint flags already set are kept.
        txtView.setPaintFlags(txtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Prefixes the store's currency display value and a space to number.toString(). For example,
     * an Integer 25 gives "<display value> 25".
     */
    public String getCurrency_codePrice(Number number) {
        return StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_display_value() + " " + number.toString();
    }

    /**
     * Pops the top back-stack entry. It does nothing if the fragment is detached, because
     * getActivity() is then null.
     */
    public void closeButtonClick(){

        if (getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        }
    }

    public void helpButtonClick() {
        ContactUsFragment contactUsFragment = new ContactUsFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Replaces whatever is in container_body and adds the transaction to the back stack, so
        // closeButtonClick or Back returns to the previous fragment.
        transaction.replace(R.id.container_body, contactUsFragment, "ContactUsFragment");
        transaction.addToBackStack("ContactUsFragment");
        transaction.commit();
    }
}
