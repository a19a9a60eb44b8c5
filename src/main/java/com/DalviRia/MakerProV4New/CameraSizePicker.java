/*
 * Picks a camera size by sorting the given list by height, in place, and returning the first entry
 * whose height reaches the requested one. One lazily created instance is shared through
 * getInstance.
 */
package com.DalviRia.MakerProV4New;

import android.hardware.Camera.Size;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizePicker {
    private static CameraSizePicker instance;

    private CameraSizePicker() {}

    public static CameraSizePicker getInstance() {
        if (instance == null)
            instance = new CameraSizePicker();
        return instance;
    }

    public Size findClosestSize(List<Size> sizes, int height) {
        // Sorting ascending means the first size with a large enough height is also the smallest
        // such height. An empty list makes the final get(0) throw.
        Collections.sort(sizes, new HeightComparator());
        int bestIndex = 0;
        int i = 0;
        for (Size s : sizes) {
            if (s.height >= height) {
                bestIndex = i;
                Log.i("s.height===", s.height + ":");
                break;
            }
            i++;
        }

        // When no height reaches the target, bestIndex stays 0 and the smallest size is returned;
        // heights 240, 480 and 720 with a target of 1080 give 240.
        return sizes.get(bestIndex == sizes.size() ? 0 : bestIndex);
    }

    public class HeightComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            if (lhs.height == rhs.height)
                return 0;
            else if (lhs.height > rhs.height)
                return 1;
            else
                return -1;
        }
    }

}
