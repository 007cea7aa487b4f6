/*
 * Declares what a swipe list's item manager offers its adapter: opening, closing and querying
 * swipe items by list position or by SwipeLayout, under a mode set through Attributes.Mode.
 */
package com.daimajia.swipe.interfaces;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

/**
 * The swipe library's item-manager interface, which Maven Central does not serve.
 */
public interface SwipeItemMangerInterface {
    void closeAllItems();
    void closeAllExcept(SwipeLayout layout);
    void setMode(Attributes.Mode mode);
    List<Integer> getOpenItems();
    void removeShownLayouts(SwipeLayout layout);
    List<SwipeLayout> getOpenLayouts();
    Attributes.Mode getMode();
    void openItem(int position);
    void closeItem(int position);
    boolean isOpen(int position);
}
