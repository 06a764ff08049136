/*
 * Caches the widgets of one inflated check row so callers can read and fill them without repeating
 * id lookups. The constructor finds two text inputs for counts, a title, two more inputs and three
 * spinners, then binds a unit adapter to each spinner, so every getter returns a ready widget once
 * construction ends. ClProductFormHolder reads getClfyEdit from holders of this type, stored as
 * view tags, to total the cost entries.
 */
package com.ixlevel.work.fangandengji.holder;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khbf.adapter.KhLevelAdapter;

public class ChouchaHolder {

    private TextView titleText;
    private EditText sjscslEdit;
    private EditText hgslEdit;
    private Spinner jzxhcSpinner;
    private Spinner xcccSpinner;
    private Spinner chhgSpinner;
    private KhLevelAdapter jzxhcAdapter, xcccAdapter, chhgAdapter;
    private EditText jzxhgslEdit;
    private EditText clfyEdit;

    /**
     * Taken from the row view and used only by setUpAdapters, both to build the adapters and to
     * load the shared string array.
     */
    private Context context;


	public EditText getClfyEdit() {
		return clfyEdit;
	}

	public EditText getJzxhgslEdit() {
		return jzxhgslEdit;
	}

	public Spinner getJzxhcSpinner() {
		return jzxhcSpinner;
	}

	public Spinner getXcccSpinner() {
		return xcccSpinner;
	}

	public Spinner getChhgSpinner() {
		return chhgSpinner;
	}

	public KhLevelAdapter getJzxhcAdapter() {
		return jzxhcAdapter;
	}

	public KhLevelAdapter getXcccAdapter() {
		return xcccAdapter;
	}

	public KhLevelAdapter getChhgAdapter() {
		return chhgAdapter;
	}

	public EditText getHgslEdit() {
		return hgslEdit;
	}

	public EditText getSjscslEdit() {
		return sjscslEdit;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public ChouchaHolder(View view) {
        context = view.getContext();
        titleText = (TextView) view.findViewById(R.id.tv_title);
        sjscslEdit = (EditText) view.findViewById(R.id.et_sjscsl);
        hgslEdit = (EditText) view.findViewById(R.id.et_hgsl);
        jzxhcSpinner = (Spinner) view.findViewById(R.id.jzxhc_spinner);
        xcccSpinner = (Spinner) view.findViewById(R.id.xccc_spinner);
        chhgSpinner = (Spinner) view.findViewById(R.id.chhg_spinner);
        jzxhgslEdit = (EditText) view.findViewById(R.id.et_jzxhgsl);
        clfyEdit = (EditText) view.findViewById(R.id.et_clfy);
        // Must come after the spinner lookups, because setUpAdapters calls setAdapter on them. If
        // a spinner id is absent from the layout, findViewById gives null and this call throws a
        // NullPointerException.
        setUpAdapters();
    }

    /**
     * Sets each adapter on its spinner before setting the drop-down layout, so the row layout
     * applies to the closed spinner and the drop-down layout to the open list.
     */
    private void setUpAdapters() {
        // all three spinners use the same unit list
        jzxhcAdapter = new KhLevelAdapter(context,
				android.R.layout.simple_spinner_item, context.getResources()
				.getStringArray(R.array.item_hexiao_choucha_danwei));
        jzxhcSpinner.setAdapter(jzxhcAdapter);
        jzxhcAdapter
				.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        // Each spinner gets its own adapter instance, so the three adapter getters return distinct
        // objects even though the same array is loaded three times.
        xcccAdapter = new KhLevelAdapter(context,
				android.R.layout.simple_spinner_item, context.getResources()
				.getStringArray(R.array.item_hexiao_choucha_danwei));
        xcccSpinner.setAdapter(xcccAdapter);
        xcccAdapter
				.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        chhgAdapter = new KhLevelAdapter(context,
				android.R.layout.simple_spinner_item, context.getResources()
				.getStringArray(R.array.item_hexiao_choucha_danwei));
        chhgSpinner.setAdapter(chhgAdapter);
        chhgAdapter
				.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }


}
