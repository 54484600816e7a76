/*
 * Update data read by MainPresenter.updateVersion: version_num is compared there, and is_force 1
 * forces the update.
 */
package com.ixravel.winemall.ui.home.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    public int is_force;
    public int time_interval;
    public String version_num;
    public String download;
    public String intro;
}
