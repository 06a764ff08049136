/*
 * Base fragment: onCreateView inflates through loadViewLayout and binds views with findViewByid,
 * then onViewCreated runs setListener and processLogic in that order. getContext is overridden to
 * return the host activity. getDataFromServer follows the activity's request logic with the same
 * result codes 1, -2, -3 and -4 but uses its own progress dialog. It skips the callback when there
 * is no live activity.
 */
package com.ixlevel.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hyphenate.easeui.R;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	private final String TAG = BaseFragment.class.getSimpleName();

	/**
	 * Returns the host activity, or null while detached; getBaseActivity casts this same object.
	 */
	@Override
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Like BaseActivity.showProgress, a dialog that is already showing only gets its message
	 * changed.
	 */
	protected void showProgressDialog(String message) {
		Context ctx= getContext();
		if (ctx == null && !isAdded()) {//没有添加到ViewController不显示
			return;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
			return;
		}
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * The request handler never dismisses the dialog, so callers call this when done.
	 */
	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return initView(inflater, container);
	}

	/**
	 * findViewByid receives the inflated view before it is returned, so fields are bound before
	 * setListener and processLogic run.
	 */
	private View initView(LayoutInflater inflater, ViewGroup container) {
		View view = loadViewLayout(inflater, container);
		findViewByid(view);
		return view;
	}

	protected abstract void findViewByid(View view);

	protected abstract void setListener();

	protected abstract void processLogic();

	protected abstract View loadViewLayout(LayoutInflater inflater,
                                           ViewGroup container);

	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListener();
		processLogic();
	}

	/**
	 * The host must be a BaseActivity or the cast throws ClassCastException.
	 */
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public void getDataFromServer(final RequestVo request,
			final DataCallback callback, final boolean showProgress,
			final String progressMessage) {
		// The network check and the toast use the host activity, so this must be called while
		// attached.
		if (!HttpUtils.isNetworkAvailable(getBaseActivity())) {
			ToastUtils.showResource(getBaseActivity(),
					R.string.network_unavailable);
			callback.processData(null, -2);
			return;
		}

		HttpUtils.getAsyncClient().get(getActivity(), request.url,
				request.params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (showProgress) {
							showProgressDialog(progressMessage);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						// A response that arrives after detachment or while the activity finishes
						// is dropped without a callback.
						FragmentActivity activity = getActivity();
						if (activity == null || activity.isFinishing()) {
							return;
						}
						try {
							if (responseBody == null) {
								callback.processData(null, -2);
								return;
							}
							String response = new String(responseBody, "UTF-8");

							if (!TextUtils.isEmpty(response)) {
								try {
									if (response.equals("fail")) {
										callback.processData(null, -2);
										return;
									} else if (response.equals("nodata")) {
										callback.processData(null, -3);
										return;
									} else if (response.equals("noexist")) {
										callback.processData(null, -4);
										return;
									}

									// Unlike BaseActivity.requestData, a "[]" body is not mapped
									// to -3 here and goes to the parser.
									Object data = request.jsonParser.parse(
											response);
									callback.processData(data, 1);
								} catch (Exception e) {
									// Parse errors are reported as -2 without being logged.
									callback.processData(null, -2);
								}
							} else {
								callback.processData(null, -2);
							}
						} catch (Exception e) {
							e.printStackTrace();
							callback.processData(null, -2);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {

						// Every HTTP failure reports -2, whatever the status or body.
						callback.processData(null, -2);
					}

				});
	}

}
