/*
 * Declares an empty class with no fields or methods.
 */
package com.velravik.video.sdk.placeholder;

public class Placeholder {
}
