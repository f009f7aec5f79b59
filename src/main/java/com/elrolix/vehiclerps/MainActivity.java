/*
 * Records a vehicle's arrival at a branch. The operator picks booking or route, then types or
 * scans a number of at least ten characters, and the screen fetches that manifest's or RPS's
 * vehicle rows from the server and lists them. Save combines those rows with the branch id from
 * local SQLite, the latest GPS fix, a timestamp, and either a base64 camera photo or the marker
 * "N", then posts them. The reply appears in a dialog whose button restarts the activity. A typed
 * entry sets flag to 1 and needs a photo, a hardware-scanner read sets it to 2 and skips it, and
 * on start a version check offers an update link when the server's version code differs from the
 * installed one.
 */
package com.elrolix.vehiclerps;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrolix.vehiclerps.adaptor.Scan_Manifest_Item_Adapter;
import com.elrolix.vehiclerps.adaptor.Scan_Rps_Item_Adapter;
import com.elrolix.vehiclerps.bean.Get_Manifest_Detail_Bean;
import com.elrolix.vehiclerps.bean.Get_Rps_Detail_Bean;
import com.elrolix.vehiclerps.bean.Insert_Rps_Manifest_Bean1;
import com.elrolix.vehiclerps.bean.Insert_Rps_Manifest_ResponseBean;
import com.elrolix.vehiclerps.bean.RpsManifest_ReqBean;
import com.elrolix.vehiclerps.bean.VersionApi_ReposnBean;
import com.elrolix.vehiclerps.db.MyDba;
import com.elrolix.vehiclerps.gps.GPSTracker;
import com.elrolix.vehiclerps.retrofit.DataCallback;
import com.elrolix.vehiclerps.retrofit.DataGeneric;
import com.elrolix.vehiclerps.retrofit.HttpServiceCalls;
import com.elrolix.vehiclerps.scanners.BarcodeListener;
import com.elrolix.vehiclerps.scanners.C4050ScannerDevice;
import com.elrolix.vehiclerps.scanners.ChainwayC72Device;
import com.elrolix.vehiclerps.scanners.DeviceList;
import com.elrolix.vehiclerps.utils.CheckDeviceDetails;
import com.elrolix.vehiclerps.utils.CheckNetworkState;
import com.elrolix.vehiclerps.utils.CommonMethods;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * Passed as the listener to each scanner wrapper in initScanners, so decoded scans arrive through
 * the BarcodeListener method getBarcode.
 */
public class MainActivity extends AppCompatActivity implements BarcodeListener
{
    /**
     * Reassigned by every playSound or playPacketMismatchSound call, so it holds only the most
     * recently started clip.
     */
    private MediaPlayer player;
    /**
     * Each query helper calls dba.open() and then runs raw SQL on dba.db.
     */
    MyDba dba;

    // for checking the device details
    private String deviceModel = "";
    /**
     * Only logged; scanner selection in initScanners depends on deviceModel alone.
     */
    private String deviceName = "";

    // scanners
    private C4050ScannerDevice c4050ScannerDevice;
    private ChainwayC72Device chainwayC72Device;
    /**
     * At most one of these is set, by initScanners; when neither is, the resume, pause and key
     * handlers do nothing scanner-specific.
     */
    private boolean isC4050, isC72E;

    private Context ctx = this;
    private EditText etBarcode;
    private RecyclerView recyclerView;
    private Button btSave;
    private TextView txtbranchid;

    private ProgressDialog pd;
    private CommonMethods cm;
    /**
     * Trimmed text of etBarcode at the last submission; only its length is checked, while the
     * request itself sends the untrimmed field text.
     */
    private String rps = "";
    /**
     * "1" after the booking radio button, "2" after the route one, and empty until either is
     * picked; it selects the detail service and how getdataheader maps rows.
     */
    private String scanType = "";
    /**
     * Sent unchanged as the appversion field of every save request.
     */
    private String appversion = "2";
    private HttpServiceCalls http;
    /**
     * flag is 0 before any lookup, 1 once a lookup is started from a tap on etBarcode and 2 once
     * one is started from a hardware scan, set before the server answers. listSize holds the row
     * count of the last successful lookup.
     */
    private int flag = 0, listSize = 0;
    /**
     * Branch id read from the vbranch table, cut at its last comma in onCreate.
     */
    private String brid = "";
    private String mCurrentPhotoPath = "";

    ImageView img;
    /**
     * Empty until a photo is captured, then base64 PNG text from onActivityResult, or the marker
     * "N" once notakeImage runs.
     */
    private String base64Img = "";
    private TextToSpeech textToSpeech;
    GPSTracker gpsTracker;
    /**
     * Empty until getGPS obtains a fix; takeImage and notakeImage refuse to save while either
     * value is empty.
     */
    private String s_latitude = "", s_longitude = "";
    /**
     * scandt is stamped at save time in the yyyy-MM-dd HH:mm:ss.SS pattern; ddt receives the value
     * read from the appdt table.
     */
    private String scandt = "", ddt = "";
    /**
     * Replaced by every detail response, successful or not; getdataheader walks whichever list
     * matches scanType.
     */
    List<Get_Rps_Detail_Bean.OutputData> listRps;
    List<Get_Manifest_Detail_Bean.OutputData> listManifest;

