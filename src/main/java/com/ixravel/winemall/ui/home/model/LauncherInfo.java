/*
 * Carries the config object that MainPresenter.getConfig stores and forwards to its view.
 */
package com.ixravel.winemall.ui.home.model;

import com.ixravel.winemall.model.CommonInfo;

import java.io.Serializable;

public class LauncherInfo implements Serializable {

    public CommonInfo config;
}
