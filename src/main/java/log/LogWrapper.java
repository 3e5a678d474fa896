/*
 * Static logging helpers that filter each message against a LogLevel's numeric threshold, write it
 * to logcat, and can also append it to a daily file on external storage. Each method compares
 * logLevel.getLogLevel() with its own level constant. For example, a LogLevel at LOG_LEVEL_INFO
 * (3) lets i, w and e through but drops d (4) and v (5). When saveLogOnFile is set, the line "TAG:
 * msg", plus a stack trace for the Throwable overloads, goes to appendLog. appendLog opens,
 * appends to and closes the file on every call.
 */
package log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogWrapper {

    /**
     * log verbose
     * scritto anche su file se saveLogOnFile è attivo
     */
    public static void v(LogLevel logLevel,String TAG, String msg)
    {
        String logMsg = getConsoleMessage(logLevel, msg);
        // Verbose is the highest level, so it passes only when the configured level is
        // LOG_LEVEL_VERBOSE (5) or above.
        if (logLevel.getLogLevel() >= LogLevel.LOG_LEVEL_VERBOSE){
            Log.v(TAG, logMsg);
            if (logLevel.isSaveLogOnFile()) {
                String fileMsg = getFileMessage(logLevel, msg);
                // appendLog prefixes this text with the time and the five-character type string,
                // so entries line up in columns.
                appendLog(logLevel.getFileNamePrefix(),LogLevel.LOG_LEVEL_VERBOSE_STRING,TAG+": "+fileMsg);
            }
        }
    }

    /**
     * log verbose
     * scritto anche su file se saveLogOnFile è attivo
     */
    public static void v(LogLevel logLevel, String TAG, String msg,Throwable cause)
    {
        String logMsg = getConsoleMessage(logLevel, msg);

        if (logLevel.getLogLevel() >= LogLevel.LOG_LEVEL_VERBOSE){
            Log.v(TAG, logMsg, cause);
            if (logLevel.isSaveLogOnFile()) {
                // The full trace text is joined after ", ", and its own line breaks go into the
                // file as part of the same entry.
                String exc = writeStackTraceToString(cause);
                String fileMsg = getFileMessage(logLevel, msg);
                appendLog(logLevel.getFileNamePrefix(),LogLevel.LOG_LEVEL_VERBOSE_STRING,TAG+": "+fileMsg+", "+exc);
            }
        }
    }

    /**
     * log debug
     * scritto anche su file se saveLogOnFile è attivo
     */
    public static void d(LogLevel logLevel, String TAG, String msg)
    {
        String logMsg = getConsoleMessage(logLevel, msg);
        // Passes for configured levels 4 and 5.
        if (logLevel.getLogLevel() >= LogLevel.LOG_LEVEL_DEBUG){
            Log.d(TAG, logMsg);
            if (logLevel.isSaveLogOnFile()) {
                String fileMsg = getFileMessage(logLevel, msg);
                appendLog(logLevel.getFileNamePrefix(),LogLevel.LOG_LEVEL_DEBUG_STRING,TAG+": "+fileMsg);
            }
        }
    }


    /**
     * log info
     * scritto anche su file se saveLogOnFile è attivo
     */
    public static void i(LogLevel logLevel, String TAG, String msg)
    {
        String logMsg = getConsoleMessage(logLevel, msg);
        // Passes for configured levels 3 to 5.
        if (logLevel.getLogLevel() >= LogLevel.LOG_LEVEL_INFO){
            Log.i(TAG, logMsg);

            if (logLevel.isSaveLogOnFile()) {
                String fileMsg = getFileMessage(logLevel, msg);
                appendLog(logLevel.getFileNamePrefix(),LogLevel.LOG_LEVEL_INFO_STRING,TAG+": "+fileMsg);
            }
        }
    }


    /**
     * log warning
     * scritto anche su file se saveLogOnFile è attivo
     */
    public static void w(LogLevel logLevel, String TAG, String msg)
    {
        String logMsg = getConsoleMessage(logLevel, msg);
        // Passes for configured levels 2 to 5.
        if (logLevel.getLogLevel() >= LogLevel.LOG_LEVEL_WARN){
            Log.w(TAG, logMsg);

            if (logLevel.isSaveLogOnFile()) {
                String fileMsg = getFileMessage(logLevel, msg);
                appendLog(logLevel.getFileNamePrefix(),LogLevel.LOG_LEVEL_WARN_STRING,TAG+": "+fileMsg);
            }
        }
    }

    /**
     * log warning
     * scritto anche su file se saveLogOnFile è attivo
     */
    public static void w(LogLevel logLevel, String TAG, String msg,Throwable cause)
    {
        String logMsg = getConsoleMessage(logLevel, msg);
        if (logLevel.getLogLevel() >= LogLevel.LOG_LEVEL_WARN){
            Log.w(TAG, logMsg, cause);
            if (logLevel.isSaveLogOnFile()) {
                String exc = writeStackTraceToString(cause);
                String fileMsg = getFileMessage(logLevel, msg);
                appendLog(logLevel.getFileNamePrefix(),LogLevel.LOG_LEVEL_WARN_STRING,TAG+": "+fileMsg+", "+exc);
            }
        }
    }

    /**
     * log error
     * scritto anche su file se saveLogOnFile è attivo
     */
    public static void e(LogLevel logLevel, String TAG, String msg)
    {
        String logMsg = getConsoleMessage(logLevel, msg);
        // Passes for any configured level of 1 or more, so only LOG_LEVEL_NONE (0) suppresses
        // errors.
        if (logLevel.getLogLevel() >= LogLevel.LOG_LEVEL_ERROR){
            Log.e(TAG, logMsg);
            if (logLevel.isSaveLogOnFile()) {
                String fileMsg = getFileMessage(logLevel, msg);
                appendLog(logLevel.getFileNamePrefix(),LogLevel.LOG_LEVEL_ERROR_STRING,TAG+": "+fileMsg);
            }
        }
    }

    /**
     * log error
     * scritto anche su file se saveLogOnFile è attivo
     */
    public static void e(LogLevel logLevel, String TAG, String msg,Throwable cause)
    {
        String logMsg = getConsoleMessage(logLevel, msg);
        if (logLevel.getLogLevel() >= LogLevel.LOG_LEVEL_ERROR){
            Log.e(TAG, logMsg, cause);
            if (logLevel.isSaveLogOnFile()) {
                String exc = writeStackTraceToString(cause);
                String fileMsg = getFileMessage(logLevel, msg);
                appendLog(logLevel.getFileNamePrefix(),LogLevel.LOG_LEVEL_ERROR_STRING,TAG+": "+fileMsg+", "+exc);
            }
        }
    }

    public static void appendLog(String prefixFile, String type, String text)
    {
        File extStore = Environment.getExternalStorageDirectory();
        String strExtStore = "sdcard";
        // If the external storage directory is null, the path falls back to the relative name
        // "sdcard".
        if (extStore!=null){
            strExtStore = extStore.getAbsolutePath();
        }

        // The name is the prefix, then eight date digits from getDate, then ".log", so a new file
        // starts each calendar day.
        File logFile = new File(strExtStore + "/" + prefixFile + getDate() + ".log");

        if (!logFile.exists())
        {
            try
            {
                // A creation failure is only printed; the FileWriter below still tries to open the
                // file.
                logFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // Each entry reads "dd/MM/yyyy HH:mm:ss TYPE TAG: msg".
        String toWrite = getTime()+" "+type+" "+text;
        try
        {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(toWrite);
            buf.newLine();
            // Closing flushes the buffered text, and the file is reopened on the next call.
            buf.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static String getDate(){
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it
        // uses the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        return format.format(c.getTime());
    }

    private static String getTime(){
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Calendar c = Calendar.getInstance();
        return format.format(c.getTime());
    }

    private static String getFileMessage(LogLevel logLevel, String msg) {
        // Only a non-empty keyFile triggers the conversion, and the key's value is never read. msg
        // is re-encoded through the platform default charset; otherwise, including when logLevel
        // is null, it is returned unchanged.
        if (logLevel != null && logLevel.getKeyFile() != null && logLevel.getKeyFile().length() > 0){
            try{
                byte[] bytes = msg.getBytes();
                msg = new String(bytes);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return msg;
    }

    private static String getConsoleMessage(LogLevel logLevel, String msg) {
        // Same rule as getFileMessage, but driven by keyConsole.
        if (logLevel != null && logLevel.getKeyConsole() != null && logLevel.getKeyConsole().length() > 0){
            try{
                byte[] bytes = msg.getBytes();
                msg = new String(bytes);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return msg;
    }

    private static String writeStackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Prints the whole trace, including causes, into the in-memory writer so it can be written
        // as text.
        e.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

}
