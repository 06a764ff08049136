/*
 * Shows one image in a zoomable PhotoView, using a URL or local path passed through the fragment
 * arguments. newInstance stores the path and the isLocal flag, and onCreate reads them back and
 * builds the ImageLoader display options. onActivityCreated loads the image only when the host is
 * an ImageDetailActivity, and a tap on the image finishes the host activity. onDestroy clears the
 * drawable.
 */
package com.ixlevel.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixlevel.chat.image.ChatStateChecker;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.PhotoView;
import com.ixlevel.widget.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoDetailFragment extends Fragment {

	private PhotoView photoView;
	private String imageUrl;
	private DisplayImageOptions displayOptions;
	private boolean isLocal;

	public static PhotoDetailFragment newInstance(String imageUrl, boolean isLocal) {
		PhotoDetailFragment fragment = new PhotoDetailFragment();
		Bundle args = new Bundle();
		args.putString("extra_image_data", imageUrl);
		args.putBoolean("isLocal", isLocal);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, imageUrl is null and isLocal falls back to false.
		imageUrl = getArguments() != null ? getArguments().getString("extra_image_data") : null;
		isLocal = getArguments() != null ? getArguments().getBoolean("isLocal", false) : false;
		// RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image needs
		// about 2 MB instead of 4 MB. Images are cached in memory and on disk, and EXIF data is
		// used for orientation.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.url_image_loading)
				.showImageForEmptyUri(R.drawable.url_image_loading)
				.showImageOnFail(R.drawable.url_image_failed)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		photoView = (PhotoView) v.findViewById(R.id.imageView); 
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Under any other host activity no image is requested, and only the click and tap wiring
		// below applies.
		if (ImageDetailActivity.class.isInstance(getActivity())) {
			if (isLocal)
				ImageLoader.getInstance().displayImage("file:///" + imageUrl, photoView, displayOptions);
			else {
				// A null or empty remote URL skips loading, so the view keeps whatever the layout
				// gave it.
				if (!TextUtils.isEmpty(imageUrl))
					ImageLoader.getInstance().displayImage(imageUrl, photoView, displayOptions);
			}
		}

		// The activity gets clicks only if it implements View.OnClickListener and
		// ChatStateChecker.isEnabled() returns true.
		if (View.OnClickListener.class.isInstance(getActivity())) {
			if (ChatStateChecker.isEnabled())
				photoView.setOnClickListener((View.OnClickListener) getActivity());
		}

		// A single tap on the photo closes the whole host activity.
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				getActivity().finish();
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// photoView is null if onCreateView never ran; clearing the drawable drops the view's
		// reference to the bitmap.
		if (photoView != null) {
			photoView.setImageDrawable(null);
		}
	}
}
