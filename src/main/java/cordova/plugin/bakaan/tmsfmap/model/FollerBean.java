/*
 * Serializable holder of one status string, which is null until setStatus is called.
 */
package cordova.plugin.bakaan.tmsfmap.model;

import java.io.Serializable;

/** 关注 */
public class FollerBean implements Serializable {
    private String status;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
