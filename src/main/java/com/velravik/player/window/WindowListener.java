/*
 * Screen-selection callbacks: focus a single tile, or go back to the grid.
 */
package com.velravik.player.window;

/**
 * 屏幕布局的监听
 */
public interface WindowListener {
    void selectScreen(int screenIndex);

    void refreshLayout();
}
