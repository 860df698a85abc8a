/*
 * Entry screen of the gifting flow: it offers a "him" and a "her" choice, confirms the choice in
 * ProcessToGiftingDialog, and on submit opens ProductDetailFragment with gift arguments.
 * onCreateView inflates a fresh layout and passes it to the base class. initializeComponents sets
 * the MainActivity toolbar and finds the views, and bindEvents sets visibility, click handlers and
 * localized texts. The bundle it builds uses the same keys GiftForFragment reads, "isGiftFor" and
 * "isFromGifting".
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.pellemex.android.dialog.ProcessToGiftingDialog;
import com.pellemex.android.interfaces.processToGiftingDialogCallBack;

public class GiftingFragment extends BaseFragment {

    private View rootView;

    LinearLayout ll_gender_HIM, ll_gender_HER;
    TextView tv_gifting, tv_choose_your_gift, tv_looking_for_the_perfect_gift;
    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
                rootView = inflater.inflate(R.layout.fragment_gifting,
                        container, false);

                super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {

        // The host must be MainActivity. The toolbar is shown and its back arrow hidden on this
        // screen, and the view lookups run before super.initializeComponents.
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_gifting));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_gifting));
        ((MainActivity) getActivity()).setVisibleBackArrow(false);

        ll_gender_HIM = (LinearLayout) rootView.findViewById(R.id.ll_gender_HIM);
        ll_gender_HER = (LinearLayout) rootView.findViewById(R.id.ll_gender_HER);
        tv_gifting = (TextView) rootView.findViewById(R.id.tv_gifting);
        tv_choose_your_gift = (TextView) rootView.findViewById(R.id.tv_choose_your_gift);
        tv_looking_for_the_perfect_gift = (TextView) rootView.findViewById(R.id.tv_looking_for_the_perfect_gift);

        super.initializeComponents(rootView, savedInstanceState);
    }

    @Override
    public void bindEvents(View rootView) {

        // For the KSA store the "him" option is made INVISIBLE, which hides it but keeps its space
        // in the layout, so the "her" option does not shift.
        if (AppController.getInstance().isStoreKSA()) {
            ll_gender_HIM.setVisibility(View.INVISIBLE);
        } else {
            ll_gender_HIM.setVisibility(View.VISIBLE);
        }

        ll_gender_HIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and the arguments use 0 for the "him" choice and 1 for "her".
                gotFragment(0);
            }
        });
        ll_gender_HER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotFragment(1);
            }
        });

        tv_gifting.setText(AppController.getInstance().getKeyFromValue("k_gifting"));
        tv_choose_your_gift.setText(AppController.getInstance().getKeyFromValue("k_choose_your_gift"));
        String str = AppController.getInstance().getKeyFromValue("k_looking_for_the_perfect_gift");
        Log.e("devlog", "=========="+str );
        // Stored texts carry a literal "\n"; turn it into a real line break
        String newText = str.replace("\\n", System.getProperty("line.separator"));

        tv_looking_for_the_perfect_gift.setText(newText);

        super.bindEvents(rootView);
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
     * forHim is 0 or 1 as passed by the click handlers. The dialog receives it, and the fragment
     * change happens only when the dialog calls submit.
     */
    public void gotFragment(final int forHim) {
        ProcessToGiftingDialog processToGiftingDialog = new ProcessToGiftingDialog();
        processToGiftingDialog.showDialog(getActivity(), forHim, new processToGiftingDialogCallBack() {
            @Override
            public void submit() {

                String title = getString(R.string.title_product_detail);
                ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                Bundle args = new Bundle();
                // Both choices set fromWhere to 2; only isGiftFor differs, true for 0 ("him") and
                // false for 1. isFromGifting is true for every product opened from here.
                if (forHim == 0) {
                    args.putInt("fromWhere", 2);
                    args.putBoolean("isGiftFor", true);
                } else {
                    args.putInt("fromWhere", 2);
                    args.putBoolean("isGiftFor", false);
                }
                args.putBoolean("isFromGifting", true);
                FragmentManager fragmentManager = ((MainActivity) getActivity())
                        .getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();

                if (productDetailFragment != null) {
                    fragmentTransaction.setTransition(
                            FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    productDetailFragment.setArguments(args);
                    // The product detail replaces the content of container_body and is put on the
                    // back stack under "ProductDetailFragment", so back returns to this choice
                    // screen. The action bar title is set after the commit.
                    fragmentTransaction.replace(R.id.container_body, productDetailFragment,
                            "ProductDetailFragment");
                    fragmentTransaction.addToBackStack("ProductDetailFragment");
                    fragmentTransaction.commit();
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
                }
            }
        });
    }
}
