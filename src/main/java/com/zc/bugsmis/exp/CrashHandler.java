/*
 * Installs itself as the process-wide handler for uncaught exceptions and remembers whichever
 * handler was installed before it. On a crash, handleException starts a worker thread that appends
 * a timestamped header, the exception and its stack trace to a per-day file under external
 * storage, and sends the same lines to the Crash_ERROR logger. The crashing thread waits on a
 * latch for up to three seconds while that write runs. handleException returns false on every
 * path, so uncaughtException then forwards the crash to the previous handler if there is one;
 * otherwise it sleeps three seconds and kills the process. init must run before a crash for
 * anything to be recorded.
 */
package com.zc.bugsmis.exp;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belvelia.zc.model_comm.util.LogFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final boolean DEBUG = true;
    public static final String TAG = "CrashHandler";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static CrashHandler INSTANCE;
    //程序的Context对象
    private Context mContext;
    private Map<String, String> infos = new HashMap<String, String>();

    private String folderName;//文件夹
    private TelephonyManager tm;
    private String deviceID;
    /**
     * Static logger created when the class loads; it gets one log call for the header, one for the
     * exception and one for each stack frame, so it mirrors the lines written to the file.
     */
    private static  LogFileUtil Crassh_Error = LogFileUtil.getLogger("Crash_ERROR");
    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {

    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        // Reads the current default handler before replacing it, so uncaughtException can still
        // forward crashes to the handler that was installed earlier.
        mContext = context;
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        Log.i(TAG,"init: mDefaultHandler "+mDefaultHandler);

    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.i(TAG,"uncaughtException: ");
        // handleException always returns false, so the branch depends only on mDefaultHandler: if
        // a previous handler exists, the crash goes to it after the log write finishes or times
        // out; if not, the else branch sleeps and then kills the process.
        if (!handleException(thread,ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            Log.i(TAG,"获取到错误信息3");
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Log.i(TAG,"获取到错误信息2");
                // The three-second pause comes before the kill; an interrupt only cuts it short.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.i(TAG,"uncaughtException: 4");
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            // Runs only if killProcess on this process's own pid has not already ended it.
            System.exit(10);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并写入日志文件.
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(final Thread thread, final Throwable ex) {
        Log.i(TAG,"获取到错误信息1handleException "+ex);
        // A null throwable writes nothing and returns at once.
        if (ex == null) {
            return false;
        }

        // The trace is read on the crashing thread and held in a final local so the anonymous
        // worker below can use it.
        final StackTraceElement[] stack = ex.getStackTrace();
        ex.getMessage();

        // Writing happens on a new thread; the return below waits up to three seconds for the
        // file to be written.
        final CountDownLatch written = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare gives the worker a message queue; the loop call at the end then keeps
                // the worker inside that queue after the latch has been released.
                Looper.prepare();
                Log.i(TAG,"获取到错误信息1");
               SimpleDateFormat sdf = new SimpleDateFormat("yy_MM_dd");
               Date dt = new Date(System.currentTimeMillis());
               String sDateTime = sdf.format(dt);
               // The date has a two-digit year, then month and day, joined by underscores, so each
               // calendar day gets one file, and crashes on the same day append to it.
               String fileName = "DebugError"+sDateTime+".log";
               // The folderName field is overwritten on every crash with the same path under
               // external storage.
               folderName =  Environment.getExternalStorageDirectory() +
                         File.separator+"BugsM"+File.separator+"logs"+File.separator+"DebugError";
               Log.i(TAG, "run: folderName "+folderName);
               // The result of mkdirs is ignored; if the folder is missing, opening the stream
               // throws and the catch below handles it.
               File folder = new File(folderName);
                //创建路径
               folder.mkdirs();
               //创建文件
               File file=new File(folderName,fileName);

                FileOutputStream fos = null;
                try {
                    //后面的true，在SD卡中存在同名文件时，会添加到原文件的末尾，而不是清空原来的内容。
                    fos = new FileOutputStream(file, true);
                    String device_model = android.os.Build.MODEL;//获得手机型号
                    String SDK = android.os.Build.VERSION.RELEASE;//获得手机android版本
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yy_MM_dd HH:mm:ssSSS");
                    // No line terminator is added, so the exception text from the next write ends
                    // up on the same line as this header.
                    String data =sdf2.format(new Date())+" "+"Crash Exception: "+"device model:"+device_model+"   "+"SDK:"+SDK+"--------version-1.01";
                    // getBytes uses the platform default charset for every line written.
                    fos.write(data.getBytes());//把崩溃信息写入文件
                    fos.write((ex.toString()+"\r\n").getBytes());

                    Crassh_Error.log(data);
                    Crassh_Error.log(ex.toString());

                    // Each stack frame becomes its own CRLF-terminated line in the file, and its
                    // own logger call.
                    if(stack != null){
                        for (int i = 0; i < stack.length; i++) {
                            fos.write((stack[i].toString()+"\r\n").getBytes());
                            Crassh_Error.log(stack[i].toString());
                        }
                    }

                    fos.flush();
                    fos.close();

                } catch (Exception e1) {
                    // Any Exception from opening or writing abandons the rest of the record and
                    // leaves only this log line; the latch below is still released.
                    Log.i(TAG,"展示错误弹窗 catch");
                } finally {
                    // Closes the stream when an exception skipped the close inside the try block.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e2) {
                            Log.i(TAG,"close failed");
                        }
                    }
                }
                // Because this comes after the try/finally, it is reached after an Exception too;
                // a thrown Error would skip it, and the caller's wait would run the full three
                // seconds.
                written.countDown();
                 Looper.loop();
            }
        }).start();

        try {
            // The boolean that await returns is ignored, so a timed-out write and a finished one
            // lead to the same path.
            written.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.i(TAG,"handleException: interrupted");
        }
        // Every non-null throwable ends here with false, even when the file write succeeded.
        return false;
    }
}
