/*
 * Describes one profile question read from JSON by Gson: its text, an input kind, an attribute
 * code, an option map and the options already chosen, plus a mobile_label string.
 * getSelectedOption never returns null, so callers can add to or iterate over the selection
 * without a check.
 */
package com.pellemex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetMyBeautyProfileData {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("input")
    @Expose
    private String input;
    @SerializedName("attribute_code")
    @Expose
    private String attributeCode;
    @SerializedName("options")
    @Expose
    private HashMap<String, String> options;
    @SerializedName("selected_option")
    @Expose
    private List<String> selectedOption = null;
    String mobile_label;

    /**
     * Three distinct int codes, 0 to 2, named for date, single-select and multi-select inputs,
     * while the input field itself is a String.
     */
    public static final int DATE_TYPE = 0, SELECT_TYPE = 1, MULTI_SELECT_TYPE = 2;

    public GetMyBeautyProfileData() {
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public HashMap<String, String> getOptions() {
        return options;
    }

    public void setOptions(HashMap<String, String> options) {
        this.options = options;
    }

    /**
     * Lazily replaces a missing list with an empty ArrayList and stores it, so items added to the
     * returned list persist on this object. Calling setSelectedOption(null) resets it, and the
     * next call creates a fresh list.
     */
    public List<String> getSelectedOption() {

        if (selectedOption != null)
            return selectedOption;

        selectedOption = new ArrayList<>();
        return selectedOption;
    }

    public void setSelectedOption(List<String> selectedOption) {
        this.selectedOption = selectedOption;
    }

    public String getMobile_label() {
        return mobile_label;
    }

    public void setMobile_label(String mobile_label) {
        this.mobile_label = mobile_label;
    }
}
