/*
 * Keeps one process-wide list of lessons, each holding materials, groups and file records, and
 * stores it as a JSON string in SharedPreferences. It checks those records against files in a
 * cache directory. A file counts as downloaded only when a file named pid plus suffix exists there
 * with exactly the recorded byte size. Several checks also set each record's download type as a
 * side effect: 0 missing, 1 complete, 2 interrupted. refreshProgress runs load, then
 * removeExpired, then the per-lesson checks, then save. Signaling files can be moved into a copy
 * folder, uploaded, and then deleted locally.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.content.SharedPreferences;

import base.cloud.report.OssFileUtil;
import base.cloud.report.ReportManager;

import com.alibaba.fastjson.JSON;
import com.zenvomex.corelib.utils.EmptyUtils;
import com.zenvomex.corelib.utils.FileUtils;
import com.zenvomex.corelib.utils.LogUtils;

import com.zalnotra.lesson.FileBean;
import com.zalnotra.lesson.Lesson;
import com.zalnotra.lesson.Material;
import com.zalnotra.lesson.MaterialGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 缓存管理类(文件、互动信令文件管理)
 */
public class FileCacheManager {

    /**
     * Each file's cache name is its pid plus one of these suffixes; getLessonStatus compares
     * record suffixes with zipSuffix to skip packages.
     */
    public static String zipSuffix = ".zip";
    public static String signalSuffix = ".o";
    public static String mp4Suffix = ".mp4";

    /**
     * 获取单例
     */
    public static final FileCacheManager getInstance() {
        // The holder class is initialized by the JVM on the first call, so exactly one instance is
        // created, lazily.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final FileCacheManager instance = new FileCacheManager();
    }

    /**
     * Resolved lazily by most methods, first from external app storage and then from internal
     * storage; getLessonStatus reads it as an earlier call left it.
     */
    public File cacheDir;
    /**
     * Null until load, save or addLesson runs; load replaces it wholesale, so additions not yet
     * saved are dropped.
     */
    private List<Lesson> lessons;

    private FileCacheManager() {
    }

