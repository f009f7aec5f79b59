// Stand-in for the device's "barcode" system service (android.barcode.IBarCodeManager) that
// android.barcode.BarCodeManager looks up: a reader whose next barcode is put in front of it, sent to
// the registered callbacks on trigger(true) while open and powered, with its settings kept here.
package com.elrolix.vehiclerps.host;

import android.barcode.IBarCodeManager;
import android.barcode.IBarCodeServiceCallback;
import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeSystemService extends IBarCodeManager.Stub {
    private static final int TYPE_2D_PL3307 = 2;
    private final Context context;
    private final List<IBarCodeServiceCallback> callbacks = new ArrayList<>();
    private final Map<Byte, Byte> parameters = new HashMap<>();
    private boolean open, power = true, aimCodeId;
    private byte terminator;
    private int waitTime = 5000;
    private String next;
    private String sentString, clipboardSource;
    public int clipboardFlag = -1;

    public BarcodeSystemService(Context context) {
        this.context = context;
    }

    public void put(String barcode) {
        next = barcode;
    }

    public boolean open() {
        open = true;
        return true;
    }

    public boolean close() {
        open = false;
        return true;
    }

    public int getBarCodeReaderType() {
        return TYPE_2D_PL3307;
    }

    public void trigger(boolean start) throws RemoteException {
        if (start && open && power && next != null) {
            String data = (aimCodeId ? "]C0" : "") + next + (terminator != 0 ? String.valueOf((char) terminator) : "");
            next = null;
            for (IBarCodeServiceCallback callback : new ArrayList<>(callbacks)) {
                callback.OnGotNewData(data);
            }
        }
    }

    public byte[] transreceive(byte[] commands) {
        return setParameters(commands);
    }

    public void addBarCodeListener(IBarCodeServiceCallback callback) {
        callbacks.add(callback);
    }

    public void removeBarCodeListener(IBarCodeServiceCallback callback) {
        callbacks.remove(callback);
    }

    public void enablePower(boolean enabled) {
        power = enabled;
    }

    public void setBarCodeTerminator(byte value) {
        terminator = value;
    }

    public int getBarCodeWaitTime() {
        return waitTime;
    }

    public int setBarCodeWaitTime(int timeout) {
        waitTime = timeout;
        return waitTime;
    }

    public void sendString(String source) {
        sentString = source;
    }

    public void copyToClipboard(String source, boolean toast, int tabReturn) {
        clipboardSource = source;
        clipboardFlag = tabReturn;
    }

    public boolean enableAIMCodeId(boolean value) {
        aimCodeId = value;
        return true;
    }

    public String getDecoderRevision() {
        return "PL3307 stand-in";
    }

    public int getAPIVersion() {
        return 1;
    }

    // the value of each parameter id asked for (0 where none was set)
    public byte[] requestParameters(byte[] ids) {
        byte[] values = new byte[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Byte value = parameters.get(ids[i]);
            values[i] = value == null ? 0 : value;
        }
        return values;
    }

    // id, value pairs; answers the values now held
    public byte[] setParameters(byte[] commands) {
        byte[] ids = new byte[commands.length / 2];
        for (int i = 0; i + 1 < commands.length; i += 2) {
            parameters.put(commands[i], commands[i + 1]);
            ids[i / 2] = commands[i];
        }
        return requestParameters(ids);
    }

    public boolean setFactoryDefault() {
        parameters.clear();
        terminator = 0;
        waitTime = 5000;
        aimCodeId = false;
        return true;
    }

    public int getCharset() {
        return Settings.System.getInt(context.getContentResolver(), "EncodingMode", 0);
    }
}
