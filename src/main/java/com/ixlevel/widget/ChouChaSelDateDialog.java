/*
 * A dialog that lets the user pick a contiguous range of months between two calendars given
 * through setData. onCreate builds one row per month from start to end inclusive, and MonthAdapter
 * tracks the selection as startPosition..endPosition. Confirm reports the start and end year and
 * their 1-based months to OnSelectDateListener and dismisses, or shows a toast if nothing is
 * chosen. setData must be called before the dialog is shown, since onCreate reads it. The button
 * text setters only act once onCreate has assigned the views.
 */
package com.ixlevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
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

/**
 * 抽查--选择日期
 */

public class ChouChaSelDateDialog extends Dialog {
    private TextView textvTitle;

    private LinearLayout relayoutAddview;
    private LinearLayout dialogBtns;

    private Button btnConfir;
    private Button btnAll;
    private Button btnCancel;
    private RecyclerView recyclerView;
    private MonthAdapter adapter;
    private Calendar startCalendar;
    private Calendar endCalendar;
    private OnSelectDateListener listener;

    /**
     * The listener is optional; when it is null, confirm just dismisses.
     */
    public void setListener(OnSelectDateListener listener) {
        this.listener = listener;
    }

    public ChouChaSelDateDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Before onCreate the button is null and the call is ignored; assignViews also resets the
     * confirm text to "确定" during onCreate.
     */
    public void setBtnConfirText(String str) {
        if (btnConfir != null) {
            this.btnConfir.setText(str);
        }
    }

    public void setBtnAllText(String str) {
        if (btnAll != null) {
            this.btnAll.setText(str);
        }
    }

    public void setBtnCancelText(String str) {
        if (btnCancel != null) {
            this.btnCancel.setText(str);
        }
    }

