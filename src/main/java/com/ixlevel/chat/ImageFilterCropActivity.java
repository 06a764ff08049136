/*
 * Decodes the file at the incoming path straight into the image view at full size. The submit
 * button is the only click source registered, so any click ends the screen with RESULT_OK and the
 * unchanged path in the result intent.
 */
package com.ixlevel.chat;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;

/**
 * Shows the picked image (extra "path"); confirming returns that path as the avatar to upload.
 */
public class ImageFilterCropActivity extends BaseActivity {
	private String path;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_image_crop_start);
	}

	@Override
	protected void initViews() {
		// decodeFile returns null for a missing or unreadable file, which leaves the view empty.
		path = getIntent().getStringExtra("path");
		((ImageView) findViewById(R.id.iv_image)).setImageBitmap(BitmapFactory.decodeFile(path));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		setResult(RESULT_OK, new Intent().putExtra("path", path));
		finish();
	}
}
