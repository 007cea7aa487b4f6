/*
 * Kind of local media. RECORD thumbnails get a play icon.
 */
package com.velravik.ui;

public enum MediaType {
    IMAGE, RECORD
}
