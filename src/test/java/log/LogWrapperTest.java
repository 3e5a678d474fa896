/*
 * Checks LogWrapper's level filtering and its day-file output under Robolectric. One test sends
 * one message per level through an info-level LogLevel and reads back what ShadowLog captured for
 * the tag. The other test expects the dated file under external storage to appear only when
 * LogLevel's last argument is true. It then expects that file to hold one line for each message
 * that passed the level, followed by the error's stack trace.
 */
package log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Logging: messages pass to logcat up to the configured level, and go to the day's file when asked. */
@RunWith(RobolectricTestRunner.class)
public class LogWrapperTest {

	/**
	 * Turns the entries ShadowLog captured for one tag into "priority message" strings; for
	 * example, an info call gives "4 i", since Log.INFO is 4.
	 */
	private static List<String> logcat(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.type + " " + item.msg);
		}
		return lines;
	}

	@Test
	public void levelFiltersWhatReachesLogcat() {
		LogLevel info = new LogLevel(LogLevel.LOG_LEVEL_INFO, "t", false);
		LogWrapper.v(info, "A", "v");
		LogWrapper.d(info, "A", "d");
		LogWrapper.i(info, "A", "i");
		LogWrapper.w(info, "A", "w");
		LogWrapper.e(info, "A", "e");
		// At info level the verbose and debug calls must leave nothing, so only three entries
		// remain, in call order.
		assertEquals("[" + Log.INFO + " i, " + Log.WARN + " w, " + Log.ERROR + " e]", logcat("A").toString());

		// The no-debug level is expected to drop everything, even an error that carries a
		// throwable.
		LogLevel none = LogLevel.getNoDebugLogLevel("t");
		LogWrapper.e(none, "B", "e", new RuntimeException());
		assertTrue(logcat("B").isEmpty());
	}

	@Test
	public void fileGetsOneLinePerPassedMessageOnlyWhenAsked() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		// The name is built from the same "tpv_" string given to LogLevel and from
		// LogWrapper.getDate(), so the test finds the file LogWrapper writes on the same day.
		File day = new File(dir, "tpv_" + LogWrapper.getDate() + ".log");
		LogWrapper.w(new LogLevel(LogLevel.LOG_LEVEL_WARN, "tpv_", false), "T", "not on file");
		// This check must run before any call with the flag true, because such a call would create
		// the file and hide a wrongful write here.
		assertFalse(day.exists());

		LogLevel warn = new LogLevel(LogLevel.LOG_LEVEL_WARN, "tpv_", true);
		LogWrapper.i(warn, "T", "filtered");
		LogWrapper.w(warn, "T", "disco pieno");
		LogWrapper.e(warn, "T", "caduto", new IllegalStateException("boom"));
		List<String> lines = Files.readAllLines(day.toPath(), StandardCharsets.UTF_8);
		// Expected layout is "dd/MM/yyyy HH:mm:ss", then the level padded to five characters
		// (hence two spaces after WARN), then "tag: message".
		assertTrue(lines.get(0), lines.get(0).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d WARN  T: disco pieno"));
		// An error line adds ", " and the throwable's toString() after the message.
		assertTrue(lines.get(1), lines.get(1).endsWith(" ERROR T: caduto, java.lang.IllegalStateException: boom"));
		// The third line is the trace's first frame, which lies in this test class.
		assertTrue(lines.get(2).trim().startsWith("at log.LogWrapperTest."));
	}
}
