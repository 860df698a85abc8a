package com.pellemex.android.model;

/**
 * A survey answer under a group, named like the group itself.
 */
public class Survey_Child_model extends Survey_Group_model {
}
