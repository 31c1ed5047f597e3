/*
 * Serializable holder for a list of adviser entries plus one community record, read and written
 * only through plain getters and setters. Every nested type is Serializable too; Java
 * serialization needs this because the outer object holds them. The list object actually stored
 * must also be serializable.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;
import java.util.List;

/** 顾问, community 是离地图中心最近的小区 */
public class AdviserBean implements Serializable {
    private List<ListBean> list;
    /**
     * This is the nested AdviserBean.CommunityBean, which shadows model.CommunityBean within this
     * file. It has its own fields, including usermobile but no counts.
     */
    private CommunityBean community;

    public List<ListBean> getList() { return list; }
    /**
     * Stores the caller's list itself, not a copy. getList returns that same list, and it is null
     * until set.
     */
    public void setList(List<ListBean> list) { this.list = list; }
    public CommunityBean getCommunity() { return community; }
    public void setCommunity(CommunityBean community) { this.community = community; }

    public static class ListBean implements Serializable {
        /**
         * Numeric fields left unset stay 0, and strings stay null.
         */
        private int gwid;
        private String realname;
        private String headimage;
        private double prjx;
        private double prjy;
        private int cscount;

        public int getGwid() { return gwid; }
        public void setGwid(int gwid) { this.gwid = gwid; }
        public String getRealname() { return realname; }
        public void setRealname(String realname) { this.realname = realname; }
        public String getHeadimage() { return headimage; }
        public void setHeadimage(String headimage) { this.headimage = headimage; }
        public double getPrjx() { return prjx; }
        public void setPrjx(double prjx) { this.prjx = prjx; }
        public double getPrjy() { return prjy; }
        public void setPrjy(double prjy) { this.prjy = prjy; }
        public int getCscount() { return cscount; }
        public void setCscount(int cscount) { this.cscount = cscount; }
    }

    public static class CommunityBean implements Serializable {
        private int communityid;
        private String communityname;
        private String communityaddr;
        private String usermobile;

        public int getCommunityid() { return communityid; }
        public void setCommunityid(int communityid) { this.communityid = communityid; }
        public String getCommunityname() { return communityname; }
        public void setCommunityname(String communityname) { this.communityname = communityname; }
        public String getCommunityaddr() { return communityaddr; }
        public void setCommunityaddr(String communityaddr) { this.communityaddr = communityaddr; }
        public String getUsermobile() { return usermobile; }
        public void setUsermobile(String usermobile) { this.usermobile = usermobile; }
    }
}
