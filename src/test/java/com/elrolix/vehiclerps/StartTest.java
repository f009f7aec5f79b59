/*
 * Covers the first start: branches load from the host server, the ticked rows are stored, and
 * later starts skip the branch screen. It also checks that a reused row view shows its new
 * branch's tick, and that a server version other than the installed one brings up the update
 * dialog.
 */
package com.elrolix.vehiclerps;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elrolix.vehiclerps.adaptor.BranchidAdapter;
import com.elrolix.vehiclerps.bean.BranchItemBean;
import com.elrolix.vehiclerps.db.MyDba;
import com.elrolix.vehiclerps.host.Host;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppBase {

    @Test
    public void firstRunSavesTheCheckedBranchesAndOpensTheMainScreen() {
        // the main screen opens even before a branch is saved
        Robolectric.buildActivity(MainActivity.class).setup();
        SelectBranch_Activity first = Robolectric.buildActivity(SelectBranch_Activity.class).setup().get();
        ListView branches = first.findViewById(R.id.listView);
        // The branch list comes from an asynchronous request, so the test waits for the adapter,
        // then lays the list out so its rows exist.
        Host.await(() -> branches.getAdapter() != null);
        branches.layout(0, 0, 480, 800);
        assertEquals("Pune", text(branches.getChildAt(0), R.id.name));
        assertEquals("Nagpur", text(branches.getChildAt(1), R.id.name));

        // Nothing is ticked yet, so save only shows a toast.
        first.findViewById(R.id.btSave).performClick();
        assertEquals("Please select branch", ShadowToast.getTextOfLatestToast());
        ((CheckBox) branches.getChildAt(0).findViewById(R.id.checkBox)).performClick();
        ((CheckBox) branches.getChildAt(1).findViewById(R.id.checkBox)).performClick();
        first.findViewById(R.id.btSave).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The stored id string ends with a comma, and the names are joined by a comma and space.
        Cursor c = MyDba.db.rawQuery("select bid, bname from vbranch", null);
        c.moveToFirst();
        assertEquals("101,102,", c.getString(0));
        assertEquals("Pune, Nagpur", c.getString(1));
        c.close();

        // The main screen built from the started intent shows the saved names.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Branch :Pune, Nagpur", text(main.getWindow().getDecorView(), R.id.txtbranchid));

        // a second start goes straight to the main screen
        SelectBranch_Activity again = Robolectric.buildActivity(SelectBranch_Activity.class).setup().get();
        // onCreate finds the stored branch row and finishes before loading any layout.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void eachRowOfTheBranchListShowsAndTicksItsOwnBranch() {
        SelectBranch_Activity first = Robolectric.buildActivity(SelectBranch_Activity.class).setup().get();
        ListView branches = first.findViewById(R.id.listView);
        Host.await(() -> branches.getAdapter() != null);
        BranchidAdapter adapter = (BranchidAdapter) branches.getAdapter();
        // Gson fills id and name from the JSON, and selected starts false.
        adapter.add(new Gson().fromJson("{\"id\":\"103\",\"name\":\"Nashik\"}", BranchItemBean.class));
        Host.await(() -> branches.getChildCount() == 3);
        branches.layout(0, 0, 480, 800);
        assertEquals("Nashik", text(branches.getChildAt(2), R.id.name));

        // a row's view handed back for another branch
        ((CheckBox) branches.getChildAt(0).findViewById(R.id.checkBox)).performClick();
        // Row 0's view, already ticked, is passed back for position 1; its box must show branch
        // 1's own state, unchecked, and a click must set that item's flag.
        CheckBox box = adapter.getView(1, branches.getChildAt(0), branches).findViewById(R.id.checkBox);
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(adapter.getItem(1).isSelected());
    }

    @Test
    public void anotherVersionOnTheServerOffersTheUpdate() {
        // The host's version answer is changed to code 3 and name 3.0 before the screen opens.
        server.data.getAsJsonObject("version").addProperty("versionCode", "3");
        server.data.getAsJsonObject("version").addProperty("versionName", "3.0");
        MainActivity main = startMain("101,", "Pune");
        Dialog update = ShadowDialog.getLatestDialog();
        // The message puts the version name in parentheses.
        assertEquals("Please Install New Updated App(3.0)", text(update.getWindow().getDecorView(), R.id.tvt_msg));
        // OK opens the update's url with ACTION_VIEW, and close finishes the activity.
        update.findViewById(R.id.okk).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://localhost/vehiclerps-2.apk", open.getDataString());
        update.findViewById(R.id.button_closee).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSameVersionOffersNothing() {
        startMain("101,", "Pune");
        // No shown dialog contains the update message view, so no update was offered.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNull(d.findViewById(R.id.tvt_msg));
        }
    }
}
