// Stand-in for the snappysmoothscroller library (not served): where a smooth scroll leaves its target.
package com.nshmura.snappysmoothscroller;

public enum SnapType {
	START, END, CENTER, VISIBLE
}
