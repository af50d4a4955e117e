/*
 * Reads product titles and per-product settings from the product data that ProductInfo loads,
 * using keys of the form product.<id>.name.
 */
package com.ti.et.sda.product;

/**
 * Names and features of the product, read from the product data file
 *
 */
public class ProductFeatureNames {

    public static String getProductTitleNameWithTM() {
        return ProductInfo.PRODUCT.getProperty("product.title.tm");
    }

    public static String getProductTitleNameWithoutTM() {
        return ProductInfo.PRODUCT.getProperty("product.title");
    }

    public static String getProductName(String productId) {
        // Falls back to the id itself when no name is set.
        return ProductInfo.PRODUCT.getProperty("product." + productId + ".name", productId);
    }

    public static boolean isMALAvailable(String productId) {
        // A missing key parses as false.
        return Boolean.parseBoolean(ProductInfo.PRODUCT.getProperty("product." + productId + ".malAvailable"));
    }
}
