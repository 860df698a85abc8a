/*
 * Feeds an expandable survey list: the group list gives the header rows and the map gives each
 * group's child rows, keyed by the group object itself. Each view method looks up its model by
 * position, inflates a row layout only when no recycled view is offered, and sets the row's label
 * to the model's name. Ids are plain positions and are declared not stable.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.model.Survey_Child_model;
import com.pellemex.android.model.Survey_Group_model;

import java.util.HashMap;
import java.util.List;

public class SurveyExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    List<Survey_Group_model> _listDataHeader; // header titles
    // child data in format of header title, child title
    HashMap<Survey_Group_model, List<Survey_Child_model>> _listDataChild;

    public SurveyExpandableListAdapter(Context context, List<Survey_Group_model> listDataHeader,
                                       HashMap<Survey_Group_model, List<Survey_Child_model>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Survey_Child_model getChild(int groupPosition, int childPosititon) {
        // Children are found by using the group object as a HashMap key, so its equals and
        // hashCode decide the match. Every group in the header list needs a map entry, or get
        // returns null and the child lookup throws NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so they change when rows move; this matches hasStableIds returning
        // false.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Survey_Child_model childText = getChild(groupPosition, childPosition);

        // Reuses convertView when the list offers one and only inflates otherwise; inflating with
        // a null parent means the layout parameters on the row's root element in XML are not
        // applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.survey_child_list_row, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(childText.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same map lookup as getChild, so a group with no entry fails here while the list
        // is being laid out.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Survey_Group_model getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Survey_Group_model headerTitle = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.survey_group_list_row, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle.getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All child rows accept selection and click events.
        return true;
    }
}
