/*
 * Renames a queued upload record's attachments and photos to the MD5 of their contents, attaches
 * the renamed files to the outgoing request, and writes the new paths back into the stored row.
 * execute keeps the record in the dataInfo field and rebuilds its params. It then runs the
 * vehicle, agreement, receipt and ground-stack helpers before handling filePaths and imagePaths.
 * The helpers all read and change that shared field, so it must be set first. Recognition results
 * keyed by an old image path are moved to the new file name, and md5Renamed stops a record from
 * being renamed twice.
 */
package com.ixlevel.service.upload;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.UploadVo;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.service.CoreService;
import com.ixlevel.utils.Md5Utils;
import com.ixlevel.work.khbf.domain.DiDuiParams;
import com.ixlevel.work.khda.domain.DisplayAiResultVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 修改附件文件md5命名.
 * 
 */
public class TaskFileMd5Hanlder implements TaskHandler<CoreService.DataInfo>{
	private static final String TAG = TaskFileMd5Hanlder.class.getName();
	private Context context;
	/**
	 * Holds the record being processed. execute sets it and every process helper reads it, so one
	 * instance works on one record at a time.
	 */
	private CoreService.DataInfo dataInfo;

	public TaskFileMd5Hanlder(Context context) {
		this.context = context;
	}

	@Override
	public CoreService.DataInfo execute(CoreService.DataInfo t, Handler handler) {
		if(t == null) return t;
		// Renamed records are skipped because their stored paths already point at the MD5-named
		// files.
		if(t.md5Renamed) return t;
		dataInfo = t;
		// Replaces params with a new object built from dataMap, so the file parts added below are
		// added to the current fields.
		this.dataInfo.params = new RequestParams(this.dataInfo.dataMap);
		ContentValues cv = new ContentValues();
		// 处理车辆照片
		processClzpImages(cv,dataInfo.dataMap.get("clzp"),0);
		// 处理协议照片
		processXyImages(cv,dataInfo.dataMap.get("xyImages"),0);
		// 处理khbf_shou_ju_images中的照片
		processSjImages(cv,dataInfo.dataMap.get("khbf_shou_ju_images"),0);
		// 处理地堆数据及照片
		processDiDuiParams(cv,dataInfo.dataMap.get("khbf_ddhd_content"),0);
		// 修改文件md5命名
		String[] files = dataInfo.filePaths;
		// Counts the files attached from filePaths and imagePaths together, and becomes the stored
		// hash_md5 value. Photos attached by the process helpers are not counted.
		int index = 0;
		if(files != null) {
			StringBuffer filePath = new StringBuffer();
			List<File> list = renameToMd5List(files);
			if(list != null && !list.isEmpty()) {
				for(File file : list) {
					if(file != null && file.exists()) {
						filePath.append(file.getPath());
						filePath.append(',');
						try {
							// Parts are named Fujian0, Fujian1, and so on, in the order the
							// renamed files come back.
							this.dataInfo.params.put("Fujian"+index, file,"file");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						index++;
					}
				}
				filePath.deleteCharAt(filePath.length() - 1);//删除最后的","号
			}
			cv.put("file_path", filePath.toString());
		}
		// 获取识别结果.
		String recognitionJson = dataInfo.dataMap.get("recognitionResult");
		// Read again here so that it includes the keys already rewritten by processClzpImages.
		Map<String,DisplayAiResultVo> recognitionMap = new HashMap<String, DisplayAiResultVo>();
		if(!TextUtils.isEmpty(recognitionJson)){
			Map<String,DisplayAiResultVo> tempMap = (Map<String,DisplayAiResultVo>) GsonUtils.fromJson(recognitionJson,new TypeToken<Map<String,DisplayAiResultVo>>(){}.getType());
			if(tempMap!=null){
				recognitionMap.putAll(tempMap);
			}
		}
		files = dataInfo.imagePaths;
		if(files != null) {
			StringBuffer filePath = new StringBuffer();
			Map<String,File> filesMap = renameToMd5Map(files);
			if(filesMap != null){
				// This replaces the uploadFiles list set by the helpers.
				dataInfo.uploadFiles = new ArrayList<File>(filesMap.values());
				if(!filesMap.isEmpty()) {
					int count = 0;
					for(Map.Entry<String,File> entry:filesMap.entrySet()){
						String key = entry.getKey();
						File file = entry.getValue();
						if(file != null && file.exists()) {
							filePath.append(file.getPath());
							filePath.append(',');
							try {
								dataInfo.params.put("ImgPath"+count, file, "image/jpeg");
								// key is the path before renaming, as returned by renameToMd5Map,
								// so it matches recognition entries stored under that path.
								if(recognitionMap.containsKey(key)){
									// 移除原来的并修改key值
									DisplayAiResultVo tempVo = recognitionMap.get(key);
									recognitionMap.remove(key);
									String fileName = file.getName();
									// The new key is the file name up to its first dot, so
									// "<md5>.jpg" becomes "<md5>". A name with no dot, or one
									// starting with a dot, is used whole.
									if(fileName.contains(".")){
										String[] fileNames = fileName.split("\\.");
										if(fileNames!=null&&fileNames.length>0&&!TextUtils.isEmpty(fileNames[0])){
											recognitionMap.put(fileNames[0],tempVo);
										}else{
											recognitionMap.put(fileName,tempVo);
										}
									}else{
										recognitionMap.put(fileName,tempVo);
									}

								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							count++;
							// index also advances here, so image files count toward hash_md5 along
							// with the attachments.
							index++;
						}
					}

					filePath.deleteCharAt(filePath.length() - 1);//删除最后的","号
				}
				cv.put("imagePath", filePath.toString());
				// 更新
				String tempRecognitionStr = GsonUtils.toJson(recognitionMap);
				dataInfo.params.put("recognitionResult",tempRecognitionStr);
				dataInfo.dataMap.put("recognitionResult",tempRecognitionStr);
				// _data is put last, so the stored JSON carries the rewritten recognitionResult
				// together with the earlier helpers' changes.
				cv.put("_data", new Gson().toJson(dataInfo.dataMap));
			}

		}
		if(index > 0) {
			// For example, 2 attachments and 3 images renamed give hash_md5 = 5.
			cv.put("hash_md5", index); 
		}
		// Stays false when no file from filePaths or imagePaths was attached, so the record is not
		// marked as renamed.
		dataInfo.md5Renamed = index != 0;
		// Updates only the row whose _id equals dataInfo.id, and only when some step put a value.
		if(cv.size() > 0) {
			context.getContentResolver().update(UploadVo.Upload.CONTENT_URI, cv,
					"_id = ? ", new String[]{dataInfo.id + ""});
		}
		return dataInfo;
	}

	/**
	 * Turns the ground-stack JSON into upload fields. deldd flags whether a record exists, ddData
	 * lists each entry with its pids joined by commas, and both photo lists are renamed, attached
	 * and written back into dataMap.
	 */
	private void processDiDuiParams(ContentValues cv,String imgsStr, int index) {
		if(TextUtils.isEmpty(imgsStr)) return;
		DiDuiParams didParams = GsonUtils.fromJson(imgsStr,DiDuiParams.class);
		// When no record exists, deldd=1 is sent and no data or photo fields are added.
		if(!didParams.isHas()){
			// 没有地堆记录，标记删除后跳过.
			dataInfo.params.put("deldd","1");
			return;
		}
		// 合并地堆数据
		List<FenJiuKhdaVo.DiDuiInfo> ddInfos = didParams.getData();
		if(ddInfos!=null){
			// 合并参数
			List<Map<String,Object>> tempDdInfos = new ArrayList<>();
			for(FenJiuKhdaVo.DiDuiInfo ddInfo:ddInfos){
				Map<String,Object> tempDdInfo = new HashMap<>();
				tempDdInfo.put("ddjxlid",ddInfo.getDdjxlid());
				tempDdInfo.put("ddxs",ddInfo.getDdxs());
				tempDdInfo.put("ddksrq",ddInfo.getDdksrq());
				tempDdInfo.put("ddjsrq",ddInfo.getDdjsrq());
				List<String> pids = ddInfo.getPids();
				if(pids == null) pids = new ArrayList<>();
				StringBuilder pidsStr = new StringBuilder();
				for(String pid:pids){
					pidsStr.append(pid);
					pidsStr.append(',');
				}
				// This drops the trailing comma: pids ["a","b"] give "a,b", and null or empty pids
				// give "".
				if(pidsStr.length() > 0) pidsStr.deleteCharAt(pidsStr.length()-1);
				tempDdInfo.put("pids",pidsStr.toString());
				tempDdInfos.add(tempDdInfo);
			}
			dataInfo.params.put("ddData", GsonUtils.toJson(tempDdInfos));
			// 处理其他参数
			int count = didParams.getImageCount();
			dataInfo.params.put("ddzpsl",count);
			dataInfo.params.put("ddxyzpsl",didParams.getXyimageCount());
			dataInfo.params.put("deldd","0");
			// 重命名照片并更新其localPath
			// 合并协议地堆照片
			List<ImageVo> xyImageVos = didParams.getXyImageVos();
			if(xyImageVos!=null){
				int imageIndex = 0;
				List<ImageVo> resXyImageVos = new ArrayList<>();
				for(ImageVo imageVo:xyImageVos){
					String localPath = imageVo.getLocalPath();
					File file = new File(localPath);
					if(file.exists()){
						// renameToMd5 returns the original file when renaming fails, so the photo
						// is still attached under its old name.
						File tempFile = renameToMd5(file);
						try {
							// Parts are named with getXyImgKey() followed by 0, 1, and so on,
							// counting only photos that exist.
							dataInfo.params.put(didParams.getXyImgKey()+imageIndex,tempFile,"image/jpeg");
							imageVo.setLocalPath(tempFile.getPath());
							// Only photos whose file exists are kept, so missing ones drop out of
							// the saved ground-stack JSON.
							resXyImageVos.add(imageVo);
							imageIndex++;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				didParams.setXyImageVos(resXyImageVos);
				// dataMap is serialized again after each photo list so the stored JSON holds the
				// updated local paths. Later steps overwrite cv's _data with the newest map.
				dataInfo.dataMap.put("khbf_ddhd_content",GsonUtils.toJson(didParams));
				cv.put("_data", new Gson().toJson(dataInfo.dataMap));
			}
			// 合并地堆图片
			List<ImageVo> imageVos = didParams.getImageVos();
			if(imageVos!=null){
				int imageIndex = 0;
				List<ImageVo> resImageVos = new ArrayList<>();
				for(ImageVo imageVo:imageVos){
					String localPath = imageVo.getLocalPath();
					File file = new File(localPath);
					if(file.exists()){
						File tempFile = renameToMd5(file);
						try {
							dataInfo.params.put(didParams.getImgKey()+imageIndex,tempFile,"image/jpeg");
							imageVo.setLocalPath(tempFile.getPath());
							resImageVos.add(imageVo);
							imageIndex++;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				didParams.setImageVos(resImageVos);
				dataInfo.dataMap.put("khbf_ddhd_content",GsonUtils.toJson(didParams));
				cv.put("_data", new Gson().toJson(dataInfo.dataMap));
			}
		}
	}

	// 重命名khbf_shou_ju_images中的照片并加入上传参数
	private void processSjImages(ContentValues cv, String sjImagesStr, int index) {
		// Empty or absent receipt photos leave dataMap and cv untouched.
		if(TextUtils.isEmpty(sjImagesStr)) return;
		String[] imgs = sjImagesStr.split(",");
		int count = 0;
		StringBuffer imagePath = new StringBuffer();
		List<File> list = renameToMd5List(imgs);
		// This replaces dataInfo.uploadFiles, and later steps in execute may replace it again.
		dataInfo.uploadFiles = list;
		if(list != null && !list.isEmpty()) {
			for(File file : list) {
				if(file != null && file.exists()) {
					imagePath.append(file.getPath());
					imagePath.append(',');
					try {
						dataInfo.params.put("sjzp" + count, file,"image/jpeg");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					count++;
				}
			}
			imagePath = imagePath.deleteCharAt(imagePath.length() - 1);//删除最后的","号
		}
		// The stored value becomes the comma-joined renamed paths, without files that were missing
		// or failed to rename. For example, "a.jpg,b.jpg" with b missing becomes
		// "<dir>/<md5>.jpg".
		dataInfo.dataMap.put("khbf_shou_ju_images",imagePath.toString());
		cv.put("_data", new Gson().toJson(dataInfo.dataMap));
	}

	// 重命名协议照片并加入上传参数
	private void processXyImages(ContentValues cv, String xyImagesStr, int index) {
		if(TextUtils.isEmpty(xyImagesStr)) return;
		String[] imgs = xyImagesStr.split(",");
		int count = 0;
		StringBuffer imagePath = new StringBuffer();
		List<File> list = renameToMd5List(imgs);
		// Like the receipt helper, this replaces uploadFiles with this group's renamed files.
		dataInfo.uploadFiles = list;
		if(list != null && !list.isEmpty()) {
			for(File file : list) {
				if(file != null && file.exists()) {
					imagePath.append(file.getPath());
					imagePath.append(',');
					try {
						dataInfo.params.put("xyzp" + count, file,"image/jpeg");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					count++;
				}
			}
			imagePath = imagePath.deleteCharAt(imagePath.length() - 1);//删除最后的","号
		}
		// The agreement photo list in dataMap now names only the renamed files.
		dataInfo.dataMap.put("xyImages",imagePath.toString());
		cv.put("_data", new Gson().toJson(dataInfo.dataMap));
	}

	// 重命名车辆照片并加入上传参数，同步修改识别结果的key
	private void processClzpImages(ContentValues cv, String clzpImgsStr, int index) {
		// Recognition results are rewritten only when vehicle photos are present.
		if(TextUtils.isEmpty(clzpImgsStr)) return;
		// 获取识别结果.
		String recognitionJson = dataInfo.dataMap.get("recognitionResult");
		Map<String,DisplayAiResultVo> recognitionMap = new HashMap<String, DisplayAiResultVo>();
		if(!TextUtils.isEmpty(recognitionJson)){
			Map<String,DisplayAiResultVo> tempMap = (Map<String,DisplayAiResultVo>) GsonUtils.fromJson(recognitionJson,new TypeToken<Map<String,DisplayAiResultVo>>(){}.getType());
			if(tempMap!=null){
				recognitionMap.putAll(tempMap);
			}
		}
		String[] imgs = clzpImgsStr.split(",");
		StringBuffer imagePath = new StringBuffer();
		// The map keys are the original paths, which is what matches the keys in
		// recognitionResult.
		Map<String,File> filesMap = renameToMd5Map(imgs);
		if(filesMap != null){
			dataInfo.uploadFiles = new ArrayList<File>(filesMap.values());
			if(!filesMap.isEmpty()) {
				int count = 0;
				for(Map.Entry<String,File> entry:filesMap.entrySet()){
					String key = entry.getKey();
					File file = entry.getValue();
					if(file != null && file.exists()) {
						imagePath.append(file.getPath());
						imagePath.append(',');
						try {
							dataInfo.params.put("clzp" + count, file,"image/jpeg");
							if(recognitionMap.containsKey(key)){
								// 移除原来的并修改key值
								DisplayAiResultVo tempVo = recognitionMap.get(key);
								recognitionMap.remove(key);
								String fileName = file.getName();
								if(fileName.contains(".")){
									String[] fileNames = fileName.split("\\.");
									if(fileNames!=null&&fileNames.length>0&&!TextUtils.isEmpty(fileNames[0])){
										recognitionMap.put(fileNames[0],tempVo);
									}else{
										recognitionMap.put(fileName,tempVo);
									}
								}else{
									recognitionMap.put(fileName,tempVo);
								}

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						count++;
					}
				}
				imagePath = imagePath.deleteCharAt(imagePath.length() - 1);//删除最后的","号
			}
		}
		// 更新
		String tempRecognitionStr = GsonUtils.toJson(recognitionMap);
		dataInfo.params.put("recognitionResult",tempRecognitionStr);
		dataInfo.dataMap.put("recognitionResult",tempRecognitionStr);
		dataInfo.dataMap.put("clzp",imagePath.toString());
		cv.put("_data", new Gson().toJson(dataInfo.dataMap));
	}

	/**
	 * 重命名为MD5.
	 * @param files
	 * @return
	 */
	private List<File> renameToMd5List(String[] files) {
		// Paths that are empty, missing or fail to rename are left out, so the result can be
		// shorter than the input. For example, "/d/p.jpg" becomes "/d/<md5>.jpg" in the same
		// directory. A path listed twice is renamed once, because the second lookup finds the file
		// gone.
		List<File> list = new ArrayList<File>();
		for(String filePath : files) {
			if(TextUtils.isEmpty(filePath)) continue;
			File file = new File(filePath);
			if(!file.exists()) continue;
			String kzm = filePath.substring(filePath.lastIndexOf(".") + 1);//文件扩展名
			String md5 = Md5Utils.md5(file);
			String parentPath = file.getParent();
			File target = new File(parentPath + File.separator + md5 + "." + kzm);
			if(file.renameTo(target)) {
				list.add(target);
			}
		}
		return list;
	}
	/**
	 * 重命名为MD5.
	 * @param files
	 * @return
	 */
	private Map<String,File> renameToMd5Map(String[] files) {
		// Works like renameToMd5List but is keyed by the original path string, so callers can map
		// old paths to renamed files.
		Map<String,File> map = new HashMap<>();
		for(String filePath : files) {
			if(TextUtils.isEmpty(filePath)) continue;
			File file = new File(filePath);
			if(!file.exists()) continue;
			String kzm = filePath.substring(filePath.lastIndexOf(".") + 1);//文件扩展名
			String md5 = Md5Utils.md5(file);
			String parentPath = file.getParent();
			File target = new File(parentPath + File.separator + md5 + "." + kzm);
			if(file.renameTo(target)) {
				map.put(filePath,target);
			}
		}
		return map;
	}
	/**
	 * 重命名为MD5.
	 * @param file
	 * @return
	 */
	private File renameToMd5(File file){
		// The extension is taken from the file name rather than the full path. A missing file or a
		// failed rename returns the input unchanged.
		String filePath = file.getName();
		if(!file.exists()) return file;
		String kzm = filePath.substring(filePath.lastIndexOf(".") + 1);//文件扩展名
		String md5 = Md5Utils.md5(file);
		String parentPath = file.getParent();
		File target = new File(parentPath + File.separator + md5 + "." + kzm);
		if(file.renameTo(target)) {
			return target;
		}
		return file;
	}
}
