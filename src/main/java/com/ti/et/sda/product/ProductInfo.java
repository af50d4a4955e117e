/*
 * Loads product.properties from this class's package once, when the class is first used, and
 * returns the product's identity values from it; ProductFeatureNames reads the same shared table.
 */
package com.ti.et.sda.product;

import com.ti.et.utils.TILogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Identity of the product being activated, read from the product data file
 *
 */
public class ProductInfo {

    static final Properties PRODUCT = new Properties();

    static {
        try (InputStream in = ProductInfo.class.getResourceAsStream("product.properties")) {
            PRODUCT.load(in);
        } catch (IOException e) {
            TILogger.logError(ProductInfo.class.getSimpleName(), "Error loading the product data", e);
        }
    }

    public static String getProductId() {
        return PRODUCT.getProperty("product.id");
    }

    public static String getProductVersion() {
        return PRODUCT.getProperty("product.version");
    }

    public static String getAppIconPath() {
        return PRODUCT.getProperty("product.appIcon");
    }

    public static String[] getLicensePrefixes() {
        // An unset key gives an array holding one empty string, which no two-character prefix can
        // equal.
        return PRODUCT.getProperty("product.licensePrefixes", "").split(",");
    }

    public static String getActivationServerAddress() {
        // A system property overrides the server address given in the product data.
        return System.getProperty("sda.activation.server", PRODUCT.getProperty("activation.server"));
    }
}
