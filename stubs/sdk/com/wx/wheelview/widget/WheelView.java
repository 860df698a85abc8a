/*
 * Stand-in for the WheelView library's WheelView (a picker wheel): the library is not served here (see
 * stubs/sdk/README.md). A ListView three rows high whose middle row is the selection: scrolling stops on a row and
 * selects it, tapping a row selects it, setSelection selects by code. Each change of the selection calls the
 * OnWheelItemSelectedListener with the position and item.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView extends ListView {

    /** Rows shown; the middle one is the selection, so the data is padded with WHEEL_SIZE / 2 blank rows each side. */
    private static final int WHEEL_SIZE = 3;
    private static final int PADDING_ROWS = WHEEL_SIZE / 2;
    private static final int ROW_HEIGHT_DP = 40;
    private static final int TEXT_SIZE_SP = 16;

    private int mRowHeight;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private BaseWheelAdapter mWheelAdapter;
    private int mSelection = 0;
    private OnWheelItemSelectedListener mListener;
    private final Rows mRows = new Rows();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mRows.notifyDataSetChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRowHeight = Math.round(ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        super.setAdapter(mRows);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mRows.isRow(position)) {
                    setSelection(position - PADDING_ROWS);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    View top = getChildAt(0);
                    if (top != null) {
                        // the list row at the top puts the data row at its own position in the middle
                        int first = getFirstVisiblePosition();
                        if (-top.getTop() > mRowHeight / 2) {
                            first++;
                        }
                        setSelection(first);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(WHEEL_SIZE * mRowHeight, MeasureSpec.EXACTLY));
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (style.backgroundColor != Color.TRANSPARENT) {
            setBackgroundColor(style.backgroundColor);
        }
        mRows.notifyDataSetChanged();
    }

    /** Skin.None, the only skin here, draws no frame around the selection. */
    public void setSkin(Skin skin) {
    }

    public void setWheelAdapter(BaseWheelAdapter adapter) {
        if (mWheelAdapter != null) {
            mWheelAdapter.unregisterDataSetObserver(mObserver);
        }
        mWheelAdapter = adapter;
        mWheelAdapter.registerDataSetObserver(mObserver);
        mRows.notifyDataSetChanged();
    }

    /** Needs the adapter. Keeps the selected position, moved into the new data when it is shorter. */
    public void setWheelData(List list) {
        mWheelAdapter.setData(list);
        setSelection(mSelection);
    }

    /** Selects the data position (moved into the data's range) and centres it; a change calls the listener. */
    @Override
    public void setSelection(int position) {
        if (mWheelAdapter == null || mWheelAdapter.getCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, mWheelAdapter.getCount() - 1));
        boolean changed = position != mSelection;
        mSelection = position;
        mRows.notifyDataSetChanged();
        // the data row at position sits in the middle when the list row at position is at the top
        setSelectionFromTop(position, 0);
        if (changed && mListener != null) {
            mListener.onItemSelected(position, mWheelAdapter.getItem(position));
        }
    }

    /** ListView's first layout in a window drops a position set before it had one (out of touch mode): centre it again. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setSelectionFromTop(mSelection, 0);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    /** The wheel adapter's rows between blank padding rows, the selected one in the style's selected colour and size. */
    private class Rows extends BaseAdapter {

        boolean isRow(int position) {
            return position >= PADDING_ROWS && position < getCount() - PADDING_ROWS;
        }

        @Override
        public int getCount() {
            return mWheelAdapter == null ? 0 : mWheelAdapter.getCount() + 2 * PADDING_ROWS;
        }

        @Override
        public Object getItem(int position) {
            return isRow(position) ? mWheelAdapter.getItem(position - PADDING_ROWS) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isRow(position) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (isRow(position)) {
                view = mWheelAdapter.getView(position - PADDING_ROWS, convertView, parent);
                if (view instanceof TextView) {
                    boolean selected = position - PADDING_ROWS == mSelection;
                    TextView text = (TextView) view;
                    text.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : TEXT_SIZE_SP);
                }
            } else {
                view = convertView != null ? convertView : new View(getContext());
            }
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
            return view;
        }
    }

    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int selectedTextSize = TEXT_SIZE_SP;
    }

    public enum Skin {
        None
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }
}
