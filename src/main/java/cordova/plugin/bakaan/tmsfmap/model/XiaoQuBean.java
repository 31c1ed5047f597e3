/*
 * Pairs an int community id with its name. communityid is a primitive, so an unset id reads as 0
 * and is never null.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;

/** 小区房源数 */
public class XiaoQuBean implements Serializable {
    private int communityid;
    private String communityname;

    public int getCommunityid() { return communityid; }
    public void setCommunityid(int communityid) { this.communityid = communityid; }
    public String getCommunityname() { return communityname; }
    public void setCommunityname(String communityname) { this.communityname = communityname; }
}
