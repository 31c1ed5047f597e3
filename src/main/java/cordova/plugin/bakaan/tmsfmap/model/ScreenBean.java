/*
 * Holds the map page's filter options in three levels: four lists of groups, each group with a
 * name, a key and its options, and each option with a name, a value and a selected flag.
 * TmsfmapActivityHelp draws the groups in a drawer. On confirm it sends the value of each selected
 * option under its group's key. The classes carry data only, through plain getters and setters.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;
import java.util.List;

/** 筛选条件, value 为空表示不限 */
public class ScreenBean implements Serializable {
    private List<SearcChildBean> propertyparamslist;
    private List<SearcChildBean> communityparamslist;
    private List<SearcChildBean> gwparamslist;
    private List<SearcChildBean> rentparamslist;

    public List<SearcChildBean> getPropertyparamslist() { return propertyparamslist; }
    public void setPropertyparamslist(List<SearcChildBean> propertyparamslist) { this.propertyparamslist = propertyparamslist; }
    public List<SearcChildBean> getCommunityparamslist() { return communityparamslist; }
    public void setCommunityparamslist(List<SearcChildBean> communityparamslist) { this.communityparamslist = communityparamslist; }
    public List<SearcChildBean> getGwparamslist() { return gwparamslist; }
    public void setGwparamslist(List<SearcChildBean> gwparamslist) { this.gwparamslist = gwparamslist; }
    public List<SearcChildBean> getRentparamslist() { return rentparamslist; }
    public void setRentparamslist(List<SearcChildBean> rentparamslist) { this.rentparamslist = rentparamslist; }

    /**
     * One filter group. key becomes the map key for the chosen value on confirm, and parammap is
     * the option list the drawer lays out in a three-column grid.
     */
    public static class SearcChildBean implements Serializable {
        private String name;
        private String key;
        private List<ParammapBean> parammap;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public List<ParammapBean> getParammap() { return parammap; }
        public void setParammap(List<ParammapBean> parammap) { this.parammap = parammap; }

        public static class ParammapBean implements Serializable {
            private String name;
            private String value;
            /**
             * The drawer changes this flag in place. Tapping an option sets it true and clears the
             * others in its group, and clear leaves only the first option of each group selected.
             */
            private boolean selected;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getValue() { return value; }
            public void setValue(String value) { this.value = value; }
            public boolean isSelected() { return selected; }
            public void setSelected(boolean selected) { this.selected = selected; }
        }
    }
}
