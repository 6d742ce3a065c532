/*
 * Saves caught errors as JSON files and later uploads them in batches. reportException runs on a
 * single-thread executor and skips any error whose hash key already has a flag of 3 or more.
 * Otherwise it gathers crash details through CrashInfoManager, stores shared base info in
 * preferences and writes the report to a .bin file named by that key in a crashcatchError
 * directory. sendErrorLog, on a new thread, first uploads up to five .errorLog files, then merges
 * .bin files into one .errorLog JSON array in groups of 15 and sends each merged file. Each key's
 * unityErrorCount in preferences is added to its unityErrorFlag when its file is merged.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.tool.crashcatch2.FNToolConfig;
import com.lanvelor.fnsdk.tool.crashcatch2.core.FNUploadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ExceptionHandler {
    /**
     * One worker runs the report jobs one after another, so two reports never interleave their
     * read, increment and save of a key's counter.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final ExceptionHandler instance = new ExceptionHandler();
    /**
     * 100 * 1024 = 102400, passed as the last argument to setLogcat.
     */
    public long maxLogSize = 100 * 1024l;

    public static ExceptionHandler getInstance() {
        return instance;
    }

    // -------------------------------------------------------------------------------------

    /**
     * 合并日志
     *
     * @param fileCount 日志文件数目
     * @param fileList  待合并的文件list
     * @param logPath   日志存储路径
     */
    public final void mergeLogFiles(final Context context, int fileCount, List<File> fileList, String logPath) {
        try {
            if (fileList == null) {
                return;
            }

            // The loop reads indexes 0 to fileCount-1, so with fewer files than that nothing is
            // merged.
            if (fileList.size() < fileCount) {
                return;
            }

            List<File> needDeleteFiles = new ArrayList<>(15);
            // The name is the current time in millis with the .errorLog suffix, so if the merged
            // file is still on disk, a later sendErrorLog uploads it.
            String mergeFileName = System.currentTimeMillis() + ".errorLog";
            String mergeFilePath = logPath + File.separator + mergeFileName;
            File newFile = new File(mergeFilePath);

            // Opens a JSON array; after each file's contents the loop writes ',' or, after the
            // last, ']', so three files a, b, c give [a,b,c].
            CrashUtil.saveContentToFile(logPath, mergeFileName, "[", true);
            for (int i = 0; i < fileCount; i++) {
                File file = fileList.get(i);
                // The key is the name before the first dot, the same key that reportException used
                // for its key + ".bin" file name.
                String key = file.getName().substring(0, file.getName().indexOf("."));

                int errorCountTemp = CrashUtil.getSPDataInt(context, key,
                        "unityErrorCount");

                // Moves the pending count into the flag: count 2 and flag 1 become flag 3 and
                // count 0, and from then on reportException drops reports with that key.
                int errorTemp = CrashUtil.getSPDataInt(context.getApplicationContext(), key,
                        "unityErrorFlag");
                CrashUtil.saveSPData(context.getApplicationContext(), key,
                        "unityErrorFlag", errorTemp + errorCountTemp);
                CrashUtil.saveSPData(context.getApplicationContext(), key,
                        "unityErrorCount", 0);
                needDeleteFiles.add(file);
                appendFile(newFile, file);
                CrashUtil.saveContentToFile(logPath, mergeFileName,
                        (((i + 1) < fileCount) ? "," : "]"), true);
            }

            String baseInfo = CrashUtil.getSPData(context.getApplicationContext(),
                    "unityError", "baseInfo");

            // Without base info nothing is sent, and the source .bin files stay, but their
            // counters have already been moved and the merged .errorLog file stays on disk.
            if (TextUtils.isEmpty(baseInfo)) {
                CrashLog.i("baseInfo为空，上报失败");
                return;
            }

            JSONObject baseObj = new JSONObject(baseInfo);
            FNUploadManager.sendThenDeleteExceptionLog(baseObj, mergeFilePath, false);

            // The source files are deleted only when the send call returned without throwing.
            for (File f : needDeleteFiles) {
                CrashUtil.deleteFile(f.getPath());
            }
            needDeleteFiles.clear();

        } catch (Throwable e) {
        }
    }

    /**
     * Opening newFile in append mode keeps the '[' and the earlier entries; the source is copied
     * in 1024-byte chunks.
     */
    public final void appendFile(File newFile, File file) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(newFile, true);
        byte[] buffer = new byte[1024];
        FileInputStream fileInputStream = new FileInputStream(file);
        int n = 0;
        while ((n = fileInputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, n);
        }
        fileInputStream.close();
        outputStream.flush();
        outputStream.close();
    }


    /**
     * Returns the files in path that end with suffix, sorted by name; a null path, a missing
     * directory or a failed listing gives an empty array, never null.
     */
    public final File[] listLogFiles(String path, final String suffix) {
        if (path == null) {
            return new File[0];
        }

        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return new File[0];
        }

        File[] logFiles = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(suffix)) {
                    return true;
                }
                return false;
            }
        });

        if (logFiles == null) {
            return new File[0];
        }

        // Plain string order; for millisecond names of equal length this puts the oldest first.
        Arrays.sort(logFiles, new Comparator<File>() {

            @Override
            public int compare(File lhs, File rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        return logFiles;
    }

    /**
     * 捕获异常,保存为本地文件
     */
    public void reportException(final Context context, final String title, final String msg, final
    String stacks, final String time, final String logcat) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    CrashLog.i("");
                    HashMap<String, Map> map = new HashMap();
                    HashMap<String, Map> baseInfoMap = new HashMap<>();

                    // The hash covers title, message, stack and time, so the same error reported
                    // at another time gets a different key.
                    String key = StringUtils.md5Encryption(title + msg + stacks + time);
                    int errorFlag = CrashUtil.getSPDataInt(context.getApplicationContext(),
                            key, "unityErrorFlag");

                    if (errorFlag >= 3) {
                        // Max3次不再发送日志
                        return;
                    }

                    CrashInfoManager.getInstance().setBaseInfo(map, msg, stacks, title);
                    // This map holds fixed unityError values; only its baseInfo entry is kept, and
                    // it is saved to preferences for the uploads.
                    CrashInfoManager.getInstance().setBaseInfo(baseInfoMap, "unityError",
                            "unityError", "unityError");

                    CrashInfoManager.getInstance().setDevInfo(map);
                    CrashInfoManager.getInstance().setLaunch(map, false);

                    // Counts the reports of this key since its last merge; the new count is put
                    // into the crash entry.
                    int ecountTemp = CrashUtil.getSPDataInt(context.getApplicationContext(), key,
                            "unityErrorCount") +
                            1;
                    CrashUtil.saveSPData(context.getApplicationContext(), key,
                            "unityErrorCount", ecountTemp);
                    CrashInfoManager.getInstance().setCrash(map, time, "", logcat, "", ecountTemp);
                    CrashInfoManager.getInstance().setLogcat(map, 2000, 50, 50, maxLogSize);

                    CrashInfoManager.getInstance().setSdklog(map);
                    CrashInfoManager.getInstance().setLifeCycle(map);
                    CrashInfoManager.getInstance().setGamelog(map);
                    JSONObject jsonObject = new JSONObject(map);

                    CrashInfoManager.getInstance().setBaseInfo(baseInfoMap, "unityError",
                            "unityError", "unityError");
                    try {
                        // If the baseInfo entry is missing, this throws, the error is ignored, and
                        // any base info saved earlier stays.
                        JSONObject baseObj = new JSONObject(baseInfoMap).getJSONObject("baseInfo");

                        CrashUtil.saveSPData(context,
                                "unityError",
                                "baseInfo", baseObj.toString());

                    } catch (Throwable ignored) {
                    }

                    String filedCatcheloidError = "";
                    // sendErrorLog chooses the directory by the same test, so both methods read
                    // and write the same files.
                    if (FNToolConfig.isTest) {
                        filedCatcheloidError = context.getExternalFilesDir(null) + File.separator
                                + "crashcatchError";
                    } else {
                        filedCatcheloidError = context.getFilesDir() + File.separator
                                + "crashcatchError";
                    }

                    // With append false, a later report with the same key replaces the earlier
                    // one, so each key keeps a single .bin file.
                    CrashUtil.saveContentToFile(filedCatcheloidError, key + ".bin",
                            jsonObject.toString(), false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 发送缓存中的异常日志
     */
    public void sendErrorLog(final Context context) {

        // Runs on its own thread, not on the executor, so it can run while reportException jobs
        // are still pending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String filedCatcheloidError = "";
                    if (FNToolConfig.isTest) {
                        filedCatcheloidError = context.getExternalFilesDir(null) + File.separator +
                                "crashcatchError";
                    } else {
                        filedCatcheloidError = context.getFilesDir() + File.separator + "crashcatchError";
                    }

                    File[] files = listLogFiles(filedCatcheloidError, ".errorLog");
                    List<File> fileList = Arrays.asList(files);
                    if (fileList != null && !fileList.isEmpty()) {
                        // The five-file limit below applies in the order this sort produces.
                        CrashUtil.fileSortByTime(fileList);
                        String baseInfo = CrashUtil.getSPData(context.getApplicationContext(),
                                "unityError", "baseInfo");

                        if (TextUtils.isEmpty(baseInfo)) {
                            CrashLog.i("baseInfo为空，上报失败");
                            return;
                        }

                        JSONObject baseObj = new JSONObject(baseInfo);
                        // 最多发送5条

                        for (int i = 0; i < fileList.size() && i < 5; i++) {
                            FNUploadManager.sendThenDeleteExceptionLog(baseObj,
                                    fileList.get(i).getAbsolutePath(), true);
                        }
                    }

                    // 合并并发送.bin文件
                    fileList = Arrays.asList(listLogFiles(filedCatcheloidError, ".bin"));
                    if (fileList == null || fileList.isEmpty()) {
                        return;
                    }

                    // With 20 .bin files, the first pass merges the first 15 in name order and
                    // lists the files again; if the send deleted those 15, 5 remain and the loop
                    // ends.
                    int maxThreshold = 15;// 15个
                    while (fileList.size() > maxThreshold) {
                        int countBefore = fileList.size();
                        mergeLogFiles(context, maxThreshold, fileList, filedCatcheloidError);
                        fileList = Arrays.asList(listLogFiles(filedCatcheloidError, ".bin"));
                        // A merge that sent nothing leaves the files; stop rather than loop.
                        if (fileList.size() >= countBefore) {
                            return;
                        }
                    }

                    // Merges whatever remains, from 1 to 15 files, in one last batch.
                    mergeLogFiles(context, fileList.size(), fileList, filedCatcheloidError);

                } catch (Throwable ignored) {

                }
            }
        }).start();
    }
}
