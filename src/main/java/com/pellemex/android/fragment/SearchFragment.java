/*
 * Shows a product search screen that starts with a list of trending terms from a remote service
 * and can switch to a text field with the locally saved search history. bindEvents relies on the
 * views and managers set up in initializeComponents, so it must run after it. The trending list is
 * filled asynchronously by get_search_trending, while the history list is loaded from
 * SearchHistoryManager. A submitted keyword goes through gotoProductsFragment, which records it in
 * the history (newest first, no case-insensitive duplicates, at most 10 entries) and swaps in
 * ProductDetailFragment with the keyword as an argument.
 */
package com.pellemex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.adapter.SearchHistoryRecyclerAdapter;
import com.pellemex.android.adapter.SearchTrendingRecyclerAdapter;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.services.GetSearchTrendingService;
import com.pellemex.android.session_manager.SearchHistoryManager;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.style.StyleConfigApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment {
    /**
     * Replaced on each successful trending response by the list from Arrays.asList, which has a
     * fixed size, so adding to or removing from it would throw.
     */
    List<String> searchTrendingArrayList;
    /**
     * Newest search first; gotoProductsFragment inserts at index 0 and trims from the end, and the
     * whole list is persisted after each search.
     */
    ArrayList<String> searchHistoryArrayList;
    private View rootView;
    RecyclerView recyclerView,recyclerViewSearchTrending ;
    SearchHistoryManager searchHistoryManager;
    LinearLayoutManager linearLayoutManager;
    WarningDialog warningDialog = new WarningDialog();
    SearchHistoryRecyclerAdapter adapter ;
    SearchTrendingRecyclerAdapter adapterSearchTrending ;
    Context mContext;
    SessionManager sessionManager;
    FrameLayout frameLayout ;
    TextView txtSearchTextView,tv_search_history_name;
    EditText etSearchKeyword;
    ImageView imgClearSearchTextText;
    LinearLayout ll_searchEditTextView,ll_searchTextView,ll_search_background;
    int color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
                super.initializeFragment(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        // The activity is kept as the context for the managers and the trending service call.
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_search));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_search));
        ((MainActivity) getActivity()).hideBottomMenuBar(false);

        searchHistoryManager = new SearchHistoryManager(mContext);
        searchHistoryArrayList = new ArrayList<>();
        searchTrendingArrayList = new ArrayList<>();

        ll_search_background = (LinearLayout) view.findViewById(R.id.ll_search_background);
        ll_searchTextView = (LinearLayout) view.findViewById(R.id.ll_searchTextView);
        ll_searchEditTextView = (LinearLayout) view.findViewById(R.id.ll_searchEditTextView);

        tv_search_history_name = (TextView) view.findViewById(R.id.tv_search_history_name);

        txtSearchTextView = (TextView) view.findViewById(R.id.txtSearchTextView);
        etSearchKeyword = (EditText) view.findViewById(R.id.etSearchKeyword);
        imgClearSearchTextText = (ImageView) view.findViewById(R.id.imgClearSearchTextText);
        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayoutSearchHistory);
        frameLayout.setBackgroundColor(color);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSearchHistory);
        recyclerViewSearchTrending = (RecyclerView) view.findViewById(R.id.recyclerViewSearchTrending);
        // Layout manager for the history list.
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // A second manager is needed because one LinearLayoutManager can be attached to only one
        // RecyclerView at a time; after this line the field refers to the trending list's manager.
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerViewSearchTrending.setLayoutManager(linearLayoutManager);
        recyclerViewSearchTrending.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSearchTrending.setHasFixedSize(true);

        // Called after all views are found, so anything the base class runs next sees them.
        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {

        txtSearchTextView.setTextColor(StyleConfigApplication.getSearch_product_label_in_search());
        txtSearchTextView.setText(AppController.getInstance().getKeyFromValue("k_search_products"));
        etSearchKeyword.setHint(AppController.getInstance().getKeyFromValue("k_search_products"));
        // The header starts in trending mode; the click handlers later swap its text between
        // history and trending.
        tv_search_history_name.setText(AppController.getInstance().getKeyFromValue("k_search_trending").toUpperCase());
        tv_search_history_name.setTextColor(StyleConfigApplication.getSearch_trending_text_color());
        // Asynchronous: the trending RecyclerView has no adapter until the response arrives, and
        // it stays empty if the call fails.
        get_search_trending(sessionManager.getStoreGroupStoreId());
        // Falls back to an empty list so the adapter and gotoProductsFragment always have a
        // non-null list to work with.
        if(searchHistoryManager.getSearchHistoryList() != null){
            searchHistoryArrayList = searchHistoryManager.getSearchHistoryList();
        }else{
            searchHistoryArrayList = new ArrayList<String>();
        }
        adapter = new SearchHistoryRecyclerAdapter(getActivity(),searchHistoryArrayList);
        adapter.setHomeActivitiesList(getActivity(), this);
        recyclerView.setAdapter(adapter);
        etSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed with true; other
                // actions return false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager keyboard = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // Input that is empty or only whitespace shows a warning instead of searching.
                    // Otherwise the trimmed text is passed with category id -1, for example "
                    // shoes " searches "shoes".
                    if (etSearchKeyword.getText().toString().trim().equals("")) {
                        warningDialog.showDialog(getActivity(),  AppController.getInstance().getKeyFromValue("k_warning"), "Please enter search product name");

                    } else {
                        gotoProductsFragment(-1, etSearchKeyword.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        // Switches to edit mode: hides the label row, shows the text field and history list, and
        // hides the trending list and its header. The header text is changed while hidden, so it
        // reads as history if shown again. The keyboard is forced open and focus moved to the
        // field.
        ll_searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_searchTextView.setVisibility(View.GONE);
                ll_searchEditTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                tv_search_history_name.setVisibility(View.GONE);
                tv_search_history_name.setText(AppController.getInstance().getKeyFromValue("k_search_history"));
                recyclerViewSearchTrending.setVisibility(View.GONE);
                InputMethodManager keyboard = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                etSearchKeyword.requestFocus();
            }
        });


        // Same switch to edit mode as the row listener, so a tap on the label text alone also
        // opens the search field.
        txtSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_searchTextView.setVisibility(View.GONE);
                ll_searchEditTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                tv_search_history_name.setVisibility(View.GONE);
                tv_search_history_name.setText(AppController.getInstance().getKeyFromValue("k_search_history"));
                recyclerViewSearchTrending.setVisibility(View.GONE);
                InputMethodManager keyboard = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                etSearchKeyword.requestFocus();
            }
        });

        // Reverses the edit-mode switch: empties the field, restores the label and hint, hides the
        // history, and shows the trending list again under the trending header.
        imgClearSearchTextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchKeyword.setText("");
                txtSearchTextView.setText(AppController.getInstance().getKeyFromValue("k_search_products"));
                etSearchKeyword.setHint(AppController.getInstance().getKeyFromValue("k_search_products"));
                ll_searchTextView.setVisibility(View.VISIBLE);
                ll_searchEditTextView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tv_search_history_name.setVisibility(View.VISIBLE);
                tv_search_history_name.setText(AppController.getInstance().getKeyFromValue("k_search_trending"));
                recyclerViewSearchTrending.setVisibility(View.VISIBLE);
                getActivity().getWindow().setSoftInputMode(22);
            }
        });


        super.bindEvents(view);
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
     * Requests trending terms for the given store id. Each successful JSON object response builds
     * a fresh adapter over its "search_terms" array, replacing any earlier one.
     */
    public void get_search_trending(int storeId){
        GetSearchTrendingService.getSearchTrendingService(mContext, storeId, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {
                Gson gson = new Gson();
                try{
                    // Gson turns the JSON array text into String[]; a response without
                    // "search_terms" throws JSONException, which is only logged, so the previous
                    // trending list stays shown.
                    String [] array = gson.fromJson(response.getJSONArray("search_terms").toString(), String[].class);
                    searchTrendingArrayList = Arrays.asList(array);
                    adapterSearchTrending = new SearchTrendingRecyclerAdapter(getActivity(),searchTrendingArrayList);
                    adapterSearchTrending.setHomeActivitiesList(getActivity(), SearchFragment.this);
                    recyclerViewSearchTrending.setAdapter(adapterSearchTrending);
                    adapterSearchTrending.notifyDataSetChanged();
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Hides the keyboard, updates and saves the history, then replaces the main container with
     * ProductDetailFragment on the back stack. categoryId and search_keyword are passed on
     * unchanged.
     */
    public void gotoProductsFragment(int categoryId, String search_keyword) {
        InputMethodManager keyboard = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(etSearchKeyword.getWindowToken(), 0);
        // A keyword already in the history, in any letter case, is not added again and keeps its
        // old position. A new one goes to the front; with 10 entries already stored, adding an
        // 11th drops the last and oldest, leaving 10.
        if (!isSearchKeywordPresent(search_keyword)) {
            searchHistoryArrayList.add(0, "" + search_keyword);
            if (searchHistoryArrayList.size() > 10) {
                searchHistoryArrayList.remove(searchHistoryArrayList.size() - 1);
            }
            searchHistoryManager.saveSearchHistoryManager(searchHistoryArrayList);
        }
        // Runs for repeated keywords too, so a stored history longer than 10 loses one entry per
        // call.
        if (searchHistoryArrayList.size() > 10) {
            searchHistoryArrayList.remove(searchHistoryArrayList.size() - 1);
        }
        // Saved even when nothing changed.
        searchHistoryManager.saveSearchHistoryManager(searchHistoryArrayList);
        String TAG = "ProductDetailFragment";
        String title = getString(R.string.title_product_detail);

        Bundle args = new Bundle();
        ProductDetailFragment fragment = new ProductDetailFragment();
        FragmentTransaction fragmentTransaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        if (fragment != null) {

            // Argument keys that ProductDetailFragment reads back.
            args.putInt("category_id", categoryId);
            args.putString("search_keyword", search_keyword);
            args.putInt("fromWhere", 1);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(args);
            // Added to the back stack under the same tag, so pressing back returns to this search
            // screen instead of leaving it.
            fragmentTransaction.replace(R.id.container_body, fragment, TAG);
            fragmentTransaction.addToBackStack(TAG);
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Case-insensitive linear scan of the history; for example "Shoes" matches a stored "shoes".
     * An empty history returns false.
     */
    public boolean isSearchKeywordPresent(String keyword){
        if (searchHistoryArrayList.size() > 0) {
            for (int i = 0; i < searchHistoryArrayList.size(); i++) {
                if (searchHistoryArrayList.get(i).equalsIgnoreCase(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }
}
