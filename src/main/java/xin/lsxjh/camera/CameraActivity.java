/*
 * Runs a full-screen, portrait camera screen that previews, takes one photo, shows it for review
 * and returns the saved file to the caller. Control flows from the capture button to takePicture,
 * then to the picture callback, which keeps the JPEG bytes, decodes a bitmap and switches the
 * screen into review mode on the UI thread. In review mode the done button writes the kept bytes
 * to a file and finishes with RESULT_OK, while the clear button or any key press goes back to live
 * capture. The isPhotoShown flag and the photoData and photoBitmap fields are the state that these
 * handlers share.
 */
package xin.lsxjh.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import xin.lsxjh.camera.util.CameraSupport;
import xin.lsxjh.camera.util.ClickUtil;
import xin.lsxjh.camera.util.Facing;
import xin.lsxjh.camera.util.Flash;
import xin.lsxjh.camera.util.Gesture;
import xin.lsxjh.camera.util.GestureAction;
import xin.lsxjh.camera.util.ScreenUtil;
import xin.lsxjh.camera.view.CaptureButton;

public class CameraActivity extends FragmentActivity {
    CameraView cameraView;
    ImageView photoView;
    ImageView flashButton;
    ImageView switchCameraView;
    ImageView clearView;
    CaptureButton captureButton;
    ImageView doneView;
    RelativeLayout layout;

