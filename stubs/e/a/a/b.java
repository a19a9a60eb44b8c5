// Stand-in for the thread watchdog library (not served). a(settings, interval, listener) starts a
// daemon thread that posts a tick to the main thread every interval; when a tick has not run by the
// next check, the main thread is blocked, and the listener gets the stacks of the main thread and of
// the threads that the settings name, each under its label.
package e.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class b {
	public interface a {
		default void a(String report) {
		}
	}

	public static Thread a(final e.a.a.a settings, final int intervalMillis, final a listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread watchdog = new Thread(() -> {
			final AtomicBoolean ticked = new AtomicBoolean(true);
			while (!Thread.currentThread().isInterrupted()) {
				if (!ticked.get()) {
					listener.a(report(settings));
				}
				ticked.set(false);
				main.post(() -> ticked.set(true));
				try {
					Thread.sleep(intervalMillis);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "Watchdog");
		watchdog.setDaemon(true);
		watchdog.start();
		return watchdog;
	}

	static String report(e.a.a.a settings) {
		StringBuilder report = new StringBuilder();
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			String name = entry.getKey().getName();
			String label = entry.getKey() == Looper.getMainLooper().getThread() ? "main" : null;
			for (Map.Entry<String, String> known : settings.threadLabels.entrySet()) {
				if (label == null && name.startsWith(known.getKey())) {
					label = known.getValue();
				}
			}
			if (label == null) {
				continue;
			}
			report.append(label).append(" (").append(name).append(")\n");
			for (StackTraceElement element : entry.getValue()) {
				report.append("\tat ").append(element).append('\n');
			}
		}
		return report.toString();
	}
}
