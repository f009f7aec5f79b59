/*
 * Stores branch rows, vehicle records and an install date in the local SQLite database
 * vehiclerps.db, and can empty the vehicle table. The constructor only builds the MyHelper. open
 * must run before any insert or delete, because they all use the static db handle that open sets,
 * and close releases that same handle. Since db is static, every MyDba instance shares one
 * connection, so opening or closing through one instance affects all of them. Each insert method
 * reports its outcome as a string instead of throwing.
 */
package com.elrolix.vehiclerps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrolix.vehiclerps.utils.CommonMethods;

public class MyDba {
    private MyHelper helper;
    private Context ctx;
    /**
     * Shared by all instances and null until open runs.
     */
    public static SQLiteDatabase db;
    CommonMethods cm;


    public MyDba(Context ctx) {
        this.ctx = ctx;
        // MyHelper receives the file name vehiclerps.db and version 1.
        helper = new MyHelper(ctx, "vehiclerps.db", null, 1);

    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        db.close();
    }

    public String branchID(String bid, String bname) {
        String result = "";
        try {
            ContentValues cv = new ContentValues();
            cv.put("bid", bid);
            cv.put("bname", bname);
            // insert returns the new row ID, or -1 when the row is not stored. The ID is held in a
            // double, so row 5 gives "success :5.0", while -1 falls to the empty result.
            double d = db.insert("vbranch", null, cv);
            if (d > 0) {
                result = "success :" + d;
            } else {
                result = "";
            }
        } catch (Exception e) {
            // An exception comes back as its text, so only a result starting with "success" marks
            // a stored row.
            result = e.toString();
        }
        return result;
    }


    public String vehicledetails(String ids, String rpsno, String vhlno, String rtecd, String deptime, String depdate, String trhs,
                                 String trmns, String trtime, String ceta, String lat, String log, String devicedt,
                                 String img,String brid,String scandt) {

        String result = "";
        try {
            ContentValues cv = new ContentValues();
            cv.put("ids", ids);
            cv.put("rpsno", rpsno);
            cv.put("vhlno", vhlno);
            cv.put("rtecd", rtecd);
            cv.put("deptime", deptime);
            cv.put("depdate", depdate);
            cv.put("trhs", trhs);
            cv.put("trmns", trmns);
            cv.put("trtime", trtime);
            cv.put("ceta", ceta);
            cv.put("lat", lat);
            cv.put("log", log);
            cv.put("devicedt", devicedt);
            cv.put("img",img);
            cv.put("brid",brid);
            cv.put("scandt",scandt);


            // Uses the same outcome rule as branchID: a positive row ID gives "success :" plus the
            // ID, and -1 gives "".
            double d = db.insert("vdetails", null, cv);
            if (d > 0) {
                result = "success :" + d;
            } else {
                result = "";
            }
        } catch (Exception e) {
            result = e.toString();
        }
        return result;
    }

    public String appinstaldt(String scandt) {
        String result = "";
        try {
            ContentValues cv = new ContentValues();
            // The column is named intalldt, and its value comes from the scandt argument.
            cv.put("intalldt", scandt);
            double d = db.insert("appdt", null, cv);
            if (d > 0) {
                result = "success :" + d;
            } else {
                result = "";
            }
        } catch (Exception e) {
            result = e.toString();
        }
        return result;
    }


    public String removeVehicledetails() {
        String result = "";
        try {
            String sql = "delete from vdetails";
            // rawQuery only prepares the statement. The delete runs when the cursor is first
            // moved, so moveToFirst is what actually empties vdetails.
            Cursor c = db.rawQuery(sql, null);
            c.moveToFirst();
            result = "success";
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

}
