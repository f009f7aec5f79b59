/*
 * Drives the upload flow in one test. From MainActivity it looks up an RPS number by route, taps
 * its row and checks the vehicle fields on the upload screen. It then takes a photo, saves, waits
 * for the answer, and checks the gate as shown and as spoken, and that closing the dialog finishes
 * the screen. Next it looks up a manifest by booking, opens its row the same way and checks the
 * save reply. open() turns each intent that MainActivity fires into a running upload activity.
 */
package com.elrolix.vehiclerps;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends AppBase {

    @Test
    // one test: FileProvider keeps its roots for the process, and each test has other folders
    public void aTappedRpsOrManifestUploadsFromItsOwnScreen() throws Exception {
        MainActivity main = startMain("101,", "Pune");
        lookup(main, R.id.radioRoute, "RPS1010000001");
        list(main).getChildAt(0).performClick();
        Upload_RpsDetail_Activity upload = open(main);
        View screen = upload.getWindow().getDecorView();
        assertEquals(": RPS1010000001", text(screen, R.id.txtrpsno));
        assertEquals(": MH12AB1001", text(screen, R.id.txtvhlno));
        assertEquals(": 2026-12-10", text(screen, R.id.txtdepdate));
        assertEquals(": Pune", text(screen, R.id.txtvhBrNm));

        takePhoto(upload);
        upload.findViewById(R.id.btSave).performClick();
        awaitAnswers();
        assertEquals("Unloading gate number. 1", resultText().getText().toString());
        assertEquals("Unloading gate number 1", spoken());
        // Tapping btshow in the result dialog is what finishes the upload screen, as the next
        // assert checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btshow).performClick();
        assertTrue(upload.isFinishing());

        lookup(main, R.id.radioBooking, "MAN1010000001");
        // After the booking lookup, the second row is tapped, and the screen must show MH12AB1002
        // rather than the first vehicle.
        list(main).getChildAt(1).performClick();
        upload = open(main);
        assertEquals(": MH12AB1002", text(upload.getWindow().getDecorView(), R.id.txtvhlno));
        takePhoto(upload);
        upload.findViewById(R.id.btSave).performClick();
        awaitAnswers();
        // For this second save the reply names no gate, and only the text is checked, not the
        // speech.
        assertEquals("Insert data", resultText().getText().toString());
    }

    private static Upload_RpsDetail_Activity open(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails here if MainActivity started anything other than the upload screen.
        assertEquals(Upload_RpsDetail_Activity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands its extras to the new activity, and setup()
        // takes that activity through create, start and resume before the fields are read.
        return Robolectric.buildActivity(Upload_RpsDetail_Activity.class, next).setup().get();
    }
}