    /**
     * True only between showPhoto and resetToCapture; it decides whether the clear button and key
     * presses go back to capture or fall through to their normal behaviour.
     */
    private boolean isPhotoShown = false;
    /**
     * The undecoded picture bytes; the done handler writes exactly these bytes to disk, so the
     * saved file does not depend on the bitmap.
     */
    private byte[] photoData;
    /**
     * Kept only so clearPhoto can recycle it once the preview no longer shows it.
     */
    private Bitmap photoBitmap;
    private boolean isPostPosition;
    private boolean isHideFront = false;
    /**
     * Taken from the intent; if it is empty, the done handler fills it with a generated file path
     * before reporting it back.
     */
    private String savePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(Resources.Layouts.camera_layout);
        CameraConfig.setRatio((float) (ScreenUtil.getScreenHeight(getApplicationContext() ) / ScreenUtil.getScreenWidth(getApplicationContext() )));
        if (!CameraSupport.hasCamera(this)) {
            Toast.makeText(getApplicationContext(), "您的设备不包含摄像头！不能拍照", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        SharedPreferences sp = getSharedPreferences(CameraActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // Replaces the ratio set just above with the stored preference; with nothing stored, the
        // default 1.3333334F is 4/3 as a float.
        CameraConfig.setRatio(sp.getFloat("camera_rate", 1.3333334F));

        bindViews();
        // Reads the caller's options; isPostPosition defaults to true, which means the back
        // camera.
        savePath = getIntent().getStringExtra("savePath");
        isPostPosition = getIntent().getBooleanExtra("isPostPosition", true);
        isHideFront = getIntent().getBooleanExtra("isHideFRONT", false);
        // 设定闪光灯参数
        cameraView.setFlash(Flash.AUTO);

        // 设定手势操作
        cameraView.setGestureAction(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.setGestureAction(Gesture.TAP, GestureAction.FOCUS_WITH_MARKER);
        cameraView.setGestureAction(Gesture.SCROLL_VERTICAL, GestureAction.ZOOM);
        boolean hasFrontCamera = CameraSupport.hasCamera(this, Facing.FRONT);
        boolean hasBackCamera = CameraSupport.hasCamera(this, Facing.BACK);
        // If the requested side has no camera, setFacing is not called and the view keeps whatever
        // facing it already had.
        if (isPostPosition && hasBackCamera) {
            cameraView.setFacing(Facing.BACK);
        } else if (!isPostPosition && hasFrontCamera) {
            cameraView.setFacing(Facing.FRONT);
        }

        // 这里是监听功能，这里面是拍照完成后的回调，回调参数中就是那个图片的字节数组。
        cameraView.setPictureCallback(new PictureCallback() {
            @Override
            public void onPictureTaken(byte[] picture) {
                // Stored before decoding starts, so the bytes are available even before the bitmap
                // arrives.
                photoData = picture;
                // 解析byte数据成Bitmap
                ImageProcessor.decodeBitmap(CameraActivity.this, picture, new ImageProcessor.BitmapCallback() {
                    @Override
                    public void onBitmap(final Bitmap bitmap) {
                        photoBitmap = bitmap;
                        // The decode callback may not run on the main thread, so the view changes
                        // in showPhoto are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPhoto(bitmap);
                            }
                        });
                    }
                });
            }
        });

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // takePicture only runs when ClickUtil.canClick() returns true; otherwise the tap
                // is ignored.
                if (ClickUtil.canClick()) {
                    cameraView.takePicture();
                }
            }
        });

        switchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.switchCamera();
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In review mode this discards the photo and returns to the preview; in capture
                // mode it closes the screen with no result set.
                if (isPhotoShown) {resetToCapture();}
                else {finish();}
            }
        });

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the save starts, so the reported facing is the camera that was
                // active when done was tapped.
                final Facing facing = cameraView.getFacing();
                if (photoData != null) {
                    final File file;
                    // With no path from the caller, the file goes under the app's private files
                    // directory in "dir", named after the current time in milliseconds plus
                    // ".jpg".
                    if (TextUtils.isEmpty(savePath)) {
                        String path = getFilesDir() + "/dir";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        file = new File(path, File.separator + System.currentTimeMillis() + ".jpg");
                        savePath = file.getPath();
                    } else {file = new File(savePath);}
                    ImageProcessor.saveToFile(photoData, file, new SaveCallback() {
                        @Override
                        public void onSaved(Exception exception) {
                            if (exception != null) {
                                Toast.makeText(getApplicationContext(), "出错！" + exception.getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                // Reuses the launching intent as the result and adds "facing" and
                                // "path" to it; on a save error a toast is shown and the screen
                                // stays open.
                                Intent intent = getIntent();
                                intent.putExtra("facing", facing.getValue());
                                intent.putExtra("path", savePath);
                                setResult(RESULT_OK, intent);
                                finish();
                                // Called after finish has released the camera; it only clears the
                                // image view and recycles the bitmap.
                                clearPhoto();
                            }
                        }
                    });
                }
            }
        });

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先获取相机目前的状态操作（获取了闪光灯参数）
                Flash flash = cameraView.getFlash();
                // Steps to the next mode and updates the icon to it. Any mode other than the three
                // listed keeps the auto icon.
                if (flash == Flash.AUTO) {
                    flash = Flash.ON;
                } else if (flash == Flash.ON) {
                    flash = Flash.OFF;
                } else {
                    flash = Flash.AUTO;
                }
                cameraView.setFlash(flash);
                // The auto icon is the fallback for any flash value not matched below.
                int drawable = Resources.Drawables.ic_flash_auto_white_24dp;
                // 根据参数来确定界面变化
                if (flash == Flash.AUTO) {
                    drawable = Resources.Drawables.ic_flash_auto_white_24dp;
                } else if (flash == Flash.OFF) {
                    drawable = Resources.Drawables.ic_flash_off_white_24dp;
                } else if (flash == Flash.ON) {
                    drawable = Resources.Drawables.ic_flash_on_white_24dp;
                }
                // 设定界面
                flashButton.setImageResource(drawable);
            }
        });

    }

    private void showPhoto(Bitmap bitmap) {
        // The preview is stopped while the still image is shown, and resetToCapture starts it
        // again.
        cameraView.stop();
        photoView.setImageBitmap(bitmap);
        photoView.setVisibility(View.VISIBLE);
        doneView.setVisibility(View.VISIBLE);

        flashButton.setVisibility(View.INVISIBLE);
        switchCameraView.setVisibility(View.INVISIBLE);
        captureButton.setVisibility(View.INVISIBLE);
        isPhotoShown = true;
    }

    private void clearPhoto() {
        photoView.setImageBitmap(null);
        // Guards against recycling twice; nulling the field makes later calls skip this branch.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    private void resetToCapture() {
        clearPhoto();
        photoView.setVisibility(View.INVISIBLE);
        doneView.setVisibility(View.INVISIBLE);

        flashButton.setVisibility(View.VISIBLE);
        switchCameraView.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.VISIBLE);

        // Any exception from restarting the camera is printed and not rethrown, so the UI still
        // switches back to capture.
        try {
            cameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared last so the done button cannot save a photo that is no longer shown.
        photoData = null;
        isPhotoShown = false;
    }



    // 绑定ui和变量
    // 这里的 Resources.Ids.xx 实际指的就是 R.id.xx
    private void bindViews() {
        cameraView = (CameraView) findViewById(Resources.Ids.camera);
        photoView = (ImageView) findViewById(Resources.Ids.photo);

        flashButton = (ImageView) findViewById(Resources.Ids.flashView);
        switchCameraView = (ImageView) findViewById(Resources.Ids.switchCamera);
        clearView = (ImageView) findViewById(Resources.Ids.clearView);
        captureButton = (CaptureButton) findViewById(Resources.Ids.captureButton);
        doneView = (ImageView) findViewById(Resources.Ids.doneView);

        layout = (RelativeLayout) findViewById(Resources.Ids.layout);
    }

    @Override
    protected void onResume() {
        // 页面恢复时，重新注册相机，并启动相机取景界面。
        // 如果相机没释放，那么又开启相机，则会出现异常
        super.onResume();
        try {
            cameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // 页面暂停时，释放相机，不显示取景界面。
        // 该页面隐藏了，就不需要继续作为相机的预览页面了。
        super.onPause();
        try {
            cameraView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时，释放相机资源
        super.onDestroy();
        // cameraView is null if onCreate finished early because no camera was found, and in that
        // case nothing is released.
        if (cameraView != null) {
            cameraView.release();

            clearPhoto();
        }
    }

    @Override
    public void finish() {
        // 关闭时释放相机资源，隐藏取景界面。
        if (cameraView != null) {
            // Stops and releases the camera before the activity starts closing, so both the done
            // path and the clear path free it without waiting for onDestroy.
            cameraView.stop();
            cameraView.release();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a photo is shown, every key, including back, is consumed and returns to capture
        // instead of closing the screen.
        if (isPhotoShown) {
            resetToCapture();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
