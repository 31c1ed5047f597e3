/*
 * A search entry with a display name and an int linktype, held through getters and setters with no
 * other logic.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;

/** 搜索 */
public class SearchData implements Serializable {
    private String name;
    private int linktype;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getLinktype() { return linktype; }
    public void setLinktype(int linktype) { this.linktype = linktype; }
}
