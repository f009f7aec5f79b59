// Stand-in for the vendor's barcode service that amobile.android.barcodesdk.api.Wrapper binds
// (action amobile.android.barcodesdk.services.BarcodeService in package amobile.android.barcodesdk.ui):
// a Messenger service that answers each IBarcodeService command with "Reply to : " and the command,
// and on startScan sends the next barcode put in front of it as data, unless dispatch was disabled.
package com.elrolix.vehiclerps.host;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import amobile.android.barcodesdk.services.IBarcodeService;

public class VendorBarcodeService {
    private String next = "";
    private boolean dispatch = true;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String command = msg.getData().getString(IBarcodeService.mc_serviceCmd);
            if (IBarcodeService.mc_cmdDispatchEnable.equals(command)) {
                dispatch = true;
            } else if (IBarcodeService.mc_cmdDispatchDisable.equals(command)) {
                dispatch = false;
            }
            send(msg.replyTo, "Reply to : " + command);
            if (IBarcodeService.mc_cmdStartScan.equals(command) && dispatch && !next.isEmpty()) {
                send(msg.replyTo, next);
                next = "";
            }
        }
    });

    public void put(String barcode) {
        next = barcode;
    }

    public IBinder getBinder() {
        return messenger.getBinder();
    }

    private static void send(Messenger to, String data) {
        Message answer = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString(IBarcodeService.mc_serviceData, data);
        answer.setData(bundle);
        try {
            to.send(answer);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
