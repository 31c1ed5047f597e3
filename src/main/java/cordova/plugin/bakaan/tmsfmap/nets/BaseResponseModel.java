/*
 * A generic wrapper holding a single T in a field named list.
 */
package cordova.plugin.bakaan.tmsfmap.nets;

/** 返回体 {"list": T} */
public class BaseResponseModel<T> {
    private T list;

    public T getList() { return list; }
    public void setList(T list) { this.list = list; }
}
