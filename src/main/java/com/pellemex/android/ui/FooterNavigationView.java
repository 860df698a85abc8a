/*
 * Fills the drawer by inflating a layout into itself and keeping its NavigationView, then forwards
 * checked-item and selection-listener calls to that view. Every constructor runs init, so the
 * field is set whether the view is made in code or from XML.
 */
package com.pellemex.android.ui;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pellemex.android.R;

/**
 * Content of the drawer: a NavigationView (with its header) above a footer of social links. The
 * footer's links call MainActivity's openInsta/openFacebook/... through android:onClick.
 */
public class FooterNavigationView extends LinearLayout {

    public NavigationView navigationView;

    public FooterNavigationView(Context context) {
        super(context);
        init();
    }

    public FooterNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FooterNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // With this as the root, the layout's children join this vertical LinearLayout, so the
        // lookup next finds the NavigationView; without that id the field stays null and both
        // setters throw.
        inflate(getContext(), R.layout.view_footer_navigation, this);
        navigationView = (NavigationView) findViewById(R.id.nv_footer_navigation);
    }

    public void setCheckedItem(int menuItemId) {
        navigationView.setCheckedItem(menuItemId);
    }

    public void setNavigationListener(NavigationView.OnNavigationItemSelectedListener listener) {
        navigationView.setNavigationItemSelectedListener(listener);
    }
}
