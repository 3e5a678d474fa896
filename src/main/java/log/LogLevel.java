package log;

/**
 * Descrive l'ogetto che definisce le caratteristiche del log
 *
 */
public class LogLevel {

    /** definisce il livello di lofgging non scrive nulla nei vari ouput (console, file log)*/
    public static int LOG_LEVEL_NONE = 0;
    /** definisce il livello di lofgging solo errori */
    public static int LOG_LEVEL_ERROR = 1;
    /** definisce il livello di lofgging errori+warning */
    public static int LOG_LEVEL_WARN = 2;
    /** definisce il livello di lofgging errori+warning+info*/
    public static int LOG_LEVEL_INFO = 3;
    /** definisce il livello di lofgging errori+warning+info+debug*/
    public static int LOG_LEVEL_DEBUG = 4;
    /** definisce il livello di lofgging errori+warning+info+debug+verbose*/
    public static int LOG_LEVEL_VERBOSE = 5;

    /**
     * These are labels written in log files. Each is five characters, padded with a space, so the
     * columns line up.
     */
    public static String  LOG_LEVEL_ERROR_STRING = "ERROR";
    public static String  LOG_LEVEL_WARN_STRING = "WARN " ;
    public static String  LOG_LEVEL_INFO_STRING = "INFO ";
    public static String  LOG_LEVEL_DEBUG_STRING = "DEBUG";
    public static String  LOG_LEVEL_VERBOSE_STRING = "VERB ";

    /** indica al logger se deve scrivere su file oppure usare solo il log di console*/
    private boolean saveLogOnFile;

    /** chiave associata al testo dei messaggi in console **/
    private String keyConsole;
    /** chiave associata al testo dei messaggi in file **/
    private String keyFile;

    /**
     * Messages pass when this is at least their level. For example, LOG_LEVEL_INFO (3) lets error
     * (1), warn (2) and info through, and drops debug (4) and verbose (5).
     */
    private int logLevel;
    /**
     * The prefix is joined directly to eight date digits and ".log", so any separator must be part
     * of the prefix.
     */
    private String fileNamePrefix;

    /**
     * Crea un nuovo oggetto LogLevel
     * @param logLevel: livello del Log (LOG_LEVEL_...)
     * @param fileNamePrefix: prefisso del nome del file di log (il nome sarà FileNamePrefix+yyyyMMdd.log)
     * @param saveLogOnFile: indica se salvare il log anche in file o solo a video
     */
    public LogLevel(int logLevel, String fileNamePrefix, boolean saveLogOnFile){
        // Without keys, keyConsole and keyFile stay null, so LogWrapper passes messages through
        // unchanged.
        this.saveLogOnFile = saveLogOnFile;
        this.logLevel = logLevel;
        this.fileNamePrefix = fileNamePrefix;
    }

    /**
     * Crea un nuovo oggetto LogLevel con le chiavi per console e file
     * @param logLevel: livello del Log (LOG_LEVEL_...)
     * @param fileNamePrefix: prefisso del nome del file di log (il nome sarà FileNamePrefix+yyyyMMdd.log)
     * @param saveLogOnFile: indica se salvare il log anche in file o solo a video
     * @param keyConsole: chiave associata al messaggio in console
     * @param keyFile: chiave associata al messaggio in file testo
     */
    public LogLevel(int logLevel, String fileNamePrefix, boolean saveLogOnFile, String keyConsole, String keyFile){
        this.saveLogOnFile = saveLogOnFile;
        this.logLevel = logLevel;
        this.fileNamePrefix = fileNamePrefix;
        // The keys only matter to LogWrapper as empty or non-empty; their text is not used.
        setKeyConsole(keyConsole);
        setKeyFile(keyFile);
    }

    /**
     * Crea un oggetto LogLevel in modalità debug
     * @param fileNamePrefix: prefisso del nome del file di log (il nome sarà FileNamePrefix+yyyyMMdd.log)
     * @return oggetto LogLevel in modalità debug
     */
    public static LogLevel getDebugOnFileLogLevel(String fileNamePrefix) {
        // Level 4 writes everything except verbose, to both logcat and the file.
        return new LogLevel(LogLevel.LOG_LEVEL_DEBUG, fileNamePrefix, true);
    }

    /**
     * Crea un oggetto LogLevel in modalità di NON LOG
     * @param fileNamePrefix: prefisso del nome del file di log (il nome sarà FileNamePrefix+yyyyMMdd.log)
     * @return oggetto LogLevel in modalità di NON LOG
     */
    public static LogLevel getNoDebugLogLevel(String fileNamePrefix) {
        // Level 0 suppresses every LogWrapper call, because the lowest message level checked is 1.
        return new LogLevel(LogLevel.LOG_LEVEL_NONE, fileNamePrefix, false);
    }

    /**
     * ritrune il livello di log
     * @return the logLevel
     */
    public int getLogLevel() {
        return logLevel;
    }
    /**
     * Imposta il livello di log
     * @param logLevel livello del log (LogLevel.LOG_LEVEL_...)
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * ritorna se salvare il log su file
     * @return the saveLogOnFile
     */
    public boolean isSaveLogOnFile() {
        return saveLogOnFile;
    }

    /**
     * definisce se salvare il log su file
     * @param saveLogOnFile the saveLogOnFile to set
     */
    public void setSaveLogOnFile(boolean saveLogOnFile) {
        this.saveLogOnFile = saveLogOnFile;
    }

    /**
     * ritorna il prefisso del file di log
     * @return the fileNamePrefix
     */
    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    /**
     * definisce il prefisso del file di log
     * @param fileNamePrefix the fileNamePrefix to set
     */
    public void setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    /**
     * ritorna la chiave associata al corpo del messaggio in console
     * @return the keyConsole
     */
    public String getKeyConsole() {
        return keyConsole;
    }

    /**
     * definisce la chiave associata al corpo del msg in console
     * @param keyConsole the keyConsole to set
     */
    public void setKeyConsole(String keyConsole) {
        this.keyConsole = keyConsole;
    }

    /**
     * ritorna la chiave associata al corpo del msg del file di logger
     * @return the keyFile
     */
    public String getKeyFile() {
        return keyFile;
    }

    /**
     * definisce la chiave associata al corpo del msg del file di logger
     * @param keyFile the keyFile to set
     */
    public void setKeyFile(String keyFile) {
        this.keyFile = keyFile;
    }


}
