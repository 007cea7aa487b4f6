package com.zendanor.video.thumb.queue;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * A priority queue that holds at most maximumSize elements: the least (by its comparator) comes
 * out first, and when an addition goes past the limit the greatest is dropped.
 */
public class BoundedPriorityQueue<E> {
    private final PriorityQueue<E> queue;
    private final Comparator<? super E> comparator;
    private final int maximumSize;

    private BoundedPriorityQueue(Comparator<? super E> comparator, int maximumSize) {
        this.queue = new PriorityQueue<>(11, comparator);
        this.comparator = comparator;
        this.maximumSize = maximumSize;
    }

    public static <E> Builder<E> orderedBy(Comparator<? super E> comparator) {
        return new Builder<>(comparator);
    }

    /**
     * Adds the element and returns the one dropped to keep the limit (possibly the element
     * itself), or null.
     */
    public synchronized E addAndGetEvicted(E element) {
        queue.add(element);
        if (queue.size() <= maximumSize) {
            return null;
        }
        E greatest = null;
        for (E each : queue) {
            if (greatest == null || comparator.compare(each, greatest) > 0) {
                greatest = each;
            }
        }
        queue.remove(greatest);
        return greatest;
    }

    /**
     * Removes and returns the least element, or null when empty.
     */
    public synchronized E pollNext() {
        return queue.poll();
    }

    public synchronized boolean contains(Object element) {
        return queue.contains(element);
    }

    public synchronized int size() {
        return queue.size();
    }

    public static class Builder<E> {
        private final Comparator<? super E> comparator;
        private int maximumSize = Integer.MAX_VALUE;

        Builder(Comparator<? super E> comparator) {
            this.comparator = comparator;
        }

        public Builder<E> maximumSize(int maximumSize) {
            this.maximumSize = maximumSize;
            return this;
        }

        public <T extends E> BoundedPriorityQueue<T> create() {
            return new BoundedPriorityQueue<T>(comparator, maximumSize);
        }
    }
}
