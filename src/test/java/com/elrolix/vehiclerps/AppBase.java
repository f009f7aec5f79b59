package com.elrolix.vehiclerps;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

// The app on Robolectric with the host's part (server's replacement, sounds, permissions, GPS fix).
@RunWith(RobolectricTestRunner.class)
public abstract class AppBase {
    GateServer server;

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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitAnswers();
        return main;
    }

    // until every "please wait" dialog is gone
    static void awaitAnswers() {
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
        main.findViewById(radio).performClick();
        ((TextView) main.findViewById(R.id.etBarcode)).setText(number);
        main.findViewById(R.id.etBarcode).performClick();
        awaitAnswers();
    }

    static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String popup() {
        return String.valueOf(ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    // the text of show_popup, the dialog that answers a save
    static TextView resultText() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.txtmsg);
    }
}
