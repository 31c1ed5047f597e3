/*
 * Serializable container of three lists. Each list holds its own nested type with an id, a name, a
 * gisx/gisy pair and some counts. Nothing is computed here: every field is set from outside and
 * read back unchanged, with lists null and numbers 0 until set. The nested types are Serializable
 * too, so the whole object graph can be serialized, provided the lists stored are of serializable
 * classes.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;
import java.util.List;

/** 区县 商圈 板块 */
public class CQSQBKBean implements Serializable {
    /**
     * The setters below store the list passed in, not a copy, so later changes to that list show
     * through the getters.
     */
    private List<CqlistBean> cqlist;
    private List<SqlistBean> sqlist;
    private List<BklistBean> bklist;

    public List<CqlistBean> getCqlist() { return cqlist; }
    public void setCqlist(List<CqlistBean> cqlist) { this.cqlist = cqlist; }
    public List<SqlistBean> getSqlist() { return sqlist; }
    public void setSqlist(List<SqlistBean> sqlist) { this.sqlist = sqlist; }
    public List<BklistBean> getBklist() { return bklist; }
    public void setBklist(List<BklistBean> bklist) { this.bklist = bklist; }

    /**
     * Carries a nextgisx/nextgisy pair besides gisx/gisy, plus propertynum, sellnum, rentnum and
     * gwnum; it is the widest of the three nested types.
     */
    public static class CqlistBean implements Serializable {
        private int cqid;
        private String cqmc;
        private double gisx;
        private double gisy;
        /**
         * Kept apart from gisx/gisy; nothing here derives one pair from the other.
         */
        private double nextgisx;
        private double nextgisy;
        private int propertynum;
        private int sellnum;
        private int rentnum;
        private int gwnum;

        public int getCqid() { return cqid; }
        public void setCqid(int cqid) { this.cqid = cqid; }
        public String getCqmc() { return cqmc; }
        public void setCqmc(String cqmc) { this.cqmc = cqmc; }
        public double getGisx() { return gisx; }
        public void setGisx(double gisx) { this.gisx = gisx; }
        public double getGisy() { return gisy; }
        public void setGisy(double gisy) { this.gisy = gisy; }
        public double getNextgisx() { return nextgisx; }
        public void setNextgisx(double nextgisx) { this.nextgisx = nextgisx; }
        public double getNextgisy() { return nextgisy; }
        public void setNextgisy(double nextgisy) { this.nextgisy = nextgisy; }
        public int getPropertynum() { return propertynum; }
        public void setPropertynum(int propertynum) { this.propertynum = propertynum; }
        public int getSellnum() { return sellnum; }
        public void setSellnum(int sellnum) { this.sellnum = sellnum; }
        public int getRentnum() { return rentnum; }
        public void setRentnum(int rentnum) { this.rentnum = rentnum; }
        public int getGwnum() { return gwnum; }
        public void setGwnum(int gwnum) { this.gwnum = gwnum; }
    }

    /**
     * The only nested type with no nextgisx/nextgisy pair and no propertynum. It shares sellnum,
     * rentnum and gwnum with CqlistBean.
     */
    public static class SqlistBean implements Serializable {
        private int sqid;
        private String sqmc;
        /**
         * Coordinates are doubles, so unset ones read 0.0.
         */
        private double gisx;
        private double gisy;
        private int sellnum;
        private int rentnum;
        private int gwnum;

        public int getSqid() { return sqid; }
        public void setSqid(int sqid) { this.sqid = sqid; }
        public String getSqmc() { return sqmc; }
        public void setSqmc(String sqmc) { this.sqmc = sqmc; }
        public double getGisx() { return gisx; }
        public void setGisx(double gisx) { this.gisx = gisx; }
        public double getGisy() { return gisy; }
        public void setGisy(double gisy) { this.gisy = gisy; }
        public int getSellnum() { return sellnum; }
        public void setSellnum(int sellnum) { this.sellnum = sellnum; }
        public int getRentnum() { return rentnum; }
        public void setRentnum(int rentnum) { this.rentnum = rentnum; }
        public int getGwnum() { return gwnum; }
        public void setGwnum(int gwnum) { this.gwnum = gwnum; }
    }

    /**
     * Shares both coordinate pairs and propertynum with CqlistBean but has no sellnum, rentnum or
     * gwnum.
     */
    public static class BklistBean implements Serializable {
        private int bkid;
        private String bkmc;
        private double gisx;
        private double gisy;
        private double nextgisx;
        private double nextgisy;
        /**
         * Held as an int, so an unset count reads 0 and cannot be told apart from a real zero.
         */
        private int propertynum;

        public int getBkid() { return bkid; }
        public void setBkid(int bkid) { this.bkid = bkid; }
        public String getBkmc() { return bkmc; }
        public void setBkmc(String bkmc) { this.bkmc = bkmc; }
        public double getGisx() { return gisx; }
        public void setGisx(double gisx) { this.gisx = gisx; }
        public double getGisy() { return gisy; }
        public void setGisy(double gisy) { this.gisy = gisy; }
        public double getNextgisx() { return nextgisx; }
        public void setNextgisx(double nextgisx) { this.nextgisx = nextgisx; }
        public double getNextgisy() { return nextgisy; }
        public void setNextgisy(double nextgisy) { this.nextgisy = nextgisy; }
        public int getPropertynum() { return propertynum; }
        public void setPropertynum(int propertynum) { this.propertynum = propertynum; }
    }
}
