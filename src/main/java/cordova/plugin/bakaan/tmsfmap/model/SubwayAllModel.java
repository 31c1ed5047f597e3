/*
 * Holds the subway lines with their stations as a tree. The root list gives lines, and each line
 * has a psubid, a name, a point and its own station list. getSubwayDialog in TmsfmapActivityHelp
 * walks this tree to build a two-level picker, line then station, and maps the chosen indices back
 * to these objects.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;
import java.util.List;

/** 地铁线路和站点 */
public class SubwayAllModel implements Serializable {
    private List<SubwaymapBean> subwaymap;

    public List<SubwaymapBean> getSubwaymap() { return subwaymap; }
    public void setSubwaymap(List<SubwaymapBean> subwaymap) { this.subwaymap = subwaymap; }

    public static class SubwaymapBean implements Serializable {
        private String psubid;
        private String subwayname;
        private double prjx;
        private double prjy;
        /**
         * Order matters here. The picker's second index is used directly as an index into this
         * list when a choice is made, so the list must not be reordered or changed between
         * building the picker and the selection.
         */
        private List<ListBean> list;

        public String getPsubid() { return psubid; }
        public void setPsubid(String psubid) { this.psubid = psubid; }
        public String getSubwayname() { return subwayname; }
        public void setSubwayname(String subwayname) { this.subwayname = subwayname; }
        public double getPrjx() { return prjx; }
        public void setPrjx(double prjx) { this.prjx = prjx; }
        public double getPrjy() { return prjy; }
        public void setPrjy(double prjy) { this.prjy = prjy; }
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean implements Serializable {
            private String subid;
            private String psubid;
            private String subname;
            private double prjx;
            private double prjy;

            public String getSubid() { return subid; }
            public void setSubid(String subid) { this.subid = subid; }
            public String getPsubid() { return psubid; }
            public void setPsubid(String psubid) { this.psubid = psubid; }
            public String getSubname() { return subname; }
            public void setSubname(String subname) { this.subname = subname; }
            public double getPrjx() { return prjx; }
            public void setPrjx(double prjx) { this.prjx = prjx; }
            public double getPrjy() { return prjy; }
            public void setPrjy(double prjy) { this.prjy = prjy; }
        }
    }
}
