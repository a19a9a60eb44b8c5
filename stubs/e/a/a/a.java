// Stand-in for the thread watchdog library (not served): the watchdog's settings. a(prefix) names
// threads to report by their name's start; b(prefix, label) does the same under a label of its own.
package e.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {
	final Map<String, String> threadLabels = new LinkedHashMap<>();

	a() {
	}

	public a a(String prefix) {
		return b(prefix, prefix);
	}

	public a b(String prefix, String label) {
		threadLabels.put(prefix, label);
		return this;
	}
}
