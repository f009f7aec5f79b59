/*
 * Connects a Barcode2DWithSoft reader to hardware key broadcasts and forwards decoded barcodes to
 * a BarcodeListener. init_HHG gets the reader, registers a receiver for the
 * com.rscja.android.KEY_DOWN broadcast and opens the reader in InitTask. A key press then calls
 * scanBarcode, which starts a scan and attaches ScanBack to deliver the result. onDestroy undoes
 * init_HHG by unregistering that receiver and stopping and closing the reader, so it must only be
 * called after init_HHG.
 */
package com.elrolix.vehiclerps.scanners;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.zebra.adc.decoder.Barcode2DWithSoft;

import java.io.UnsupportedEncodingException;

public class ChainwayC72Device {

    private BarcodeListener listener;
    private Context ctx;
    public ChainwayC72Device(Context ctx,BarcodeListener listener){
        this.ctx = ctx;
        this.listener=listener;
    }
    private HomeKeyEventBroadCastReceiver receiver;
    private String TAG = "MainActivity";
    private Barcode2DWithSoft barcode2DWithSoft = null;
    /**
     * The charset name used to turn scan bytes into text.
     */
    private String seldata = "ASCII";
    private String barCode ="";
    public void init_HHG(){
        barcode2DWithSoft = Barcode2DWithSoft.getInstance();
        receiver = new HomeKeyEventBroadCastReceiver();
        ctx.registerReceiver(receiver, new IntentFilter("com.rscja.android.KEY_DOWN"));
        new InitTask().execute();
    }

    public void onDestroy() {

        Log.i(TAG, "onDestroy");
        ctx.unregisterReceiver(receiver);
        if (barcode2DWithSoft != null) {
            barcode2DWithSoft.stopScan();
            barcode2DWithSoft.close();
        }


    }
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.rscja.android.KEY_DOWN")) {
                // A missing Keycode extra defaults to 0, which matches no case and is ignored.
                int keyCode = intent.getIntExtra("Keycode", 0);
                intent.getBooleanExtra("Pressed", false);
                switch (keyCode) {
                    // Key code 280 and Enter both start a scan, and every other key is ignored.
                    case 280:
                        scanBarcode();
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        scanBarcode();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    public void scanBarcode() {
        if (barcode2DWithSoft != null) {
            barcode2DWithSoft.scan();
            // The callback is reattached after each scan call, so results reach ScanBack for any
            // scan started through this method.
            barcode2DWithSoft.setScanCallback(ScanBack);
        }
    }
    public Barcode2DWithSoft.ScanCallback ScanBack = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int i, int length, byte[] bytes) {
            // Results of zero or one byte are dropped, so a single-character barcode never reaches
            // the listener.
            if (length > 1) {
                barCode = "";
                try {
                    // Decodes the first length bytes with the charset named in seldata, which is
                    // ASCII here.
                    barCode = new String(bytes, 0, length, seldata);
                    listener.getBarcode(barCode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    public void stopScan(){
        if (barcode2DWithSoft != null) {
            barcode2DWithSoft.stopScan();
        }
    }
    public void onResume() {
    }

    public class InitTask extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog mypDialog;
        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            if (barcode2DWithSoft != null) {
                result = barcode2DWithSoft.open(ctx);
                Log.i(TAG, "open=" + result);
            }
            return result;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Parameters are set on the main thread after a successful open. On failure, none are
            // set and no message is shown.
            if (result) {
                barcode2DWithSoft.setParameter(6, 1);
                barcode2DWithSoft.setParameter(22, 0);
                barcode2DWithSoft.setParameter(23, 0x37);
                barcode2DWithSoft.setParameter(402,1);
            }
            // The dialog shown in onPreExecute is dismissed whatever the open result.
            mypDialog.cancel();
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


}
