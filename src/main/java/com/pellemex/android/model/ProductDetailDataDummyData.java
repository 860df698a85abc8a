/*
 * Builds a fresh, empty instance through get(); the private constructor blocks direct
 * construction.
 */
package com.pellemex.android.model;

public class ProductDetailDataDummyData {

    private static final String STORAGE = "shop";

    public static ProductDetailDataDummyData get() {

        return new ProductDetailDataDummyData();
    }

    private ProductDetailDataDummyData() {
    }


}
