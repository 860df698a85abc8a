/*
 * Shows a menu with two contact choices. onCreateView inflates the layout and passes it to the
 * base class's initializeFragment. initializeComponents hides the host's back arrow, toolbar and
 * bottom bar and looks up the views, and bindEvents sets localized labels and wires each row to
 * gotoFrag. bindEvents reads the views found in initializeComponents, so it must run after it.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public class ContactFragment extends BaseFragment {

    Context mContext;
    private View rootView;

    private LinearLayout ll_CONTACTUS, ll_LIVECHAT;

    private TextView tv_please_select_your_contact;

    private TextView tvCONTACTUS, tvLIVECHAT;

    public ContactFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            rootView = inflater.inflate(R.layout.activity_contact, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {

        }
        // After a caught InflateException this returns whatever rootView holds at that point,
        // which is null if no earlier call set it.
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        super.initializeComponents(view, savedInstanceState);


        // The host must be MainActivity, because the casts below throw ClassCastException
        // otherwise.
        mContext = getActivity();
        ((MainActivity) getActivity()).setVisibleBackArrow(false);

        ((MainActivity) getActivity()).setToolbarHide(true);
        ((MainActivity) getActivity()).hideBottomMenuBar(true);



        ll_CONTACTUS = (LinearLayout) view.findViewById(R.id.ll_CONTACTUS);
        ll_LIVECHAT = (LinearLayout) view.findViewById(R.id.ll_LIVECHAT);

        tv_please_select_your_contact = (TextView) view.findViewById(R.id.tv_please_select_your_contact);

        tvCONTACTUS = (TextView) view.findViewById(R.id.tvCONTACTUS);
        tvLIVECHAT = (TextView) view.findViewById(R.id.tvLIVECHAT);


    }

    @Override
    public void bindEvents(View view) {

        // Labels are looked up by key through AppController rather than read from string
        // resources.
        tv_please_select_your_contact.setText(AppController.getInstance().getKeyFromValue("k_please_select_your_method_of_contact"));
        tvCONTACTUS.setText(AppController.getInstance().getKeyFromValue("k_contact_us"));
        tvLIVECHAT.setText(AppController.getInstance().getKeyFromValue("k_live_chat"));

        ll_CONTACTUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFrag(1);
            }


        });

        ll_LIVECHAT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFrag(2);
            }


        });



        super.bindEvents(view);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Any value other than 1 opens the live chat activity, so 2 from the chat row and any other
     * number behave the same.
     */
    void gotoFrag(int fragNo) {

        FragmentTransaction fragmentTransaction;
        if(fragNo==1) {
            ContactUsFragment frag = new ContactUsFragment();
            getString(R.string.title_contact_us);
            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Replacing container_body and adding to the back stack under "ContactUsFragment" lets
            // Back return to this menu.
            fragmentTransaction.replace(R.id.container_body, frag, "ContactUsFragment");
            fragmentTransaction.addToBackStack("ContactUsFragment");
            fragmentTransaction.commit();
        } else{

            // Live chat opens as a separate activity on top of the host, not inside
            // container_body.
            startActivity(new Intent(getActivity(), ZopimChatActivity.class));

        }
    }


}
