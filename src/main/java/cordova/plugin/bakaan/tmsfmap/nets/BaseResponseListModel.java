/*
 * A generic wrapper whose only field is a List of T named list, with no other logic.
 */
package cordova.plugin.bakaan.tmsfmap.nets;

import java.util.List;

/** 返回体 {"list": [T]} */
public class BaseResponseListModel<T> {
    private List<T> list;

    public List<T> getList() { return list; }
    public void setList(List<T> list) { this.list = list; }
}