    JSONArray arrVdetail;
    private LinearLayout ll;
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private static final int CAMERA_REQUEST = 1231;
    private Uri imageUri;

    private static final int REQUEST_TAKE_PHOTO = 0;

    /**
     * Order matters: onRequestPermissionsResult reads the grant results by these positions.
     */
    String[] userPermission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    public static final int RequestPermissionCode = 1;

    private String updateMsg="";
    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    AlertDialog resultDialog;
    Bitmap bitmap;

    /**
     * Wires views, helpers, scanner and listeners, then checks permissions, loads the branch and
     * starts the version check; txtbranchid must be found before getBranchidSqlitedb writes the
     * branch name into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initialize the required views
        etBarcode = findViewById(R.id.etBarcode);
        txtbranchid = findViewById(R.id.txtbranchid);
        recyclerView = findViewById(R.id.recyclerView);
        btSave = findViewById(R.id.btSave);
        img = findViewById(R.id.img);
        ll = findViewById(R.id.ll);
        cm = new CommonMethods(MainActivity.this);
        http = new HttpServiceCalls(this);
        dba = new MyDba(this);
        // Created with no init listener; speechText uses it directly later.
        textToSpeech = new TextToSpeech(this, null);

        // get the device specific details
        deviceModel = CheckDeviceDetails.getDeviceModel();
        deviceName = CheckDeviceDetails.getDeviceName();

        Log.i("proscan_devices","Device Model : "+deviceModel);
        Log.i("proscan_devices","Device Name : "+deviceName);

        // initializing the Scanners
        initScanners();
        // Keeping the field unfocusable makes a tap run the click listener below, which submits
        // whatever text the field holds.
        etBarcode.setFocusable(false);

        etBarcode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Refreshes s_latitude and s_longitude before the lookup so Save later has a
                    // recent fix.
                    getGPS();

                    etBarcode.setFocusableInTouchMode(true);
                    rps = etBarcode.getText().toString().trim();
                    // Entries shorter than ten characters are rejected; a nine-character number
                    // only shows the toast.
                    if (rps.length() >= 10)
                    {
                        if (!scanType.equalsIgnoreCase(""))
                        {
                            if (CheckNetworkState.isNetworkAvailable(ctx))
                            {
                                // Marks a typed entry, so Save will go through takeImage and
                                // demand a photo.
                                flag = 1;
                                if (scanType.equalsIgnoreCase("2"))
                                {
                                    RpsManifest_ReqBean rpsManifest_reqBean = new RpsManifest_ReqBean();
                                    rpsManifest_reqBean.setBrid(brid);
                                    rpsManifest_reqBean.setRpsmanifest(etBarcode.getText().toString());
                                    // Route selections query RPS details and booking selections
                                    // query manifest details, both sending the branch id and the
                                    // untrimmed field text.
                                    call_RpsDetail_Service(rpsManifest_reqBean);
                                } else if (scanType.equalsIgnoreCase("1"))
                                {
                                    RpsManifest_ReqBean rpsManifest_reqBean = new RpsManifest_ReqBean();
                                    rpsManifest_reqBean.setBrid(brid);
                                    rpsManifest_reqBean.setRpsmanifest(etBarcode.getText().toString());
                                    call_ManifestDetail_Service(rpsManifest_reqBean);
                                }
                            }
                            else {
                                cm.showPopup("Internet Connection Problem...");
                            }

                            // The beep plays once a lookup has started or the offline popup has
                            // shown, but not when the length or scan-type check fails first.
                            playSound();
                        } else {
                            cm.showPopup("Select route as will as booking");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid Rps/Manifest no.", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e)
                {
                    cm.showPopup(e.toString());
                }


            }
        });


        btSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // This local shadows the field flag; it holds the vdetails row count, and only
                    // a count of exactly one clears those rows before saving.
                    int flag=getAppinstallVdetails();
                    if(flag==1){
                        dba.removeVehicledetails();
                    }

                    // The field set by the last lookup path: 1 requires a photo, 2 sends the
                    // no-photo marker, and 0 means nothing has been looked up yet.
                    if (MainActivity.this.flag == 1)
                    {
                        takeImage();
                    }
                    else if (MainActivity.this.flag == 2) {
                        notakeImage();
                    } else {
                        cm.showPopup("Please Scan RPS/Manifest");
                    }
                } catch (Exception e)
                {
                    cm.showPopup(e.toString());
                }
            }
        });

        img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                captureImage();
            }
        });

        // Runtime permission requests exist only from API 23; older releases grant manifest
        // permissions at install.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkPermission()) {
                Toast.makeText(MainActivity.this, "All Permissions Granted Successfully", Toast.LENGTH_LONG).show();
            } else {
                requestPermission();
            }
        }
        // Keeps the text before the last comma, for example "17," becomes "17" and "17,18" becomes
        // "17".
        brid = getBranchidSqlitedb();
        if (brid.contains(",")) brid=brid.substring(0,brid.lastIndexOf(","));
        cm.showToast(brid);
        // Installs the radio listener that sets scanType; until the operator picks an option,
        // every submission stops at the select-route popup.
        getArrivalTypeAdaptar();

        // The version check runs only when a network is available; offline starts skip it without
        // a message.
        if (CheckNetworkState.isNetworkAvailable(MainActivity.this))
        {
            call_VersoinApi_Service();
        }
    }

    /**
     * It checks the device model and initializes the scanner accordingly.
     */
    public void initScanners() {
        // Models outside both pairs get no scanner, leaving isC72E and isC4050 false, so only
        // typing into etBarcode works on them.
        if (deviceModel.equalsIgnoreCase(DeviceList.C72E) || deviceModel.equalsIgnoreCase(DeviceList.C72)) {
            isC72E = true;
            chainwayC72Device = new ChainwayC72Device(ctx, this);
        } else if (deviceModel.equalsIgnoreCase(DeviceList.C4050) || deviceModel.equalsIgnoreCase(DeviceList.C4050Q4)) {
            isC4050 = true;
            c4050ScannerDevice = new C4050ScannerDevice(ctx, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the engine every time the activity comes back to the foreground, pairing with
        // the teardown in onPause.
        startTheScanEngine();
    }

    /**
     * It starts the scanner engine in specific activity
     */
    public void startTheScanEngine() {
        // Only one branch runs, chosen by the flags initScanners set; the null checks cover a flag
        // set without its wrapper.
        if (isC4050) {
            if (c4050ScannerDevice != null) {
                c4050ScannerDevice.initChainwayC4050Context();
            }
        } else if (isC72E) {
            if (chainwayC72Device != null) {
                // Re-initialised on each resume because stopTheScanEngine calls this wrapper's
                // onDestroy on every pause.
                chainwayC72Device.init_HHG();
                chainwayC72Device.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the engine is stopped whenever the activity leaves the
        // foreground.
        stopTheScanEngine();
    }

    /**
     * It stops the scanner engine in specific activity
     */
    public void stopTheScanEngine() {
        if (isC4050) {
            if (c4050ScannerDevice != null) {
                c4050ScannerDevice.onPause();
            }
        } else if (isC72E) {
            if (chainwayC72Device != null) {
                chainwayC72Device.onDestroy();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The three numeric codes and Enter all act as scan triggers; a repeat count of zero
        // starts only one scan per press while the key is held.
        if (keyCode == 139 || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 280 || keyCode == 293) {
            if (event.getRepeatCount() == 0) {
                if (isC4050) {
                    c4050ScannerDevice.startScann();
                } else if (isC72E) {
                    chainwayC72Device.scanBarcode();
                }
            }
        }

        // The event still goes to super, so these keys keep their default handling too.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == 139 || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 280 || keyCode == 293) {
            if (event.getRepeatCount() == 0) {
                if (isC4050) {
                    c4050ScannerDevice.stopScan();
                } else if (isC72E) {
                    chainwayC72Device.stopScan();
                }
                // Consumes the first release of a trigger key so it is not handled further.
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void getBarcode(String barcodeStr)
    {
        // An empty decode plays the other clip and nothing is looked up.
        if(!barcodeStr.equalsIgnoreCase(""))
        {
            etBarcode.setText(barcodeStr);
            // Unlike the tap path, the beep here plays for every non-empty read, before any
            // validation.
            playSound();

            try
            {
                getGPS();

                rps = etBarcode.getText().toString().trim();
                if (rps.length() >= 10) {
                    if (!scanType.equalsIgnoreCase(""))
                    {
                        if (CheckNetworkState.isNetworkAvailable(ctx))
                        {
                            // Marks a hardware-scanner lookup, so Save will call notakeImage and
                            // send "N" instead of a photo.
                            flag = 2;
                            if (scanType.equalsIgnoreCase("2"))
                            {
                                RpsManifest_ReqBean rpsManifest_reqBean = new RpsManifest_ReqBean();
                                rpsManifest_reqBean.setBrid(brid);
                                rpsManifest_reqBean.setRpsmanifest(etBarcode.getText().toString());
                                call_RpsDetail_Service(rpsManifest_reqBean);
                            } else if (scanType.equalsIgnoreCase("1"))
                            {
                                RpsManifest_ReqBean rpsManifest_reqBean = new RpsManifest_ReqBean();
                                rpsManifest_reqBean.setBrid(brid);
                                rpsManifest_reqBean.setRpsmanifest(etBarcode.getText().toString());
                                call_ManifestDetail_Service(rpsManifest_reqBean);
                            }
                        } else {
                            cm.showPopup("Internet Connection Problem...");
                        }
                    } else {
                        cm.showPopup("Select route as will as booking");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid Rps/Manifest no.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                cm.showPopup(e.toString());
            }
        }
        else{
            playPacketMismatchSound();
        }

    }

    public void call_RpsDetail_Service(RpsManifest_ReqBean rpsManifest_reqBean)
    {
        try
        {
            // The dialog cannot be cancelled, so the screen stays blocked until onSuccess
            // dismisses it; each new request overwrites the field pd.
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("please wait...");
            pd.setCancelable(false);
            pd.show();
            http.callRpsDetail(rpsManifest_reqBean, new DataCallback()
            {
                @Override
                public void onSuccess(DataGeneric dataGeneric)
                {
                    // The cast relies on callRpsDetail delivering a Get_Rps_Detail_Bean through
                    // getGen.
                    Get_Rps_Detail_Bean getRpsDetailBean = (Get_Rps_Detail_Bean) dataGeneric.getGen();
                    Log.i("POD Login----", new Gson().toJson(getRpsDetailBean));
                    String status = getRpsDetailBean.getStatus();
                    // The list is replaced before the status check, so even a failed lookup swaps
                    // in whatever output the server sent.
                    listRps = getRpsDetailBean.getOutput();

                    if (status.equalsIgnoreCase("Success"))
                    {
                        pd.dismiss();
                        // takeImage and notakeImage test listSize, so a successful response with
                        // no rows still blocks Save.
                        listSize = listRps.size();
                        // Stored before the adapter is attached so the preferences match the rows
                        // about to be shown.
                        storeListState();
                        Scan_Rps_Item_Adapter adapter = new Scan_Rps_Item_Adapter(ctx, listRps);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                        recyclerView.setAdapter(adapter);
                    }
                    else
                    {
                        pd.dismiss();
                        cm.showPopup(getRpsDetailBean.getMessage());
                    }
                }
            });
        } catch (Exception e)
        {
            // Catches only what is thrown while building and starting the request.
            pd.dismiss();
            e.printStackTrace();
        }
    }

    public void call_ManifestDetail_Service(RpsManifest_ReqBean rpsManifest_reqBean)
    {
        try
        {
            // Mirrors call_RpsDetail_Service for manifests, filling listManifest instead of
            // listRps and showing the manifest adapter.
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("please wait...");
            pd.setCancelable(false);
            pd.show();
            http.callMenifestDetail(rpsManifest_reqBean, new DataCallback() {
                @Override
                public void onSuccess(DataGeneric dataGeneric) {
                    Get_Manifest_Detail_Bean getManifestDetailBean = (Get_Manifest_Detail_Bean) dataGeneric.getGen();
                    Log.i("POD Login----", new Gson().toJson(getManifestDetailBean));
                    String status = getManifestDetailBean.getStatus();
                    listManifest = getManifestDetailBean.getOutput();

                    if (status.equalsIgnoreCase("Success"))
                    {
                        pd.dismiss();
                        listSize = listManifest.size();
                        storeListState();
                        Scan_Manifest_Item_Adapter adapter = new Scan_Manifest_Item_Adapter(ctx, listManifest);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                        recyclerView.setAdapter(adapter);
                    }
                    else
                    {
                        pd.dismiss();
                        cm.showPopup(getManifestDetailBean.getMessage());
                    }
                }
            });
        } catch (Exception e)
        {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    // Upload_RpsDetail_Activity reads these when an item of the list is opened
    private void storeListState()
    {
        // Values are stored as strings, so a reader gets listSize and flag as text, for example
        // "3" and "2"; apply() updates memory at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("listSize", "" + listSize)
                .putString("flag", "" + flag).putString("scanType", scanType).apply();
    }

    public void playSound()
    {
        // Builds a new player for the beep clip on every call instead of reusing the one already
        // in the field.
        player = MediaPlayer.create(this, R.raw.censorbeep);
        player.setVolume(100, 100);
        player.start();
    }

    public void playPacketMismatchSound()
    {
        // Same pattern as playSound with the other raw clip; getBarcode plays it for empty reads.
        player = MediaPlayer.create(this, R.raw.success);
        player.setVolume(100, 100);
        player.start();
    }

    /**
     * Returns the bid of the last row in vbranch, or "" when the table is empty or the query
     * fails, and shows the branch name in txtbranchid.
     */
    private String getBranchidSqlitedb() {
        String branchid="";
        try {
            dba.open();
            // check the data
            Cursor cur = dba.db.rawQuery("select count(*) from vbranch", null);
            cur.moveToFirst();
            int icount = cur.getInt(0);
            cur.close();
            // Counting first matters because the do-while below reads the cursor without checking
            // that moveToFirst found a row.
            if (icount != 0)
            {
                Cursor cur1 = dba.db.rawQuery("select * from vbranch", null);
                cur1.moveToFirst();
                do {

                    String branchid1 = cur1.getString(cur1.getColumnIndex("bid"));
                    String branchname = cur1.getString(cur1.getColumnIndex("bname"));
                    // Overwritten on each pass, so with several rows only the last bid survives,
                    // while the label and toast are updated for every row.
                    branchid=branchid1;
                   txtbranchid.setText("Branch :"+branchname);
                    Toast.makeText(MainActivity.this, branchid + "------" + branchname, Toast.LENGTH_SHORT).show();
                } while (cur1.moveToNext());

            }
        } catch (Exception e) {
            cm.showPopup("MAin Page: " + e.toString());
        }
        return branchid;
    }

    /**
     * Reads intalldt from appdt the same way, returning the last row's value, or "" for an empty
     * table or a failed query.
     */
    private String getAppinstalldate() {
        String Appinstalldate="";
        try {
            dba.open();
            // check the data
            Cursor cur = dba.db.rawQuery("select count(*) from appdt", null);
            cur.moveToFirst();
            int icount = cur.getInt(0);
            cur.close();
            if (icount != 0)
            {
                Cursor cur1 = dba.db.rawQuery("select * from appdt", null);
                cur1.moveToFirst();
                do {
                    Appinstalldate = cur1.getString(cur1.getColumnIndex("intalldt"));
                } while (cur1.moveToNext());
            }
        } catch (Exception e) {
            cm.showPopup("UPloadLocalDetails Page: " + e.toString());
        }
        return Appinstalldate;
    }

    /**
     * Each choice clears the photo preview through refreshValue before setting scanType.
     */
    private void getArrivalTypeAdaptar()
    {
        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener
                (
                        new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId)
                            {
                                switch (checkedId) {
                                    case R.id.radioBooking:
                                        refreshValue();
                                        scanType = "1";
                                        break;

                                    case R.id.radioRoute:
                                    {
                                        refreshValue();
                                        scanType = "2";
                                    }
                                    break;
                                }
                            }
                        }
                );
    }

    /**
     * Inserts an empty MediaStore image row first so the camera writes the full-size photo to
     * imageUri, which onActivityResult reads back; without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE
     * returns only a thumbnail in the result intent.
     */
    public void captureImage(){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "new-photo-name.png");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // "imageUri" receives the photo taken by the camera intent

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled capture still tries to read imageUri; any
        // exception from that read is only logged.
        if (requestCode == CAMERA_REQUEST) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                try
                {
                    img.setImageBitmap(bitmap);
                    // The photo is first encoded at full size, then reduceImageSize may shrink it;
                    // the popup below shows the final size in megabytes.
                    base64Img = getBinaryString(bitmap);
                    base64Img = reduceImageSize(base64Img);

                    int sizeInBytes = base64Img.getBytes().length;
                    // For example, 1,572,864 bytes of base64 text gives 1.5.
                    double sizeInMb = sizeInBytes / (1024.0 * 1024);
                    try
                    {
                        Log.i("sizeInBytes---2",""+sizeInMb);
                        cm.showPopup("Image Base64--2--"+sizeInMb);

                     }
                    catch (Exception e){
                        Log.i("Camera---",e.toString());
                    }

                } catch (Exception ex){
                    Log.i("Camera---",ex.toString());

                }

            }catch (Exception e){
                Log.i("Camera---",e.toString());
            }


        }
    }

    /**
     * Picks a scale tier from the base64 length in KB: below 800 the input is returned unchanged,
     * 800 to 899 scales by 0.9, 900 to 1000 by 0.8, 1001 to 2000 by 0.7, and above 2000 by 0.4,
     * each tier re-encoding through getStringFromBitmap; a 1,500 KB string takes the 0.7 tier.
     */
    public static String reduceImageSize(String b64)
    {
        int sizeInBytes = b64.getBytes().length;
        // Integer division: 819,200 bytes gives 800 and enters the shrink branch, while 819,199
        // gives 799 and is returned as it is.
        long size=(sizeInBytes/1024);
        String b64_2=b64;
        if(size>=800)
        {
            Bitmap b= getBitmapFromString(b64);
            if(size>2000)
            {
                b=Bitmap.createScaledBitmap(b, (int) (b.getWidth() *0.4),(int)( b.getHeight() *0.4), true);
                // getStringFromBitmap redraws whatever it receives onto a 700 by 700 canvas, so
                // every tier yields a 700 by 700 PNG.
                b64_2=getStringFromBitmap(b);
            }
            else if(size>1000 )
            {
                b=Bitmap.createScaledBitmap(b, (int) (b.getWidth() *0.7),(int)( b.getHeight() *0.7), true);
                b64_2=getStringFromBitmap(b);
            }
            else if(size>=900)
            {
                b=Bitmap.createScaledBitmap(b, (int) (b.getWidth()*0.8),(int) ( b.getHeight() *0.8), true);
                b64_2=getStringFromBitmap(b);
            }
            else
            {
                b=Bitmap.createScaledBitmap(b, (int) (b.getWidth() *0.9),(int)( b.getHeight() *0.9), true);
                b64_2=getStringFromBitmap(b);
            }
        }
        return b64_2;
    }

    public static Bitmap getBitmapFromString(String jsonString)
    {
        // Base64.DEFAULT decoding accepts the line breaks the DEFAULT encoder inserts;
        // decodeByteArray returns null when the bytes are not a decodable image.
        byte[] decodedString = Base64.decode(jsonString, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return bitmap;
    }


    public static String getStringFromBitmap(Bitmap bitmapPicture)
    {
        // Always resizes to 700 by 700 before encoding; PNG is lossless, so the quality value 100
        // is ignored.
        Bitmap b= bitmatResizer(bitmapPicture, 700, 700);
        String encodedImage;
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b1 = byteArrayBitmapStream.toByteArray();
        encodedImage = Base64.encodeToString(b1, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Draws the source centred on a new canvas and scales about the canvas centre, stretching it
     * to exactly newWidth by newHeight without keeping its aspect ratio. For 1400 by 1050 into 700
     * by 700, the ratios are 0.5 and about 0.667, the image is placed at (-350, -175), and scaling
     * about (350, 350) maps its edges to 0 and 700 on both axes.
     */
    public static Bitmap bitmatResizer(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            float ratioX = newWidth / (float) bitmap.getWidth();
            float ratioY = newHeight / (float) bitmap.getHeight();
            float middleX = newWidth / 2.0f;
            float middleY = newHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        } catch (Exception e) {
            // After a failure, the caller gets null if createBitmap failed, otherwise a canvas
            // drawn only as far as the error.
            e.printStackTrace();
        }

        return scaledBitmap;
    }

    /**
     * Maps the EXIF orientation of the file at mCurrentPhotoPath to degrees; normal orientation,
     * any other value, or an unreadable file all give 0.
     */
    private float getRotation() {
        try {
            ExifInterface ei = new ExifInterface(mCurrentPhotoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception ex) {
            Log.e("Add Recipe", "getRotation", ex);
        }

        return 0;
    }

    /**
     * Encodes the bitmap as PNG, where quality 90 has no effect, then as base64 with DEFAULT
     * flags, whose line breaks count toward the reported size; any failure returns the empty
     * string.
     */
    public String getBinaryString(Bitmap bitmap1)
    {
        String feedimage = "";
        int sizeInBytes=0;
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap1.compress(Bitmap.CompressFormat.PNG, 90, baos);
            byte[] imageInByte = baos.toByteArray();

            Log.i("Bitmap","W-"+bitmap1.getWidth()+",H-"+bitmap1.getHeight());

            feedimage = Base64.encodeToString(imageInByte, Base64.DEFAULT);
             sizeInBytes = feedimage.getBytes().length;
            double sizeInMb = sizeInBytes / (1024.0 * 1024);
            try
            {
                cm.showPopup("Image Base64--1--"+sizeInMb);
                Log.i("Image Base64--1",""+sizeInMb);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return feedimage;
    }

    public void refreshValue()
    {
        // Only the preview is cleared; base64Img keeps any earlier photo.
        img.setImageDrawable(null);
    }

    private void requestPermission()
    {
        ActivityCompat.requestPermissions(this, userPermission, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results come in the order of userPermission: camera, write storage, read storage, fine
        // location.
        if (requestCode == RequestPermissionCode && grantResults.length > 0)
        {
            int CameraPermission = grantResults[0];
            int WriteExternalStorage = grantResults[1];
            int ReadExternalStorage = grantResults[2];
            int LocationPermission = grantResults[3];
        }
    }

    /**
     * True only when all four entries of userPermission are granted; onCreate requests them all
     * again if any one is missing.
     */
    public boolean checkPermission()
    {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ThirdPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int LocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED && SecondPermissionResult == PackageManager.PERMISSION_GRANTED && ThirdPermissionResult == PackageManager.PERMISSION_GRANTED && LocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a new tracker on every call; without a location it opens the settings prompt and
     * leaves s_latitude and s_longitude at their previous values, which are empty after a fresh
     * start.
     */
    public void getGPS() {
        gpsTracker = new GPSTracker(MainActivity.this);
        if (gpsTracker.canGetLocation()) {
            try {
                double LAT = gpsTracker.getLatitude();
                double LONG = gpsTracker.getLongitude();
                s_latitude = Double.toString(LAT);
                s_longitude = Double.toString(LONG);
                Log.i("LLang---", "Lat-" + s_latitude + ",lon-" + s_longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
        {
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Checks in order for a photo, at least one listed row and a GPS fix, and only when all three
     * hold does it stamp scandt and build the request.
     */
    public void takeImage(){
        if(base64Img!=null && base64Img!="") {
            if (listSize > 0) {
                if (s_latitude != null && s_longitude != null && s_latitude != "" && s_longitude != "")
                {
                    ddt = getAppinstalldate();
                    Calendar calendar = Calendar.getInstance();
                    // This pattern puts HH:mm at characters 11 to 15, which getdataheader cuts out
                    // as the scan time.
                    scandt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS").format(calendar.getTime());
                    getdataheader();
                }
                else
                {
                    cm.showPopup("Not find Gsp Location");
                }
            } else {
                cm.showPopup("Please check vehicle details.");
            }
        }else{
            cm.showPopup("Please take picture.");
        }
    }
    /**
     * Same checks as takeImage except the photo; "N" is stored first so the request carries it in
     * the img field.
     */
    public void notakeImage(){
        if (listSize > 0) {
            base64Img="N";
            if (s_latitude != null && s_longitude != null && s_latitude != "" && s_longitude != "")
            {
                ddt = getAppinstalldate();
                Calendar calendar = Calendar.getInstance();
                scandt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS").format(calendar.getTime());
                getdataheader();
            }
            else
            {
                cm.showPopup("Not find Gsp Location");
            }
        } else {
            cm.showPopup("Please check vehicle details.");
        }


    }

    /**
     * Maps the current list into RpsListDetsil rows and fills the shared header fields; manifest
     * rows reuse the rps fields, with make and tonnage sent empty, and an empty scanType leaves
     * the bean at its defaults.
     */
    public void getdataheader()
    {
        try {

            arrVdetail = new JSONArray();
        // substring(11, 16) of a yyyy-MM-dd HH:mm:ss.SS stamp is its HH:mm part, for example
        // "09:45".
        String scantime = scandt.substring(11, 16);
        Insert_Rps_Manifest_Bean1 insert_rps_manifest_bean1 = new Insert_Rps_Manifest_Bean1();
        List<Insert_Rps_Manifest_Bean1.RpsListDetsil> rpsListDetsils = new ArrayList<>();
        if (scanType.equalsIgnoreCase("2"))
        {
            for (int i = 0; i < listRps.size(); i++)
            {
                // RpsListDetsil is an inner class, so each row is created through the enclosing
                // bean instance.
                Insert_Rps_Manifest_Bean1.RpsListDetsil rpsListDetsil = insert_rps_manifest_bean1.new RpsListDetsil();
                rpsListDetsil.setRpsno(listRps.get(i).getRpsno());
                rpsListDetsil.setVhlno(listRps.get(i).getVhlno());
                rpsListDetsil.setMake(listRps.get(i).getMake());
                rpsListDetsil.setRpsid(listRps.get(i).getId());
                rpsListDetsil.setVhlcaptonnage(listRps.get(i).getVhl_cap_tonnage());
                rpsListDetsil.setBrid(listRps.get(i).getBrid());
                rpsListDetsils.add(rpsListDetsil);
            }
            insert_rps_manifest_bean1.setImg(base64Img);
            insert_rps_manifest_bean1.setBrmast(brid);
            insert_rps_manifest_bean1.setLatitude(s_latitude);
            insert_rps_manifest_bean1.setLongitude(s_longitude);
            insert_rps_manifest_bean1.setScandate(scandt);
            insert_rps_manifest_bean1.setScantime(scantime);
            insert_rps_manifest_bean1.setAppversion(appversion);
            insert_rps_manifest_bean1.setScantype(scanType);

            insert_rps_manifest_bean1.setRpsdetail(rpsListDetsils);
        }
        else if (scanType.equalsIgnoreCase("1"))
        {
            for (int i = 0; i < listManifest.size(); i++)
            {
                Insert_Rps_Manifest_Bean1.RpsListDetsil rpsListDetsil = insert_rps_manifest_bean1.new RpsListDetsil();
                rpsListDetsil.setRpsno(listManifest.get(i).getManifest());
                rpsListDetsil.setVhlno(listManifest.get(i).getVhlno());
                rpsListDetsil.setMake("");
                rpsListDetsil.setRpsid(listManifest.get(i).getId());
                rpsListDetsil.setVhlcaptonnage("");
                rpsListDetsil.setBrid(listManifest.get(i).getBrid());
                rpsListDetsils.add(rpsListDetsil);
            }
            insert_rps_manifest_bean1.setImg(base64Img);
            insert_rps_manifest_bean1.setBrmast(brid);
            insert_rps_manifest_bean1.setLatitude(s_latitude);
            insert_rps_manifest_bean1.setLongitude(s_longitude);
            insert_rps_manifest_bean1.setScandate(scandt);
            insert_rps_manifest_bean1.setScantime(scantime);
            insert_rps_manifest_bean1.setAppversion(appversion);
            insert_rps_manifest_bean1.setScantype(scanType);

            insert_rps_manifest_bean1.setRpsdetail(rpsListDetsils);
        }

        Log.i("Request data",new Gson().toJson(insert_rps_manifest_bean1));
        callSaveRpsDetail(insert_rps_manifest_bean1);
           // Runs as soon as callSaveRpsDetail returns, before its callback reports the outcome.
           dba.removeVehicledetails();
        } catch (Exception e)
        {
            cm.showPopup("MAin Page: " + e.toString());
        }
    }

    /**
     * Returns the vdetails row count, or 0 if the query fails.
     */
    private int getAppinstallVdetails()
    {
        int icount = 0;
        try {
            dba.open();
            // check the data
            Cursor cur = dba.db.rawQuery("select count(*) from vdetails", null);
            cur.moveToFirst();
            icount = cur.getInt(0);
            cur.close();

        } catch (Exception e) {
            cm.showPopup("UPloadLocalDetails Page: " + e.toString());
        }
        return icount;
    }

    /**
     * Whatever the status, the reply's message and gate number go to getResponseAdaptar, which
     * decides how to present them.
     */
    public void callSaveRpsDetail(Insert_Rps_Manifest_Bean1 insert_rps_manifest_bean1)
    {
        try
        {
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("please wait...");
            pd.setCancelable(false);
            pd.show();

            http.callSaveRpsDetail(insert_rps_manifest_bean1, new DataCallback()
            {
                @Override
                public void onSuccess(DataGeneric dataGeneric) {
                    Insert_Rps_Manifest_ResponseBean insert_rps_manifest_responseBean = (Insert_Rps_Manifest_ResponseBean) dataGeneric.getGen();
                    Log.i("POD Login----", new Gson().toJson(insert_rps_manifest_responseBean));

                    if (insert_rps_manifest_responseBean.getStatus().equalsIgnoreCase("Success"))
                    {
                        pd.dismiss();
                        getResponseAdaptar(insert_rps_manifest_responseBean.getMessage(),insert_rps_manifest_responseBean.getGate_no());
                    }
                    else
                    {
                        pd.dismiss();
                        getResponseAdaptar(insert_rps_manifest_responseBean.getMessage(),insert_rps_manifest_responseBean.getGate_no());
                    }
                }
            });
        } catch (Exception e)
        {
            pd.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Chooses icon, text and speech by exact message text, ignoring case: "insert data" splits on
     * gate number "0", "no" or any other value, "Rps no. is Existing." splits on the text "null",
     * and any other message is shown in red without speech.
     */
    private void getResponseAdaptar(String msg,String gateNo)
    {
        AlertDialog.Builder addAlertDialog = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        LayoutInflater layoutInflater = getLayoutInflater();
        View outputLayout = layoutInflater.inflate(R.layout.show_popup, null);
        addAlertDialog.setView(outputLayout);

        addAlertDialog.setCancelable(false);
        resultDialog=addAlertDialog.create();

        // Get views
        Button dialogButton = outputLayout.findViewById(R.id.btshow);
        TextView txt = outputLayout.findViewById(R.id.txtmsg);
        ImageView im=outputLayout.findViewById(R.id.imagesf);

        // Set data
        if(msg.equalsIgnoreCase("insert data")) {
            im.setImageResource(R.drawable.ok);
            if(gateNo.equalsIgnoreCase("0")){
                txt.setText("Vehicle is parking");
                speechText("Vehicle is parking");
            }
            else if(gateNo.equalsIgnoreCase("no")){
                txt.setText("Upload Successfully.");
            }
            else {
                // For example, gate "4" shows "Unloading gate number. 4" and speaks it.
                String gateNoNumber="Unloading gate number. "+gateNo;
                txt.setText(gateNoNumber);
                speechText("Unloading gate number "+gateNo);
            }
        }
        else if(msg.equalsIgnoreCase("Rps no. is Existing.")) {
            // Compares against the text "null"; a Java null gateNo would throw a
            // NullPointerException here.
            if (gateNo.equalsIgnoreCase("null")) {
                im.setImageResource(R.drawable.info);
                txt.setText("RPS is Existing.");
           }else {
                String str="Vehicle already arrived and lying at gate number "+gateNo;
                im.setImageResource(R.drawable.info);
                txt.setText(str);
                speechText(str);
            }
        }
        else{
            im.setImageResource(R.drawable.no);
            txt.setText(msg);
            txt.setTextColor(Color.RED);
        }
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Restarting the activity resets every field, so the next vehicle starts with no
                // scan type, list, photo or fix.
                scanType="";
                 Intent in = new Intent(MainActivity.this,MainActivity.class);
                startActivity(in);
                finish();
                resultDialog.dismiss();
            }
        });
        resultDialog.getWindow().setLayout(100,600);
        resultDialog.show();

    }

    public void speechText(String str)
    {
        try {
            // QUEUE_FLUSH drops anything still being spoken, so only the latest announcement is
            // heard.
            textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any mismatch shows the update prompt, whether the server's version code is higher or lower
     * than the installed one; a non-success status only closes the progress dialog.
     */
    public void call_VersoinApi_Service()
    {
        try
        {
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("please wait...");
            pd.setCancelable(false);
            pd.show();
            http.callVersionApi(new DataCallback() {
                @Override
                public void onSuccess(DataGeneric dataGeneric) {
                    VersionApi_ReposnBean versionApiReposnBean = (VersionApi_ReposnBean) dataGeneric.getGen();
                    Log.i("POD Login----", new Gson().toJson(versionApiReposnBean));

                    if (versionApiReposnBean.getStatus().equalsIgnoreCase("Success"))
                    {
                        pd.dismiss();
                        int versionCode = cm.getApkVersion();
                        updateMsg = "Please Install New Updated App";
                        // Integer.valueOf parses the server's version text before comparing it
                        // with the installed code from cm.getApkVersion.
                        if (Integer.valueOf(versionApiReposnBean.getVersionCode()) != versionCode) {
                            showApkUpdatePopup(updateMsg, versionApiReposnBean);
                            Log.i("Version--", cm.getApkVersion() + versionApiReposnBean.getUrl() + updateMsg);
                        }

                    }
                    else
                    {
                        pd.dismiss();
                    }
                }
            });
        } catch (Exception e)
        {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled: the close button finishes the activity, and the ok button
     * opens the bean's URL in a browser while leaving the dialog up.
     */
    public void showApkUpdatePopup(String msg, final VersionApi_ReposnBean bean){
        try{
            final Dialog dialog1 = new Dialog(ctx);
            dialog1.setContentView(R.layout.custom_popup);
            dialog1.setCancelable(false);
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Button dialogButton = dialog1.findViewById(R.id.button_closee);
            Button ok = dialog1.findViewById(R.id.okk);
            dialogButton.setVisibility(View.VISIBLE);
            TextView title_dialog = dialog1.findViewById(R.id.tvt_title);
            TextView msg_dialog = dialog1.findViewById(R.id.tvt_msg);
            msg_dialog.setText(msg+ "("+bean.getVersionName()+")");
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    finish();
                }

            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Uri.parse does not validate the text; if no app can handle the URL,
                    // startActivity throws ActivityNotFoundException.
                    intent.setData(Uri.parse(bean.getUrl()));
                    startActivity(intent);
                }
            });
            dialog1.show();
        }catch (Exception ex){ex.printStackTrace();}
    }

}
