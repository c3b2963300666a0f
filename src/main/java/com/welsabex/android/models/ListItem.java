/*
 * Empty marker type letting gifs and title rows share one list.
 */
package com.welsabex.android.models;

public interface ListItem {}
