// Stand-in for the device's AIDL interface android.barcode.IBarCodeServiceCallback, by which the
// "barcode" system service hands a read barcode to BarCodeManager (in-process only).
package android.barcode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBarCodeServiceCallback extends IInterface {

    void OnGotNewData(String barcode) throws RemoteException;

    abstract class Stub extends Binder implements IBarCodeServiceCallback {
        public static final String DESCRIPTOR = "android.barcode.IBarCodeServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBarCodeServiceCallback asInterface(IBinder obj) {
            // Remote binders give null here, not an AIDL proxy.
            return obj == null ? null : (IBarCodeServiceCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
