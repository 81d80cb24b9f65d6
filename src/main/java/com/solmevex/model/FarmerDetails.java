/*
 * Holds one farmer's record as sixteen strings, ids included, exposed only through getters. To
 * pass it to another screen, writeToParcel writes every field into a parcel, and the platform
 * rebuilds a copy through CREATOR, which calls the parcel constructor. The constructor and
 * writeToParcel must stay in step field for field.
 */
package com.solmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One farmer as the edit form receives it under "list". Gson fills the fields from JSON keys of
 * the same names; the parcel carries them in declaration order.
 */
public class FarmerDetails implements Parcelable {
    /**
     * All ids are held as strings, so callers compare them as text.
     */
    private String farmerId;
    private String fld_farmer_name;
    private String fld_address;
    private String fld_mobile_no;
    private String fld_mobile_no2;
    private String fld_email;
    private String state_id;
    private String dist_id;
    private String taluka_id;
    private String village;
    private String crop_id;
    private String acre;
    private String current_product_used;
    private String irrigation_id;
    private String product_id;
    private String fld_category_id;

    /**
     * Getters return the stored strings, which are null when the JSON key was absent.
     */
    public String getFarmerId() {
        return farmerId;
    }

    public String getFld_farmer_name() {
        return fld_farmer_name;
    }

    public String getFld_address() {
        return fld_address;
    }

    public String getFld_mobile_no() {
        return fld_mobile_no;
    }

    public String getFld_mobile_no2() {
        return fld_mobile_no2;
    }

    public String getFld_email() {
        return fld_email;
    }

    public String getState_id() {
        return state_id;
    }

    public String getDist_id() {
        return dist_id;
    }

    public String getTaluka_id() {
        return taluka_id;
    }

    public String getVillage() {
        return village;
    }

    public String getCrop_id() {
        return crop_id;
    }

    public String getAcre() {
        return acre;
    }

    public String getCurrent_product_used() {
        return current_product_used;
    }

    public String getIrrigation_id() {
        return irrigation_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getFld_category_id() {
        return fld_category_id;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two lines in either method would
     * put one field's value into another, such as trading the two mobile numbers. readString
     * returns null for a null that writeString wrote, so absent fields stay null.
     */
    protected FarmerDetails(Parcel in) {
        farmerId = in.readString();
        fld_farmer_name = in.readString();
        fld_address = in.readString();
        fld_mobile_no = in.readString();
        fld_mobile_no2 = in.readString();
        fld_email = in.readString();
        state_id = in.readString();
        dist_id = in.readString();
        taluka_id = in.readString();
        village = in.readString();
        crop_id = in.readString();
        acre = in.readString();
        current_product_used = in.readString();
        irrigation_id = in.readString();
        product_id = in.readString();
        fld_category_id = in.readString();
    }

    /**
     * Required by the Parcelable contract: the platform looks up this static field to recreate
     * instances and arrays.
     */
    public static final Creator<FarmerDetails> CREATOR = new Creator<FarmerDetails>() {
        @Override
        public FarmerDetails createFromParcel(Parcel in) {
            return new FarmerDetails(in);
        }

        @Override
        public FarmerDetails[] newArray(int size) {
            // Returns an array of the given size with no elements filled in; the platform fills
            // it.
            return new FarmerDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(farmerId);
        parcel.writeString(fld_farmer_name);
        parcel.writeString(fld_address);
        parcel.writeString(fld_mobile_no);
        parcel.writeString(fld_mobile_no2);
        parcel.writeString(fld_email);
        parcel.writeString(state_id);
        parcel.writeString(dist_id);
        parcel.writeString(taluka_id);
        parcel.writeString(village);
        parcel.writeString(crop_id);
        parcel.writeString(acre);
        parcel.writeString(current_product_used);
        parcel.writeString(irrigation_id);
        parcel.writeString(product_id);
        parcel.writeString(fld_category_id);
    }
}
