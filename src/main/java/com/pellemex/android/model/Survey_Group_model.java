package com.pellemex.android.model;

/**
 * A survey group title. Survey_Child_model extends it for the answers under a group.
 */
public class Survey_Group_model {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
