package com.velravik.ui;

/**
 * How a FlexMediaCard reacts to taps: READ opens an item, EDIT selects it.
 */
public enum CardMode {
    READ, EDIT
}
