/*
 * Installs a process-wide handler for uncaught exceptions that writes a text report to a crash
 * folder on external storage and then passes the exception on to the handler that was installed
 * before it. init must run with a Context first: it saves the previous default handler in a static
 * field, installs the singleton, and keeps the application context that the report writer needs to
 * read package info. Each report holds the time, the app and OS versions, device details and the
 * stack trace.
 */
package com.brinovio.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final String TAG = "VendorCrashHandler";

    private static final boolean ENABLED = true;

    private static final String CRASH_DIR_NAME = "crash";

    private static final String TRACE_SUFFIX = ".trace";

    private Context context;

    /**
     * Set in init; if no default handler existed then, this stays null and the exception goes no
     * further than logging.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Computed once, at class load, from the external storage root.
     */
    private static final String crashDir = Environment.getExternalStorageDirectory().getPath() + File.separator + CRASH_DIR_NAME;

    private static CrashHandler instance = new CrashHandler();

    private CrashHandler()
    {

    }

    public static CrashHandler getInstance()
    {
        return instance;
    }

    public void init(Context context)
    {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

        if (context != null)
        {
            // The application context is stored instead of the one passed in, so the singleton
            // doesn't keep an Activity alive.
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        if (ENABLED)
        {
            try
            {
                writeCrashLog(ex);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            // The trace also goes to standard error, whether or not the file write worked.
            ex.printStackTrace();
        }
        if (defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread,ex);
        }
    }

    private void writeCrashLog(Throwable ex) throws PackageManager.NameNotFoundException, IOException
    {
        // Writes no report without a context (init not called, or called with null) or when
        // external storage isn't mounted; uncaughtException still chains to the saved handler.
        if (context == null) return;

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            File dir = new File(crashDir);
            if (!dir.exists())
            {
                dir.mkdirs();
            }

            long current = System.currentTimeMillis();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(current));

            // Name is "crash" + time (with ':' replaced by '-') + ".trace". The time has one-second
            // resolution, so two crashes in the same second write to the same file.
            File file = new File(crashDir + File.separator + CRASH_DIR_NAME + time.replace(':', '-') + TRACE_SUFFIX);
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));

            writer.println(time);

            PackageManager pManager = context.getPackageManager();
            // Throws NameNotFoundException if the package can't be resolved; uncaughtException
            // catches it, prints it and still chains.
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            writer.println("App Version:" + pInfo.versionName + "_" + pInfo.versionCode);
            writer.println("OS version:" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
            writer.println("Vendor:" + Build.MANUFACTURER);
            writer.println("Model:" + Build.MODEL);
            writer.println("CPU ABI:" + Build.CPU_ABI);

            ex.printStackTrace(writer);

            writer.close();
        }
    }
}
