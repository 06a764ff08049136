/*
 * Lets the user create a new work plan or edit one passed in the launching intent under
 * "workplan", with content, urgency, plan date, reminder, one attachment and camera photos.
 * initListeners picks the mode: an intent extra fills the form from that plan, otherwise the draft
 * kept in the "sp_plan" preferences is restored. Date, attachment and photos come back through
 * onActivityResult; photos are compressed before joining imgList, which the grid adapter shows.
 * Save checks content and plan date, then posts a multipart request, new plans to one endpoint and
 * edits to another through submitUpdate. On a "success" reply the local database is updated, a
 * type-200 alarm is set for any reminder, and the activity returns "date".
 */
package com.ixlevel.work.plan;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.alarmClock.Alarm;
import com.ixlevel.alarmClock.Alarms;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.CalendarView;
import com.ixlevel.widget.DateTimeDialog;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.plan.adapter.ImageGridAdapter;
import com.ixlevel.work.plan.parser.GetWorkPlanRequest;
import com.ixlevel.work.plan.db.WorkPlanDao;
import com.ixlevel.work.plan.domain.WorkPlanImgVo;
import com.ixlevel.work.plan.domain.WorkPlanVo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 添加，修改计划
 */
public class AddJhActivity extends BaseActivity {
	private static final String TAG = AddJhActivity.class.getName();
	private LinearLayout backLayout;
	private Button saveButton;
	private ImageButton alarmButton;
	private RadioGroup priorityGroup;
	private EditText contentEdit;
	private TextView planDateText;
	private RadioButton urgentRadio, normalRadio;
	private ExpandGridView imgGrid;
	// 附件名称和提醒时间的TextView
	private TextView fileText, alarmText;
	// 标题
	private TextView titleText;

	/**
	 * 时间选择窗口
	 */
	private DateTimeDialog dateTimeDialog;

	private LinearLayout timeLayout;
	/**
	 * Non-null only in edit mode, where it holds the plan from the intent and is updated in place
	 * before saving.
	 */
	private WorkPlanVo workPlan;
	/**
	 * Shared with the grid adapter and read when building uploads; in edit mode it starts as the
	 * plan's own image list.
	 */
	private ArrayList<WorkPlanImgVo> imgList;

	// 要删除的图片列表
	private ArrayList<ImageVo> deletedImgList;
	private ImageGridAdapter imgAdapter;
	/**
	 * Reminder in epoch milliseconds; 0 means none chosen in this session, which the save code
	 * treats as "keep or clear".
	 */
	private long alarmTime;
	private UploadResultReceiver uploadReceiver;
	/**
	 * Path the camera result points to, kept in instance state so a photo can still be compressed
	 * after the activity is recreated.
	 */
	private String pendingImgPath = "";
	/**
	 * 1 for urgent, 0 otherwise, kept in step with the radio group by the listener set in
	 * initData.
	 */
	private int urgency = 0;
	// 附件路径
	private String filePath = "";
	/**
	 * Filled only by request code 2 and sent only when creating a plan.
	 */
	private String finishTime = "";
	/**
	 * Raw date string from the calendar screen; save is refused while it is empty.
	 */
	private String planDate = "";
	// 是否是任务
	private int isTask = 0;
	/**
	 * Set once in initListeners when a plan arrives in the intent; it switches save, draft and
	 * image-removal behaviour.
	 */
	private boolean isEditing = false;
	private SharedPreferences prefs;
	// 删除原附件
	private int deleteOldAttachment = 0;

	/**
	 * Returns planDate under "date" with RESULT_OK, then hides any progress and closes.
	 */
	public void finishWithResult() {
		Intent data = new Intent().putExtra("date", planDate);
		setResult(RESULT_OK, data);
		hideProgressAndFinish();
	}

	/**
	 * 暂存草稿
	 */
	private void saveDraft() {
		// Writes the form to "sp_plan" so restoreDraft can rebuild it; commit writes synchronously
		// before returning.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("sp_zhong_yao_xing", urgency == 1);
		edit.putString("sp_plan_content", contentEdit.getText().toString()
				.trim());
		edit.putLong("sp_alarm_date_time", alarmTime);
		edit.putString("sp_file", filePath);
		edit.putString("sp_plan_date", planDate);
		StringBuilder sb = new StringBuilder();
		if (imgList != null && !imgList.isEmpty()) {
			for (WorkPlanImgVo w : imgList) {
				sb.append(w.getLocalPath());
				sb.append(',');
			}
			// The loop leaves one trailing comma, e.g. a.jpg and b.jpg give "a.jpg,b.jpg,", and
			// this trims it to "a.jpg,b.jpg".
			sb.deleteCharAt(sb.length() - 1);
		}
		edit.putString("sp_photos", sb.toString());
		edit.commit();
	}

