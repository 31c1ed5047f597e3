/*
 * One search-type choice. SwitchSearchTypePop shows the title as a row and hands the whole bean
 * back when that row is tapped.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;

/** 搜索类型 */
public class SwitchSearchTypeBean implements Serializable {
    private String title;
    private int type;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
