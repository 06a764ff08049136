/*
 * Declares two callbacks that both receive the whole CoreService.DataInfo, plus the State values a
 * queued record can report.
 */
package com.ixlevel.service.upload;

import com.ixlevel.service.CoreService;

/**
 * Listener for the legacy upload queue (TaskUploadHanlder.addObserver): progress ticks and state
 * changes of one queued record.
 */
public interface UploadObserver {
	enum State {
		WAITING, STARTED, LOADING, RETRY, SUCCESS, FAILURE, CANCELLED
	}

	void onUploadProgress(CoreService.DataInfo info);

	void onUploadStateChanged(CoreService.DataInfo info);
}
