/*
 * Membership tests over arrays, using linear scans for unsorted data, binary search when the
 * caller says the array is sorted, and a half-open interval check. Doubles are compared with exact
 * equality throughout.
 */
package com.velravik.sdk.utils;

public class MathUtil {
    public static boolean in(double key , double[] range) {
        boolean exist = false;
        for (int i = 0; i < range.length; i++) {
            if (key == range[i]) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    public static boolean in(int key , int[] range) {
        boolean exist = false;
        for (int i = 0; i < range.length; i++) {
            if (key == range[i]) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Uses compareTo rather than equals, so key must be non-null and comparable with every
     * element; the raw types give no compile-time check of this.
     */
    public static boolean in(Comparable key , Comparable[] range) {
        boolean exist = false;
        for (int i = 0; i < range.length; i++) {
            if (key.compareTo(range[i]) == 0) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * When isOrder is true, sortedRange must be in ascending order, or the binary search can miss
     * elements that are present.
     */
    public static boolean in(double key , double[] sortedRange,boolean isOrder) {
        if (!isOrder) {
            return in(key,sortedRange);
        } else {
            return bSearch(key,sortedRange) != -1;
        }
    }

    public static boolean in(int key , int[] sortedRange,boolean isOrder) {
        if (!isOrder) {
            return in(key,sortedRange);
        } else {
            return bSearch(key,sortedRange) != -1;
        }
    }

    private static int bSearch(double key , double [] a) {
        int upperIndex = a.length - 1;
        int lowerIndex = 0;
        int middleIndex;
        while (lowerIndex <= upperIndex) {
            // The midpoint is rounded up. For {1,3,5,7} and key 4, mid is 2 and 5 > 4, so upper
            // becomes 1; then mid is 1 and 3 < 4, so lower becomes 2. The range is now empty and
            // -1 is returned.
            middleIndex = (lowerIndex + upperIndex + 1)/2;
            if (a[middleIndex] == key) {
                return middleIndex;
            } else
            if (a[middleIndex] < key) {
                lowerIndex = middleIndex + 1;
            } else
            if (a[middleIndex] > key) {
                upperIndex = middleIndex - 1;
            }
        }
        return -1;
    }

    private static int bSearch(int key , int[] a) {
        int upperIndex = a.length - 1;
        int lowerIndex = 0;
        int middleIndex;
        while (lowerIndex <= upperIndex) {
            middleIndex = (lowerIndex + upperIndex + 1)/2;
            if (a[middleIndex] == key) {
                return middleIndex;
            } else
            if (a[middleIndex] < key) {
                lowerIndex = middleIndex + 1;
            } else
            if (a[middleIndex] > key) {
                upperIndex = middleIndex - 1;
            }
        }
        return -1;
    }

    public static boolean inRange(double key , double lowerBound , double upperBound) {
        // The lower bound is inclusive and the upper bound exclusive: inRange(5, 0, 5) is false,
        // while inRange(0, 0, 5) is true.
        return key >= lowerBound && key < upperBound;
    }
}
