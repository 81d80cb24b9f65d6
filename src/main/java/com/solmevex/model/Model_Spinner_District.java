/*
 * Pairs a district's id and name with its talukas. toString returns the name for display, and
 * getTalukaList returns the stored list itself, so edits through it change this district's list.
 */
package com.solmevex.model;

import java.util.ArrayList;

public class Model_Spinner_District {
    String district_id;
    String district_name;
    // The district's talukas, headed by the "0" row.
    ArrayList<Model_Spinner_Taluka> talukaList;

    public Model_Spinner_District(String district_id, String district_name, ArrayList<Model_Spinner_Taluka> talukaList) {
        this.district_id = district_id;
        this.district_name = district_name;
        this.talukaList = talukaList;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public ArrayList<Model_Spinner_Taluka> getTalukaList() {
        return talukaList;
    }

    @Override
    public String toString() {
        return district_name;
    }
}
