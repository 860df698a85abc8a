/*
 * Lets a signed-in user enter a new address or edit an existing one, check its phone number, and
 * save it through the address services. onCreate reads whether this is an edit and which address
 * to edit. initializeComponents finds the views and loads the title list. bindEvents asks for the
 * country's city list and calling code, fills the localized texts and, in edit mode, the stored
 * values, then wires the listeners. The isPhoneNumberVerify flag is shared by the verification
 * dialog, the send and check replies, the continue-without-verification box and each phone edit,
 * and Save refuses to submit while it is false.
 */
package com.pellemex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.PhoneVerificationDialog;
import com.pellemex.android.dialog.Shipping_Title_State_ViewDialog;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.GetCountryInterface;
import com.pellemex.android.interfaces.PhoneVerificationCallback;
import com.pellemex.android.interfaces.ShippingTitleAndStateCallback;
import com.pellemex.android.json_request_array.GetAllowedCountriesData;
import com.pellemex.android.json_request_array.SaveUserAddressData;
import com.pellemex.android.model.MyAddressData;
import com.pellemex.android.services.AddUserAddressService;
import com.pellemex.android.services.CheckPhoneValidateService;
import com.pellemex.android.services.MyAddressService;
import com.pellemex.android.services.SendPhoneValidateService;
import com.pellemex.android.services.UpdateUserAddressService;
import com.pellemex.android.session_manager.UserSessionManager;
import com.pellemex.android.singleton.MyAddressManager;
import com.pellemex.android.singleton.StoreViewManager;
import com.pellemex.android.style.StyleConfigApplication;
import com.pellemex.android.utils.ImageLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements PhoneVerificationCallback so the verification dialog opened by the Verify button can
 * report its result back through isPhoneNumberVerify(boolean) on this instance.
 */
public class AddNewAddressFragment extends BaseFragment implements PhoneVerificationCallback {

    private View rootView;
    Context mContext;
    LinearLayout ll_add_new_address_bg;

    /**
     * Form inputs that Save reads. et_po holds the PO box, which Save sends as the zip. et_phone
     * holds the local number without the calling code.
     */
    EditText et_first_name, et_last_name, et_phone, et_address, et_po;
    EditText et_enter_validate_code_MyAddress;
    TextInputLayout til_first_name, til_last_name, til_address, til_pobox, til_contact_number;
    Button bt_validate_code_MyAddress, bt_verify;
    CheckBox cb_continue_without_verification_MyAddress, cb_billing_address, cb_make_it_default_address;
    TextView tv_city, tv_prefix;
    TextView tv_check_phone_validate_msg_MyAddress, tv_retry_countdown_MyAddress, tv_resend_code_MyAddress, tv_add_an_address;
    TextView tv_send_phone_validate_msg, tv_or_edit_number_MyAddress, tv_retry_MyAddress;
    EditText et_country_calling_codeAddMyAddress;
    Button bt_SaveAddMyAddress;

    ImageView iv_zipcode_flagMyAddress;
    UserSessionManager userSessionManager;

    /**
     * Verification rows whose visibility is switched by the send and check replies, by the
     * countdown and by resetPhoneNumberUI.
     */
    LinearLayout ll_validate_code_MyAddress, ll_retry_MyAddress, ll_resend_code_MyAddress, ll_continue_without_verification_MyAddress;
    /**
     * -1 means nothing picked. Save passes checkAllRequiredShippingParam only with a real city
     * index. The title index decides whether a prefix is sent at all.
     */
    int selectedTitlePos = -1, selectedStatePos = -1;
    /**
     * Title choices come from getKeyValueDatasForTitle. City choices arrive in the country
     * callback in bindEvents, so the city list stays empty until that callback has run.
     */
    List<String> arrayListForTitle;
    List<String> arrayListForState;
    String selectedTitle = "";
    /**
     * isPhoneNumberVerify is the only phone check Save looks at. It starts false, so a fresh
     * screen must be verified, or have continue-without-verification ticked, before Save submits.
     */
    boolean isPhoneNumberVerify = false, isDefaultAddressChecked = false;

    /**
     * Edit mode is set in onCreate from the arguments. It picks the country code, the prefilled
     * values, the heading text and which service Save calls.
     */
    boolean isForUpdate = false;
    MyAddressData myAddressData;

    /**
     * Filled from the country object in bindEvents. country_calling_code is put in front of the
     * local number for the dialog, the send call and the check call.
     */
    String countryFlag = "";
    String countryName = "";
    String country_calling_code = "";
    /**
     * Number as captured by the last Verify or Confirm tap, with Arabic digits converted. This is
     * the value Save sends as the phone.
     */
    String phoneNumber = "";
    /**
     * Converted code from the last Confirm tap, sent together with the number to the check
     * service.
     */
    String verificationCode = "";