    /**
     * 获取今天开始的时间
     */
    public long getTodayStartTime() {
        // For example, at 15:30 local time this yields that day's 00:00:00.000 in the default time
        // zone, as epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 加载sp文件信息
     */
    public void load(Context context) {
        // The same string serves as both the preferences file name and the key; save writes the
        // same pair.
        SharedPreferences settings = context.getSharedPreferences("OfflineCaches_v222", Context.MODE_PRIVATE);
        String json = settings.getString("OfflineCaches_v222", "");
        if (EmptyUtils.isEmpty(json)) {
            lessons = new ArrayList<Lesson>();
        } else {
            lessons = JSON.parseArray(json, Lesson.class);
            for (Lesson lesson : lessons) {
                for (Material material : lesson.getMaterialList()) {
                    for (MaterialGroup group : material.getList()) {
                        for (FileBean fileBean : group.getList()) {
                            // isFileDownloaded sets the type to 1 or 2 through getFilePath; any
                            // file that is not complete, partial ones included, is then forced
                            // back to 0, and the lesson's progress drops to 0.
                            if (getInstance().isFileDownloaded(context, fileBean) == false) {
                                lesson.setDownloadProgress(0.0f);
                                fileBean.setDownloadType(0);
                            }
                        }
                    }
                    FileBean jsonFileBean = material.getJsonFlieBean();
                    // getFilePath returns "" for a null bean, so a material without a JSON file
                    // also resets its lesson's progress.
                    if (EmptyUtils.isEmpty(getFilePath(context, jsonFileBean))) {
                        lesson.setDownloadProgress(0.0f);
                    }
                }
            }
        }
    }

    /**
     * 保存和更新sp里面的课程后，同步更新缓存下载状态
     */
    public void refreshProgress(Context context) {
        // Reloads from preferences first, so results reflect the stored list and the disk, not
        // in-memory edits.
        load(context);
        if (EmptyUtils.isEmpty(lessons)) {
            return;
        }
        // Expired lessons are dropped, and their files deleted, before progress is computed, so
        // they are not saved back.
        removeExpired(context); //先移除失效的课程
        for (int i = 0; i < lessons.size(); i++) {
            Lesson lesson = lessons.get(i);
            // Progress here is binary: 1.0 when every group file and JSON file is complete,
            // otherwise 0.0.
            boolean isLessonDownload = isLessonDownloaded(context, lesson); //验证课程下载状态
            if (isLessonDownload) {
                lesson.setDownloadProgress(1.0f);
            } else {
                lesson.setDownloadProgress(0.0f);
            }
        }
        // apply writes the preferences asynchronously; the in-memory list is already updated.
        save(context); //保存本地文件信息的缓存文件
    }

    /**
     * 保存课程文件下载信息
     */
    public void save(Context context) {
        // With no context nothing is persisted and the list is left untouched.
        if (context == null) {
            return;
        }
        if (lessons == null) {
            lessons = new ArrayList<>();
        }
        // An empty list serializes as "[]", so the next load parses an empty array instead of
        // taking the empty-string branch.
        String json = JSON.toJSONString(lessons);
        SharedPreferences.Editor editor = context.getSharedPreferences("OfflineCaches_v222", Context.MODE_PRIVATE).edit();
        editor.putString("OfflineCaches_v222", json);
        editor.apply();
    }

    /**
     * 添加课程的方法，同时刷新本地课程列表
     */
    public void addLesson(Lesson lesson) {
        if (lessons == null) {
            lessons = new ArrayList<>();
        }
        //先移除已经有的
        for (int i = 0; i < lessons.size(); i++) {
            // Matching uses the stored lesson's id, so every stored lesson needs a non-null id.
            if (lessons.get(i).getLessonId().equals(lesson.getLessonId())) {
                lessons.remove(i);
            }
        }
        //再添加
        lessons.add(lesson);
    }

    /**
     * 根据课程ID查找课程
     */
    public Lesson getLesson(String lessonId) {
        if (EmptyUtils.isEmpty(lessons)) {
            return null;
        }
        for (Lesson lesson : lessons) {
            // Returns the first lesson whose id matches.
            if (lesson.getLessonId().equals(lessonId)) {
                return lesson;
            }
        }
        return null;
    }

    /**
     * 获取课程的下载进度状态：1 未下载，2 部分下载，3 全部下载
     */
    public int getLessonStatus(String lessonId) {
        if (EmptyUtils.isEmpty(lessons) || EmptyUtils.isEmpty(lessonId)) {
            return 1;
        }
        //查找课程
        Lesson lesson = null;
        for (Lesson l : lessons) {
            if (lessonId.equals(l.getLessonId())) {
                // A lesson with this id but no files is passed over, and the search continues with
                // later entries.
                if (!EmptyUtils.isEmpty(l.getAllFlies())) {
                    lesson = l;
                    break;
                }
            }
        }

        if (lesson == null) {
            return 1;
        }

        //验证所有文件
        boolean isPartDownloaded = false; //标记是否有下载过文件
        boolean isAllDownload = true; //标记是否所有文件下载完成
        for (FileBean bean : lesson.getAllFlies()) { //验证所有文件
            if (zipSuffix.equals(bean.getSuffix())) { //去除课程包
                continue;
            }
            File file = new File(cacheDir, bean.getPid() + bean.getSuffix());
            // Example: file A has size 100 and 100 bytes on disk, and file B has size 50 but only
            // 20 bytes. After A, all is true and part is true; after B, all becomes false, so the
            // loop stops and the status is 2.
            isAllDownload = (file.exists() && file.length() == bean.getSize()) && isAllDownload;
            isPartDownloaded = (file.exists() && file.length() > 0) || isPartDownloaded;
            // Once part is true and all is false, no later file can change either flag, so the
            // remaining checks are skipped.
            if (isPartDownloaded && !isAllDownload) { //全部验证一遍，耗费时间，提前退出
                break;
            }
        }

        // If every file is a zip package, the loop skips them all and leaves all true, so the
        // result is 3.
        if (!isPartDownloaded && !isAllDownload) {  //文件全部不存在
            return 1;
        } else if (isPartDownloaded && !isAllDownload) {//文件部分存在
            return 2;
        } else { //文件都存在
            return 3;
        }
    }

    /**
     * 根据资源ID获取资源信息
     */
    public Material getMaterial(String lessonId, String pid) {
        if (EmptyUtils.isEmpty(lessons)) {
            return null;
        }
        for (Lesson lesson : lessons) {
            if (lesson.getLessonId().equals(lessonId)) {
                // Only the first lesson with a matching id is searched.
                return lesson.getMaterialBean(pid);
            }
        }
        return null;
    }

    /**
     * 判断课程文件是否全部下载完成
     */
    public boolean isLessonDownloaded(Context context, Lesson lesson) {
        // There is no early exit, so every group file and JSON file gets its download type
        // refreshed.
        boolean result = true;
        for (Material m : lesson.getMaterialList()) {
            // 验证下载的文件类型
            for (MaterialGroup group : m.getList()) {
                if (!isGroupDownloaded(context, group, lesson.getLessonId())) {
                    result = false;
                    lesson.setDownloadProgress(0.0f);
                }
            }

            FileBean jsonFileBean = m.getJsonFlieBean();
            if (jsonFileBean != null) {
                // 判断文件是否存在
                long fileSize = getFileSize(context, jsonFileBean.getPid() + jsonFileBean.getSuffix());
                if (fileSize <= 0) {
                    jsonFileBean.setDownloadType(0);
                }

                // 判断json文件是否存在
                if (jsonFileBean.getDownloadType() != 1) {
                    lesson.setDownloadProgress(0.0f);
                    result = false;
                }
            }
        }
        // 课程全部文件下载完成
        return result;
    }

    /**
     * 获取文件所在路径，如果文件不存在，或者大小不对，则返回空字符串
     */
    public String getFilePath(Context context, FileBean file) {
        if (file == null) {
            return "";
        }
        if (cacheDir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, hence the
            // internal fallback.
            cacheDir = context.getExternalFilesDir("OfflineCaches_222");
            if (cacheDir == null) {
                cacheDir = context.getFilesDir(); //如果外部存储空间不可用，则使用内部存储
            }
        }
        // If the directory does not exist, "" is returned and the download type is left unchanged.
        if (cacheDir.exists()) {
            File f = new File(cacheDir, file.getPid() + file.getSuffix());
            if (!f.exists()) {
                file.setDownloadType(0);
                return "";
            }
            //如果文件大小相同，则说明下载完成，如果不相同，则说明下载中断
            if (f.length() == file.getSize()) {
                file.setDownloadType(1);
            }
            // Only a file of the recorded size is returned. Types are 0 for missing, 1 for complete
            // and 2 for interrupted.
            if (f.length() == file.getSize()) {
                return f.getAbsolutePath();
            } else {
                file.setDownloadType(2);
                return "";
            }
        }
        return "";
    }

    /**
     * 获取某个组下载完成，如果组中有一个文件没下载完成，则代表未下载
     */
    public boolean isGroupDownloaded(Context context, MaterialGroup group, String lessonId) {
        // A null group counts as not downloaded; a group with an empty file list counts as
        // downloaded.
        if (group == null) {
            return false;
        }
        boolean result = true;
        for (FileBean file : group.getList()) {
            // Every file is checked without stopping early, so all their types are updated.
            if (!isFileDownloaded(context, file)) {
                result = false;
            }
        }
        // 组内执行完成
        return result;
    }

    /**
     * 通过pid和文件大小检测文件是否下载成功
     *
     * @return true代表下载成功，false代表没下载
     */
    public boolean isFileDownloaded(Context context, FileBean file) {
        // True exactly when getFilePath returns a path, meaning the file exists with its recorded
        // size.
        return !EmptyUtils.isEmpty(getFilePath(context, file));
    }

    /**
     * 获取已存在的文件，不存在则返回null
     */
    public File getFileIfExists(Context context, FileBean file, String lessonId) {
        // Unlike getFilePath, this ignores size and leaves the download type alone, so a partial
        // file is returned too.
        if (file == null) {
            return null;
        }
        if (cacheDir == null) {
            cacheDir = context.getExternalFilesDir("OfflineCaches_222");
            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
        }
        if (cacheDir.exists()) {
            File f = new File(cacheDir, file.getPid() + file.getSuffix());
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }

    /**
     * 根据课程和文件id获取信令文件路径，失败时返回错误码
     */
    public String getLessonFilePath(Context context, String couresId, String jsonFileId) {
        // Codes: -1 when no lesson has this id, -2 when the lesson has no such JSON file;
        // otherwise the result of getFilePathCode.
        Lesson lesson = getLesson(couresId);
        if (lesson == null) {
            return "-1";
        }
        FileBean fileBean = lesson.getJsonFlieBean(jsonFileId);
        if (fileBean == null) {
            return "-2";
        }
        return getFilePathCode(context, fileBean);
    }

    /**
     * 获取文件路径，失败时返回错误码
     */
    public String getFilePathCode(Context context, FileBean file) {
        // Codes mirror getFilePath's cases: -3 for a null bean, -4 for a missing cache directory,
        // -5 for a missing file (type 0), -6 for a wrong size (type 2); on success the absolute
        // path is returned.
        if (file == null) {
            return "-3";
        }
        if (cacheDir == null) {
            cacheDir = context.getExternalFilesDir("OfflineCaches_222");
            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
        }
        if (cacheDir.exists()) {
            File f = new File(cacheDir + "/" + file.getPid() + file.getSuffix());
            if (!f.exists()) {
                file.setDownloadType(0);
                return "-5";
            }
            //如果文件大小相同，则说明下载完成，如果不相同，则说明下载中断
            if (f.length() == file.getSize()) {
                file.setDownloadType(1);
            }
            if (f.length() == file.getSize()) {
                return f.getAbsolutePath();
            } else {
                file.setDownloadType(2);
                return "-6";
            }
        }
        return "-4";

    }

    /**
     * 删除信令文件
     */
    public void deleteAndUploadSignaling(Context context, String courseId, String fileId) {
        // Each early exit reports a message with its own suffix, _01 to _04, which identifies the
        // step that failed.
        Lesson lesson = getLesson(courseId);
        if (lesson == null) {
            ReportManager.getInstance().report("ClassAction", "删除信令文件失败，信令文件数据不存在_01");
            return;
        }
        FileBean fileBean = lesson.getJsonFlieBean(fileId);
        if (fileBean == null) {
            ReportManager.getInstance().report("ClassAction", "删除信令文件失败，信令文件数据不存在_02");
            return;
        }
        if (fileBean == null) {
            ReportManager.getInstance().report("ClassAction", "删除信令文件失败，信令文件数据不存在_03");
            return;
        }
        if (cacheDir == null) {
            cacheDir = context.getExternalFilesDir("OfflineCaches_222");
            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
        }
        if (cacheDir.exists()) {
            File f = new File(cacheDir, fileBean.getPid() + fileBean.getSuffix());
            if (f.exists()) {
                // The copy lives in a copy subfolder of the cache directory; mkdirs leaves an
                // existing folder as it is.
                File copyDir = new File(cacheDir + "/copy");
                copyDir.mkdirs();
                File copyFile = new File(cacheDir + "/copy", fileBean.getPid() + fileBean.getSuffix());
                try {
                    // createNewFile returns false when the name is already taken, for example by a
                    // leftover copy; that file is deleted and recreated so the copy starts empty.
                    // If the second create fails, nothing is copied and the original stays.
                    if (copyFile.createNewFile()) {
                        copyAndUpload(f, copyFile);
                    } else {
                        if (copyFile.exists()) {
                            copyFile.delete();
                            copyFile = new File(cacheDir + "/copy", fileBean.getPid() + fileBean.getSuffix());
                            if (copyFile.createNewFile()) {
                                copyAndUpload(f, copyFile);
                            }
                        }
                    }
                } catch (IOException e) {
                    // An IOException is only printed and not reported, and the original file stays
                    // in place.
                    e.printStackTrace();
                }
            } else {
                // Only a missing file is reported; a missing cache directory ends the method
                // silently.
                ReportManager.getInstance().report("ClassAction", "删除信令文件失败，信令文件不存在_04");
            }
        }
    }

    public String getRoomUrl2(String lessonId, String roomId) {
        Lesson lesson = getLesson(lessonId);
        // Returns null when no lesson has this id; otherwise the lesson resolves the room.
        return lesson == null ? null : lesson.getRoomUrl(roomId);
    }

    /**
     * 复制并上传信令文件
     */
    private void copyAndUpload(File f, File copyFile) {
        // The original is deleted as soon as the copy is made, before the upload finishes, so the
        // copy then holds the only local data.
        FileUtils.copy(f, copyFile, true);
        f.delete();
        OssFileUtil ossFileUtil = new OssFileUtil();
        // The remote name is the fixed prefix plus the copy's file name; both callbacks delete the
        // copy, so after either outcome no local file remains.
        ossFileUtil.upload("debug/signalings/" + copyFile.getName(), copyFile, new ReportManager.UploadCallback() {

            @Override
            public void onUploadSuccess(String message) {
                copyFile.delete();
                ReportManager.getInstance().report("ClassAction", "信令文件上传成功、删除成功");
                LogUtils.write("-=-=-=-= 信令文件上传", "信令文件上传成功、删除成功");
            }

            @Override
            public void onUploadFailure(int statusCode, String error) {
                copyFile.delete();
                ReportManager.getInstance().report("ClassAction", "信令文件上传失败、删除成功");
                LogUtils.write("-=-=-=-= 信令文件上传", "信令文件上传失败、删除成功");
            }
        });
    }

    /**
     * 移除今天之前的课程及其缓存文件
     */
    public void removeExpired(Context context) {
        if (EmptyUtils.isEmpty(lessons)) {
            return;
        }
        // A lesson whose time is earlier than today's midnight expires: one at 23:59 yesterday is
        // removed, one at 00:00 today is kept.
        long todayStartTime = getTodayStartTime();

        //先记录要删除的
        List<String> fileNames = new ArrayList<String>();
        for (int i = 0; i < lessons.size(); i++) {
            Lesson lesson = lessons.get(i);
            if (lesson.getTime() < todayStartTime) { //过期课程
                List<FileBean> files = lesson.getAllFlies();
                if (!EmptyUtils.isEmpty(files)) {
                    for (FileBean file : files) {
                        fileNames.add(file.getPid() + file.getSuffix());
                    }
                }
                // After a removal the next lesson shifts into index i, so decrementing i makes the
                // loop check it instead of skipping it.
                lessons.remove(i);
                i--;
            }
        }
        //再删除文件
        if (!EmptyUtils.isEmpty(fileNames)) {
            deleteFiles(context, fileNames);
        }
    }

    /**
     * 根据名字删除文件
     */
    private void deleteFiles(Context context, List<String> fileNames) {
        if (cacheDir == null) {
            cacheDir = context.getExternalFilesDir("OfflineCaches_222");
            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
        }
        if (cacheDir.exists()) {
            // Only exact names inside the cache directory are deleted, and the results of delete
            // are not checked.
            for (String name : fileNames) {
                File f = new File(cacheDir, name);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * 获取文件大小
     */
    public long getFileSize(Context context, String fileName) {
        // Returns 0 for a missing directory, a missing file, or an empty file alike.
        if (cacheDir == null) {
            cacheDir = context.getExternalFilesDir("OfflineCaches_222");
            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
        }
        if (cacheDir.exists()) {
            File f = new File(cacheDir, fileName);
            if (f.exists()) {
                return f.length();
            }
        }
        return 0;
    }
}
