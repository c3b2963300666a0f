/*
 * Data-free ListItem used to mark an editors' pick entry in a list.
 */
package com.welsabex.android.models;

public class EditorsPickListItem implements ListItem {

    public EditorsPickListItem() {}
}
