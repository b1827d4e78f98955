/*
 * Plain data for one list row: a thumbnail string, an icon id, title and subtitle text, a type
 * label and an optional File.
 */
package com.ralnebex.lovestar.chat.file;

import java.io.File;

public class ListItem {

    public String thumb;
    public int icon;
    public String title;
    public String subtitle = "";
    public String type = "";
    public File file;

}
