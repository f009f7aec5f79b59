/*
 * On first run, lists the branches the server returns and stores the ticked ones, with an install
 * timestamp, in the local database before handing over to MainActivity; once a branch row exists
 * it skips straight to MainActivity. The server's list replaces listBranch, and the save button
 * reads the selected flags off that same list.
 */
package com.elrolix.vehiclerps;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrolix.vehiclerps.adaptor.BranchidAdapter;
import com.elrolix.vehiclerps.bean.BranchItemBean;
import com.elrolix.vehiclerps.bean.GetBranchData_Bean;
import com.elrolix.vehiclerps.db.MyDba;
import com.elrolix.vehiclerps.retrofit.DataCallback;
import com.elrolix.vehiclerps.retrofit.DataGeneric;
import com.elrolix.vehiclerps.retrofit.HttpServiceCalls;
import com.elrolix.vehiclerps.utils.CommonMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SelectBranch_Activity extends AppCompatActivity {
    private CommonMethods cm;
    private MyDba dba;
    private ArrayList<BranchItemBean> listBranch = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cm = new CommonMethods(this);
        dba = new MyDba(this);
        dba.open();
        // Any row in vbranch means a branch was already saved, so the screen goes straight on and
        // returns before setContentView is reached.
        Cursor cur = MyDba.db.rawQuery("select count(*) from vbranch", null);
        cur.moveToFirst();
        int icount = cur.getInt(0);
        cur.close();
        if (icount != 0) {
            openMain();
            return;
        }

        setContentView(R.layout.selectbranch_activity);
        final ListView listView = findViewById(R.id.listView);
        Button btSave = findViewById(R.id.btSave);

        // Until this answer arrives listBranch is still the empty list from its field, so pressing
        // save early only shows the select-branch toast.
        new HttpServiceCalls(this).callBranchDetail(new DataCallback() {
            @Override
            public void onSuccess(DataGeneric dataGeneric) {
                GetBranchData_Bean getBranchData_bean = (GetBranchData_Bean) dataGeneric.getGen();
                if (getBranchData_bean.getStatus().equalsIgnoreCase("Success")) {
                    listBranch = getBranchData_bean.getOutput();
                    listView.setAdapter(new BranchidAdapter(SelectBranch_Activity.this, R.layout.branchitem, listBranch));
                } else {
                    cm.showPopup(getBranchData_bean.getMessage());
                }
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each id gets a trailing comma and names are joined by a comma and space, so
                // ticking Pune (101) and Nagpur (102) stores "101,102," and "Pune, Nagpur".
                String bid = "", bname = "";
                for (BranchItemBean item : listBranch) {
                    if (item.isSelected()) {
                        bid += item.getId() + ",";
                        bname += (bname.isEmpty() ? "" : ", ") + item.getName();
                    }
                }
                if (bid.isEmpty()) {
                    cm.showToast("Please select branch");
                    return;
                }
                dba.branchID(bid, bname);
                // The SS pattern prints milliseconds with at least two digits: 5 ms gives 05 and
                // 123 ms gives 123.
                dba.appinstaldt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS").format(Calendar.getInstance().getTime()));
                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes this screen off the back stack, so going back from MainActivity does not
        // return here.
        finish();
    }
}
