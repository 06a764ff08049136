/*
 * Background worker that takes record ids from a priority queue, loads each record with LitePal
 * and passes it through a chain of task handlers. After each taken id, it resends every record
 * whose offType is "1", but only while the network is available. stopUpload sets a flag and
 * interrupts the blocking take so the loop can end.
 */
package com.ixlevel.service.upload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.service.upload.handler.AddressFillHandler;
import com.ixlevel.service.upload.handler.CompositeTaskHandler;
import com.ixlevel.service.upload.handler.FileUploadHandler;
import com.ixlevel.service.upload.handler.GeneralUploadHandler;
import com.ixlevel.service.upload.handler.ImageUploadHandler;
import com.ixlevel.service.upload.handler.UploadedFileFilterHandler;
import com.ixlevel.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import org.litepal.LitePal;

public class UploadThread extends Thread {
	 private static final String TAG = "com.ixlevel.service.upload.a";
	 private boolean stopped = false;
	 private Context context;

	 private PriorityBlockingQueue<String> queue = new PriorityBlockingQueue<>();
	 private Handler handler;
	 /**
	  * Built once per thread. Handlers are added in this order: address fill, uploaded-file
	  * filter, file, image, general.
	  */
	 private CompositeTaskHandler uploadChain = new CompositeTaskHandler();
	 
	 public UploadThread(Context context,Handler handler){
		 this.context = context;
		 this.handler = handler;

		ImageUploadHandler imageUploadHandler = new ImageUploadHandler();
		FileUploadHandler taskUploadHanlder = new FileUploadHandler();
		GeneralUploadHandler generalUploadHandler = new GeneralUploadHandler();
		AddressFillHandler addressFillHandler = new AddressFillHandler();
		UploadedFileFilterHandler uploadedFIleFilterHandler = new UploadedFileFilterHandler();

		 uploadChain.addHandler(addressFillHandler);
		 uploadChain.addHandler(uploadedFIleFilterHandler);
		 uploadChain.addHandler(taskUploadHanlder);
		 uploadChain.addHandler(imageUploadHandler);
		 uploadChain.addHandler(generalUploadHandler);
	 }
	  
	 /**
	  * Replaces the default empty queue. The loop reads the field on every take(), so a queue
	  * swapped in while running is used from the next iteration.
	  */
	 public void setQueue(PriorityBlockingQueue<String> queue) {
	    this.queue = queue;
	 }
	  
	 @Override
	 public void run() {
	    // Priority 10 is Android's THREAD_PRIORITY_BACKGROUND.
	    android.os.Process.setThreadPriority(10);
	    while (true)
	      try {
	        // Blocks until an id arrives. An interrupt from stopUpload throws into the outer
	        // catch, which returns once stopped is set.
	        String dataOffId = queue.take();
	        if (!TextUtils.isEmpty(dataOffId)) {
				// A non-numeric id makes Long.valueOf throw; the outer catch logs it and the loop
				// continues.
				UploadOffDao uploadOffDao = LitePal.find(UploadOffDao.class, Long.valueOf(dataOffId));
	            //发送数据
				uploadChain.execute(uploadOffDao,handler);
	        }
			// Each record is sent inside its own try, so one failing record does not stop the rest
			// of the sweep.
			List<UploadOffDao> uploadOffDaos = LitePal.where("offType = ?","1").find(UploadOffDao.class);
			if (uploadOffDaos!= null && !uploadOffDaos.isEmpty()) {
				if (HttpUtils.isNetworkAvailable(context)) {
					for (UploadOffDao obj : uploadOffDaos) {
						try {
							uploadChain.execute(obj,handler);
						} catch (Exception e) {
							Log.e(TAG, "offline record upload failed", e);
						}
					}
					// Checked only after a sweep that ran; otherwise the loop goes back to
					// blocking in take().
					if (this.stopped)
						return;
				}
			}
	      } catch (Exception e) {
	        // Errors are logged and the loop goes on unless stopUpload was called.
	        if (!this.stopped) {
	          Log.e(TAG, "upload failed", e);
	          continue;
	        }
	        return;
	      }
	  }
	  
	  public void stopUpload() {
	    this.stopped = true;
	    interrupt();
	  }
}
