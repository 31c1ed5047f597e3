/*
 * Serializable holder of four separate lists that all use the same one-field ListBean.
 * HotSearchAdapter shows each ListBean's tagname as a row's text.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;
import java.util.List;

/** 热门搜索 */
public class HotSearchBean implements Serializable {
    /**
     * Each list is null until set and is stored without copying. A null list passed on to
     * HotSearchAdapter becomes an empty one there.
     */
    private List<ListBean> xflist;
    private List<ListBean> esflist;
    private List<ListBean> zflist;
    private List<ListBean> gwlist;

    public List<ListBean> getXflist() { return xflist; }
    public void setXflist(List<ListBean> xflist) { this.xflist = xflist; }
    public List<ListBean> getEsflist() { return esflist; }
    public void setEsflist(List<ListBean> esflist) { this.esflist = esflist; }
    public List<ListBean> getZflist() { return zflist; }
    public void setZflist(List<ListBean> zflist) { this.zflist = zflist; }
    public List<ListBean> getGwlist() { return gwlist; }
    public void setGwlist(List<ListBean> gwlist) { this.gwlist = gwlist; }

    public static class ListBean implements Serializable {
        private String tagname;

        public String getTagname() { return tagname; }
        public void setTagname(String tagname) { this.tagname = tagname; }
    }
}
