/*
 * Drives a Barcode2DWithSoft reader and forwards each decoded barcode to a BarcodeListener.
 * initChainwayC4050Context fetches the reader, then onResume opens it in a background AsyncTask,
 * which sets reader parameters and installs the scan callback. startScann and stopScan use mReader
 * directly, so they require that initialization to have succeeded. onPause closes the reader, and
 * onResume opens it again.
 */
package com.elrolix.vehiclerps.scanners;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.zebra.adc.decoder.Barcode2DWithSoft;

public class C4050ScannerDevice {

    private Context ctx;
    private BarcodeListener listener;
    public C4050ScannerDevice(Context ctx,BarcodeListener listener){
        this.ctx=ctx;
        this.listener = listener;
    }
    public Barcode2DWithSoft mReader;

    public void initChainwayC4050Context() {

        try {
            mReader = Barcode2DWithSoft.getInstance();
        } catch (Exception ex) {
            // If getInstance throws, mReader stays null and onResume skips the open task.
            return;
        }

        onResume();
    }
    public void startScann() {
        mReader.scan();
    }

    public void stopScan() {
        mReader.stopScan();
    }


    public void onPause() {

        if (mReader != null) {
            mReader.close();
        }

    }


    public void onResume() {
        try {
            if (mReader != null) {
                // AsyncTask runs onPreExecute and onPostExecute on the main thread, and only the
                // open call runs in the background.
                new InitTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class InitTask extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog mypDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            if (mReader != null) {
                result = mReader.open(ctx);
                if (result) {
                    // These parameter codes are applied only after open succeeds.
                    mReader.setParameter(324, 1);
                    mReader.setParameter(300, 0);
                    mReader.setParameter(361, 0);
                }
            }
            return result;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mypDialog.cancel();

            if (!result) {
                Toast.makeText(ctx, "init fail",
                        Toast.LENGTH_SHORT).show();
            }

            if (mReader != null) {
                // The callback is installed whether or not open succeeded. The toast is the only
                // sign of failure.
                mReader.setScanCallback(mScanCallback);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mypDialog = new ProgressDialog(ctx);
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage("init...");
            mypDialog.setCanceledOnTouchOutside(false);
            mypDialog.show();
        }

    }


    public Barcode2DWithSoft.ScanCallback mScanCallback = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int i, int length, byte[] bytes) {
            Log.i("ErDSoftScanFragment", "onScanComplete() i=" + i);
            if (bytes != null) {
                // Only the first length bytes are decoded, using the platform default charset.
                String result = new String(bytes, 0, length);

                listener.getBarcode(result);
            }
        }
    };
}
