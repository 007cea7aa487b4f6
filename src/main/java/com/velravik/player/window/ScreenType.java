/*
 * Defines the player's display layouts, each tied to a number: the tile count for grid layouts and
 * a code for channel and recording layouts; WindowController divides by this number in
 * toScreenIndex.
 */
package com.velravik.player.window;

/**
 * 显示类型
 */
public enum  ScreenType {

    One(1), //区域单窗体
    Four(4), //四宫格
    Channel(100), //单通道
    MultiChannel(101), //多通道
    LocalRecord(200); //本地录像(事件回放, 录像) backtracking

    /**
     * Tile count for One and Four, and an identifying code for the other layouts.
     */
    private int mScreenNum;

    ScreenType(int mScreenNum){
        this.mScreenNum = mScreenNum;
    }

    /**
     * Maps a stored number back to its layout; any unknown value falls back to One. It is an
     * instance method, so it has to be called on an existing constant.
     */
    public ScreenType getScreenType(int screenType) {
        ScreenType screen;
        switch (screenType) {
            case 1:
                screen = One;
                break;
            case 4:
                screen = Four;
                break;
            case 100:
                screen = Channel;
                break;
            case 101:
                screen = MultiChannel;
                break;
            case 200:
                screen = LocalRecord;
                break;
            default:
                screen = One;
                break;
        }
        return screen;
    }

    public int getScreenNum() {
        return mScreenNum;
    }
}
