/*
 * The constructor and both serial-read registration methods throw RuntimeException whenever they
 * are called, and the package-private constructor keeps code outside android.app from creating
 * instances.
 */
package android.app;

import android.os.IBinder;

public class ScanSerialManager {

    ScanSerialManager() {
		throw new RuntimeException("Stub!");
	}
    
    public void registerForReadSerialData (IBinder token, int datasize) {
        throw new RuntimeException("Stub!");
    }
    
    public void unRegisterForReadSerialData (IBinder token) {
        throw new RuntimeException("Stub!");
    }
}
