/*
 * Serializable wrapper around a list of community entries. Each entry is a nested Serializable
 * ListBean of ids, names, a prjx/prjy pair and several int fields, accessed through plain getters
 * and setters.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;
import java.util.List;

/** 小区 */
public class CommunityBean implements Serializable {
    /**
     * Null until setList is called. The setter keeps the given list itself, so the getter returns
     * the very same object.
     */
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    /**
     * Distinct from AdviserBean.CommunityBean: this type carries prjx/prjy plus cscount, czcount,
     * gwcount and communitytype, and has no usermobile.
     */
    public static class ListBean implements Serializable {
        private int communityid;
        private String communityname;
        private String communityaddr;
        private double prjx;
        private double prjy;
        /**
         * Int fields read 0 when never set, the same as a real zero.
         */
        private int cscount;
        private int czcount;
        private int gwcount;
        private int communitytype;

        public int getCommunityid() { return communityid; }
        public void setCommunityid(int communityid) { this.communityid = communityid; }
        public String getCommunityname() { return communityname; }
        public void setCommunityname(String communityname) { this.communityname = communityname; }
        public String getCommunityaddr() { return communityaddr; }
        public void setCommunityaddr(String communityaddr) { this.communityaddr = communityaddr; }
        public double getPrjx() { return prjx; }
        public void setPrjx(double prjx) { this.prjx = prjx; }
        public double getPrjy() { return prjy; }
        public void setPrjy(double prjy) { this.prjy = prjy; }
        public int getCscount() { return cscount; }
        public void setCscount(int cscount) { this.cscount = cscount; }
        public int getCzcount() { return czcount; }
        public void setCzcount(int czcount) { this.czcount = czcount; }
        public int getGwcount() { return gwcount; }
        public void setGwcount(int gwcount) { this.gwcount = gwcount; }
        public int getCommunitytype() { return communitytype; }
        public void setCommunitytype(int communitytype) { this.communitytype = communitytype; }
    }
}
