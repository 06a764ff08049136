/*
 * In onCreate, starts an UploadThread on offQueue and a single-thread executor for the upload_db
 * chain; onDestroy stops both. Bus posts add ids to offQueue, and every start command and every
 * change under the upload table's URI queue a full pass over upload_db. Each pass reads all the
 * rows, then runs each row through the five steps in order, handing the DataInfo each step returns
 * to the next step. removeTask marks a local record so that passes skip it between steps; the list
 * is shared by callers and the executor thread and guarded by its own lock.
 */
package com.ixlevel.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.BusUtils;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.domain.UploadVo;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.service.upload.TaskAddUUIDHanlder;
import com.ixlevel.service.upload.TaskFileMd5Hanlder;
import com.ixlevel.service.upload.TaskGeocodeHanlder;
import com.ixlevel.service.upload.TaskSubmittedFileHanlder;
import com.ixlevel.service.upload.TaskUploadHanlder;
import com.ixlevel.service.upload.UploadObserver;
import com.ixlevel.service.upload.UploadThread;
import com.ixlevel.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * The app's long-running service. It runs both upload queues: the LitePal UploadOffDao rows whose
 * ids arrive on the "bus_off_data_change" bus (UploadThread), and the rows of the upload_db table
 * (UploadContentProvider), which it sends whenever the service starts or that table changes.
 * Screens bind to it through LocalBinder.
 */
public class CoreService extends Service {
	private final IBinder binder = new LocalBinder();
	/**
	 * A PriorityBlockingQueue hands out the smallest string first, not the oldest: "10" comes
	 * before "9".
	 */
	private final PriorityBlockingQueue<String> offQueue = new PriorityBlockingQueue<>();
	/**
	 * Never cleared here, so a removed record stays skipped for the life of the service.
	 */
	private final List<Long> removedTasks = new ArrayList<>();
	private UploadThread uploadThread;
	private ExecutorService legacyExecutor;
	private List<TaskHandler<DataInfo>> legacyChain;
	private ContentObserver uploadTableObserver;