	/**
	 * 恢复草稿
	 */
	private void restoreDraft() {
		// Reverses saveDraft key by key; absent keys fall back to defaults, so a first launch
		// shows an empty form with normal urgency.
		boolean isUrgent = prefs.getBoolean("sp_zhong_yao_xing", false);
		if (isUrgent) {
			urgentRadio.setChecked(true);
			urgency = 1;
		} else {
			urgency = 0;
			normalRadio.setChecked(true);
		}
		String content = prefs.getString("sp_plan_content", "");
		contentEdit.setText(content);
		alarmTime = prefs.getLong("sp_alarm_date_time", 0L);
		if (alarmTime != 0) {
			alarmText.setText(DateUtils.formatDateTime(alarmTime));
		}
		// May become null when no draft exists; TextUtils.isEmpty covers both null and "".
		filePath = prefs.getString("sp_file", null);
		if (!TextUtils.isEmpty(filePath)) {
			// The label shows only the last path segment, e.g. "/sdcard/docs/a.pdf" shows "a.pdf".
			String[] path = filePath.split("/");
			fileText.setText("文件名称：" + path[path.length - 1]);
		}
		planDate = prefs.getString("sp_plan_date", null);
		if (!TextUtils.isEmpty(planDate)) {
			String date = DateUtils.formatDate(planDate);
			planDateText.setText("计划所属日期：" + date);
		}

		String photos = prefs.getString("sp_photos", null);
		if (!TextUtils.isEmpty(photos)) {
			String[] array = photos.split(",");
			if (array != null) {
				for (String s : array) {
					// Guards against empty tokens so no image entry is built with a blank path.
					if (TextUtils.isEmpty(s))
						continue;

					WorkPlanImgVo i = new WorkPlanImgVo();
					i.setLocalPath(s);
					if (imgList == null) {
						imgList = new ArrayList<WorkPlanImgVo>();
					}
					imgList.add(i);
				}
				// Reuses the adapter set up in initListeners when present; otherwise binds a new
				// one to the grid.
				if (imgAdapter == null) {
					imgAdapter = new ImageGridAdapter(context, imgList, false);
					imgGrid.setAdapter(imgAdapter);
				} else {
					imgAdapter.updateData(imgList);
				}
			}
		}
	}

	/**
	 * 清除草稿
	 */
	private void clearDraft() {
		// Clears every key in the "sp_plan" file, not just the ones saveDraft writes.
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}

