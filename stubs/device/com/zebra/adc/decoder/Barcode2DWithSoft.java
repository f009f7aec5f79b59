// Stand-in for the scanner SDK that the Chainway C72 and C4050 devices bring (com.zebra.adc.decoder).
// The reader is not here: put() lays the next barcode in front of it, and scan() reads it back,
// as bytes, after it returns, as the device's reader does.
package com.zebra.adc.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Barcode2DWithSoft {

    public interface ScanCallback {
        void onScanComplete(int i, int length, byte[] bytes);
    }

    private static Barcode2DWithSoft instance;
    private boolean open;
    private String next = "";
    private ScanCallback callback;
    private final Map<Integer, Integer> parameters = new HashMap<>();

    public static synchronized Barcode2DWithSoft getInstance() {
        if (instance == null) {
            instance = new Barcode2DWithSoft();
        }
        return instance;
    }

    public void put(String barcode) {
        next = barcode;
    }

    public boolean open(Context context) {
        open = true;
        return true;
    }

    public void close() {
        open = false;
    }

    public boolean setParameter(int param, int value) {
        parameters.put(param, value);
        return open;
    }

    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public boolean scan() {
        if (!open) {
            return false;
        }
        final byte[] bytes = next.getBytes();
        next = "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onScanComplete(1, bytes.length, bytes);
                }
            }
        });
        return true;
    }

    public void stopScan() {
    }
}
