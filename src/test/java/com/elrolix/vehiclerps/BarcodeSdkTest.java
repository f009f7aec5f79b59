/*
 * Checks two barcode reader libraries against host services on Robolectric: the Wrapper, which
 * binds a vendor service by intent, and the BarCodeManager, reached through a binder system
 * service. Each read is queued on the service with put, and a scan or trigger delivers it only
 * after the main looper runs, because connections and callbacks are posted there.
 */
package com.elrolix.vehiclerps;

import android.barcode.BarCodeManager;
import android.barcode.IBarCodeManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.elrolix.vehiclerps.host.BarcodeSystemService;
import com.elrolix.vehiclerps.host.VendorBarcodeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

import amobile.android.barcodesdk.api.IWrapperCallBack;
import amobile.android.barcodesdk.api.Wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeSdkTest {

    // the caller of Wrapper, which hands itself in as the context and the callback
    static class Caller extends ContextWrapper implements IWrapperCallBack {
        /**
         * connected follows the service connection callbacks, and data collects every delivered
         * read in order.
         */
        boolean connected;
        final List<String> data = new ArrayList<>();

        Caller() {
            super(RuntimeEnvironment.getApplication());
        }

        public void onServiceConnected() {
            connected = true;
        }

        public void onServiceDisConnected() {
            connected = false;
        }

        public void onDataReady(String sData) {
            data.add(sData);
        }
    }

    @Test
    public void theWrapperBindsTheVendorServiceAndHandsOnlyBarcodesToTheCaller() {
        VendorBarcodeService service = new VendorBarcodeService();
        // Robolectric answers a bind for this intent with the service's binder, so Open can
        // connect with no package installed.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("amobile.android.barcodesdk.services.BarcodeService").setPackage("amobile.android.barcodesdk.ui"),
                new ComponentName("amobile.android.barcodesdk.ui", "BarcodeService"), service.getBinder());
        Caller caller = new Caller();
        Wrapper wrapper = new Wrapper(caller);
        // Open only starts the bind; connected turns true after idle runs the posted callback.
        assertTrue(wrapper.Open());
        idle();
        assertTrue(caller.connected);
        assertTrue(wrapper.IsOpen());

        service.put("8901234567890");
        assertTrue(wrapper.Scan());
        idle();
        assertEquals(List.of("8901234567890"), caller.data);

        // With dispatching off, a queued read is scanned but not handed to onDataReady, so data
        // keeps its one entry.
        assertTrue(wrapper.SetDispathBarCode(false));
        service.put("8901234567891");
        wrapper.Scan();
        idle();
        assertEquals(1, caller.data.size());

        // Timeouts 0 and 11 are both refused.
        assertFalse(wrapper.SetTimeOut(0));
        assertFalse(wrapper.SetTimeOut(11));
        // Closing unbinds exactly once: a repeated Close leaves the unbound count at one, and Scan
        // fails once closed.
        wrapper.Close();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertFalse(wrapper.IsOpen());
        assertFalse(wrapper.Scan());
        wrapper.Close();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void theBarCodeManagerReadsThroughTheSystemService() {
        Context app = RuntimeEnvironment.getApplication();
        BarcodeSystemService service = new BarcodeSystemService(app);
        // BarCodeManager looks the service up under the name barcode, so it talks to this test
        // object.
        ShadowServiceManager.addBinderService("barcode", IBarCodeManager.class, service);
        BarCodeManager manager = new BarCodeManager(app);
        assertTrue(manager.open());
        assertEquals(BarCodeManager.BCR_TYPE.TYPE_2D_PL3307, manager.getBarCodeReaderType());

        final List<String> read = new ArrayList<>();
        BarCodeManager.OnBarCodeReceivedListener listener = read::add;
        manager.addListener(listener);
        service.put("ABC-123");
        manager.trigger(true);
        idle();
        assertEquals(List.of("ABC-123"), read);
        // After removeListener a triggered read reaches no one, so read keeps its single entry; a
        // null listener is rejected with IllegalArgumentException.
        manager.removeListener(listener);
        service.put("ABC-124");
        manager.trigger(true);
        idle();
        assertEquals(1, read.size());
        try {
            manager.addListener(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // copyToClipboard drops a trailing tab or carriage return from the text, and the service
        // records a different flag for each of the two endings.
        manager.copyToClipboard("ABC-123\t", false);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0x02, service.clipboardFlag);
        manager.copyToClipboard("ABC-125\r", false);
        assertEquals("ABC-125", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0x01, service.clipboardFlag);

        // An empty code is refused, while a non-empty one is accepted.
        assertFalse(manager.setBarCodeToFocusView(""));
        assertTrue(manager.setBarCodeToFocusView("ABC-123"));
    }

    private static void idle() {
        // Runs every task queued on the main looper, where binding and delivery callbacks arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
