/*
 * Holds one product category's id, name and path together with its products. The fields are set
 * once in the constructor and have no setters. getProduct returns the stored list itself, so
 * changes made through it show in the category.
 */
package com.solmevex.model;

import java.util.ArrayList;

public class ProductCategory {
    String fld_category_id;
    String fld_category_name;
    String fld_category_path;
    ArrayList<ProductDetails> product;

    public ProductCategory(String fld_category_id, String fld_category_name, String fld_category_path, ArrayList<ProductDetails> product) {
        this.fld_category_id = fld_category_id;
        this.fld_category_name = fld_category_name;
        this.fld_category_path = fld_category_path;
        this.product = product;
    }

    public String getFld_category_id() {
        return fld_category_id;
    }

    public String getFld_category_name() {
        return fld_category_name;
    }

    public String getFld_category_path() {
        return fld_category_path;
    }

    public ArrayList<ProductDetails> getProduct() {
        return product;
    }
}
