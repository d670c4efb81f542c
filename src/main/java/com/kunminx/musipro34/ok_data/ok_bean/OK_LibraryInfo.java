/*
 * Holds a title and an int image id, both final and set only by the constructor.
 */
package com.kunminx.musipro34.ok_data.ok_bean;

public class OK_LibraryInfo {

    public final String title;
    public final int imageId;

    public OK_LibraryInfo(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }

}
