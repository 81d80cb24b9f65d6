/*
 * Pairs a taluka's id with its name; toString returns the name for display, and getTaluka_id
 * returns the id.
 */
package com.solmevex.model;

public class Model_Spinner_Taluka {
    String taluka_id;
    String taluka_name;

    public Model_Spinner_Taluka(String taluka_id, String taluka_name) {
        this.taluka_id = taluka_id;
        this.taluka_name = taluka_name;
    }

    public String getTaluka_id() {
        return taluka_id;
    }

    @Override
    public String toString() {
        return taluka_name;
    }
}
