package com.example.framwork.bean;

import java.io.Serializable;

/**
 * A region picked with PickerUtil: the three ids and names, and pcd, the names joined with spaces.
 */
public class AddressInfo implements Serializable {
    public String province_id;
    public String city_id;
    public String district_id;
    public String province_name;
    public String city_name;
    public String district_name;
    public String pcd;
}