	@Override
	public void onBackPressed() {
		// Only a new plan keeps a draft; backing out of an edit discards its changes.
		if (!isEditing) {
			saveDraft();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case com.ixlevel.jiuheproject.R.id.btn_tx:
		case com.ixlevel.jiuheproject.R.id.ll_xlsj:
			// 添加提醒
			dateTimeDialog = new DateTimeDialog(this, 0L,
					new MyDialog.MyDialogListener() {
						@Override
						public void onClickListener() {
							long date = dateTimeDialog.getDate();
							if (date < System.currentTimeMillis()) {
								ToastUtils.showTextInCenter(
										getApplicationContext(),
										"提醒时间不能小于当前时间！");
								return;
							}
							alarmTime = date;
							alarmText.setText(DateUtils.formatDateTime(date));
						}
					});
			dateTimeDialog.show();
			break;
		case com.ixlevel.jiuheproject.R.id.file_text:
			openFilePicker();
			break;
		case com.ixlevel.jiuheproject.R.id.save:
			// Content and plan date are required for both create and edit.
			final String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showTextInCenter(getApplicationContext(),
						"工作计划内容不能为空");
				return;
			}
			if (TextUtils.isEmpty(planDate)) {
				ToastUtils.showTextInCenter(getApplicationContext(),
						"计划所属时间不能为空");
				return;
			}
			final WorkPlanDao dao = new WorkPlanDao(context);
			// The local row is updated before the request is sent; state is -1 when the network is
			// available and -2 when it is not.
			if (isEditing) {
				workPlan.setContent(content);
				workPlan.setUrgentDegree(urgency);
				// alarmTime of 0 keeps the plan's existing reminder, or none, which is sent as an
				// empty RemindTime. Any positive value is formatted as "yyyy-MM-dd HH:mm:ss".
				if (alarmTime > 0L) {
					String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date(alarmTime));
					workPlan.setRemindTime(time);
				} else if (TextUtils.isEmpty(workPlan.getRemindTime())) {
					workPlan.setRemindTime("");
				}
				workPlan.setCreateTime(planDate);
				workPlan.setFile_local_path(filePath);
				if (imgList != null) {
					workPlan.setImgCount(imgList.size());
					workPlan.setImgData(imgList);
				}
				if(HttpUtils.isNetworkAvailable(context)) {
					workPlan.setState(-1);
				} else {
					workPlan.setState(-2);
				}
				dao.update(workPlan);
			}
			// Fields common to create and update; mode-specific ones are added later in each
			// branch.
			HashMap<String, String> params = new HashMap<String, String>();
			HashMap<String, File> files = new HashMap<String, File>();
			params.put("Msid", BaseApplication.getInstance().getCurrentUserId());
			params.put("Content", content);
			params.put("UrgentDegree", urgency + "");
			// Reminder has three cases: a time picked now, an edited plan's existing reminder, or
			// an empty string.
			if (alarmTime > 0L) {
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date(alarmTime));
				params.put("RemindTime", time + "");
				if (workPlan != null) {
					workPlan.setRemindTime(time);
				}
			} else if (isEditing && !TextUtils.isEmpty(workPlan.getRemindTime())) {
				params.put("RemindTime", workPlan.getRemindTime());
			} else {
				params.put("RemindTime", "");
				if (workPlan != null) {
					workPlan.setRemindTime("");
				}
			}
			params.put("CreateTime", planDate);
			// Edits go to submitUpdate with these params; everything below builds and posts a new
			// plan.
			if (isEditing) {
				submitUpdate(content, params);
			} else {
				showProgress("正在提交数据...");
				params.put("PlanFinishTime", finishTime);
				params.put("IsTask", isTask + "");
				// 新建工作计划
				final WorkPlanVo wp = new WorkPlanVo();
				wp.setContent(content);
				wp.setCreateTime(planDate);
				wp.setUrgentDegree(urgency);
				wp.setIsFinished(0);
				wp.setLy(1);
				if(HttpUtils.isNetworkAvailable(context)) {
					wp.setState(-1);
				} else {
					wp.setState(-2);
				}
				// Flags default to "0"; hasFj becomes "1" only when an attachment path is set.
				params.put("hasZp", "0");
				params.put("hasFj", "0");
				if (!TextUtils.isEmpty(filePath)) {
					wp.setFile_local_path(filePath);
					wp.setFjmc(fileText.getText().toString().trim());
					params.put("hasFj", "1");
				}
				params.put("imgCount", "0");
				// Images are numbered from 0, e.g. three images post ImgPath0, ImgPath1, ImgPath2
				// with imgCount "3".
				int index = 0;
				if (imgList != null && imgList.size() > 0) {
					wp.setImgData(imgList);
					wp.setImgCount(imgList.size());
					params.put("imgCount", imgList.size() + "");
				}
				// Built from the string params; files are then added to this object, which is what
				// gets posted.
				RequestParams p = new RequestParams(params);
				if (!TextUtils.isEmpty(filePath)) {
					files.put("Fujian0", new File(filePath));
					try {
						// A missing file only logs the exception; the request still goes out
						// without that part.
						p.put("Fujian0", new File(filePath), "file");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				if (imgList != null && imgList.size() > 0) {
					for (ImageVo ii : imgList) {
						File f = new File(ii.getLocalPath());
						files.put("ImgPath" + index, f);
						try {
							p.put("ImgPath" + index, f, "image/jpeg");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						index++;
					}
				}
				String url = "http://plan.example:8089"
						+ getString(com.ixlevel.jiuheproject.R.string.uploadWorkPlan);
				// The handler runs on completion of the async request; onFinish hides progress on
				// every outcome.
				HttpUtils.getAsyncClient().post(url, p, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						hideProgress();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result = new String(arg2, "UTF-8");
							JSONObject job = new JSONObject(result);
							String state = job.getString("state");
							String data = job.getString("data");
							if ("success".equals(state)) {
								// Insert returns the local row id, used both to link the server's
								// copy and as the alarm's info_id.
								Long id = dao.insert(wp);
								GetWorkPlanRequest request = new GetWorkPlanRequest();
								try {
									List<WorkPlanVo> logVoList = request
											.parse(data);
									if (logVoList != null) {
										// The server's first parsed record takes over the new
										// local id, so update overwrites the row just inserted.
										WorkPlanVo wpp = logVoList.get(0);
										wpp.setLocal_id(id);
										if (wpp != null) {
											WorkPlanDao dao = new WorkPlanDao(
													getHostContext());
											dao.update(wpp);
										}
									}
									ToastUtils
											.showTextInCenter(
													getApplicationContext(),
													"上传成功！");
									// 清除草稿
									clearDraft();
									// The alarm gets its hour and minute from alarmTime, e.g.
									// 14:30 gives hour 14 and minutes 30, plus type 200 and the
									// plan content as label.
									if (alarmTime > 0L) {
										Calendar cal = Calendar.getInstance();
										cal.setTimeInMillis(alarmTime);
										Alarm alarm = new Alarm();
										alarm.enabled = true;
										alarm.hour = cal.get(Calendar.HOUR_OF_DAY);
										alarm.label = content;
										alarm.minutes = cal.get(Calendar.MINUTE);
										alarm.time = alarmTime;
										alarm.vibrate = true;
										// 工作计划
										alarm.type = 200;
										alarm.info_id = id;
										Alarms.addAlarm(context, alarm);
										String text = DateUtils
												.formatDateTime(
														getApplicationContext(),
														alarmTime);
										ToastUtils.showTextInCenter(
												getApplicationContext(), text);
									}
									finishWithResult();
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtils.showTextInCenter(
											getApplicationContext(), "上传失败！"
													+ e.getMessage());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showTextInCenter(
									getApplicationContext(),
									"上传失败！" + e.getMessage());
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// Transport failure keeps the form and draft intact so the user can retry.
						ToastUtils.showTextInCenter(getApplicationContext(),
								"提交数据失败！");
						hideProgress();
					}
				});
			}
			break;
		case com.ixlevel.jiuheproject.R.id.tv_jhrq:
			startActivityForResult(new Intent(context, CalendarView.class), 3);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交修改的数据
	 * @param content 工作计划内容
	 * @param params POST方式请求的参数。
	 */
	private void submitUpdate(final String content, HashMap<String, String> params) {
		// Called only from the edit branch of onClick, so workPlan is non-null and the local row
		// has already been updated.
		showProgress("正在提交数据...");
		String postfix;
		final ContentValues values = new ContentValues();
		// The server record is addressed by the plan's remote Id, not its local id.
		params.put("Id", workPlan.getId());
		// 默认不修改附件
		params.put("hasFj", "0");
		if(!TextUtils.isEmpty(filePath)) {
			params.put("hasFj", "1");
		}
		
		// 是否删除原附件
		params.put("isDeleteOldFj", deleteOldAttachment + "");
		// 上传时，需要删除的图片接口的PID
		StringBuilder builder = new StringBuilder();
		// PIDs of removed server images, e.g. 12 and 15 give "12,15"; an empty string when none
		// were removed.
		if(deletedImgList!=null) {
			for(ImageVo vo : deletedImgList) {
				builder.append(vo.getPid());
				builder.append(',');
			}
			// deletedImgList is created only when an image is added to it, so the list always has
			// a trailing comma to trim here.
			builder.deleteCharAt(builder.length()-1);
		}
		params.put("pids", builder.toString());
		
		RequestParams p = new RequestParams(params);
		int i = 0;
		// Only entries with a local path are uploaded; others don't use an index, e.g. [server,
		// local, local] posts ImgPath0 and ImgPath1.
		if (imgList != null && imgList.size() > 0) {
			for (ImageVo ii : imgList) {
				String path = ii.getLocalPath();
				// 只处理本地新添加的图片。
				if(!TextUtils.isEmpty(path)) {
					try {
						p.put("ImgPath" + i, new File(ii.getLocalPath()),
								"image/jpeg");
						i++;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Counts files actually attached, since i grows only after a successful put.
		p.put("imgCount", i+"");
		if (!TextUtils.isEmpty(filePath)) {
			values.put("file_path", filePath);

			try {
				// Update posts the attachment as "Fujian", while creation uses "Fujian0".
				p.put("Fujian", new File(filePath), "file");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		postfix = getString(com.ixlevel.jiuheproject.R.string.update_gzjh);
		String url = "http://plan.example:8089" + postfix;
		HttpUtils.getAsyncClient().post(url, p, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				hideProgress();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String result = new String(arg2, "UTF-8");
					JSONObject job = new JSONObject(result);
					String state = job.getString("state");
					String data = job.getString("data");
					// The returned record is written onto the plan's existing local id.
					if ("success".equals(state)) {
						GetWorkPlanRequest request = new GetWorkPlanRequest();
						try {
							List<WorkPlanVo> logVoList = request.parse(data);
							if (logVoList != null) {
								WorkPlanVo wpp = logVoList.get(0);
								wpp.setLocal_id(workPlan.getLocal_id());
								if (wpp != null) {
									WorkPlanDao dao = new WorkPlanDao(
											getHostContext());
									dao.update(wpp);
								}
							}
							ToastUtils.showTextInCenter(getApplicationContext(),
									"修改成功！");
							// 清除草稿
							if (!isEditing) {
								clearDraft();
							}
							if (alarmTime > 0L) {
								Calendar cal = Calendar.getInstance();
								cal.setTimeInMillis(alarmTime);
								// 直接修改
								Alarm alarm = new Alarm();
								alarm.enabled = true;
								alarm.hour = cal.get(Calendar.HOUR_OF_DAY);
								alarm.label = content;
								alarm.minutes = cal.get(Calendar.MINUTE);
								alarm.time = alarmTime;
								alarm.vibrate = true;
								// 工作计划类型
								alarm.type = 200;
								alarm.info_id = workPlan.getLocal_id();
								// Looks up an existing type-200 alarm for this plan; if found its
								// id is reused and updated, otherwise a new alarm is added, so a
								// plan keeps one alarm.
								Alarm alarm2 = Alarms.hashAlarm(
										getContentResolver(), 200,
										workPlan.getLocal_id());
								if (alarm2 == null) {
									Alarms.addAlarm(context, alarm);
								} else {
									alarm.id = alarm2.id;
									Alarms.setAlarm(context, alarm);
								}
								String text = DateUtils.formatDateTime(
										getApplicationContext(), alarmTime);
								ToastUtils.showTextInCenter(
										getApplicationContext(), text);
							}
							finishWithResult();
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showTextInCenter(getApplicationContext(),
									"提交数据失败！" + e.getMessage());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showTextInCenter(getApplicationContext(),
							"提交数据失败！" + e.getMessage());
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// The local row keeps the values written before the request.
				ToastUtils.showTextInCenter(getApplicationContext(), "提交数据失败！");
				hideProgress();
			}
		});
	}

	@Override
	public void back(View view) {
		// Closes without saving a draft, unlike the system back key in create mode.
		hideProgressAndFinish();
	}

	public void takePhoto() {
		// The camera result comes back under request code 1 with the image path in the "path"
		// extra.
		CameraLauncher.launchCamera(this, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 0 is the file picker, 1 is the camera, 2 is the finish-time picker and 3
		// is the calendar. On cancel, the pending camera path or the chosen file path is reset; a
		// new plan's attachment label then shows that none is attached.
		if (resultCode != RESULT_OK) {
			switch (requestCode) {
			case 1:
				pendingImgPath = "";
				break;
			case 0:
				filePath = "";
				if (!isEditing) {
					fileText.setText("添加附件");
				}
				break;
			default:
				break;
			}
			return;
		}
		// Success results are routed by the same request codes; cases 0, 2 and 3 read from data.
		switch (requestCode) {
		case 1:
			// When no data comes back, the path restored from instance state is used instead.
			if (data != null) {
				pendingImgPath = data.getStringExtra("path");
			}
			if (!TextUtils.isEmpty(pendingImgPath)) {
				compressAndAddImage(pendingImgPath);
			}
			break;
		case 3:
			// The calendar screen returns its choice in the "date" extra, shown formatted but
			// stored raw.
			planDate = data.getStringExtra("date");
			String date = DateUtils.formatDate(planDate);
			planDateText.setText("计划所属日期：" + date);
			break;
		case 2:
			finishTime = data.getStringExtra("date");
			break;
		case 0:
			// Resolves the picked Uri to a file path; an empty result keeps the label and shows a
			// toast.
			filePath = FileUtils.getFilePath(this, data.getData());
			if (TextUtils.isEmpty(filePath)) {
				ToastUtils.showTextInCenter(getApplicationContext(), "文件不存在！");
				return;
			}
			File file = new File(filePath);
			String[] path = filePath.split("/");
			fileText.setText("附件名称：" + path[path.length - 1]);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps image paths under "imgs", or, when there are none, the pending camera path under
		// "imgPath" so it can still be compressed.
		super.onSaveInstanceState(outState);
		// save current image
		if (imgList != null && !imgList.isEmpty()) {
			String[] array = new String[imgList.size()];
			for (int i = 0; i < imgList.size(); i++) {
				array[i] = imgList.get(i).getLocalPath();
			}
			outState.putStringArray("imgs", array);
		} else {
			// save img path, compress it later
			if (!TextUtils.isEmpty(pendingImgPath)) {
				outState.putString("imgPath", pendingImgPath);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState == null)
			return;
		boolean hasImg = savedInstanceState.containsKey("imgs");
		// Only the pending camera path is restored here; onActivityResult then uses it if the
		// camera returns no data.
		if (savedInstanceState.containsKey("imgPath")) {
			pendingImgPath = savedInstanceState.getString("imgPath");
		}
		// Restored paths are pushed to the adapter. For a new plan they replace the list, which
		// the draft read in onCreate may also hold; an edited plan's list gets them appended.
		if (hasImg) {
			String[] array = savedInstanceState.getStringArray("imgs");
			if (imgList == null) {
				imgList = new ArrayList<WorkPlanImgVo>();
			}
			if (!isEditing) {
				imgList.clear();
			}
			for (int i = 0; i < array.length; i++) {
				WorkPlanImgVo i2 = new WorkPlanImgVo();
				i2.setLocalPath(array[i]);
				imgList.add(i2);
			}
			if (imgAdapter == null) {
				imgAdapter = new ImageGridAdapter(context, imgList, false);
				imgGrid.setAdapter(imgAdapter);
			} else {
				imgAdapter.updateData(imgList);
			}
		}
	}

	public void compressAndAddImage(String path) {
		// Compresses and stamps the time onto the photo, writing over the source file because
		// source and target are the same path.
		showProgress("正在处理图片...");
		new ImageCompressAddTimeWaterHandler.Builder(
				this).setAddTime(true).setSourcePath(path).setTargetPath(path)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {

					@Override
					public void onComplete(String path) {
						// Skips adding the image once the activity is finishing; progress is then
						// left to the closing activity.
						if (isFinishing()) {
							return;
						}
						WorkPlanImgVo i = new WorkPlanImgVo();
						i.setLocalPath(path);
						if (imgList == null) {
							imgList = new ArrayList<WorkPlanImgVo>();
						}
						imgList.add(i);
						// Relies on the adapter created in initListeners or restoreDraft being in
						// place.
						imgAdapter.updateData(imgList);
						hideProgress();
					}
				}).start();
	}

	private void openFilePicker() {
		// Any MIME type may be picked, limited to openable content; the chooser result arrives as
		// request code 0.
		Intent target = new Intent(Intent.ACTION_GET_CONTENT);
		target.setType("*/*");
		target.addCategory(Intent.CATEGORY_OPENABLE);
		Intent intent;
		try {
			intent = Intent.createChooser(target, "请选择");
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e1) {
			// Thrown when no app can handle the chooser, so nothing starts and only a toast
			// appears.
			ToastUtils.showTextInCenter(getApplicationContext(),
					"请安装一个文件管理器");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver lives only while resumed; onPause unregisters the same instance, keeping
		// registrations paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlevel.uploadReceiver");
		filter.setPriority(Integer.MAX_VALUE);
		uploadReceiver = new UploadResultReceiver();
		registerReceiver(uploadReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(uploadReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 移除图片，修改计划时记录要删除的图片
	 *
	 * @param img
	 */
	public void deleteImage(ImageVo img) {
		// Removal uses the list's equality check; in edit mode the image is also queued so its PID
		// goes out in "pids".
		if (imgList != null) {
			imgList.remove(img);
			if (isEditing) {
				if (deletedImgList == null) {
					deletedImgList = new ArrayList<ImageVo>();
				}
				deletedImgList.add(img);
			}
		}
	}

	private class UploadResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only "success" with type 1 closes the screen with a result; other types and "fail"
			// are ignored.
			String state = intent.getStringExtra("state");
			int type = intent.getIntExtra("type", 0);
			if (state.equals("success")) {
				switch (type) {
				case 1:
					finishWithResult();
					break;
				}
			} else if (state.equals("fail")) {
			}
		}

	}

	@Override
	protected void initListeners() {
		// Starts with an empty adapter so the grid is bound before any draft or plan images
		// arrive.
		imgAdapter = new ImageGridAdapter(this, null, false);
		imgGrid.setAdapter(imgAdapter);
		Serializable s = getIntent().getSerializableExtra("workplan");
		// The extra decides the mode; without it the screen creates a plan and restores the draft.
		if (s != null) {
			isEditing = true;
			titleText.setText("修改计划");
			workPlan = (WorkPlanVo) s;
			contentEdit.setText(workPlan.getContent());
			urgency = workPlan.getUrgentDegree();
			if (urgency == 1) {
				urgentRadio.setChecked(true);
			} else {
				normalRadio.setChecked(true);
			}
			String fj = workPlan.getFujian();
			// Both branches show the stored attachment name, or the last segment of the attachment
			// path when no name is stored.
			if(!TextUtils.isEmpty(workPlan.getFile_local_path()) && !TextUtils.isEmpty(fj)) {
				String fileName = workPlan.getFjmc();
				if(TextUtils.isEmpty(fileName)){
					String[] s2 = fj.split("/");
					fileName = s2[s2.length-1];
				}
				fileText.setText(fileName);
			} else if (!TextUtils.isEmpty(fj)) {
				String name = workPlan.getFjmc();
				if(TextUtils.isEmpty(name)){
					String[] s2 = fj.split("/");
					name = s2[s2.length-1];
				}
				fileText.setText(name);
			}
			// The plan's image list becomes imgList directly, so removals change the plan's own
			// list.
			if (workPlan.getImgCount() > 0) {
				imgList = workPlan.getImgData();
				imgAdapter = new ImageGridAdapter(context, imgList, false);
				imgGrid.setAdapter(imgAdapter);
			}
			alarmText.setText(workPlan.getRemindTime() + "");
			String date = DateUtils.formatDate(workPlan.getCreateTime());
			planDateText.setText("计划所属日期：" + date);
			// planDate takes the plan's create time so the save check passes without picking a
			// date again.
			planDate = workPlan.getCreateTime();
		} else {
			// 恢复编辑草稿
			restoreDraft();
		}
	}

	@Override
	protected void initData() {
		// Both the reminder button and its row open the same date-time dialog in onClick.
		timeLayout.setOnClickListener(this);
		fileText.setOnClickListener(this);
		planDateText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);
		priorityGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// The radio with id jj_rg sets urgency 1; any other checked button sets 0.
						if (group.getCheckedRadioButtonId() == com.ixlevel.jiuheproject.R.id.jj_rg) {
							urgency = 1;
						} else {
							urgency = 0;
						}
					}
				});
	}

	@Override
	protected void initViews() {
		// Views looked up here are used by every other method, so they must be found before
		// listeners or drafts touch them.
		backLayout = (LinearLayout) findViewById(R.id.btn_back);
		saveButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.save);
		alarmButton = (ImageButton) findViewById(com.ixlevel.jiuheproject.R.id.btn_tx);
		priorityGroup = (RadioGroup) findViewById(com.ixlevel.jiuheproject.R.id.jjcd_rg);
		contentEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.gzjh_et);
		planDateText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_jhrq);
		urgentRadio = (RadioButton) findViewById(com.ixlevel.jiuheproject.R.id.jj_rg);
		normalRadio = (RadioButton) findViewById(com.ixlevel.jiuheproject.R.id.bjj_rg);
		imgGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
		fileText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.file_text);
		alarmText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.alarm_text);
		titleText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.title_tv);
		timeLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_xlsj);
	}

	@Override
	protected void initLayout() {
		// The draft preferences are opened here because saveDraft, restoreDraft and clearDraft all
		// read this field.
		prefs = getSharedPreferences("sp_plan", MODE_PRIVATE);
		setContentView(com.ixlevel.jiuheproject.R.layout.save_update_jh_activity);

	}

}
