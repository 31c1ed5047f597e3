/*
 * Carries a list of subway stations, each with ids, a name, a projected point and four counts:
 * propertycount, fycount, rentcount and gwcount. The classes only hold data through getters and
 * setters.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;
import java.util.List;

/** 地铁站点数量 */
public class SubwayStationCountModel implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    public static class ListBean implements Serializable {
        private String subid;
        private String psubid;
        private String subname;
        private double prjx;
        private double prjy;
        /**
         * The counts are primitive ints, so a count that was never set reads as 0 rather than
         * null, and a reader cannot tell a missing count from an empty one.
         */
        private int propertycount;
        private int fycount;
        private int rentcount;
        private int gwcount;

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
        public int getPropertycount() { return propertycount; }
        public void setPropertycount(int propertycount) { this.propertycount = propertycount; }
        public int getFycount() { return fycount; }
        public void setFycount(int fycount) { this.fycount = fycount; }
        public int getRentcount() { return rentcount; }
        public void setRentcount(int rentcount) { this.rentcount = rentcount; }
        public int getGwcount() { return gwcount; }
        public void setGwcount(int gwcount) { this.gwcount = gwcount; }
    }
}