    public AddNewAddressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without an isForUpdate key, the screen stays in add mode and
        // myAddressData stays null.
        if (getArguments() != null) {
            if (getArguments().containsKey("isForUpdate")) {
                isForUpdate = getArguments().getBoolean("isForUpdate");
                if (isForUpdate) {
                    // The address to edit travels as a Parcelable under myShippingAddressData, and
                    // only edit mode reads it.
                    myAddressData = getArguments().getParcelable("myShippingAddressData");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The inflated view is handed to the base fragment at once. initializeComponents and
            // bindEvents below each end by calling their base versions. An InflateException is
            // swallowed, and rootView then keeps its earlier value.
            rootView = inflater.inflate(R.layout.fragment_add_my_address, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {
        // These casts need the host activity to be MainActivity. The same cast is used again on
        // save, on back navigation and when opening checkout.
        mContext = getActivity();

        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_add_my_address));
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).setVisibleBackArrow(true);

        userSessionManager = new UserSessionManager(mContext);

        // Both lists start empty. The title list is replaced at the end of this method, and the
        // city list is filled later by the country callback in bindEvents.
        arrayListForTitle = new ArrayList<>();
        arrayListForState = new ArrayList<>();

        ll_add_new_address_bg = (LinearLayout) rootView.findViewById(R.id.ll_add_new_address_bg);
        bt_SaveAddMyAddress = (Button) rootView.findViewById(R.id.bt_SaveAddMyAddress);

        tv_prefix = (TextView) rootView.findViewById(R.id.tv_prefix_AddMyAddress);
        til_first_name = (TextInputLayout) rootView.findViewById(R.id.til_first_name);
        til_last_name = (TextInputLayout) rootView.findViewById(R.id.til_last_name);
        til_address = (TextInputLayout) rootView.findViewById(R.id.til_address);
        til_pobox = (TextInputLayout) rootView.findViewById(R.id.til_pobox);
        til_contact_number = (TextInputLayout) rootView.findViewById(R.id.til_contact_number);
        et_first_name = (EditText) rootView.findViewById(R.id.et_first_nameAddMyAddress);
        et_last_name = (EditText) rootView.findViewById(R.id.et_last_nameAddMyAddress);
        iv_zipcode_flagMyAddress = (ImageView) rootView.findViewById(R.id.iv_country_calling_codeFlagMyAddress);
        et_country_calling_codeAddMyAddress = (EditText) rootView.findViewById(R.id.et_country_calling_codeAddMyAddress);
        et_phone = (EditText) rootView.findViewById(R.id.et_phoneAddMyAddress);
        et_address = (EditText) rootView.findViewById(R.id.et_addressAddMyAddress);
        et_po = (EditText) rootView.findViewById(R.id.et_poAddMyAddress);
        tv_city = (TextView) rootView.findViewById(R.id.tv_cityAddMyAddress);
        bt_verify = (Button) rootView.findViewById(R.id.bt_verifyAddMyAddress);

        tv_send_phone_validate_msg = (TextView) rootView.findViewById(R.id.tv_send_phone_validate_msg);
        tv_or_edit_number_MyAddress = (TextView) rootView.findViewById(R.id.tv_or_edit_number_MyAddress);
        tv_retry_MyAddress = (TextView) rootView.findViewById(R.id.tv_retry_MyAddress);
        ll_validate_code_MyAddress = (LinearLayout) rootView.findViewById(R.id.ll_validate_code_MyAddress);
        et_enter_validate_code_MyAddress = (EditText) rootView.findViewById(R.id.et_enter_validate_code_MyAddress);
        bt_validate_code_MyAddress = (Button) rootView.findViewById(R.id.bt_validate_code_MyAddress);
        tv_check_phone_validate_msg_MyAddress = (TextView) rootView.findViewById(R.id.tv_check_phone_validate_msg_MyAddress);
        tv_retry_countdown_MyAddress = (TextView) rootView.findViewById(R.id.tv_retry_countdown_MyAddress);
        tv_resend_code_MyAddress = (TextView) rootView.findViewById(R.id.tv_resend_code_MyAddress);
        tv_add_an_address = (TextView) rootView.findViewById(R.id.tv_add_an_address);
        ll_retry_MyAddress = (LinearLayout) rootView.findViewById(R.id.ll_retry_MyAddress);
        ll_resend_code_MyAddress = (LinearLayout) rootView.findViewById(R.id.ll_resend_code_MyAddress);
        ll_continue_without_verification_MyAddress = (LinearLayout) rootView.findViewById(R.id.ll_continue_without_verification_MyAddress);
        cb_continue_without_verification_MyAddress = (CheckBox) rootView.findViewById(R.id.cb_continue_without_verification_MyAddress);
        cb_billing_address = (CheckBox) rootView.findViewById(R.id.cb_billing_address);
        cb_make_it_default_address = (CheckBox) rootView.findViewById(R.id.cb_make_it_default_address);


        // Loaded once here. The title dialog builds a fresh list each time it opens, but the index
        // it returns is read against this copy.
        arrayListForTitle = getKeyValueDatasForTitle();

        super.initializeComponents(rootView, savedInstanceState);
    }

    @Override
    public void bindEvents(View rootView) {

        try {
            // Screen tracking is sent only when tag-manager tracking is switched on globally.
            if (Globals.isGTMEnable) {
                googleTagManager.setScreenName(ScreenName.AddAddress, ScreenClass.Profile);
            }

            // Pan mode shifts the window rather than resizing it when the keyboard opens over the
            // form.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            // The store's key color is parsed once and tints the countdown and resend link. A
            // string Color.parseColor rejects throws, and the catch at the end of this method then
            // skips every later step, listeners included.
            int key_color = Color.parseColor(StyleConfigApplication.styleData.getKey_color());

            tv_retry_countdown_MyAddress.setTextColor(key_color);
            tv_resend_code_MyAddress.setTextColor(key_color);

            // Edit mode loads cities for the address's own country, and add mode for the store's
            // country. Both callbacks fill arrayListForState and the three country fields, and
            // Save sends the matching country code.
            if (isForUpdate) {
                Log.e("if", "" + myAddressData.getCountry_code());
                getKeyValueDatasForState(myAddressData.getCountry_code(), new GetCountryInterface() {
                    @Override
                    public void onGetCountry(GetAllowedCountriesData getCountryObject) {
                        // Cities are appended to the same list the city dialog and the edit-mode
                        // lookup below read.
                        Collections.addAll(arrayListForState, getCountryObject.getCities());
                        countryName = getCountryObject.getCountry_name();
                        country_calling_code = getCountryObject.getCountry_calling_code();
                        countryFlag = getCountryObject.getCountry_flag();

                        // When this runs after the phone TextWatcher further down is attached,
                        // setting the text clears verification, so an edited address starts out
                        // unverified.
                        et_phone.setText(myAddressData.getPhone());
                        et_country_calling_codeAddMyAddress.setText(country_calling_code);


                        // An empty flag URL skips the image load.
                        if (!countryFlag.equals("")) {
                            ImageLoad.loadImage(mContext, countryFlag, iv_zipcode_flagMyAddress);
                        }

                        // Finds the stored city's index so the dialog preselects it and
                        // checkAllRequiredShippingParam sees a city. With no match,
                        // selectedStatePos stays -1 and Save warns until a city is picked. The
                        // loop does not stop at a match, so with duplicate names the last index
                        // wins.
                        for (int i = 0; i < arrayListForState.size(); i++) {
                            if (myAddressData.getCity().equals(arrayListForState.get(i))) {
                                selectedStatePos = i;
                                tv_city.setText(myAddressData.getCity());
                            }
                        }


                    }
                });
            } else {
                // Add mode uses the store config's country code, which is the same code Save sends
                // for a new address.
                getKeyValueDatasForState(StoreViewManager.getStoreViewCallBack().getStoreConfig().getCountry_code(), new GetCountryInterface() {
                    @Override
                    public void onGetCountry(GetAllowedCountriesData getCountryObject) {
                        Collections.addAll(arrayListForState, getCountryObject.getCities());
                        countryName = getCountryObject.getCountry_name();
                        country_calling_code = getCountryObject.getCountry_calling_code();
                        countryFlag = getCountryObject.getCountry_flag();
                        et_phone.setText("" + country_calling_code);
                        // The calling code goes in its own field, and the phone field is left
                        // empty for the local number.
                        et_country_calling_codeAddMyAddress.setText(country_calling_code);
                        et_phone.setText("");

                        if (!countryFlag.equals("")) {
                            ImageLoad.loadImage(mContext, countryFlag, iv_zipcode_flagMyAddress);

                        }

                    }
                });
            }

            // Heading text depends on mode. All labels and hints here come from localized keys
            // looked up through AppController.
            if (isForUpdate)
                tv_add_an_address.setText(AppController.getInstance().getKeyFromValue("k_edit_address"));
            else
                tv_add_an_address.setText(AppController.getInstance().getKeyFromValue("k_add_an_address"));

            tv_prefix.setText(AppController.getInstance().getKeyFromValue("k_Title"));
            til_first_name.setHint(AppController.getInstance().getKeyFromValue("k_require_first_name"));
            til_last_name.setHint(AppController.getInstance().getKeyFromValue("k_require_last_name"));
            til_address.setHint(AppController.getInstance().getKeyFromValue("k_require_address"));
            til_pobox.setHint(AppController.getInstance().getKeyFromValue("k_po_box"));
            // The city label starts as the placeholder. Edit mode overwrites it below, and the
            // edit-mode country callback may set it again once the city is found.
            tv_city.setText(AppController.getInstance().getKeyFromValue("k_city"));
            til_contact_number.setHint(AppController.getInstance().getKeyFromValue("k_require_contact_number"));
            bt_verify.setText(AppController.getInstance().getKeyFromValue("k_verify"));
            et_enter_validate_code_MyAddress.setHint(AppController.getInstance().getKeyFromValue("k_enter_code"));
            bt_validate_code_MyAddress.setText(AppController.getInstance().getKeyFromValue("k_confirm"));
            tv_resend_code_MyAddress.setText(AppController.getInstance().getKeyFromValue("k_resend_code"));
            tv_retry_MyAddress.setText(AppController.getInstance().getKeyFromValue("k_retry_in"));
            tv_or_edit_number_MyAddress.setText(AppController.getInstance().getKeyFromValue("k_edit_number"));
            bt_SaveAddMyAddress.setText(AppController.getInstance().getKeyFromValue("k_save"));
            cb_continue_without_verification_MyAddress.setText(AppController.getInstance().getKeyFromValue("k_Continue_without_verification"));
            cb_billing_address.setText(AppController.getInstance().getKeyFromValue("k_billing_address"));
            cb_make_it_default_address.setText(AppController.getInstance().getKeyFromValue("k_make_it_default_address"));


            // Both branches share the header color. They differ only in whether button_color or
            // button_color_her tints Save and the two checkboxes.
            if (AppController.getInstance().isThemeForLoginHimHer()) {
                tv_add_an_address.setBackgroundColor(getResources().getColor(R.color.card_background_header));
                bt_SaveAddMyAddress.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getActivity().getResources().getColor(R.color.button_color)));
                cb_billing_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.unchecked));
                cb_make_it_default_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.unchecked));
            } else {
                tv_add_an_address.setBackgroundColor(getResources().getColor(R.color.card_background_header));
                bt_SaveAddMyAddress.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getActivity().getResources().getColor(R.color.button_color_her)));
                cb_billing_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.unchecked));
                cb_make_it_default_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.unchecked));
            }
            // Each change swaps the drawable between checked and unchecked in the theme color and
            // records the state in isDefaultAddressChecked.
            cb_make_it_default_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isDefaultAddressChecked = true;
                        if (AppController.getInstance().isThemeForLoginHimHer()) {
                            cb_make_it_default_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.checked));
                        } else {
                            cb_make_it_default_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.checked));
                        }
                    } else {
                        isDefaultAddressChecked = false;

                        if (AppController.getInstance().isThemeForLoginHimHer()) {
                            cb_make_it_default_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.unchecked));
                        } else {
                            cb_make_it_default_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.unchecked));
                        }
                    }
                }
            });

            // Same drawable swap as the default box. Save reads isChecked() directly for the
            // default-billing value.
            cb_billing_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (AppController.getInstance().isThemeForLoginHimHer()) {
                            cb_billing_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.checked));
                        } else {
                            cb_billing_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.checked));
                        }

                    } else {
                        if (AppController.getInstance().isThemeForLoginHimHer()) {
                            cb_billing_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.unchecked));
                        } else {
                            cb_billing_address.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.unchecked));
                        }
                    }
                }
            });

            // Ticking sets the flag so Save proceeds unverified, and unticking clears it. A later
            // phone edit clears the flag again and hides this row, but leaves the box ticked.
            cb_continue_without_verification_MyAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isPhoneNumberVerify = true;
                    } else {
                        isPhoneNumberVerify = false;
                    }
                }
            });

            // Loads the flag if countryFlag is already set when this line runs. The country
            // callbacks above also load it once they receive the country.
            if (!countryFlag.equals("")) {
                ImageLoad.loadImage(mContext, countryFlag, iv_zipcode_flagMyAddress);

            }

            // Edit-mode prefill. The title index is looked up so that Save sends the prefix. A
            // stored prefix equal to entry 2 of the title list sets selectedTitlePos to 2. A
            // prefix not in the list is shown but leaves the index at -1, and Save then sends an
            // empty prefix.
            if (isForUpdate) {
                if (myAddressData.getPrefix() != null && !myAddressData.getPrefix().equals("")) {
                    tv_prefix.setText("" + myAddressData.getPrefix());
                    tv_prefix.setTextColor(getResources().getColor(R.color.text_color));
                } else {
                    selectedTitlePos = -1;
                    tv_prefix.setText(AppController.getInstance().getKeyFromValue("k_Title"));
                }

                tv_prefix.setTextColor(getResources().getColor(R.color.text_color));

                // Shows the stored city before the city list arrives. selectedStatePos is set only
                // when the country callback finds this city in the list.
                tv_city.setText("" + myAddressData.getCity());

                for (int i = 0; i < arrayListForTitle.size(); i++) {
                    if (myAddressData.getPrefix() != null && !myAddressData.getPrefix().equals("")) {
                        if (myAddressData.getPrefix().equals(arrayListForTitle.get(i))) {
                            selectedTitlePos = i;
                            tv_prefix.setText(myAddressData.getPrefix());
                            tv_prefix.setTextColor(getResources().getColor(R.color.text_color));

                        }
                    }
                }

                // Fields are filled last. None of them is the phone field, so they do not touch
                // the verification state.
                et_first_name.setText(myAddressData.getFirstname());
                et_last_name.setText(myAddressData.getLastname());
                et_address.setText(myAddressData.getStreet());
                et_po.setText(myAddressData.getZip());

            }


            // The dialog opens with the current index preselected. Its callback stores the new
            // index and puts the chosen title on the label, and Save later reads that label.
            tv_prefix.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Shipping_Title_State_ViewDialog shipingTitle = new Shipping_Title_State_ViewDialog();
                    shipingTitle.showDialog(getActivity(), selectedTitlePos, getKeyValueDatasForTitle(), new ShippingTitleAndStateCallback() {
                        @Override
                        public void onSelectedListItem(int selectedPos) {
                            selectedTitlePos = selectedPos;
                            selectedTitle = arrayListForTitle.get(selectedTitlePos);
                            if (selectedTitlePos != -1)
                                tv_prefix.setText(AppController.getInstance().getKeyFromValue("k_Title"));
                            tv_prefix.setText("" + selectedTitle);
                        }
                    });
                }
            });

            // The dialog lists arrayListForState, which is empty until the country callback has
            // run. The picked index sets selectedStatePos, which the required-field check needs,
            // and Save reads the city back from this label.
            tv_city.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Shipping_Title_State_ViewDialog shippingState = new Shipping_Title_State_ViewDialog();
                    shippingState.showDialog(getActivity(), selectedStatePos, arrayListForState, new ShippingTitleAndStateCallback() {
                        @Override
                        public void onSelectedListItem(int pos) {
                            selectedStatePos = pos;
                            if (selectedStatePos != -1)
                                tv_city.setTextColor(getResources().getColor(R.color.text_color));
                            tv_city.setText("" + arrayListForState.get(pos));
                        }
                    });
                }
            });

            // Verify starts disabled and gray. The TextWatcher below is what enables it.
            textWatcherForPhoneNumber(bt_verify, et_phone);
            bt_verify.setEnabled(false);
            bt_verify.setBackground(getResources().getDrawable(R.drawable.button_background_gray));

            // Length counts every character in the field, spaces included. For example, 8
            // characters keep Verify disabled and gray, while 9 or more enable it with the
            // small-button text color and the theme background.
            et_phone.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // A changed number is not the one verified.
                    resetPhoneNumberUI();
                    if (s.length() == 0) {
                        bt_verify.setEnabled(false);
                        bt_verify.setBackground(getResources().getDrawable(R.drawable.button_background_gray));
                    } else if (s.length() < 9) {
                        bt_verify.setEnabled(false);
                        bt_verify.setBackground(getResources().getDrawable(R.drawable.button_background_gray));
                    } else if (s.length() >= 9) {
                        bt_verify.setEnabled(true);
                        bt_verify.setTextColor(StyleConfigApplication.getSmall_button_text_color());

                        if (AppController.getInstance().isThemeForLoginHimHer()) {
                            bt_verify.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getActivity().getResources().getColor(R.color.button_color)));
                        } else {
                            bt_verify.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getActivity().getResources().getColor(R.color.button_color_her)));
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Stores the converted number for Save, then opens the verification dialog with the
            // calling code plus the trimmed text as typed. This fragment is passed as the callback
            // that receives the result.
            bt_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneNumber = et_phone.getText().toString().trim();
                    AddNewAddressFragment.this.phoneNumber = convertArabicToEng(phoneNumber);

                    new PhoneVerificationDialog().showDialog(getActivity(), country_calling_code + phoneNumber, AddNewAddressFragment.this);

                }
            });

            // Resend clears the flag, hides the earlier message, countdown and link, and shows the
            // continue-without-verification row. It then calls the send service with the calling
            // code plus the typed number. Only an object reply is acted on.
            tv_resend_code_MyAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPhoneNumberVerify = false;
                    tv_send_phone_validate_msg.setVisibility(View.GONE);
                    ll_retry_MyAddress.setVisibility(View.GONE);
                    ll_resend_code_MyAddress.setVisibility(View.GONE);
                    tv_check_phone_validate_msg_MyAddress.setVisibility(View.GONE);
                    ll_continue_without_verification_MyAddress.setVisibility(View.VISIBLE);
                    SendPhoneValidateService.getSendPhoneValidateService(mContext, country_calling_code + et_phone.getText().toString().trim(), new APICallback() {
                        @Override
                        public void onResponse(JSONArray response, String tag) {

                        }

                        @Override
                        public void onFailure(String failureMessage) {

                        }

                        @Override
                        public void onResponse(JSONObject response, String tag) {
                            parseDataSendPhoneValidateData(response);
                        }
                    });
                }
            });


            // Confirm does nothing while the code box is blank. Otherwise it captures the
            // converted code and number, and the check service's object reply decides the outcome
            // through parseDataCheckPhoneValidateData.
            bt_validate_code_MyAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!et_enter_validate_code_MyAddress.getText().toString().trim().equals("")) {
                        String phoneNumber = et_phone.getText().toString().trim();

                        verificationCode = convertArabicToEng(et_enter_validate_code_MyAddress.getText().toString().trim());
                        AddNewAddressFragment.this.phoneNumber = convertArabicToEng(phoneNumber);

                        CheckPhoneValidateService.getCheckPhoneValidateService(mContext, country_calling_code + AddNewAddressFragment.this.phoneNumber, verificationCode, new APICallback() {
                            @Override
                            public void onResponse(JSONArray response, String tag) {

                            }

                            @Override
                            public void onFailure(String failureMessage) {

                            }

                            @Override
                            public void onResponse(JSONObject response, String tag) {
                                parseDataCheckPhoneValidateData(tv_check_phone_validate_msg_MyAddress, response);
                            }
                        });
                    }
                }
            });

            // Save checks the required fields first and the verification flag second, and only
            // then builds the request. Each failed check shows a warning dialog with its own
            // localized message.
            bt_SaveAddMyAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    WarningDialog warningDialog = new WarningDialog();
                    if (!checkAllRequiredShippingParam()) {
                        warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_select_all_require_fields"));
                    } else {
                        if (isPhoneNumberVerify) {

                            SaveUserAddressData saveUserAddressData = new SaveUserAddressData();

                            // Only an edit carries the address id, which is how the update service
                            // knows which address to change.
                            if (isForUpdate) {
                                saveUserAddressData.setAddress_id(myAddressData.getAddress_id());
                            }

                            // The prefix is sent only when an index was picked, or matched in edit
                            // mode, and the label text is used as its value.
                            if (selectedTitlePos != -1) {
                                saveUserAddressData.setUser_prefix(tv_prefix.getText().toString().trim());
                            } else {
                                saveUserAddressData.setUser_prefix("");
                            }

                            // The full name is the first and last name joined by one space, so Ana
                            // and Li give Ana Li.
                            saveUserAddressData.setName(et_first_name.getText().toString().trim() + " " + et_last_name.getText().toString().trim());
                            // The country code is the one the city list was built from: the
                            // address's own in update mode, the store config's otherwise.
                            saveUserAddressData.setCountry_code("" + (isForUpdate ? myAddressData.getCountry_code() : StoreViewManager.getStoreViewCallBack().getStoreConfig().getCountry_code()));
                            // Both state fields are always sent empty. The chosen list entry goes
                            // in city.
                            saveUserAddressData.setState_code("");
                            saveUserAddressData.setState_name("");
                            saveUserAddressData.setZip(et_po.getText().toString().trim());
                            // Sends the number captured at the last Verify or Confirm tap. An edit
                            // after that tap clears the verification, so the number sent is the one
                            // shown.
                            saveUserAddressData.setPhone(phoneNumber);
                            saveUserAddressData.setStreet(et_address.getText().toString().trim());
                            saveUserAddressData.setCity(tv_city.getText().toString().trim());
                            // The email comes from the stored session rather than from the form.
                            saveUserAddressData.setEmail(userSessionManager.getUserEmailId());
                            // Default shipping and default billing come straight from the two
                            // checkboxes at the moment of the tap.
                            saveUserAddressData.setIs_default_shipping(cb_make_it_default_address.isChecked());
                            saveUserAddressData.setIs_default_billing(cb_billing_address.isChecked());

                            // Edit calls the update service and closes the screen on an object
                            // reply. Add calls the add service and acts on an array reply. The
                            // other reply types and failures run no code.
                            if (isForUpdate) {
                                UpdateUserAddressService.getUpdateUserAddressService(mContext, saveUserAddressData, new APICallback() {
                                    @Override
                                    public void onResponse(JSONArray response, String tag) {

                                    }

                                    @Override
                                    public void onFailure(String failureMessage) {

                                    }

                                    @Override
                                    public void onResponse(JSONObject response, String tag) {

                                        closeButtonClick();
                                    }
                                });
                            } else {
                                AddUserAddressService.getAddUserAddressService(mContext, saveUserAddressData, new APICallback() {
                                    @Override
                                    public void onResponse(JSONArray response, String tag) {

                                        Log.e("getAddUserAddress", "JSONArray " + response.toString());

                                        if (Globals.isGTMEnable) {
                                            googleTagManager.trackGTMAddAddress();
                                        }

                                        // A first-time add, marked in the arguments, goes on to
                                        // fetch the address list and open checkout. Otherwise, or
                                        // with no arguments, the activity goes back.
                                        if (getArguments() != null) {
                                            if (getArguments().getBoolean("isFirstTimeAddAddress", false)) {
                                                Log.d("rathod", "isFirstTimeAddAddress");
                                                getMyAddress();
                                            } else
                                                ((MainActivity) mContext).onBackPressed();
                                        } else {
                                            ((MainActivity) mContext).onBackPressed();
                                        }

                                    }

                                    @Override
                                    public void onFailure(String failureMessage) {

                                    }

                                    @Override
                                    public void onResponse(JSONObject response, String tag) {

                                    }
                                });
                            }

                        } else {
                            warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_verify_phone_number"));
                        }

                    }
                }
            });

            // Base binding runs last and only if nothing above threw. Any exception in this block
            // is printed, and the steps after it are skipped.
            super.bindEvents(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every outcome goes to checkout. On failure, on an object reply, or if parsing throws, the
     * myAddressData already held is passed on, and in add mode that is whatever onCreate left:
     * null, for which checkout asks for an address.
     */
    public void getMyAddress() {
        MyAddressService.getMyAddressService(mContext, new APICallback() {
            @Override
            public void onResponse(JSONArray response, String tag) {
                try {
                    // The manager takes the array and hands back an address, and that address
                    // becomes the one checkout opens with.
                    MyAddressManager.getInstance().setResponse_MyAddressData(response);
                    myAddressData = MyAddressManager.getInstance().getMyAddressData();
                    gotoCheckoutPaymentFragment(myAddressData);
                } catch (Exception e) {
                    gotoCheckoutPaymentFragment(myAddressData);
                }
            }

            @Override
            public void onResponse(JSONObject response, String tag) {
                gotoCheckoutPaymentFragment(myAddressData);
            }

            @Override
            public void onFailure(String failureMessage) {
                gotoCheckoutPaymentFragment(myAddressData);
            }
        });
    }

    /**
     * Opens checkout with the given address as the selected shipping address, and a null address
     * gives an empty id. It reads isFromGifting from this fragment's arguments. In this class it
     * is reached only through getMyAddress, which runs only after those arguments were found
     * non-null.
     */
    public void gotoCheckoutPaymentFragment(MyAddressData firstAddressData) {
        String title = getString(R.string.title_secure_account);
        CheckoutPaymentFragment checkoutPaymentFragment = new CheckoutPaymentFragment();
        Bundle args = new Bundle();

        FragmentManager fragmentManager = ((MainActivity) getActivity()).getSupportFragmentManager();
        // update the main content by replacing fragments
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (checkoutPaymentFragment != null) {

            args.putString("selectedShippingAddressId", firstAddressData == null ? "" : firstAddressData.getAddress_id());
            args.putParcelable("myShippingAddressData", firstAddressData);
            args.putBoolean("isFromGifting", getArguments().getBoolean("isFromGifting"));

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            checkoutPaymentFragment.setArguments(args);
            // Replace plus a back-stack entry means Back from checkout returns to this screen.
            fragmentTransaction.replace(R.id.container_body, checkoutPaymentFragment, "CheckoutPaymentFragment");
            fragmentTransaction.addToBackStack("CheckoutPaymentFragment");
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gate for Save. If every one of first name, last name, phone, address and city is empty, this
     * returns false at once. Otherwise a city must be picked, and first name, last name, phone and
     * address must be non-blank. Title and PO box are never required.
     */
    public boolean checkAllRequiredShippingParam() {

        if (!et_first_name.getText().toString().trim().equals("") || !et_last_name.getText().toString().trim().equals("")
                || !et_phone.getText().toString().trim().equals("") || selectedStatePos != -1
                || !et_address.getText().toString().trim().equals("")) {

            // Example: with only the first name filled, the outer test passes but this check
            // fails, because no city has been picked.
            if (selectedStatePos == -1)
                return false;
            if (et_first_name.getText().toString().trim().equals(""))
                return false;
            if (et_last_name.getText().toString().trim().equals(""))
                return false;
            if (et_phone.getText().toString().trim().equals(""))
                return false;
            if (et_address.getText().toString().trim().equals(""))
                return false;

            return true;
        } else {
            return false;
        }
    }


    /**
     * Reads status and message. If either key is missing, the getter throws, the catch prints it,
     * and no view changes. Status 0 marks the number verified and hides code entry. Status 1 shows
     * code entry and the retry row and starts the countdown. Status 2 clears the flag. Any other
     * status hides the message. For every status read, the message text is set.
     */
    private void parseDataSendPhoneValidateData(JSONObject response) {
        try {
            int status = response.getInt("status");
            String message = response.getString("message");

            if (status == 0) {
                tv_send_phone_validate_msg.setTextColor(getResources().getColor(R.color.white));
                isPhoneNumberVerify = true;
                ll_validate_code_MyAddress.setVisibility(View.GONE);
                tv_send_phone_validate_msg.setVisibility(View.VISIBLE);
            } else if (status == 1) {
                tv_send_phone_validate_msg.setTextColor(getResources().getColor(R.color.white));
                tv_send_phone_validate_msg.setVisibility(View.VISIBLE);
                ll_retry_MyAddress.setVisibility(View.VISIBLE);
                ll_validate_code_MyAddress.setVisibility(View.VISIBLE);
                startCountDownForMyAddress(tv_retry_countdown_MyAddress);
            } else if (status == 2) {
                tv_send_phone_validate_msg.setTextColor(getResources().getColor(R.color.colorAccent));
                isPhoneNumberVerify = false;
                tv_send_phone_validate_msg.setVisibility(View.VISIBLE);
            } else {
                tv_send_phone_validate_msg.setVisibility(View.GONE);
            }

            tv_send_phone_validate_msg.setText("" + message);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Counts 13 seconds in 1-second ticks, each showing the whole seconds left, so 12400 ms shows
     * 12. When it ends, the retry row is hidden and the resend link is shown, which lets the user
     * ask for another code.
     */
    private void startCountDownForMyAddress(final TextView textViewCountDown) {
        new CountDownTimer(13000, 1000) {

            public void onTick(long millisUntilFinished) {
                textViewCountDown.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                ll_retry_MyAddress.setVisibility(View.GONE);
                ll_resend_code_MyAddress.setVisibility(View.VISIBLE);
            }

        }.start();
    }

    /**
     * Missing keys fall back to status 0 and an empty message, and status 0 hides the message
     * view. So a reply with neither key simply hides it.
     */
    private void parseDataCheckPhoneValidateData(TextView textView, JSONObject response) {
        try {
            int status = 0;
            String message = "";

            if (response.has("status")) {
                status = response.getInt("status");
            }

            if (response.has("message")) {
                message = response.getString("message");
            }

            statusCheckPhoneValidateDataForBilling(textView, status, message);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Within this method, status 1 is the only value that sets the flag, and it also hides the
     * continue option. Status -1 shows the error in red and offers continue without verification.
     * Status 2 shows the error in red without that offer. Any other value hides the message. The
     * text is set in every case.
     */
    public void statusCheckPhoneValidateDataForBilling(TextView tv_check_phone_validate_msg_Access, int status, String message) {
        if (status == -1) {
            tv_check_phone_validate_msg_Access.setTextColor(getResources().getColor(R.color.red));
            ll_continue_without_verification_MyAddress.setVisibility(View.VISIBLE);
            tv_check_phone_validate_msg_Access.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            tv_check_phone_validate_msg_Access.setTextColor(getResources().getColor(R.color.colorAccent));
            isPhoneNumberVerify = true;
            tv_check_phone_validate_msg_Access.setVisibility(View.VISIBLE);
            ll_continue_without_verification_MyAddress.setVisibility(View.GONE);
        } else if (status == 2) {
            tv_check_phone_validate_msg_Access.setTextColor(getResources().getColor(R.color.red));
            tv_check_phone_validate_msg_Access.setVisibility(View.VISIBLE);
        } else {
            tv_check_phone_validate_msg_Access.setVisibility(View.GONE);
        }

        tv_check_phone_validate_msg_Access.setText("" + message);
    }

    /**
     * Runs on every phone edit. The flag drops to false and each verification view, the continue
     * row included, is hidden, so the new number has to be verified again.
     */
    public void resetPhoneNumberUI() {
        isPhoneNumberVerify = false;
        tv_send_phone_validate_msg.setVisibility(View.GONE);
        ll_retry_MyAddress.setVisibility(View.GONE);
        ll_resend_code_MyAddress.setVisibility(View.GONE);
        ll_validate_code_MyAddress.setVisibility(View.GONE);
        tv_check_phone_validate_msg_MyAddress.setVisibility(View.GONE);
        ll_continue_without_verification_MyAddress.setVisibility(View.GONE);
    }

    @Override
    public void isPhoneNumberVerify(boolean isPhoneNumberVerify) {
        this.isPhoneNumberVerify = isPhoneNumberVerify;
    }
}
