/*
 * A centered multi-select list popup built on XPopup: the caller supplies a title, items and
 * optional icons, may preset a selection, and on confirm receives what is checked. The selection
 * lives in two synchronized sets, one of row positions and one of item strings, and every mutator
 * keeps them in step. initPopupContent wraps the items in an EasyAdapter whose bind step colours
 * checked rows; a row click toggles both sets and rebinds every row. setStringData must run before
 * the popup builds its content and before setSelectDataText or setSelectDataPositions, because
 * both read the data array.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.jiuheproject.R;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.widget.CheckView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CenterListCheckBoxPopupView extends CenterPopupView implements View.OnClickListener {
    RecyclerView recyclerView;
    String title;
    String[] data;
    int[] iconIds;
    TextView tv_title;
    TextView tv_cancel;
    TextView tv_confirm;
    private OnSelectListener selectListener;
    /**
     * onClick copies both sets into new lists, so the listener gets snapshots in HashSet iteration
     * order rather than list order.
     */
    private Set<Integer> checkedPositions = Collections.synchronizedSet(new HashSet<Integer>());
    private Set<String> checkedTexts = Collections.synchronizedSet(new HashSet<String>());


    /**
     * Replaces the selection with the given sets as they are, with no check that they agree with
     * each other or with data; if either argument is null, the current selection is left
     * unchanged.
     */
    public void setSelectData(Set<Integer> checkedPositions, Set<String> checkedTexts) {
        if (checkedPositions == null || checkedTexts == null) {
            return;
        }
        this.checkedPositions.clear();
        this.checkedTexts.clear();
        this.checkedPositions.addAll(checkedPositions);
        this.checkedTexts.addAll(checkedTexts);
        // Before initPopupContent has run, recyclerView is null, so the new selection is simply
        // read when rows first bind.
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 设置已选数据
    public void setSelectDataText(Set<String> checkedTexts) {
        // Positions are derived by scanning data for each chosen string, so a duplicated item
        // marks every matching index: data {"A","B","A"} with texts {"A"} gives positions {0,2}. A
        // text not found in data stays in checkedTexts without a position.
        if (checkedTexts == null) {
            return;
        }
        this.checkedPositions.clear();
        this.checkedTexts.clear();
        this.checkedTexts.addAll(checkedTexts);
        for (int i = 0; i < data.length; i++) {
            if (checkedTexts.contains(data[i])) {
                this.checkedPositions.add(i);
            }
        }
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 设置已选数据
    public void setSelectDataPositions(Set<Integer> checkedPositions) {
        if (checkedPositions == null) {
            return;
        }
        this.checkedPositions.clear();
        this.checkedTexts.clear();
        // Texts are derived by indexing data, so each position must lie within data's bounds; two
        // positions holding the same string yield a single text entry.
        this.checkedPositions.addAll(checkedPositions);
        for (Integer positions :
                checkedPositions) {
            checkedTexts.add(data[positions]);
        }
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public CenterListCheckBoxPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * A layout id of 0 means the default layout (see getImplLayoutId); the item layout follows the
     * same rule when the adapter is built.
     */
    public CenterListCheckBoxPopupView bindLayout(int layoutId) {
        this.bindLayoutId = layoutId;
        return this;
    }

    public CenterListCheckBoxPopupView bindItemLayout(int layoutId) {
        this.bindItemLayoutId = layoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout._xpopup_center_impl_list_check_box;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // recyclerView, tv_cancel and tv_confirm are used without null checks, so a custom layout
        // must contain them; tv_title is optional.
        recyclerView = findViewById(xin.lsxjh.baselibrary.R.id.recyclerView);
        tv_title = findViewById(R.id.tv_title);
        tv_cancel = findViewById(xin.lsxjh.baselibrary.R.id.tv_cancel);
        tv_confirm = findViewById(xin.lsxjh.baselibrary.R.id.tv_confirm);
        // Primary-colour tinting applies only to the default layout, so a custom layout keeps its
        // own button colours.
        if (bindLayoutId == 0) {
            applyPrimaryColor();
        }
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        if (tv_title != null) {
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(GONE);
                // A layout that has tv_title must also contain xpopup_divider, because this lookup
                // is not null-checked.
                findViewById(xin.lsxjh.baselibrary.R.id.xpopup_divider).setVisibility(GONE);
            } else tv_title.setText(title);
        }

        // Arrays.asList wraps data directly, so data must be non-null by now.
        final EasyAdapter<String> adapter =
                new EasyAdapter<String>(Arrays.asList(data),
                        bindItemLayoutId == 0 ? xin.lsxjh.baselibrary.R.layout._xpopup_adapter_text_match : bindItemLayoutId) {
                    @Override
                    protected void bind(@NonNull ViewHolder holder, @NonNull String s,
                                     int position) {
                        holder.setText(xin.lsxjh.baselibrary.R.id.tv_text, s);
                        // An icon shows only when iconIds has an entry for this row; with 2 icons
                        // and 3 items, the third row has none.
                        if (iconIds == null || iconIds.length <= position) {
                            holder.getView(xin.lsxjh.baselibrary.R.id.iv_image).setVisibility(GONE);
                        } else {
                            holder.getView(xin.lsxjh.baselibrary.R.id.iv_image).setVisibility(VISIBLE);
                            holder.getView(xin.lsxjh.baselibrary.R.id.iv_image)
                                    .setBackgroundResource(iconIds[position]);
                        }
                        // Both branches set the check view and the text colour, so a recycled
                        // holder never keeps the look of the row it showed before.
                        if (checkedPositions.contains(position)) {//设置已选数据
                            if (holder.getView(xin.lsxjh.baselibrary.R.id.check_view) != null) {
                                holder.getView(xin.lsxjh.baselibrary.R.id.check_view).setVisibility(VISIBLE);
                                ((CheckView) holder.getView(xin.lsxjh.baselibrary.R.id.check_view))
                                        .setColor(XPopup.getPrimaryColor());
                            }
                            ((TextView) holder.getView(xin.lsxjh.baselibrary.R.id.tv_text))
                                    .setTextColor(XPopup.getPrimaryColor());
                        } else {
                            if (holder.getView(xin.lsxjh.baselibrary.R.id.check_view) != null) {
                                holder.getView(xin.lsxjh.baselibrary.R.id.check_view)
                                        .setVisibility(GONE);
                            }
                            ((TextView) holder.getView(xin.lsxjh.baselibrary.R.id.tv_text))
                                    .setTextColor(getResources().getColor(xin.lsxjh.baselibrary.R.color._xpopup_title_color));
                        }
                    }
                };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                final String string = adapter.getData().get(position);
                // The lock is on the class object, so it is shared by every instance of this
                // popup.
                synchronized (CenterListCheckBoxPopupView.class) {
                    // 已经选择
                    if (checkedPositions.contains(position)) {
                        checkedPositions.remove(position);
                        checkedTexts.remove(string);
                    } else {
                        checkedPositions.add(position);
                        checkedTexts.add(string);
                    }
                    // A full refresh rebinds every row, so the toggled row redraws from the sets.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    protected void applyPrimaryColor() {
        tv_cancel.setTextColor(XPopup.getPrimaryColor());
        tv_confirm.setTextColor(XPopup.getPrimaryColor());
    }

    public CenterListCheckBoxPopupView setStringData(String title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public CenterListCheckBoxPopupView setOnSelectListener(OnSelectListener l) {
        this.selectListener = l;
        return this;
    }

    @Override
    protected int getMaxWidth() {
        // When popupInfo.maxWidth is 0 the width is 80% of the parent maximum, for example 1000 becomes
        // 800.
        return popupInfo.maxWidth == 0 ? (int) (super.getMaxWidth() * 0.8f)
                : popupInfo.maxWidth;
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses without calling the listener.
        if (v == tv_cancel) {
            dismiss();
        } else if (v == tv_confirm) {
            // If autoDismiss is off, the popup stays open after confirming and the selection
            // persists.
            if (selectListener != null) {
                selectListener.onSelect(new ArrayList<>(checkedPositions), new ArrayList<>(checkedTexts));
            }
            if (popupInfo.autoDismiss) dismiss();
        }
    }

    /**
     * The two lists come from separate sets, so nothing pairs index i of one list with index i of
     * the other.
     */
    public interface OnSelectListener {
        void onSelect(List<Integer> positions, List<String> texts);
    }
}
