/*
 * Shows profile questions as a list of rows and writes the user's answers back into the same data
 * items. Each item's input string picks one of three row kinds: three wheels for a date, one wheel
 * for a single choice, or three tappable option slots that open a bottom sheet for multiple
 * choices. Picked answers are stored in each item's selected options list: dates as "dd/MM/yyyy"
 * strings, choices as option values rather than their labels. Date rows share the yearPos,
 * monthPos, dayPos and minYear fields, so binding must run setSelectedDate before building day
 * lists or setting wheel positions. Row backgrounds cycle through four theme colours chosen once
 * in the constructor.
 */
package com.pellemex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.dialog.MultiSelectBottomSheetDialog;
import com.pellemex.android.fragment.MyBeautyFragment;
import com.pellemex.android.interfaces.MultiSelectOptionsCallback;
import com.pellemex.android.model.GetMyBeautyProfileData;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Works on the caller's list itself, since the constructor keeps the reference it is given, so
 * answers picked in rows can be read back from that list after editing.
 */
public class GetMyBeautyProfileRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Year at wheel position 0; every stored year position is an offset from it, so position 90
     * means 1990.
     */
    private static final int DEFAULT_MIN_YEAR = 1900;

    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * Set again on each date bind and in createYears: the year wheel lists minYear up to maxYear -
     * 1, which is the current year.
     */
    private int minYear;
    private int maxYear;
    View layout;
    MyBeautyFragment reviewByPlaceFragment;
    /**
     * Values picked in any multiselect row, set in the slot (0 to 2) of the option view that
     * produced them. Each row also keeps its own values in its selected options.
     */
    public List<String> multiSelectedOptions = new ArrayList<>();
    /**
     * Set by setSelectedDate. It is false when there is no stored date, the date does not parse or
     * is earlier than now, and true for now or later.
     */
    public boolean dateofBirthIsValid = false;
    /**
     * Used to resolve colours, build wheel adapters and, in multiselect rows, cast to Activity to
     * show the dialog, so it must be an Activity by the time an option slot is tapped.
     */
    Context context;
    public List<GetMyBeautyProfileData> accountDataList;

    /**
     * Colour resource ids, resolved in onBindViewHolder by row position modulo the array length,
     * so row 5 gets the second colour.
     */
    Integer[] COLOR_FOR_HER = new Integer[]{
            R.color.beauty_color_her_1, R.color.beauty_color_her_2,
            R.color.beauty_color_her_3, R.color.beauty_color_her_4
    };
    Integer[] COLOR_FOR_HIM = new Integer[]{
            R.color.beauty_color_him_1, R.color.beauty_color_him_2,
            R.color.beauty_color_him_3, R.color.beauty_color_him_4
    };
    /**
     * Replaced in the constructor by one of the two four-colour arrays before any row is bound, so
     * the modulo in binding never divides by zero.
     */
    Integer[] COLOR_FOR = new Integer[]{};

    /**
     * The theme is read only here; an adapter built before a theme change keeps the old colours.
     */
    public GetMyBeautyProfileRecyclerAdapter(Context context, List<GetMyBeautyProfileData> getAccountData) {
        this.context = context;
        this.accountDataList = getAccountData;
        if (AppController.getInstance().isThemeForHim()) {
            COLOR_FOR = COLOR_FOR_HIM;
        } else {
            COLOR_FOR = COLOR_FOR_HER;
        }
    }

    /**
     * Slot N belongs to option view N: the value replaces that slot's earlier one, in
     * multiSelectedOptions and in the row's own options.
     */
    private void setMultiSelectedOption(List<String> rowOptions, int slot, String value) {
        // Pads each list with empty strings up to the slot, so set never goes out of range: slot 2
        // on an empty list gives ["", "", value].
        for (List<String> options : Arrays.asList(multiSelectedOptions, rowOptions)) {
            while (options.size() <= slot) {
                options.add("");
            }
            options.set(slot, value);
        }
    }

    /**
     * Replaces the context from the constructor, so later colours, wheel adapters and dialogs use
     * this one.
     */
    public void setHomeActivitiesList(Context context, MyBeautyFragment reviewByPlaceFragment) {
        this.context = context;
        this.reviewByPlaceFragment = reviewByPlaceFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's input string to a layout type; any other string, or a null list, falls
        // back to the date layout.
        if (accountDataList != null) {
            GetMyBeautyProfileData getMyBeautyProfileData = accountDataList.get(position);
            if (getMyBeautyProfileData.getInput().equals("date")) {
                return GetMyBeautyProfileData.DATE_TYPE;
            } else if (getMyBeautyProfileData.getInput().equals("select")) {
                return GetMyBeautyProfileData.SELECT_TYPE;
            } else if (getMyBeautyProfileData.getInput().equals("multiselect")) {
                return GetMyBeautyProfileData.MULTI_SELECT_TYPE;
            }
        }
        return GetMyBeautyProfileData.DATE_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case GetMyBeautyProfileData.DATE_TYPE:
                View dateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_date_view, parent, false);
                holder = new DateHolder(dateView);
                break;
            case GetMyBeautyProfileData.SELECT_TYPE:
                View selectView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_view, parent, false);
                holder = new SelectHolder(selectView);
                break;
            case GetMyBeautyProfileData.MULTI_SELECT_TYPE:
                View multiSelectView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_multiselect_view, parent, false);
                holder = new MultiSelectHolder(multiSelectView);
                break;
            default:
                holder = new DateHolder(null);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Picks the row colour by position, e.g. position 6 with four colours uses index 2.
        final int colorReff = ContextCompat.getColor(context, COLOR_FOR[position % COLOR_FOR.length]);
        switch (holder.getItemViewType()) {
            case GetMyBeautyProfileData.DATE_TYPE:
                final DateHolder dateHolder = (DateHolder) holder;
                dateHolder.ll_birthday_lbl.setBackgroundColor(colorReff);

                // One style object is shared by all three date wheels so they look the same.
                WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
                style.selectedTextColor = Color.parseColor("#666666");
                style.textColor = Color.parseColor("#4c666666");
                style.selectedTextSize = 20;
                dateHolder.tv_date_label.setText(accountDataList.get(position).getMobile_label());
                dateHolder.date_wheelview.setStyle(style);
                dateHolder.month_wheelview.setStyle(style);
                dateHolder.year_wheelview.setStyle(style);
                dateHolder.date_wheelview.setSkin(WheelView.Skin.None);
                dateHolder.month_wheelview.setSkin(WheelView.Skin.None);
                dateHolder.year_wheelview.setSkin(WheelView.Skin.None);

                // Reset before setSelectedDate because the positions it computes are offsets from
                // minYear.
                minYear = DEFAULT_MIN_YEAR;
                maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

                // Only the first stored value is read as the date; an empty list leaves "", which
                // makes setSelectedDate use today.
                String birthDate = "";
                List<String> selectedValue = accountDataList.get(position).getSelectedOption();
                if (selectedValue.size() > 0) {
                    birthDate = selectedValue.get(0);
                    Log.e("Jordan", "" + birthDate);
                }
                setSelectedDate(birthDate);
                // This row's own positions. The fields are shared by every date row, so each
                // listener below takes these back first and keeps its own change in them.
                final int[] rowPositions = {yearPos, monthPos, dayPos};

                // createDates reads the year and month positions just set by setSelectedDate and
                // may pull dayPos down to the month's last day.
                dateHolder.dateArrayWheelAdapter = new ArrayWheelAdapter(context);
                dateHolder.date_wheelview.setWheelAdapter(dateHolder.dateArrayWheelAdapter);
                dateHolder.date_wheelview.setWheelData(createDates());

                dateHolder.monthArrayWheelAdapter = new ArrayWheelAdapter(context);
                dateHolder.month_wheelview.setWheelAdapter(dateHolder.monthArrayWheelAdapter);
                dateHolder.month_wheelview.setWheelData(createMonths());

                dateHolder.yearArrayWheelAdapter = new ArrayWheelAdapter(context);
                dateHolder.year_wheelview.setWheelAdapter(dateHolder.yearArrayWheelAdapter);
                dateHolder.year_wheelview.setWheelData(createYears());

                dateHolder.year_wheelview.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(int i, Object o) {
                        if (isLeapYear(i)) {
                            isLeapYear = true;
                        } else {
                            isLeapYear = false;
                        }
                        monthPos = rowPositions[1];
                        dayPos = rowPositions[2];
                        // Stores the new year both in this row's array and in the shared field, so
                        // createDates below builds days for the chosen year.
                        yearPos = rowPositions[0] = i;

                        // The day list is rebuilt because February's length depends on the year;
                        // moving from 29 Feb (dayPos 28) to a non-leap year leaves 28 days and
                        // dayPos 27.
                        dateHolder.date_wheelview.setWheelData(createDates());
                        dateHolder.date_wheelview.setSelection(dayPos);
                        String dob = onDatePickCompleted();

                        // The item's options are replaced by a new one-element list holding the
                        // formatted date.
                        List<String> options = new ArrayList<>();
                        options.add(dob);
                        accountDataList.get(position).setSelectedOption(options);
                    }
                });

                dateHolder.month_wheelview.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(int i, Object o) {
                        yearPos = rowPositions[0];
                        dayPos = rowPositions[2];
                        // Same as the year listener: restore the row's positions, record the new
                        // month, then rebuild days for the month's length.
                        monthPos = rowPositions[1] = i;
                        dateHolder.date_wheelview.setWheelData(createDates());
                        dateHolder.date_wheelview.setSelection(dayPos);
                        onDatePickCompleted();

                        String dob = onDatePickCompleted();

                        List<String> options = new ArrayList<>();
                        options.add(dob);
                        accountDataList.get(position).setSelectedOption(options);
                    }
                });

                dateHolder.date_wheelview.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(int i, Object o) {
                        yearPos = rowPositions[0];
                        monthPos = rowPositions[1];
                        // A day change needs no list rebuild, only the new position and the
                        // reformatted date stored in the item.
                        dayPos = rowPositions[2] = i;
                        onDatePickCompleted();

                        String dob = onDatePickCompleted();

                        List<String> options = new ArrayList<>();
                        options.add(dob);
                        accountDataList.get(position).setSelectedOption(options);
                    }
                });

                int yearDistance = maxYear - minYear;
                ArrayList<String> yearValues = new ArrayList<>();
                ArrayList<String> monthValues = new ArrayList<>();

                for (int i = 0; i < yearDistance; i++) {
                    yearValues.add(format2LenStr(minYear + i));
                }
                for (int i = 0; i < 12; i++) {
                    monthValues.add(format2LenStr(i + 1));
                }

                dateHolder.year_wheelview.setSelection(yearPos);
                dateHolder.month_wheelview.setSelection(monthPos);

                // Computes the day count for the stored year and month the same way createDates
                // does; e.g. positions 90 and 1 give February 1990 with 28 days.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, minYear + yearPos);
                c.set(Calendar.MONTH, monthPos);
                int numDays = c.getActualMaximum(Calendar.DATE);
                ArrayList<String> dateValues = new ArrayList<>();
                for (int i = 0; i < numDays; i++) {
                    dateValues.add(format2LenStr((i + 1)));
                }

                dateHolder.date_wheelview.setWheelData(dateValues);
                dateHolder.date_wheelview.setSelection(dayPos);
                break;
            case GetMyBeautyProfileData.SELECT_TYPE:
                final SelectHolder selectHolder = (SelectHolder) holder;
                selectHolder.ll_select.setBackgroundColor(colorReff);
                selectHolder.tv_select_label.setText(accountDataList.get(position).getMobile_label());

                // Unlike the date wheels, the select wheel also gets a background colour.
                WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle();
                style2.backgroundColor = Color.parseColor("#f0efef");
                style2.selectedTextColor = Color.parseColor("#666666");
                style2.textColor = Color.parseColor("#4c666666");
                style2.selectedTextSize = 20;
                selectHolder.select_wheelview.setStyle(style2);
                selectHolder.select_wheelview.setSkin(WheelView.Skin.None);
                selectHolder.select_wheelview.setWheelAdapter(new ArrayWheelAdapter(context));
                // Keeps only entries whose key and value are both non-empty; keys are the labels
                // shown on the wheel and values are what gets stored.
                final Map<String, String> selectOptions = accountDataList.get(position).getOptions();
                final Map<String, String> finalData = new HashMap<>();
                Set entries = selectOptions.entrySet();
                Iterator entriesIterator = entries.iterator();
                while (entriesIterator.hasNext()) {
                    Map.Entry mapping = (Map.Entry) entriesIterator.next();
                    String key = (String) mapping.getKey();
                    String value = (String) mapping.getValue();
                    if (!key.isEmpty() && !value.isEmpty()) {
                        finalData.put(key, value);
                    }
                }
                // Both lists come from the same HashMap's key and value views, which iterate in
                // matching order, so index i of one pairs with index i of the other.
                List<String> optionKeys = new ArrayList<>(finalData.keySet());
                final List<String> optionValues = new ArrayList<>(finalData.values());
                selectHolder.select_wheelview.setWheelData(optionKeys);

                selectHolder.select_wheelview.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(int i, Object o) {
                        // The wheel passes the shown label, which is mapped back to its value
                        // before it is stored as the item's only selected option.
                        String selectedValue = finalData.get(o);
                        Log.e("jordan", "" + selectedValue);
                        List<String> options = new ArrayList<>();
                        options.add(selectedValue);
                        accountDataList.get(position).setSelectedOption(options);
                    }
                });
                // Restores the wheel from stored answers by comparing trimmed values; e.g. stored
                // ["  oily"] against values ["dry", "oily"] selects position 1 and stores
                // ["oily"].
                List<String> selectedOptions = accountDataList.get(position).getSelectedOption();
                if (selectedOptions.size() > 0) {
                    for (int i = 0; i < optionValues.size(); i++) {
                        // The item's list is read again on each pass because a match replaces it
                        // with a new one-element list.
                        for (int j = 0; j < accountDataList.get(position).getSelectedOption().size(); j++) {
                            if (!accountDataList.get(position).getSelectedOption().get(j).isEmpty()) {
                                String dataOptionValues = optionValues.get(i).trim();
                                String setSelectedOptions = accountDataList.get(position).getSelectedOption().get(j).trim();
                                Log.e("Jordan", "selectedOptions " + dataOptionValues + " = " + setSelectedOptions);
                                final int setSelectedOptionPos = i;
                                Log.e("Jordan", "setSelectedOptionPos " + setSelectedOptionPos);
                                if (dataOptionValues.equals(setSelectedOptions)) {
                                    try {
                                        Log.e("Jordan", "IFset....." + setSelectedOptionPos);

                                        selectHolder.select_wheelview.setSelection(setSelectedOptionPos);

                                        List<String> options = new ArrayList<>();
                                        options.add(setSelectedOptions);
                                        accountDataList.get(position).setSelectedOption(options);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case GetMyBeautyProfileData.MULTI_SELECT_TYPE:
                final MultiSelectHolder multiSelectHolder = (MultiSelectHolder) holder;
                multiSelectHolder.ll_multiselect.setBackgroundColor(colorReff);
                multiSelectHolder.tv_multiselect_label.setText(accountDataList.get(position).getMobile_label());

                // Same filtering as the select row: labels are shown in the option slots, values
                // are stored.
                final Map<String, String> multiSelectOptions = accountDataList.get(position).getOptions();
                final Map<String, String> finalMultiSelectedData = new HashMap<>();
                Set entries2 = multiSelectOptions.entrySet();
                Iterator entriesIterator2 = entries2.iterator();
                while (entriesIterator2.hasNext()) {
                    Map.Entry mapping = (Map.Entry) entriesIterator2.next();
                    String key = (String) mapping.getKey();
                    String value = (String) mapping.getValue();
                    if (!key.isEmpty() && !value.isEmpty()) {
                        finalMultiSelectedData.put(key, value);
                    }
                }
                List<String> optionValues2 = new ArrayList<>(finalMultiSelectedData.values());
                List<String> optionKeys2 = new ArrayList<>(finalMultiSelectedData.keySet());

                // The item's own list; setMultiSelectedOption writes picked values into it as well
                // as into multiSelectedOptions.
                final List<String> selectedOptions2 = accountDataList.get(position).getSelectedOption();
                if (selectedOptions2.size() > 0) {
                    // Stored value j is shown in option slot j, using the label of the matching
                    // value; e.g. stored ["v2", "v5"] fills slot 1 with v2's label and slot 2 with
                    // v5's. Only the first three stored values have a slot.
                    for (int i = 0; i < optionValues2.size(); i++) {
                        for (int j = 0; j < accountDataList.get(position).getSelectedOption().size(); j++) {
                            if (!selectedOptions2.get(j).isEmpty()) {
                                String dataOptionValues = optionValues2.get(i).trim();
                                String setSelectedOptions = selectedOptions2.get(j).trim();
                                String optionKeyName = optionKeys2.get(i);
                                if (dataOptionValues.equals(setSelectedOptions)) {
                                    if (j == 0) {
                                        multiSelectHolder.tv_multiselect_option_1.setText(optionKeyName);
                                        setMultiSelectedOption(selectedOptions2, 0, setSelectedOptions);
                                    } else if (j == 1) {
                                        multiSelectHolder.tv_multiselect_option_2.setText(optionKeyName);
                                        setMultiSelectedOption(selectedOptions2, 1, setSelectedOptions);
                                    } else if (j == 2) {
                                        multiSelectHolder.tv_multiselect_option_3.setText(optionKeyName);
                                        setMultiSelectedOption(selectedOptions2, 2, setSelectedOptions);
                                    }
                                }
                            }
                        }
                    }
                }

                // One dialog object serves all three slots of this row.
                final MultiSelectBottomSheetDialog multiSelectBottomSheetDialog = new MultiSelectBottomSheetDialog();
                multiSelectHolder.tv_multiselect_option_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multiSelectBottomSheetDialog.showDialog((Activity) context, finalMultiSelectedData, new MultiSelectOptionsCallback() {
                            @Override
                            public void onSelectedListItem(int position, String selectedItem) {
                                // The dialog returns the label; its value from the filtered map is
                                // stored in slot 0.
                                multiSelectHolder.tv_multiselect_option_1.setText(selectedItem);
                                String selectedValue = finalMultiSelectedData.get(selectedItem);
                                Log.e("jordan", "" + selectedValue);
                                setMultiSelectedOption(selectedOptions2, 0, selectedValue);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });

                multiSelectHolder.tv_multiselect_option_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multiSelectBottomSheetDialog.showDialog((Activity) context, finalMultiSelectedData, new MultiSelectOptionsCallback() {
                            @Override
                            public void onSelectedListItem(int position, String selectedItem) {
                                // Same as slot 1, writing into slot index 1.
                                multiSelectHolder.tv_multiselect_option_2.setText(selectedItem);
                                String selectedValue = finalMultiSelectedData.get(selectedItem);
                                Log.e("jordan", "" + selectedValue);
                                setMultiSelectedOption(selectedOptions2, 1, selectedValue);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });

                multiSelectHolder.tv_multiselect_option_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multiSelectBottomSheetDialog.showDialog((Activity) context, finalMultiSelectedData, new MultiSelectOptionsCallback() {
                            @Override
                            public void onSelectedListItem(int position, String selectedItem) {
                                // Same as slot 1, writing into slot index 2.
                                multiSelectHolder.tv_multiselect_option_3.setText(selectedItem);
                                String selectedValue = finalMultiSelectedData.get(selectedItem);
                                Log.e("jordan", "" + selectedValue);
                                setMultiSelectedOption(selectedOptions2, 2, selectedValue);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });

                break;
        }
    }

    /**
     * Shared by every date row: yearPos is an offset from minYear, monthPos is zero-based like
     * Calendar.MONTH, and dayPos is the day of month minus one.
     */
    private int yearPos = 0;
    private int monthPos = 0;
    private int dayPos = 0;

    /**
     * Set by the year listener.
     */
    private boolean isLeapYear = false;

    /**
     * Wheel adapters are created anew on every bind and kept here with the views found by id.
     */
    class DateHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_date_holder;
        LinearLayout ll_birthdate_bottom_bg;
        LinearLayout ll_birthday_lbl;
        TextView tv_date_label;
        WheelView date_wheelview;
        WheelView month_wheelview;
        WheelView year_wheelview;
        ArrayWheelAdapter dateArrayWheelAdapter;
        ArrayWheelAdapter monthArrayWheelAdapter;
        ArrayWheelAdapter yearArrayWheelAdapter;

        public DateHolder(View itemView) {
            super(itemView);
            ll_date_holder = (LinearLayout) itemView.findViewById(R.id.ll_date_holder);

            ll_birthday_lbl = (LinearLayout) itemView.findViewById(R.id.ll_birthday);
            ll_birthdate_bottom_bg = (LinearLayout) itemView.findViewById(R.id.ll_birthdate_bottom_bg);

            tv_date_label = (TextView) itemView.findViewById(R.id.tv_date_label);
            date_wheelview = (WheelView) itemView.findViewById(R.id.date_wheelview);
            month_wheelview = (WheelView) itemView.findViewById(R.id.month_wheelview);
            year_wheelview = (WheelView) itemView.findViewById(R.id.year_wheelview);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return accountDataList == null ? 0 : accountDataList.size();
    }

    // Formats the picked wheel positions as dd/MM/yyyy
    public String onDatePickCompleted() {
        // For example, yearPos 90, monthPos 0 and dayPos 4 give "05/01/1990", which
        // setSelectedDate reads back.
        int yyyy = minYear + yearPos;
        // Positions are zero-based, so one is added to get month and day numbers.
        int mm = monthPos + 1;
        int dd = dayPos + 1;
        return new StringBuffer()
                .append(format2LenStr(dd)).append("/")
                .append(format2LenStr(mm)).append("/")
                .append(yyyy).toString();
    }

    /**
     * Asks Calendar for the number of days in the given year: 2000 has 366 and gives true, 1900
     * has 365 and gives false.
     */
    public static boolean isLeapYear(int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
    }

    /**
     * Position 0 is January, matching the zero-based Calendar month stored in monthPos.
     */
    private ArrayList<String> createMonths() {
        ArrayList<String> months = new ArrayList<String>();
        String months_array[] = {"Jan", "Feb", "Mar", "Apr",
                "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        for (int i = 0; i < months_array.length; i++) {
            months.add(months_array[i]);
        }
        return months;
    }

    /**
     * Resets minYear and maxYear, then lists each year from 1900 through the current year, one
     * entry per position.
     */
    private ArrayList<String> createYears() {
        ArrayList<String> years = new ArrayList<String>();
        minYear = DEFAULT_MIN_YEAR;
        maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

        int distance = maxYear - minYear;
        for (int i = 0; i < distance; i++) {
            years.add(format2LenStr(minYear + i));
        }
        return years;
    }

    /**
     * Builds the day list for the year and month at yearPos and monthPos, so it must be rebuilt
     * when either changes. dayPos is moved to the last day when the month is shorter.
     */
    private ArrayList<String> createDates() {
        ArrayList<String> dates = new ArrayList<String>();
        // Reset because yearPos is an offset from this year.
        minYear = DEFAULT_MIN_YEAR;

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, minYear + yearPos);
        c.set(Calendar.MONTH, monthPos);
        // Asks Calendar for the real length of that month, so leap years give 29 days for
        // February.
        int numDays = c.getActualMaximum(Calendar.DATE);
        for (int i = 0; i < numDays; i++) {
            dates.add(format2LenStr((i + 1)));
        }
        // Keeps dayPos inside the new list, e.g. dayPos 30 (the 31st) in April, which has 30 days,
        // becomes 29.
        dayPos = Math.min(dayPos, numDays - 1);

        return dates;
    }

    /**
     * Pads numbers below 10 with a leading zero: 5 gives "05", 12 gives "12"; years pass through
     * unchanged.
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * Holds the views of a single-choice row; its wheel adapter is set on each bind.
     */
    class SelectHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_select_holder;
        LinearLayout ll_select;
        LinearLayout ll_select_bottom_bg;
        TextView tv_select_label;
        WheelView select_wheelview;

        public SelectHolder(View itemView) {
            super(itemView);
            ll_select_holder = (LinearLayout) itemView.findViewById(R.id.ll_select_holder);
            ll_select = (LinearLayout) itemView.findViewById(R.id.ll_select);
            ll_select_bottom_bg = (LinearLayout) itemView.findViewById(R.id.ll_select_bottom_bg);
            tv_select_label = (TextView) itemView.findViewById(R.id.tv_select_label);
            select_wheelview = (WheelView) itemView.findViewById(R.id.select_wheelview);
        }
    }

    /**
     * Holds the views of a multiple-choice row, with one text view per option slot 1 to 3.
     */
    class MultiSelectHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_multiselect_holder;
        LinearLayout ll_multiselect;
        LinearLayout ll_multiselect_bottom_bg;
        TextView tv_multiselect_label;
        TextView tv_multiselect_option_1;
        TextView tv_multiselect_option_2;
        TextView tv_multiselect_option_3;

        public MultiSelectHolder(View itemView) {
            super(itemView);
            ll_multiselect_holder = (LinearLayout) itemView.findViewById(R.id.ll_multiselect_holder);
            ll_multiselect = (LinearLayout) itemView.findViewById(R.id.ll_multiselect);
            ll_multiselect_bottom_bg = (LinearLayout) itemView.findViewById(R.id.ll_multiselect_bottom_bg);
            tv_multiselect_label = (TextView) itemView.findViewById(R.id.tv_multiselect_label);
            tv_multiselect_option_1 = (TextView) itemView.findViewById(R.id.tv_multiselect_option_1);
            tv_multiselect_option_2 = (TextView) itemView.findViewById(R.id.tv_multiselect_option_2);
            tv_multiselect_option_3 = (TextView) itemView.findViewById(R.id.tv_multiselect_option_3);
        }
    }

    /**
     * Sets the wheel positions from a "yyyy-MM-dd HH:mm:ss" string as the server sends it or a
     * "dd/MM/yyyy" one as the wheels store it, or from today when the string is empty or does not
     * parse. minYear must already be set, because positions are offsets from it. A null dob
     * throws.
     */
    public void setSelectedDate(String dob) {

        // Both checks pass only for the empty string, which sets today's positions and marks the
        // date invalid.
        if (dob.equals("") && dob.isEmpty()) {
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            // For today being the 5th, dayPos becomes 4.
            yearPos = mYear - minYear;
            monthPos = mMonth;
            dayPos = mDay - 1;

            dateofBirthIsValid = false;
        } else {
            // A "/" selects the wheels' own format, so "05/01/1990" and "1990-01-05 00:00:00" both
            // parse.
            SimpleDateFormat dateFormat = new SimpleDateFormat(dob.contains("/") ? "dd/MM/yyyy" : "yyyy-MM-dd HH:mm:ss");
            try {
                Date date = dateFormat.parse(dob);
                System.out.println(date);

                Calendar c = Calendar.getInstance();
                c.setTime(date);
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                yearPos = mYear - minYear;
                monthPos = mMonth;
                dayPos = mDay - 1;

                // A parsed date carries a time of midnight, or the stored time, so today's date in
                // "dd/MM/yyyy" form compares earlier than now and sets the flag false.
                Date currentDate = new Date();
                if (currentDate.compareTo(date) > 0) {
                    dateofBirthIsValid = false;
                } else if (currentDate.compareTo(date) < 0) {
                    dateofBirthIsValid = true;
                } else if (currentDate.compareTo(date) == 0) {
                    dateofBirthIsValid = true;
                } else {
                    dateofBirthIsValid = false;
                }

            } catch (ParseException e) {
                // A date that does not parse counts as none, so no earlier row's positions stay.
                e.printStackTrace();
                setSelectedDate("");
            }
        }
    }
}
