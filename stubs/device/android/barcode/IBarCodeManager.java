// Stand-in for the device's AIDL interface android.barcode.IBarCodeManager of the "barcode" system
// service, with the methods that BarCodeManager calls (in-process only).
package android.barcode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBarCodeManager extends IInterface {

    boolean open() throws RemoteException;

    boolean close() throws RemoteException;

    int getBarCodeReaderType() throws RemoteException;

    void trigger(boolean start) throws RemoteException;

    byte[] transreceive(byte[] commands) throws RemoteException;

    void addBarCodeListener(IBarCodeServiceCallback callback) throws RemoteException;

    void removeBarCodeListener(IBarCodeServiceCallback callback) throws RemoteException;

    void enablePower(boolean enabled) throws RemoteException;

    void setBarCodeTerminator(byte value) throws RemoteException;

    int getBarCodeWaitTime() throws RemoteException;

    int setBarCodeWaitTime(int timeout) throws RemoteException;

    void sendString(String source) throws RemoteException;

    void copyToClipboard(String source, boolean toast, int tabReturn) throws RemoteException;

    boolean enableAIMCodeId(boolean value) throws RemoteException;

    String getDecoderRevision() throws RemoteException;

    int getAPIVersion() throws RemoteException;

    byte[] requestParameters(byte[] commands) throws RemoteException;

    byte[] setParameters(byte[] commands) throws RemoteException;

    boolean setFactoryDefault() throws RemoteException;

    int getCharset() throws RemoteException;

    abstract class Stub extends Binder implements IBarCodeManager {
        public static final String DESCRIPTOR = "android.barcode.IBarCodeManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives only the object attached locally under DESCRIPTOR, and null for a binder from
         * another process, unlike generated AIDL stubs, which wrap such a binder in a proxy.
         */
        public static IBarCodeManager asInterface(IBinder obj) {
            return obj == null ? null : (IBarCodeManager) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
