/*
 * Serializable wrapper around a list of floor entries. Each nested ListBean holds ids, a name, a
 * prjx/prjy pair and presel180, and BannerHolder renders one ListBean per banner page.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;
import java.util.List;

/** 楼盘 */
public class FloorBean implements Serializable {
    /**
     * Null until set; setList keeps the caller's list, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    public static class ListBean implements Serializable {
        private int propertyid;
        private int siteid;
        private String propertyname;
        private double prjx;
        private double prjy;
        /**
         * BannerHolder treats 0 or less as no price, so an unset value, which reads 0, shows the
         * no-price text.
         */
        private int presel180;

        public int getPropertyid() { return propertyid; }
        public void setPropertyid(int propertyid) { this.propertyid = propertyid; }
        public int getSiteid() { return siteid; }
        public void setSiteid(int siteid) { this.siteid = siteid; }
        public String getPropertyname() { return propertyname; }
        public void setPropertyname(String propertyname) { this.propertyname = propertyname; }
        public double getPrjx() { return prjx; }
        public void setPrjx(double prjx) { this.prjx = prjx; }
        public double getPrjy() { return prjy; }
        public void setPrjy(double prjy) { this.prjy = prjy; }
        public int getPresel180() { return presel180; }
        public void setPresel180(int presel180) { this.presel180 = presel180; }
    }
}