	/** Messages 102 from the upload steps carry the text to show. */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so upload steps on other threads can post text to show as a
			// toast.
			if (msg.what == 102 && msg.obj != null) {
				ToastUtils.showText(getApplicationContext(), msg.obj.toString());
			}
		}
	};

	public class LocalBinder extends Binder {
		public CoreService getService() {
			return CoreService.this;
		}
	}

	/**
	 * One row of upload_db on its way through the legacy chain (MD5 rename, geocode, UUID,
	 * already-submitted check, upload).
	 */
	public static class DataInfo {
		public long id;
		public int type;
		public UploadObserver.State state;
		/** The row's _data: the form fields as saved by the screen. */
		public HashMap<String, String> dataMap = new HashMap<>();
		/** What is posted: rebuilt from dataMap plus the files by the steps. */
		public RequestParams params;
		/** Server path (_url), appended to the server address. */
		public String path;
		/** The local record (plan, progress …) this upload belongs to (info_id). */
		public long infoId;
		/** The same info_id, under the name the progress screen reads. */
		public long localId;
		public int retryCount;
		public boolean finished;
		public String[] filePaths;
		public String[] imagePaths;
		public List<File> files;
		public List<File> uploadFiles;
		public boolean md5Renamed;
		public long bytesWritten;
		public int percent;
		public int progress;

		/**
		 * Records the bytes sent and returns the whole percent done.
		 */
		public int updateProgress(long written, long total) {
			bytesWritten = written;
			// 3,000 of 12,000 bytes gives 25, and a zero or unknown total gives 0. Multiplying in
			// long keeps large files from overflowing.
			percent = total <= 0 ? 0 : (int) (written * 100 / total);
			progress = percent;
			return percent;
		}

		static DataInfo fromCursor(Cursor c) {
			DataInfo info = new DataInfo();
			// Each getColumnIndexOrThrow throws if the column is missing from the cursor.
			info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			info.type = c.getInt(c.getColumnIndexOrThrow("_type"));
			info.path = c.getString(c.getColumnIndexOrThrow("_url"));
			info.infoId = c.getLong(c.getColumnIndexOrThrow("info_id"));
			info.localId = info.infoId;
			info.retryCount = c.getInt(c.getColumnIndexOrThrow("retry_count"));
			// Any non-zero hash_md5 marks the files as already renamed.
			info.md5Renamed = c.getInt(c.getColumnIndexOrThrow("hash_md5")) != 0;
			HashMap<String, String> data = GsonUtils.fromJson(c.getString(c.getColumnIndexOrThrow("_data")),
					new TypeToken<HashMap<String, String>>() {
					}.getType());
			// A null parse result leaves the empty map, so params is still built.
			if (data != null) {
				info.dataMap = data;
			}
			info.params = new RequestParams(info.dataMap);
			info.filePaths = splitPaths(c.getString(c.getColumnIndexOrThrow("file_path")));
			info.imagePaths = splitPaths(c.getString(c.getColumnIndexOrThrow("imagePath")));
			info.files = new ArrayList<>();
			// files lists the file paths first, then the image paths, each in their saved order.
			for (String[] paths : new String[][]{info.filePaths, info.imagePaths}) {
				if (paths != null) {
					for (String p : paths) {
						info.files.add(new File(p));
					}
				}
			}
			return info;
		}

		private static String[] splitPaths(String paths) {
			// "a.jpg,b.jpg" gives two paths; null or empty gives null, which fromCursor skips.
			return TextUtils.isEmpty(paths) ? null : paths.split(",");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		uploadThread = new UploadThread(getApplicationContext(), handler);
		uploadThread.setQueue(offQueue);
		uploadThread.start();
		// Registers onOffDataChange for bus_off_data_change posts; onDestroy unregisters it.
		BusUtils.register(this);

		legacyChain = new ArrayList<>();
		legacyChain.add(new TaskFileMd5Hanlder(getApplicationContext()));
		legacyChain.add(new TaskGeocodeHanlder(getApplicationContext()));
		legacyChain.add(new TaskAddUUIDHanlder(getApplicationContext()));
		legacyChain.add(new TaskSubmittedFileHanlder(getApplicationContext()));
		legacyChain.add(new TaskUploadHanlder(getApplicationContext()));
		// A single thread runs passes one after another, so two passes never work over the rows at
		// the same time.
		legacyExecutor = Executors.newSingleThreadExecutor();
		// Built with the main-thread handler, so onChange runs there and only queues a pass.
		uploadTableObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				sendUploadTable();
			}
		};
		// Passing true also reports changes to URIs below CONTENT_URI, such as a single row.
		getContentResolver().registerContentObserver(UploadVo.Upload.CONTENT_URI, true, uploadTableObserver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendUploadTable();
		// A killed service is restarted, and its start command sends the table again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		BusUtils.unregister(this);
		getContentResolver().unregisterContentObserver(uploadTableObserver);
		uploadThread.stopUpload();
		// shutdownNow interrupts a running pass and drops any queued ones; later observer calls
		// then stop at the isShutdown check.
		legacyExecutor.shutdownNow();
		super.onDestroy();
	}

	/** A screen saved an UploadOffDao row (or asks to send one again): queue its id. */
	@BusUtils.Bus(tag = "bus_off_data_change")
	public void onOffDataChange(String dataOffId) {
		// PriorityBlockingQueue refuses null, so a null id is queued as an empty string.
		offQueue.offer(dataOffId == null ? "" : dataOffId);
	}

	/** Stops the upload of the local record localId (a plan deleted before it reached the server). */
	public void cancelUpload(long localId) {
		removeTask(localId);
	}

	/** Drops the queued upload of the local record localId; a step already running is not sent on. */
	public void removeTask(long localId) {
		synchronized (removedTasks) {
			removedTasks.add(localId);
		}
	}

	private boolean isRemoved(DataInfo info) {
		synchronized (removedTasks) {
			// A row with info_id 0 is never treated as removed.
			return info.infoId != 0 && removedTasks.contains(info.infoId);
		}
	}

	/** Sends every row of upload_db through the legacy chain, one at a time, off the main thread. */
	private void sendUploadTable() {
		if (legacyExecutor == null || legacyExecutor.isShutdown()) {
			return;
		}
		legacyExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<DataInfo> rows = new ArrayList<>();
				// Rows come in _id order, and all of them are read before any step runs, so the
				// cursor is already closed during the uploads.
				Cursor c = getContentResolver().query(UploadVo.Upload.CONTENT_URI, null, null, null, "_id");
				if (c == null) {
					return;
				}
				try {
					while (c.moveToNext()) {
						rows.add(DataInfo.fromCursor(c));
					}
				} finally {
					c.close();
				}
				for (DataInfo info : rows) {
					for (TaskHandler<DataInfo> step : legacyChain) {
						// Checked before every step, so a removal, or a finished flag set by a
						// step, stops the row between steps.
						if (info == null || info.finished || isRemoved(info)) {
							break;
						}
						try {
							// Each step gets the DataInfo the previous step returned; a null
							// return ends the row.
							info = step.execute(info, handler);
						} catch (RuntimeException e) {
							e.printStackTrace();
							info = null;
						}
					}
				}
			}
		});
	}
}
