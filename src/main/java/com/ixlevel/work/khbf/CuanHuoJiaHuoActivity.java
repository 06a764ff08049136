/*
 * Lets the user set two yes/no flags, ch and jh, each with a remark, and hands them back to the
 * caller. initData seeds the radio buttons, remark fields and section visibility from the
 * launching intent. onCheckedChanged keeps hasCh and hasJh in step with the radio groups. The add
 * button writes the four values back and finishes with RESULT_OK. initViews has to run before
 * initData and initListeners, because both use the fields it fills.
 */
package com.ixlevel.work.khbf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;

public class CuanHuoJiaHuoActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private Button addButton;
	private LinearLayout chLayout;
	private LinearLayout jhLayout;
	private RadioGroup chRadioGroup;
	private RadioButton chYesRadio;
	private RadioButton chNoRadio;
	private EditText chRemarkEdit;
	private RadioGroup jhRadioGroup;
	private RadioButton jhYesRadio;
	private RadioButton jhNoRadio;
	private EditText jhRemarkEdit;
	
	
	/**
	 * Hold the current flag values; they start from the extras and change only in
	 * onCheckedChanged, so they are what onClick returns.
	 */
	private boolean hasCh;
	private boolean hasJh;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_add) {
			// Reuses the launching intent rather than a new one, so the result also carries every
			// extra the caller sent, such as loadCh and loadJh, with the four keys below
			// overwritten.
			Intent data = getIntent();
			data.putExtra("hasCh", hasCh);
			data.putExtra("hasJh", hasJh);
			// Remarks are trimmed, so " abc " comes back as "abc" and input of only spaces comes
			// back as an empty string.
			data.putExtra("chContent", chRemarkEdit.getText().toString().trim());
			data.putExtra("jhContent", jhRemarkEdit.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void initData() {
		hasCh = getIntent().getBooleanExtra("hasCh", false);
		hasJh = getIntent().getBooleanExtra("hasJh", false);
		boolean loadCh = getIntent().getBooleanExtra("loadCh", false);
		boolean loadJh = getIntent().getBooleanExtra("loadJh", false);
		// loadCh and loadJh only control whether each section is shown; onClick still returns a
		// hidden section's flag and remark.
		if(loadCh) chLayout.setVisibility(View.VISIBLE);
		else chLayout.setVisibility(View.GONE);
		if(loadJh) jhLayout.setVisibility(View.VISIBLE);
		else jhLayout.setVisibility(View.GONE);
		
		String chContent = getIntent().getStringExtra("chContent");
		String jhContent = getIntent().getStringExtra("jhContent");
		chRemarkEdit.setText(chContent);
		jhRemarkEdit.setText(jhContent);
		
		if(hasCh) {
			chYesRadio.setChecked(true);
		}else {
			chNoRadio.setChecked(true);
		}
		
		if(hasJh) {
			jhYesRadio.setChecked(true);
		}else {
			jhNoRadio.setChecked(true);
		}
	}

	@Override
	protected void initListeners() {
		addButton.setOnClickListener(this);
		chRadioGroup.setOnCheckedChangeListener(this);
		jhRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initViews() {
		addButton = (Button) findViewById(R.id.btn_add);
		
		chLayout = (LinearLayout) findViewById(R.id.ll_ch);
		jhLayout = (LinearLayout) findViewById(R.id.ll_jh);
		
		chRadioGroup = (RadioGroup) findViewById(R.id.rg_ch);
		chYesRadio = (RadioButton) findViewById(R.id.rb_ych);
		chNoRadio = (RadioButton) findViewById(R.id.rb_wch);
		chRemarkEdit = (EditText) findViewById(R.id.et_chbz);
		
		jhRadioGroup = (RadioGroup) findViewById(R.id.rg_jh);
		jhYesRadio = (RadioButton) findViewById(R.id.rb_yjh);
		jhNoRadio = (RadioButton) findViewById(R.id.rb_wjh);
		jhRemarkEdit = (EditText) findViewById(R.id.et_jhbz);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.khbf_cuan_huo_jia_huo_layout);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both groups share this listener, so it dispatches on the group id; any checked id other
		// than the yes button, including -1 when a group is cleared, sets the flag to false.
		switch (group.getId()) {
		case R.id.rg_ch:
			if(checkedId == R.id.rb_ych) {
				hasCh = true;
			}else {
				hasCh = false;
			}
			break;
		case R.id.rg_jh:
			if(checkedId == R.id.rb_yjh) {
				hasJh = true;
			}else {
				hasJh = false;
			}
			break;
		default:
			break;
		}
	}

}