    /**
     * The start calendar is cloned before it is stepped, so the caller's start object is not
     * moved; the end is only read.
     */
    public void setData(Calendar startCalendar, Calendar endCalendar) {
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhixing_dialog_layout);
        assignViews();
        textvTitle.setText("请选择日期");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The hidden all button reports the same values as confirm but does not dismiss.
        btnAll.setVisibility(View.GONE);
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar startCalendar = adapter.getStartCalendar();
                Calendar endCalendar = adapter.getEndCalendar();
                if (listener != null) {
                    // Calendar.MONTH is 0-based, so adding 1 gives 1..12; a MONTH of 0 is reported
                    // as 1.
                    listener.onDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1,
                            endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH) + 1);
                }
            }
        });
        btnConfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar startCalendar = adapter.getStartCalendar();
                Calendar endCalendar = adapter.getEndCalendar();
                // Both stay null until at least one month row is checked.
                if (startCalendar != null && endCalendar != null) {
                    if (listener != null) {
                        listener.onDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1,
                                endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH) + 1);
                    }
                    dismiss();
                } else {
                    ToastUtils.showText(getContext(), "请选择时间");
                }
            }
        });
        // If either bound is null, datas is null and getItemCount returns 0, so the list is empty.
        List<Calendar> datas = getIntervalCalendar(startCalendar, endCalendar);
        adapter = new MonthAdapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取时间段内的月数
     *
     * @param startCalendar 开始时间
     * @param endCalendar   结束时间
     */
    private List<Calendar> getIntervalCalendar(Calendar startCalendar, Calendar endCalendar) {
        if (startCalendar == null || endCalendar == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        List<Calendar> calendars = new ArrayList<>();
        Calendar tempCalendar = null;
        if (startCalendar != null && endCalendar != null) {
            tempCalendar = (Calendar) startCalendar.clone();
            // before() compares full instants, so calendarEquals is needed to include the end
            // month. For example, with a start of the 20th of one month and an end of the 10th two
            // months later, the third step is not before the end but has the same year and month,
            // so it is added; the next step stops the loop. A start after the end gives an empty
            // list.
            while (tempCalendar.before(endCalendar) || calendarEquals(tempCalendar, endCalendar)) {
                // Each row gets its own clone, so later add() calls on tempCalendar do not shift
                // stored entries.
                Calendar calendar = (Calendar) tempCalendar.clone();
                String date = sdf.format(calendar.getTime());
                calendars.add(calendar);
                tempCalendar.add(Calendar.MONTH, 1);
            }
        }
        return calendars;
    }

    /**
     * Only year and month are compared; day and time are ignored.
     */
    private boolean calendarEquals(Calendar calendar1, Calendar calendar2) {
        if (calendar1 == null || calendar2 == null) {
            return false;
        }
        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int month2 = calendar2.get(Calendar.MONTH);
        if (year1 == year2 && month1 == month2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The selection is kept as a contiguous block of checked rows, bounded by startPosition and
     * endPosition.
     */
    private class MonthAdapter extends RecyclerView.Adapter<ZhixingMonthItemLayoutHolder> {
        private List<Calendar> calendars;
        /**
         * -1 in both bounds means nothing is selected.
         */
        private int startPosition = -1;
        private int endPosition = -1;
        /**
         * SparseArray keeps its keys sorted, so keyAt(0) is the smallest selected position.
         */
        private SparseArray<Calendar> selectedPositions = new SparseArray<>();
        private boolean suppressListener;
        /**
         * Row labels show the year followed by 年 and the two-digit month followed by 月.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");

        public MonthAdapter(List<Calendar> calendars) {
            this.calendars = calendars;
        }

        public Calendar getStartCalendar() {
            if (calendars == null) {
                return null;
            }
            if (startPosition < 0 || startPosition > calendars.size()) {
                return null;
            }
            return calendars.get(startPosition);
        }

        public Calendar getEndCalendar() {
            if (calendars == null) {
                return null;
            }
            if (endPosition < 0 || endPosition > calendars.size()) {
                return null;
            }
            return calendars.get(endPosition);
        }

        @NonNull
        @Override
        public ZhixingMonthItemLayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ZhixingMonthItemLayoutHolder(getLayoutInflater(), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ZhixingMonthItemLayoutHolder holder, final int pos) {
            final int position = pos;
            Calendar calendar = calendars.get(position);
            String date = sdf.format(calendar.getTime());
            holder.getRadioButton().setText(date);
            // Suppress the listener while restoring the checked state
            suppressListener = true;
            if (selectedPositions.indexOfKey(position) >= 0) {
                holder.getRadioButton().setChecked(true);
            } else {
                holder.getRadioButton().setChecked(false);
            }
            suppressListener = false;
            holder.getRadioButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!suppressListener) {
                        // The first checked row starts a one-month range.
                        if (selectedPositions.size() == 0) {
                            selectedPositions.put(position, MonthAdapter.this.calendars.get(position));
                            startPosition = position;
                            endPosition = position;
                        } else {
                            // Unchecking an end row shrinks the range by one from that side; for a
                            // range 2..5, unchecking 2 moves startPosition to 3. Removing the last
                            // entry resets both bounds to -1.
                            if (position == startPosition || position == endPosition) {
                                selectedPositions.remove(position);
                                if (selectedPositions.size() == 0) {
                                    startPosition = -1;
                                    endPosition = -1;
                                } else {
                                    if (position == startPosition) {
                                        startPosition = position + 1;
                                    }
                                    if (position == endPosition) {
                                        endPosition = position - 1;
                                    }
                                }
                            } else if (position >= startPosition && position <= endPosition) {
                                // do nothing
                            } else {
                                // Tapping outside the range fills every row between the smallest
                                // selected key and the tapped row. With {3} selected, tapping 6
                                // puts 6, 5 and 4 and sets endPosition to 6; tapping 1 then puts 1
                                // and 2 and sets startPosition to 1. Re-putting keys that are
                                // already selected has no effect.
                                int index0 = selectedPositions.keyAt(0);
                                if (position > index0) {
                                    int temp = position - index0;
                                    while (temp != 0) {
                                        selectedPositions.put(index0 + temp, MonthAdapter.this.calendars.get(index0 + temp));
                                        temp--;
                                    }
                                    endPosition = position;
                                } else if (position < index0) {
                                    int temp = index0 - position;
                                    while (temp != 0) {
                                        selectedPositions.put(index0 - temp, MonthAdapter.this.calendars.get(index0 - temp));
                                        temp--;
                                    }
                                    startPosition = position;
                                }
                            }
                        }
                        // Rebinding all rows makes every radio button match selectedPositions.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (calendars == null) {
                return 0;
            }
            return calendars.size();
        }
    }

    private void assignViews() {
        textvTitle = findViewById(R.id.textv_title);
        relayoutAddview = findViewById(R.id.relayout_addview);
        dialogBtns = findViewById(R.id.dialog_btns);
        btnConfir = findViewById(R.id.btn_confir);
        btnAll = findViewById(R.id.btn_all);
        btnCancel = findViewById(R.id.btn_cancel);
        recyclerView = findViewById(xin.lsxjh.baselibrary.R.id.recyclerView);
        btnConfir.setText("确定");
    }

    /**
     * Months are 1-based, from 1 to 12.
     */
    public interface OnSelectDateListener {
        void onDate(int startYear, int startMonth, int endYear, int endMonth);
    }
}
