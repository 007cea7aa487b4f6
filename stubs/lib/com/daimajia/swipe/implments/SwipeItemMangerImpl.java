/*
 * Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe:library), which Maven Central does
 * not serve. Keeps which rows of an adapter are swiped open across getView calls; in Single mode
 * opening one row closes the others.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SwipeItemMangerImpl {

    private final SwipeAdapterInterface adapter;
    private final Set<Integer> openPositions = new LinkedHashSet<>();
    /** Rows on screen and the position each shows; rows the list dropped go with the collector. */
    private final Map<SwipeLayout, Integer> shownLayouts = new WeakHashMap<>();
    private Attributes.Mode mode = Attributes.Mode.Multiple;

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    public void bind(View view, final int position) {
        SwipeLayout layout = (SwipeLayout) view.findViewById(adapter.getSwipeLayoutResourceId(position));
        // A row without the SwipeLayout is skipped in this stub, unlike AndroidSwipeLayout, which
        // throws IllegalStateException.
        if (layout == null) {
            return;
        }
        layout.setSwipeListener(null);
        shownLayouts.put(layout, position);
        if (openPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
        layout.setSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout opened) {
                if (mode == Attributes.Mode.Single) {
                    closeAllExcept(opened);
                }
                openPositions.add(position);
            }

            @Override
            public void onClose(SwipeLayout closed) {
                openPositions.remove(position);
            }
        });
    }

    /**
     * This stub opens the rows on screen at that position directly, whereas AndroidSwipeLayout's
     * manager only records the position and has the adapter refresh its data set.
     */
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            closeAllItems();
        }
        openPositions.add(position);
        for (Map.Entry<SwipeLayout, Integer> row : new HashMap<>(shownLayouts).entrySet()) {
            if (row.getValue() == position) {
                row.getKey().open();
            }
        }
    }

    public void closeItem(int position) {
        openPositions.remove(position);
        for (Map.Entry<SwipeLayout, Integer> row : new HashMap<>(shownLayouts).entrySet()) {
            if (row.getValue() == position) {
                row.getKey().close();
            }
        }
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout row : new ArrayList<>(shownLayouts.keySet())) {
            if (row != layout) {
                row.close();
            }
        }
        openPositions.clear();
        if (shownLayouts.containsKey(layout) && layout.isOpen()) {
            openPositions.add(shownLayouts.get(layout));
        }
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout row : new ArrayList<>(shownLayouts.keySet())) {
            row.close();
        }
    }

    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout row : shownLayouts.keySet()) {
            if (row.isOpen()) {
                open.add(row);
            }
        }
        return open;
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    public Attributes.Mode getMode() {
        return mode;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        closeAllItems();
    }
}
