/*
 * Shows a dialog listing every month from a start to an end Calendar as checkable rows, so the
 * user can pick a contiguous run of months beginning at a fixed month. setData and
 * setfinshCalendar must be called before the dialog is first created, because onCreate builds the
 * month list and the adapter's start position from them. The adapter keeps a start and an end
 * index: rows between them are checked, rows before the start are struck through, and checking or
 * unchecking a row moves only the end. Confirm reports the chosen range with isAll false, the
 * "all" button reports the setData bounds with isAll true, and cancel only dismisses.
 */
package com.ixlevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZhiXingDialog extends Dialog {
    private static final String TAG = "ZhiXingDialog";
    private TextView textvTitle;
    private LinearLayout relayoutAddview;
    private LinearLayout dialogBtns;
    private Button btnConfir;
    private Button btnAll;
    private Button btnCancel;
    private RecyclerView recyclerView;
    /**
     * Bounds from setData; they fix which months are listed and are reported unchanged by the
     * "all" button.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private MonthAdapter adapter;
    /**
     * Month at which the selection begins; passed to the adapter's setStartMonth in onCreate.
     */
    private Calendar finshCalendar;

    public void setBtnConfirText(String text) {
        if (btnConfir != null) {
            btnConfir.setText(text);
        }
    }

    public void setBtnAllText(String text) {
        if (btnAll != null) {
            btnAll.setText(text);
        }
    }

    public void setBtnCancelText(String text) {
        if (btnCancel != null) {
            btnCancel.setText(text);
        }
    }

    /**
     * References are stored as given; if either is still null when onCreate runs, the list is
     * empty.
     */
    public void setData(Calendar startCalendar, Calendar endCalendar) {
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;

    }


    /**
     * Returns null when either bound is null; otherwise steps a clone forward one month at a time.
     * With a start on the 15th of January and an end on the 10th of March, January and February
     * are before the end, March matches by year and month, and April stops the loop, giving three
     * entries. A start in a later month than the end gives an empty list.
     */
    private List<Calendar> getIntervalCalendar(Calendar startCalendar, Calendar endCalendar) {
        if (startCalendar == null || endCalendar == null) {
            return null;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");

        List<Calendar> calendars = new ArrayList<>();/*完整的时间月份列表*/

        Calendar loopCalendar = (Calendar) startCalendar.clone();
        // The year-month check keeps the end month even when the loop date's day or time falls
        // after the end within that month.
        while (loopCalendar.before(endCalendar) || calendarEquals(loopCalendar, endCalendar)) {
            // Each entry is its own clone, because loopCalendar keeps being advanced.
            Calendar clonenew = (Calendar) loopCalendar.clone();
            Log.d(TAG, "getIntervalCalendar: " + format.format(clonenew.getTime()));
            calendars.add(clonenew);
            loopCalendar.add(Calendar.MONTH, 1);
        }
        return calendars;
    }

    /**
     * Compares only year and month, ignoring day and time; a null argument counts as not equal.
     */
    private boolean calendarEquals(Calendar A, Calendar B) {
        if (A == null || B == null) {
            return false;
        }
        int aYear = A.get(Calendar.YEAR);
        int bYear = B.get(Calendar.YEAR);
        int aMonth = A.get(Calendar.MONTH);
        int bMonth = B.get(Calendar.MONTH);

        return aYear == bYear && aMonth == bMonth;
    }

    private void assignViews() {
        textvTitle = findViewById(R.id.textv_title);
        relayoutAddview = findViewById(R.id.relayout_addview);
        dialogBtns = findViewById(R.id.dialog_btns);
        btnConfir = findViewById(R.id.btn_confir);
        btnAll = findViewById(R.id.btn_all);
        btnCancel = findViewById(R.id.btn_cancel);
        recyclerView = findViewById(xin.lsxjh.baselibrary.R.id.recyclerView);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    private SelectListener listener;

    public ZhiXingDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhixing_dialog_layout);
        assignViews();

        textvTitle.setText("请选择执行日期");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Reports the full setData range whatever rows are checked.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExecute(true, startCalendar, endCalendar);
                }
                dismiss();
            }
        });

        btnConfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // These locals shadow the fields and hold the adapter's selected range.
                    Calendar startCalendar = adapter.getStartCalendar();
                    Calendar endCalendar = adapter.getEndCalendar();
                    // Null when the selection is empty, for example after unchecking the start row
                    // leaves the end before the start; the toast shows and the dialog stays open.
                    if (startCalendar == null || endCalendar == null) {
                        ToastUtils.showText(getContext().getApplicationContext(), "执行日期不能为空！");
                        return;
                    }
                    listener.onExecute(false, startCalendar, endCalendar);
                }
                // With no listener set, confirm just dismisses without reporting.
                dismiss();
            }
        });

        // Built here, so the data must be set before the dialog is first shown.
        List<Calendar> calendars = getIntervalCalendar(startCalendar, endCalendar);

        adapter = new MonthAdapter(calendars);
        // If finshCalendar is null or not in the list, both indices stay 0 and the first month is
        // selected.
        adapter.setStartMonth(finshCalendar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setfinshCalendar(Calendar finshCalendar) {
        this.finshCalendar = finshCalendar;
    }

    private class MonthAdapter extends RecyclerView.Adapter<ZhixingMonthItemLayoutHolder> {
        private List<Calendar> months;
        /**
         * Inclusive selected range; an end index below the start index means nothing is selected.
         */
        private int startIndex = 0;
        private int endIndex = 0;
        /**
         * True while bindItem sets the checked state, so the listener a recycled holder still
         * carries from its previous bind ignores those programmatic changes.
         */
        private boolean binding;
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");

        public MonthAdapter(List<Calendar> months) {
            this.months = months;
        }

        public Calendar getStartCalendar() {
            if (months == null) {
                return null;
            }

            // Out of range when the list is empty, which returns null.
            if (startIndex >= 0 && startIndex < months.size()) {
                return months.get(startIndex);
            } else {
                return null;
            }
        }

        public Calendar getEndCalendar() {
            if (months == null) {
                return null;
            }

            // Null when the end lies before the start, which confirm treats as no selection.
            if (endIndex >= startIndex && endIndex < months.size()) {
                return months.get(endIndex);
            } else {
                return null;
            }
        }

        /**
         * Linear search by year and month; the first match becomes both start and end, and no
         * match leaves the indices unchanged.
         */
        public void setStartMonth(Calendar calendar) {
            if (months == null || calendar == null) {
                return;
            }

            int calendarYear = calendar.get(Calendar.YEAR);
            int calendarMonth = calendar.get(Calendar.MONTH);
            int index = 0;
            for (Calendar month : months) {
                int monthYear = month.get(Calendar.YEAR);
                int monthMO = month.get(Calendar.MONTH);
                if (calendarYear == monthYear && calendarMonth == monthMO) {
                    startIndex = index;
                    endIndex = index;
                    break;
                }
                index++;
            }
        }

        @Override
        public ZhixingMonthItemLayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ZhixingMonthItemLayoutHolder holder, int position) {
            bindItem(holder, position);
        }

        public ZhixingMonthItemLayoutHolder
        createItemHolder(ViewGroup parent, int viewType) {
            return new ZhixingMonthItemLayoutHolder(getLayoutInflater(), parent);
        }

        public void bindItem(final ZhixingMonthItemLayoutHolder holder, final int position) {
            final Calendar calendar = months.get(position);
            String s = monthFormat.format(calendar.getTime());
            holder.getRadioButton().setText(s);
            binding = true;
            // Checks every row from start to end inclusive, so the selection always shows as one
            // contiguous block.
            if (position <= endIndex && position >= startIndex) {
                holder.getRadioButton().setChecked(true);
            } else {
                holder.getRadioButton().setChecked(false);
            }

            // Months before the start are struck through to mark them as outside the selection.
            if (position < startIndex) {
                holder.getRadioButton().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // default text paint flags
                holder.getRadioButton().getPaint().setFlags(1281);
            }
            binding = false;

            holder.getRadioButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (binding) {
                        return;
                    }
                    if (isChecked) {
                        // Checking sets the end to this row and unchecking sets it to the row
                        // before, so with rows 2 to 5 selected, unchecking row 3 leaves only row
                        // 2, and checking row 6 extends to 2 through 6. Every row is then rebound
                        // to show the new range.
                        endIndex = position;
                    } else {
                        endIndex = position - 1;
                    }
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list, from missing bounds, shows no rows.
            if (months == null) {
                return 0;
            }
            return months.size();
        }
    }

    /**
     * isAll is true for the "all" button with the setData bounds, and false for confirm with the
     * chosen months.
     */
    public interface SelectListener {
        void onExecute(boolean isAll, Calendar startCalendar, Calendar endCalendar);
    }
}
