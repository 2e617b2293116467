/*
 * Holds the seven licence fields that SettingsLoader fills from a verify_purchase reply whose
 * status is "1". They are set once in the constructor and only read through getters.
 */
package lantevik.android.radio.Receiver;

/**
 * The licence record of a verified purchase, in PrefsManager's order.
 */
public class PurchaseInfo {

    private String purchaseCode, productName, purchaseDate, buyerName, licenseType, vendorKey, packageName;

    /**
     * All parameters are String in one fixed order; SettingsLoader passes the reply's lantevik_key
     * as vendorKey.
     */
    public PurchaseInfo(String purchaseCode, String productName, String purchaseDate, String buyerName,
                        String licenseType, String vendorKey, String packageName) {
        this.purchaseCode = purchaseCode;
        this.productName = productName;
        this.purchaseDate = purchaseDate;
        this.buyerName = buyerName;
        this.licenseType = licenseType;
        this.vendorKey = vendorKey;
        this.packageName = packageName;
    }

    public String getPurchaseCode() {
        return purchaseCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getPackageName() {
        return packageName;
    }
}
