/*
 * Holds one saved address; AddressAdapter displays it and AddressPresenter flattens it into
 * request parameters. An is_default of 1 marks the default.
 */
package com.ixravel.winemall.ui.Mine.model;

import java.io.Serializable;

public class AddressInfo implements Serializable{
    public String name;
    public String mobile;
    public String address;
    public String full_address;
    public String province_id;
    public String city_id;
    public String district_id;
    public String provinces_str;
    public int address_id;
    public int is_default;
}
