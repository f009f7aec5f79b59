/*
 * Receives each decoded barcode string from the scanner device classes in this package.
 */
package com.elrolix.vehiclerps.scanners;

public interface BarcodeListener {
    public void getBarcode(String barcode);
}
