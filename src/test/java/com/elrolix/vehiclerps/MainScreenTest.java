/*
 * Drives MainActivity end to end against the host server: a typed or scanned number is looked up
 * as a booking or a route, checked before any request, listed, then saved with a photo and a GPS
 * position, and the server's gate answer is shown, coloured and spoken. Scanner input is tried per
 * device model through ShadowBuild, and the local vehicle details table is checked on its own.
 */
package com.elrolix.vehiclerps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.vehiclerps.adaptor.Scan_Manifest_Item_Adapter;
import com.elrolix.vehiclerps.adaptor.Scan_Rps_Item_Adapter;
import com.elrolix.vehiclerps.bean.Insert_Rps_Manifest_Bean1;
import com.elrolix.vehiclerps.db.MyDba;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppBase {

    @Test
    public void bookingAndRouteSetTheScanTypeThatTheLookupUses() {
        MainActivity main = startMain("101,", "Pune");
        ImageView img = main.findViewById(R.id.img);
        // A drawable is set first so the test can see that a lookup clears the photo.
        img.setImageResource(R.drawable.ok);
        lookup(main, R.id.radioBooking, "MAN1010000001");
        assertNull(img.getDrawable());
        RecyclerView rv = list(main);
        // Booking uses the manifest adapter, which lists two rows here; route switches to the RPS
        // adapter, whose values carry a leading colon and space.
        assertTrue(rv.getAdapter() instanceof Scan_Manifest_Item_Adapter);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Manifest No.", text(rv.getChildAt(0), R.id.txtrpsno1));
        assertEquals("MH12AB1002", text(rv.getChildAt(1), R.id.txtvhlno));

        lookup(main, R.id.radioRoute, "RPS1010000001");
        rv = list(main);
        assertTrue(rv.getAdapter() instanceof Scan_Rps_Item_Adapter);
        assertEquals(": MH12AB1001", text(rv.getChildAt(0), R.id.txtvhlno));
        assertEquals(": 2026-12-10", text(rv.getChildAt(0), R.id.txtdepdate));
    }

    @Test
    public void aTypedNumberIsRefusedUntilItCanBeLookedUp() {
        MainActivity main = startMain("101,", "Pune");
        ((TextView) main.findViewById(R.id.etBarcode)).setText("RPS1010000001");
        main.findViewById(R.id.etBarcode).performClick();
        assertEquals("Select route as will as booking", popup());
        // A number too short to be valid gets a toast, and a number the server has no record of in
        // this branch gets a popup.
        lookup(main, R.id.radioRoute, "RPS10100");
        assertEquals("Invalid Rps/Manifest no.", ShadowToast.getTextOfLatestToast());
        lookup(main, R.id.radioRoute, "RPS1020000001");
        assertEquals("No record found for RPS1020000001 in your branch.", popup());
        // With the server stopped the request fails and the popup shows the exception's text; with
        // no active network the app refuses before sending, and the list is left without an
        // adapter.
        server.stop();
        lookup(main, R.id.radioRoute, "RPS1010000001");
        assertTrue(popup().startsWith("java.net.ConnectException"));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        lookup(main, R.id.radioRoute, "RPS1010000001");
        assertEquals("Internet Connection Problem...", popup());
        assertNull(list(main).getAdapter());
    }

    @Test
    public void theC72KeyBroadcastLooksUpTheScannedNumberThatSavesWithoutAPhoto() {
        // The build model is set before the screen opens; with this model, the scanner key arrives
        // as a broadcast that carries the key code in an extra.
        ShadowBuild.setModel("C72");
        MainActivity main = startMain("101,", "Pune");
        main.findViewById(R.id.radioRoute).performClick();
        // put queues the next read the scanner library returns.
        Barcode2DWithSoft.getInstance().put("RPS1010000001");
        main.sendBroadcast(new Intent("com.rscja.android.KEY_DOWN").putExtra("Keycode", 280));
        awaitAnswers();
        assertEquals("RPS1010000001", text(main.getWindow().getDecorView(), R.id.etBarcode));
        assertEquals(1, list(main).getAdapter().getItemCount());
        // This save goes through without a photo, and the dialog shows gate 1.
        main.findViewById(R.id.btSave).performClick();
        awaitAnswers();
        assertEquals("Unloading gate number. 1", resultText().getText().toString());

        // the key broadcast is listened for once, and only while the screen shows
        screen.pause();
        // Zero after pause and one after resume show that the receiver is dropped while paused and
        // registered once, not twice, on resume.
        assertEquals(0, keyReceivers());
        screen.resume();
        assertEquals(1, keyReceivers());
    }

    @Test
    public void theC4050KeyLooksUpTheScannedNumberAndAnEmptyReadPlaysTheMismatchSound() {
        final List<MediaPlayer> played = new ArrayList<>();
        // Every MediaPlayer created is recorded, so the last one tells which sound played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        ShadowBuild.setModel("C4050");
        MainActivity main = startMain("101,", "Pune");
        main.findViewById(R.id.radioBooking).performClick();
        Barcode2DWithSoft.getInstance().put("MAN1010000001");
        // With this model, the scan key arrives through onKeyDown with key code 139.
        main.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139));
        awaitAnswers();
        assertEquals(2, list(main).getAdapter().getItemCount());
        // After the lookup the last sound is censorbeep; a second press with nothing queued ends
        // on success.
        assertEquals(sound(R.raw.censorbeep), shadowOf(played.get(played.size() - 1)).getDataSource());

        main.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139));
        awaitAnswers();
        assertEquals(sound(R.raw.success), shadowOf(played.get(played.size() - 1)).getDataSource());
    }

    @Test
    public void aTypedLookupNeedsAPhotoThenUploadsAndTheGateIsSpoken() throws Exception {
        // With two saved branches this number is found, where the single-branch test got a popup
        // for it.
        MainActivity main = startMain("101,102,", "Pune, Nagpur");
        main.findViewById(R.id.btSave).performClick();
        // Save is refused by a popup first when nothing was looked up, then when there is no
        // photo.
        assertEquals("Please Scan RPS/Manifest", popup());
        lookup(main, R.id.radioRoute, "RPS1020000001");
        main.findViewById(R.id.btSave).performClick();
        assertEquals("Please take picture.", popup());

        takePhoto(main);
        assertNotNull(((ImageView) main.findViewById(R.id.img)).getDrawable());
        main.findViewById(R.id.btSave).performClick();
        awaitAnswers();
        // The dialog writes the gate with a period, while the spoken text has none.
        assertEquals("Unloading gate number. 5", resultText().getText().toString());
        assertEquals("Unloading gate number 5", spoken());

        // Saving the same number again is answered with the already-arrived message, and another
        // number with the parking message, both spoken.
        main.findViewById(R.id.btSave).performClick();
        awaitAnswers();
        assertEquals("Vehicle already arrived and lying at gate number 5", spoken());

        lookup(main, R.id.radioRoute, "RPS1020000002");
        main.findViewById(R.id.btSave).performClick();
        awaitAnswers();
        assertEquals("Vehicle is parking", resultText().getText().toString());
        assertEquals("Vehicle is parking", spoken());

        // btshow restarts MainActivity and finishes this one, giving a fresh screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btshow).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutAGpsFixTheSettingsAreOfferedAndNothingIsUploaded() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers disabled no location can be read; the settings dialog is then found
        // among the shown dialogs by its title.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = startMain("101,", "Pune");
        takePhoto(main);
        lookup(main, R.id.radioRoute, "RPS1010000001");
        Dialog settings = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if ("GPS settings".equals(String.valueOf(shadowOf(d).getTitle()))) {
                settings = d;
            }
        }
        ((AlertDialog) settings).getButton(Dialog.BUTTON_POSITIVE).performClick();
        awaitAnswers();
        // Its positive button starts the location settings screen, and saving afterwards still
        // ends in a popup rather than an upload.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.btSave).performClick();
        assertEquals("Not find Gsp Location", popup());
    }

    @Test
    public void aRefusalShowsTheServersMessageInRed() {
        MainActivity main = startMain("101,", "Pune");
        // An empty bean is sent straight to the save call, and the server's refusal text is shown
        // in red.
        main.callSaveRpsDetail(new Insert_Rps_Manifest_Bean1());
        awaitAnswers();
        assertEquals("Location is missing.", resultText().getText().toString());
        assertEquals(Color.RED, resultText().getCurrentTextColor());
    }

    @Test
    public void theLocalStoreKeepsAndClearsVehicleDetails() {
        MyDba dba = new MyDba(RuntimeEnvironment.getApplication());
        dba.open();
        // Sixteen values, as many as vdetails has columns, are stored, and the method returns
        // success followed by a number, as text.
        assertEquals("success :1.0", dba.vehicledetails("1", "RPS1010000001", "MH12AB1001", "PNQ-BOM", "08:30",
                "2026-12-10", "4", "30", "04:30", "13:00", "18.52", "73.85", "2026-12-10", "N", "101", "2026-12-10 10:00"));
        assertEquals(1, count("vdetails"));
        // removeVehicledetails empties the table.
        assertEquals("success", dba.removeVehicledetails());
        assertEquals(0, count("vdetails"));
    }

    private static DataSource sound(int raw) {
        // Builds the android.resource uri of a raw resource id, the form compared with the data
        // source each recorded player holds.
        return DataSource.toDataSource("android.resource://com.elrolix.vehiclerps/" + raw);
    }

    private static int keyReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Counts the registered receivers whose filter includes the scanner key action.
            n += w.getIntentFilter().hasAction("com.rscja.android.KEY_DOWN") ? 1 : 0;
        }
        return n;
    }

    private static int count(String table) {
        // Reads the row count through the shared database handle MyDba.db.
        Cursor c = MyDba.db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
