/*
 * Lists blog previews in a vertical RecyclerView. onCreateView inflates a fresh layout on every
 * call and hands it to the base class's initializeFragment. initializeComponents shows the host's
 * toolbar and bottom bar, sets the blog title, and fills the list from getBlogForPagesData, which
 * builds two entries with fixed text in memory. No network or storage is read.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.adapter.ForBlogPagesRecyclerAdapter;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.model.BlogPagesData;

import java.util.ArrayList;
import java.util.List;

public class ForBlogPagesFragment extends BaseFragment {
    ForBlogPagesRecyclerAdapter adapter;
    List<BlogPagesData> blogPagesDataList;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;

    Context mContext;
    private View rootView;

    /**
     * Returns a fragment carrying an empty argument bundle.
     */
    public static ForBlogPagesFragment newInstance(String param1, String param2) {
        ForBlogPagesFragment fragment = new ForBlogPagesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ForBlogPagesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Both branches inflate a new view. When an older root is still attached, it is first
            // removed from its parent so it no longer sits in that container.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_blog_for_pages, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_blog_for_pages, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }

        } catch (InflateException e) {

        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {

        // The host must be MainActivity, and the title is set on both the support action bar and
        // the host's own toolbar title.
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_blog));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_blog));


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewBlogForPages);

        // The manager is built from the activity's base context and lays items out vertically,
        // which is the LinearLayoutManager default.
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells RecyclerView that item changes do not change its own size, so it
        // skips relayout of itself for them.
        recyclerView.setHasFixedSize(true);

        blogPagesDataList = new ArrayList<>();

        blogPagesDataList = getBlogForPagesData();
        // The adapter also receives the activity and this fragment through setHomeActivitiesList
        // before it is attached.
        adapter = new ForBlogPagesRecyclerAdapter(getActivity(),blogPagesDataList);
        adapter.setHomeActivitiesList(getActivity(),this);
        recyclerView.setAdapter(adapter);

        // The base initializeComponents runs after the list is set up here.
        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {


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
     * Builds a new list on every call, so callers always get exactly two entries, each a
     * BlogPagesData with only its content set.
     */
    public List<BlogPagesData> getBlogForPagesData() {
        List<BlogPagesData> dataTemp = new ArrayList<>();

        if (dataTemp.size() > 0)
            dataTemp.clear();

        BlogPagesData data = new BlogPagesData();
        // The text holds literal line breaks and ends in an ellipsis.
        data.setBlog_content("Half the year has flown past us, and now it\u2019s July. By this time, you all should\nhave received your much anticipated June PelleMex For Her which featured\nmany new and exciting products for you to try including Misslyn Perfect Match\nEyeshadow, Misslyn Intense Colour Liner, Filorga Eye Contour, Arcancil Starliner\nand so many more! The\u2026");
        dataTemp.add(data);
        // A fresh object is needed for the second entry, because reusing the first would make both
        // list slots point to the same text.
        data = new BlogPagesData();
        data.setBlog_content("The wait is finally over! We are excited to introduce you to the\nPelleMex Beauty Brand Ambassadors. A blend of personalities\nand looks, we\u2019re excited to work with these wonderful women\nand bring their unique beauty personalities for. . .");
        dataTemp.add(data);

        return dataTemp;

    }
}
