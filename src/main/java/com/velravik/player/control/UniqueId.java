/*
 * Serializable wrapper that carries an identifier of type T, used to key players and devices. The
 * nested subclasses add no behavior beyond fixing T to String, int[] or int[][], so they differ
 * only by class. equals and hashCode are not overridden, so two instances holding the same value
 * are not equal.
 */
package com.velravik.player.control;

import java.io.Serializable;

public class UniqueId<T> implements Serializable{

    T uniqueId;

    public UniqueId(T uniqueId) {
        this.uniqueId = uniqueId;
    }

    public T getUniqueId() {
        return uniqueId;
    }

    @Override
    public String toString() {
        return "UniqueId{" +
                "uniqueId=" + uniqueId +
                '}';
    }

    public static class SerialUniqueId extends UniqueId<String>{

        public SerialUniqueId(String uniqueId) {
            super(uniqueId);
        }
    }

    public static class TokenUniqueId extends UniqueId<String>{

        public TokenUniqueId(String uniqueId) {
            super(uniqueId);
        }
    }

    public static class UrlUniqueId extends UniqueId<String>{

        public UrlUniqueId(String uniqueId) {
            super(uniqueId);
        }
    }

    /**
     * For the array-typed subclasses, toString shows the array's identity rather than its numbers,
     * because string concatenation calls the array's Object.toString.
     */
    public static class MatrixUniqueId extends UniqueId<int[][]>{

        public MatrixUniqueId(int[][] uniqueId) {
            super(uniqueId);
        }
    }

    public static class ArrayUniqueId extends UniqueId<int[]>{

        public ArrayUniqueId(int[] uniqueId) {
            super(uniqueId);
        }
    }

    public static class KeyUniqueId extends UniqueId<String>{

        public KeyUniqueId(String uniqueId) {
            super(uniqueId);
        }
    }
}
