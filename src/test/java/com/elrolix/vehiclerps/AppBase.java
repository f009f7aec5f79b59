/*
 * Shared base for the Robolectric tests: each test gets a GateServer from Host before it runs and
 * stops it afterwards. The helpers drive MainActivity the way a user does, picking a radio, typing
 * a number or taking a photo, and they wait out the progress dialog shown during each request
 * before a test reads the screen, a popup, a toast or spoken text.
 */
package com.elrolix.vehiclerps;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.vehiclerps.db.MyDba;
import com.elrolix.vehiclerps.host.GateServer;
import com.elrolix.vehiclerps.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

// The app on Robolectric with the host's part (server's replacement, sounds, permissions, GPS fix).
@RunWith(RobolectricTestRunner.class)
public abstract class AppBase {
    GateServer server;
    ActivityController<MainActivity> screen;

    @Before
    public void startHost() throws Exception {
        server = Host.start();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    // a branch saved as the first screen saves it, then the main screen as the app opens it
    MainActivity startMain(String bid, String bname) {
        MyDba dba = new MyDba(RuntimeEnvironment.getApplication());
        dba.open();
        dba.branchID(bid, bname);
        dba.appinstaldt("2026-12-01 10:00:00.00");
        // setup runs create, start and resume, so any request the screen sends on opening is
        // awaited before returning.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        awaitAnswers();
        return main;
    }

    // until every "please wait" dialog is gone
    static void awaitAnswers() {
        // Host.await is given a condition that holds once no ProgressDialog is showing; dialogs
        // that were dismissed stay in the shown list but no longer count.
        Host.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    static void lookup(MainActivity main, int radio, String number) {
        // The radio is clicked first because the lookup uses the chosen scan type; clicking the
        // field itself starts the lookup.
        main.findViewById(radio).performClick();
        ((TextView) main.findViewById(R.id.etBarcode)).setText(number);
        main.findViewById(R.id.etBarcode).performClick();
        awaitAnswers();
    }

    static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Robolectric lays nothing out on its own, so the list is measured and laid out at 480 by
        // 800 pixels to create its child rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String popup() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    // the camera's picture, put where the app asked for it (a MediaStore uri, or FileProvider's file)
    static void takePhoto(Activity activity) throws Exception {
        activity.findViewById(R.id.img).performClick();
        // The camera intent is not run; its output uri tells where the picture must appear.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 PNG serves as the photo.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A uri whose authority is the app's package points at a file the app created for
        // FileProvider, so the bytes go into the last entry listFiles returns and the uri becomes
        // that file's.
        if (out.getAuthority().equals(activity.getPackageName())) {
            File[] files = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
            Files.write(files[files.length - 1].toPath(), png.toByteArray());
            out = Uri.fromFile(files[files.length - 1]);
        }
        // Registering the stream lets the app open the uri through its content resolver; then the
        // result is delivered as if the camera returned OK.
        shadowOf(activity.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    // the text of show_popup, the dialog that answers a save
    static TextView resultText() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.txtmsg);
    }
}
