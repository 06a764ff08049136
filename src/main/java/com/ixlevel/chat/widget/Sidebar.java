/*
 * Draws 28 index labels in equal slices of its height and turns touches into list jumps.
 * onTouchEvent maps the touch y to a slice, and scrollTo looks that label up among the adapter's
 * sections, unwrapping a header-wrapped adapter first and adding the header count to the position.
 * setListView must be called first; without a list or an adapter, touches do nothing.
 */
package com.ixlevel.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Letter index beside a contact list: touching a letter scrolls the list to the first contact of
 * that section, as the list's SectionIndexer adapter gives it.
 */
public class Sidebar extends View {
    /**
     * Order is drawing order from top to bottom; index 0 jumps to the top of the list and the last
     * entry matches the section for non-letter headers.
     */
    private static final String[] SECTIONS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 560 gives slices of 20 pixels; label i sits on baseline 20·(i+1) −
        // 5, so "A" (i = 1) is drawn at 35.
        float height = getHeight() / (float) SECTIONS.length;
        for (int i = 0; i < SECTIONS.length; i++) {
            canvas.drawText(SECTIONS[i], getWidth() / 2f, height * (i + 1) - height / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Same slice size as onDraw: y = 45 in a 560-high bar gives index 2, "B"; the clamp
            // maps a finger dragged above or below the bar to "↑" or "#".
            int index = (int) (event.getY() / (getHeight() / (float) SECTIONS.length));
            index = Math.max(0, Math.min(SECTIONS.length - 1, index));
            scrollTo(SECTIONS[index]);
            // Consuming DOWN is what keeps MOVE events coming, so dragging along the bar keeps
            // scrolling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollTo(String letter) {
        if (mListView == null || mListView.getAdapter() == null) {
            return;
        }
        if ("↑".equals(letter)) {
            // Position 0 of the ListView itself, so header rows are shown too.
            mListView.setSelection(0);
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        int headers = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        if (sections == null) {
            return;
        }
        // Labels are compared as text through String.valueOf; a letter with no section leaves the
        // list where it is, and with repeated labels the last one wins.
        for (int i = sections.length - 1; i >= 0; i--) {
            if (letter.equals(String.valueOf(sections[i]))) {
                // The indexer counts positions in the wrapped adapter, so the header count is
                // added to land on the right ListView row.
                mListView.setSelection(indexer.getPositionForSection(i) + headers);
                return;
            }
        }
    }
}
