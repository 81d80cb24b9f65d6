package com.solmevex.model;

public class CropDetails {
    String fld_crop_id;
    String fld_crop_name;
    // The acreage typed in the crop picker; null until its field is edited.
    String acer;

    public CropDetails(String fld_crop_id, String fld_crop_name) {
        this.fld_crop_id = fld_crop_id;
        this.fld_crop_name = fld_crop_name;
    }

    public String getFld_crop_id() {
        return fld_crop_id;
    }

    public String getFld_crop_name() {
        return fld_crop_name;
    }

    public String getAcer() {
        return acer;
    }

    public void setAcer(String acer) {
        this.acer = acer;
    }

    @Override
    public String toString() {
        return fld_crop_name;
    }
}
