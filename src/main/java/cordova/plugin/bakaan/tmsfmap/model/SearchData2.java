/*
 * Wraps a list of search results, each with a name, a linktype, a linkid, a projected point
 * prjx/prjy and a hostry flag. The classes only carry data, with no checks.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;
import java.util.List;

/** 搜索结果, linktype 即返回码 1-7 */
public class SearchData2 implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    public static class ListBean implements Serializable {
        private String name;
        private int linktype;
        private String linkid;
        /**
         * prjx and prjy are primitive doubles, so an unset coordinate reads as 0.0 and cannot be
         * told apart from a real 0.
         */
        private double prjx;
        private double prjy;
        private boolean hostry;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getLinktype() { return linktype; }
        public void setLinktype(int linktype) { this.linktype = linktype; }
        public String getLinkid() { return linkid; }
        public void setLinkid(String linkid) { this.linkid = linkid; }
        public double getPrjx() { return prjx; }
        public void setPrjx(double prjx) { this.prjx = prjx; }
        public double getPrjy() { return prjy; }
        public void setPrjy(double prjy) { this.prjy = prjy; }
        public boolean isHostry() { return hostry; }
        public void setHostry(boolean hostry) { this.hostry = hostry; }
    }
}
