/*
 * Returns the record it is given, the same instance, so the next handler in a TaskHandler chain
 * receives it unchanged; the Handler argument is never touched.
 */
package com.ixlevel.service.upload.handler;

import android.os.Handler;

import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.login.TaskHandler;

/**
 * File step of the upload chain. Files go up with their record in ImageUploadHandler (type 4) and
 * GeneralUploadHandler (the others), so this step hands the record on unchanged.
 */
public class FileUploadHandler implements TaskHandler<UploadOffDao> {
    @Override
    public UploadOffDao execute(UploadOffDao data, Handler handler) {
        return data;
    }
}
