// Stand-in for the thread watchdog library (not served): makes the watchdog's settings.
package e.a.a;

public class c_2 {
	public static e.a.a.a a() {
		return new e.a.a.a();
	}
}
