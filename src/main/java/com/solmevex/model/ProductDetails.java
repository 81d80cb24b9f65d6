/*
 * Holds one product's catalog fields as plain strings: id, name, a path, contents, dosage, short
 * details and two further content texts. The full constructor fills every field. The two-argument
 * constructor sets only id and name and leaves the rest null, so on such objects getters such as
 * getFld_product_path or getFld_product_contents return null. toString gives the name, which is
 * what a list or spinner backed by an ArrayAdapter shows for each item.
 */
package com.solmevex.model;

public class ProductDetails {
    String fld_product_id;
    String fld_product_name;
    String fld_product_path;
    String fld_product_contents;
    String fld_product_dosage;
    String fld_product_short_details;
    String fld_product_content_hindi;
    String fld_product_content_marathi;

    public ProductDetails(String fld_product_id, String fld_product_name, String fld_product_path, String fld_product_contents,
                          String fld_product_dosage, String fld_product_short_details, String fld_product_content_hindi,
                          String fld_product_content_marathi) {
        this.fld_product_id = fld_product_id;
        this.fld_product_name = fld_product_name;
        this.fld_product_path = fld_product_path;
        this.fld_product_contents = fld_product_contents;
        this.fld_product_dosage = fld_product_dosage;
        this.fld_product_short_details = fld_product_short_details;
        this.fld_product_content_hindi = fld_product_content_hindi;
        this.fld_product_content_marathi = fld_product_content_marathi;
    }

    // The short form of the farmer form's product picker.
    public ProductDetails(String fld_product_id, String fld_product_name) {
        this.fld_product_id = fld_product_id;
        this.fld_product_name = fld_product_name;
    }

    public String getFld_product_id() {
        return fld_product_id;
    }

    public String getFld_product_name() {
        return fld_product_name;
    }

    public String getFld_product_path() {
        return fld_product_path;
    }

    public String getFld_product_contents() {
        return fld_product_contents;
    }

    public String getFld_product_content_hindi() {
        return fld_product_content_hindi;
    }

    public String getFld_product_content_marathi() {
        return fld_product_content_marathi;
    }

    @Override
    public String toString() {
        // ArrayAdapter renders items through toString, so each row shows the product name, or null
        // text when the name was never set.
        return fld_product_name;
    }
}
