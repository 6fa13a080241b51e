/*
 * Installs itself as the process-wide uncaught exception handler and, on a crash, writes a report,
 * shows a toast and restarts the app. getInstance fills the pattern map and returns the single
 * instance, and init records device info and the previous default handler. When a throwable
 * arrives, saveCrashInfo2File builds the report through getTraceInfo, which calls setError to pick
 * the toast text from the pattern map. This means the static message is chosen before the toast
 * thread reads it. saveCrashInfo2File is also public for logging non-fatal errors, either directly
 * or through asyncSaveCrashInfo2File.
 */
package com.veldenia.commonutillib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.veldenia.commonutillib.base.GsAPP;
import com.veldenia.commonutillib.base.GsCommSDK;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.HttpException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "TEST";
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    /**
     * Default toast text. setError replaces it with the value of the first matching pattern, and
     * the change lasts for the rest of the process.
     */
    private static String error = "\u7a0b\u5e8f\u9519\u8bef";
    /**
     * Maps a regex over an exception's toString to toast text. It stays empty until getInstance
     * runs initMap, so setError changes nothing before then.
     */
    private static final Map<String, String> regexMap = new HashMap<>();

    private Thread.UncaughtExceptionHandler mDefaultHandler; // the previously installed default handler
    private Context mContext;
    private Map<String, String> infos = new LinkedHashMap<>(); // device and app version info
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
            Locale.CHINA); // formats the date used as the log file name

    private CrashHandler() {
    }

    /**
     * Returns the singleton instance.
     */
    public static CrashHandler getInstance() {
        // Refilling on every call does no harm: put with the same keys overwrites, so the map
        // keeps its eleven entries.
        initMap();
        return INSTANCE;
    }

    /**
     * Initializes the handler.
     */
    public void init(Context context) {
        mContext = context;
        // Read before this handler replaces it below; reversing the two steps would store this
        // handler as its own fallback.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        collectDeviceInfo(context);

        // install this CrashHandler as the default handler
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Called when an uncaught exception occurs.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable. With no previous handler, even
        // that case goes to the restart branch.
        if (!handleException(ex) && mDefaultHandler != null) {
            // not handled here, let the previous default handler deal with it
            mDefaultHandler.uncaughtException(thread, ex);
            Log.d(TAG, "defalut");
        } else {
            try {
                // Gives the toast thread started in handleException two seconds to show before the
                // app is restarted and the process killed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            AppManager.restartAPP();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Saves the crash info and shows a toast.
     *
     * @param ex
     * @return true if the exception was handled, otherwise false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Runs first, on the crashing thread, because getTraceInfo inside it sets the static toast
        // text that the thread below reads.
        saveCrashInfo2File("crash",ex);

        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the calling thread, and loop keeps that thread running
                // so the toast's messages are processed.
                Looper.prepare();
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        return true;
    }

    /**
     * Collects device and app version info.
     */
    public void collectDeviceInfo(Context ctx) {
        // The LinkedHashMap's insertion order fixes the key order in the JSON header of each
        // report.
        infos.put("AndroidSDK", "" + Build.VERSION.SDK_INT);
        infos.put("MODEL", android.os.Build.MODEL);

        // If the package lookup fails, only the SDK and model entries are kept and the error is
        // just logged.
        try {
            PackageManager pm = ctx.getPackageManager();
            @SuppressLint("WrongConstant") PackageInfo pi = pm.getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_ACTIVITIES
            );
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("APPversionName", versionName);
                infos.put("APPversionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
    }


    /**
     * Saves the crash info to a file.
     *
     */
    public String saveCrashInfo2File(String subDirectory,Throwable ex) {
        // The report text is the short frame summary, a blank line, an optional request URL line
        // for HTTP errors, then the full stack trace followed by the trace of each cause in the
        // chain.
        StringBuffer info = getTraceInfo(ex);
        info.append("\n" + "\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        if (ex instanceof HttpException) {
            // Any failure while reading the URL, such as a missing response, is ignored and the
            // line is left out.
            try {
                printWriter.append(((HttpException) ex).response().raw().request().url().toString())
                        .append(" ")
                        .append(ex.getMessage())
                        .append("\n");
            }catch (Exception e){
            }
        }
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        info.append(writer.toString());
        try {
            String time = formatter.format(new Date());
            String fileName = time + ".txt";
            // The file is written only when external storage is mounted. Otherwise the name is
            // still returned and the text still goes to AppLog.collect; null is returned only if
            // an exception is thrown.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                String versionName = GsAPP.get().getPackageManager().getPackageInfo(GsAPP.get().getPackageName(), PackageManager.GET_ACTIVITIES).versionName;

                // Reports are grouped by subdirectory and app version, as root + crash/ +
                // versionName + /, with a file name built from the
                // year-month-day_hour-minute-second pattern.
                String path = GsCommSDK.getSD_DIR_NEW() + subDirectory+"/"+versionName;
                path = path + "/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(Debug.formatJson(DhhKotlinKitKt.toJson(infos)).getBytes());
                fos.write("\n\n".getBytes());

                fos.write(info.toString().getBytes());
                fos.flush();
                fos.close();

            }
            AppLog.collect("["+subDirectory+"] "+info.toString());
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return null;
    }

    public void asyncSaveCrashInfo2File(Throwable throwable) {
        // Runs on RxJava's io scheduler under the error subdirectory, and the returned file name
        // is discarded.
        Schedulers.io().scheduleDirect(() -> saveCrashInfo2File("error",throwable));
    }

    public static StringBuffer getTraceInfo(Throwable e) {
        StringBuffer sb = new StringBuffer();
        // Only one level is unwrapped: for a wrapper around a NullPointerException, the summary
        // lists the NullPointerException's frames and text.
        if (e.getCause()!=null){
            e = e.getCause();
        }
        StackTraceElement[] stackArray = e.getStackTrace();
        for (int i = 0; i < stackArray.length; i++) {
            // setError runs once per call, and only when the stack trace is non-empty.
            if (i==0){
                setError(e.toString());
            }
            StackTraceElement element = stackArray[i];
            sb.append("class: ").append(element.getClassName()).append("; method: ")
                    .append(element.getMethodName()).append("; line: ").append(element.getLineNumber())
                    .append(";  Exception: ").append(e.toString()+"\n");
            // only the top four stack frames are recorded
            if (i==3){
                break;
            }
        }
        Log.d(TAG,sb.toString());
        return sb;
    }

    public static void setError(String ex) {
        for (Map.Entry<String, String> entry : regexMap.entrySet()) {
            Log.d(TAG, ex + "key:" + entry.getKey() + "; value:" + entry.getValue());
            Pattern pattern = Pattern.compile(entry.getKey());
            // matches requires the whole string to match, hence the leading and trailing .* in
            // each key. For example, java.lang.NullPointerException: x matches the
            // NullPointerException pattern. Iteration follows HashMap order, so which of several
            // matching patterns wins is not fixed.
            if (pattern.matcher(ex).matches()) {
                error = entry.getValue();
                break;
            }
        }
    }

    private static void initMap() {
        regexMap.put(".*NullPointerException.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*ClassNotFoundException.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*ArithmeticException.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*ArrayIndexOutOfBoundsException.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*IllegalArgumentException.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*IllegalAccessException.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*SecurityException.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*NumberFormatException.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*OutOfMemoryError.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*StackOverflowError.*", "\u7a0b\u5e8f\u5f02\u5e38");
        regexMap.put(".*RuntimeException.*", "\u7a0b\u5e8f\u5f02\u5e38");
    }


}
