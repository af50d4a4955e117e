/*
 * Small static helpers for paths, the purchase message, showing a file's folder and logging the
 * result of a silent deployment.
 */
package com.ti.et.utils;

import com.ti.et.sda.product.ProductFeatureNames;
import com.ti.et.sda.product.ProductInfo;
import com.ti.et.sda.ui.utils.SDABrowserLauncher;

import java.io.File;
import java.text.MessageFormat;

public class SDAUtil {

    public static String getJavaFolderHome() {
        return System.getProperty("java.home") + File.separator;
    }

    public static String getDocumentsFolderPath() {
        return System.getProperty("user.home") + File.separator + "Documents";
    }

    public static String getPurchaseURL() {
        // The bundle string is a MessageFormat pattern whose {0} is filled with the product name,
        // or with the product id when no name is set.
        String fmt = SDACoreResourceBundle.BUNDLE.getString("wizard.Welcome.Message.Expired.Purchase");
        return MessageFormat.format(fmt, ProductFeatureNames.getProductName(ProductInfo.getProductId()));
    }

    /**
     * Shows the folder holding the given file
     */
    public static void openFile(String path) throws Exception {
        // Opens the folder that holds the file, not the file itself; the path is made absolute
        // first, so a bare file name still has a parent folder.
        SDABrowserLauncher.openURL(new File(path).getAbsoluteFile().getParent());
    }

    public static void logDeployment(boolean activated) {
        if (activated) {
            TILogger.logInfo("Deployment", "Silent deployment of " + ProductInfo.getProductId() + " activated the license");
        } else {
            TILogger.logError("Deployment", "Silent deployment of " + ProductInfo.getProductId() + " failed to activate the license");
        }
    }
}
