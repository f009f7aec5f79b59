/*
 * Shows one RPS record passed in through intent extras, optionally takes a camera photo, reads the
 * GPS position, and posts an upload request built from these values, then shows the server's reply
 * in a dialog. onCreate reads listSize, flag and scanType from default shared preferences and the
 * record fields from the intent. The Save button runs getGPS and then, by flag, takeImage or
 * notakeImage. Both stamp the scan time and call getdataheader, which builds the request bean by
 * scanType and hands it to callSaveRpsDetail, whose success callback opens getResponseAdaptar. The
 * fields base64Img, s_latitude and s_longitude are shared state: setPic and getGPS fill them, and
 * the upload path reads them.
 */
package com.elrolix.vehiclerps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.elrolix.vehiclerps.bean.Get_Manifest_Detail_Bean;
import com.elrolix.vehiclerps.bean.Get_Rps_Detail_Bean;
import com.elrolix.vehiclerps.bean.Insert_Rps_Manifest_Bean1;
import com.elrolix.vehiclerps.bean.Insert_Rps_Manifest_ResponseBean;
import com.elrolix.vehiclerps.db.MyDba;
import com.elrolix.vehiclerps.gps.GPSTracker;
import com.elrolix.vehiclerps.retrofit.DataCallback;
import com.elrolix.vehiclerps.retrofit.DataGeneric;
import com.elrolix.vehiclerps.retrofit.HttpServiceCalls;
import com.elrolix.vehiclerps.utils.CommonMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class Upload_RpsDetail_Activity extends AppCompatActivity {
    /**
     * Refers to the activity itself; onActivityResult uses it to reach the content resolver.
     */
    private Context ctx = this;
    LinearLayout ll;
    private ImageView img;
    private Button btSave;
    private CommonMethods cm;
    private HttpServiceCalls http;
    private ProgressDialog pd;
    GPSTracker gpsTracker;
    MyDba dba;
    private TextToSpeech tts;
    AlertDialog popupDialog;
    JSONArray arrVdetail;
    private SharedPreferences sp;
    List<Get_Manifest_Detail_Bean.OutputData> listManifest;
    List<Get_Rps_Detail_Bean.OutputData> listRps;
    private TextView txtrpsno, txtvhlno, txtdepdate, txtvhBrNm;

    /**
     * Both come from preferences in onCreate. A flag of 1 makes a photo mandatory, 2 uploads
     * without one, and any other value asks the user to scan first. A listSize of zero or less
     * blocks the upload.
     */
    int flag = 0, listSize = 0;
    private String brid = "";
    /**
     * Marks the camera result in onActivityResult; request code 1 is handled there as an image
     * returned by content URI in the result data.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;
    /**
     * Set by createImageFile before the camera starts, and read back when the photo result
     * arrives.
     */
    private String mCurrentPhotoPath = "";
    private String scanType = "";
    /**
     * Stays empty until setPic stores an encoded photo; notakeImage puts the marker "N" here
     * instead.
     */
    private String base64Img = "";
    private String s_latitude = "";
    private String s_longitude = "";
    /**
     * Filled just before sending, in the pattern yyyy-MM-dd HH:mm:ss.SS; ddt holds the value read
     * from the appdt table.
     */
    private String scandt = "";
    private String ddt = "";
    /**
     * Sent unchanged as the app version in every request body.
     */
    private String appversion = "2";
    private String rpsno = "", vhlno = "", depdate = "", vhBrId = "", make = "", vhlCapTonnage = "", rpsId = "", brName = "";
    Bitmap bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_rpsdetail_activity);
        cm = new CommonMethods(this);
        http = new HttpServiceCalls(this);
        dba = new MyDba(this);
        tts = new TextToSpeech(this, null);

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both preferences must already hold integer text, because Integer.parseInt throws
        // NumberFormatException on the empty default and onCreate would fail.
        listSize = Integer.parseInt("" + sp.getString("listSize", ""));
        flag = Integer.parseInt("" + sp.getString("flag", ""));
        // Expected to be "1" or "2"; getdataheader chooses the request shape from it.
        scanType = sp.getString("scanType", "");


        Intent intent = getIntent();
        rpsno = intent.getStringExtra("rpsno");
        vhlno = intent.getStringExtra("vhlno");
        depdate = intent.getStringExtra("depdate");
        vhBrId = intent.getStringExtra("vhBrId");
        make = intent.getStringExtra("make");
        vhlCapTonnage = intent.getStringExtra("vhlCapTonnage");
        rpsId = intent.getStringExtra("rpsId");
        brName = intent.getStringExtra("brName");


        btSave = findViewById(R.id.btSave);
        img = findViewById(R.id.img);
        ll = findViewById(R.id.ll);

        txtrpsno = findViewById(R.id.txtrpsno);
        txtvhlno = findViewById(R.id.txtvhlno);
        txtdepdate = findViewById(R.id.txtdepdate);
        txtvhBrNm = findViewById(R.id.txtvhBrNm);


        // Each value is shown after a ": " prefix; a missing extra is null and prints as the text
        // "null".
        txtrpsno.setText(": " + rpsno);
        txtvhlno.setText(": " + vhlno);
        txtdepdate.setText(": " + depdate);
        txtvhBrNm.setText(": " + brName);


        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // GPS is read first so that the coordinate checks in takeImage and notakeImage
                    // see fresh values.
                    getGPS();
                    // Clears the vdetails table only when it holds exactly one row. getdataheader
                    // clears it again after sending.
                    int deleteVal = getAppinstallVdetails();
                    if (deleteVal == 1) {
                        dba.removeVehicledetails();
                    }
                    if (flag == 1)
                        takeImage();
                    else if (flag == 2)
                        notakeImage();
                    else
                        cm.showPopup("Please scan Rps no./Manifest");
                } catch (Exception e) {
                    // Any exception from the save path is shown to the user as popup text and not
                    // rethrown.
                    cm.showPopup(e.toString());
                }
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage();
            }
        });

    }


    /**
     * Stores the position as decimal strings. When location is unavailable, it opens the settings
     * alert and leaves the previous values, which start out as empty strings.
     */
    public void getGPS() {
        gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            try {
                double latitude = gpsTracker.getLatitude();
                double longitude = gpsTracker.getLongitude();
                s_latitude = Double.toString(latitude);
                s_longitude = Double.toString(longitude);
                Log.i("LLang---", "Lat-" + s_latitude + ",lon-" + s_longitude);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            gpsTracker.showSettingsAlert();
        }
    }


    public void takeImage() {
        // The checks run in order (photo, vehicle list size, coordinates). The first one that
        // fails shows a toast, and nothing is sent.
        if (base64Img == null || base64Img == "") {
            Toast.makeText(getApplicationContext(), "Please take picture ", Toast.LENGTH_SHORT).show();
        } else if (listSize <= 0) {
            Toast.makeText(getApplicationContext(), "Please check vehicle details", Toast.LENGTH_SHORT).show();
        } else if (s_latitude == null || s_longitude == null || s_latitude == "" || s_longitude == "") {
            Toast.makeText(getApplicationContext(), "Not find Gsp Location", Toast.LENGTH_SHORT).show();
        } else {
            ddt = getAppinstalldate();
            Calendar c = Calendar.getInstance();
            // The time part, for example "14:05:09.12", is later cut down to "14:05" in
            // getdataheader.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
            scandt = df.format(c.getTime());
            getdataheader();
        }
    }


    public void notakeImage() {
        if (listSize <= 0) {
            Toast.makeText(getApplicationContext(), "Please check vehicle details", Toast.LENGTH_SHORT).show();
        } else {
            // The "N" marker takes the place of image data. It is set before the GPS check, so it
            // stays even when the location toast stops the upload.
            base64Img = "N";
            if (s_latitude == null || s_longitude == null || s_latitude == "" || s_longitude == "") {
                Toast.makeText(getApplicationContext(), "Not find Gsp Location", Toast.LENGTH_SHORT).show();
            } else {
                ddt = getAppinstalldate();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
                scandt = df.format(c.getTime());
                getdataheader();
            }
        }
    }

    /**
     * Counts the rows in appdt, then walks all of them and keeps the intalldt value of the last
     * row. An empty table, or any error (which is shown as a popup), returns "".
     */
    private String getAppinstalldate() {
        String intalldt = "";
        try {
            dba.open();
            // MyDba.db is the static database handle that dba.open() prepares; every query in this
            // class goes through it.
            Cursor c = MyDba.db.rawQuery("select count(*) from appdt", null);
            c.moveToFirst();
            int countv = c.getInt(0);

            c.close();
            if (countv != 0) {
                c = MyDba.db.rawQuery("select * from appdt", null);
                c.moveToFirst();
                do {
                    intalldt = c.getString(c.getColumnIndex("intalldt"));
                } while (c.moveToNext());
            }
        } catch (Exception e1) {
            cm.showPopup("UPloadLocalDetails Page: " + e1.toString());
        }
        return intalldt;

    }


    public void getdataheader() {
        try {
            arrVdetail = new JSONArray();
            // Splitting on the space puts the time in element 1, and substring(0,5) keeps HH:mm,
            // so "14:05:09.12" becomes "14:05". This needs scandt to be set already, which
            // takeImage and notakeImage do.
            String[] scan = scandt.split(" ");
            String scanTime = scan[1].substring(0,5);
            Insert_Rps_Manifest_Bean1 body = new Insert_Rps_Manifest_Bean1();
            List<Insert_Rps_Manifest_Bean1.RpsListDetsil> rpsDetail = new ArrayList<>();


            // Type "2" sends make and tonnage, and type "1" sends them as empty strings; the other
            // fields match. For any other scanType, this method sets no fields on the body and
            // attaches no detail list.
            if (scanType.equalsIgnoreCase("2")) {
                Insert_Rps_Manifest_Bean1.RpsListDetsil rpsList = body.new RpsListDetsil();
                rpsList.setRpsno(rpsno);
                rpsList.setVhlno(vhlno);
                rpsList.setMake(make);
                rpsList.setRpsid(rpsId);
                rpsList.setVhlcaptonnage(vhlCapTonnage);
                rpsList.setBrid(vhBrId);
                rpsDetail.add(rpsList);

                body.setImg(base64Img);
                body.setBrmast(vhBrId);
                body.setLatitude(s_latitude);
                body.setLongitude(s_longitude);
                body.setScandate(scandt);
                body.setScantime(scanTime);
                body.setAppversion(appversion);
                body.setScantype(scanType);
                body.setRpsdetail(rpsDetail);
            } else if (scanType.equalsIgnoreCase("1")) {
                Insert_Rps_Manifest_Bean1.RpsListDetsil rpsList = body.new RpsListDetsil();
                rpsList.setRpsno(rpsno);
                rpsList.setVhlno(vhlno);
                rpsList.setMake("");
                rpsList.setRpsid(rpsId);
                rpsList.setVhlcaptonnage("");
                rpsList.setBrid(vhBrId);
                rpsDetail.add(rpsList);

                body.setImg(base64Img);
                body.setBrmast(vhBrId);
                body.setLatitude(s_latitude);
                body.setLongitude(s_longitude);
                body.setScandate(scandt);
                body.setScantime(scanTime);
                body.setAppversion(appversion);
                body.setScantype(scanType);
                body.setRpsdetail(rpsDetail);

            }
            // Logs the request as JSON through Gson before it is sent.
            Log.i("Request data", new Gson().toJson(body));
            callSaveRpsDetail(body);
            // Runs as soon as callSaveRpsDetail returns, whatever the server later replies.
            dba.removeVehicledetails();

        } catch (Exception e) {
            cm.showPopup("MAin Page: " + e.toString());
        }
    }


    public void callSaveRpsDetail(Insert_Rps_Manifest_Bean1 body) {
        try {
            // The progress dialog cannot be cancelled, so it stays until onSuccess dismisses it.
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("please wait...");
            pd.setCancelable(false);
            pd.show();

            // Only onSuccess is overridden. Both status branches dismiss the progress dialog and
            // show the same response dialog, so what the user sees depends only on the message and
            // gate number.
            http.callSaveRpsDetail(body, new DataCallback() {
                @Override
                public void onSuccess(DataGeneric dataGeneric) {
                    // The generic payload is cast to the insert response bean, which carries
                    // status, message and gate number.
                    Insert_Rps_Manifest_ResponseBean gen = (Insert_Rps_Manifest_ResponseBean) dataGeneric.getGen();
                    Log.i("POD Login----", new Gson().toJson(gen));
                    if (gen.getStatus().equalsIgnoreCase("Success")) {
                        pd.dismiss();
                        getResponseAdaptar(gen.getMessage(), gen.getGate_no());
                    } else {
                        pd.dismiss();
                        getResponseAdaptar(gen.getMessage(), gen.getGate_no());
                    }
                }
            });
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Picks the icon, text and speech from the server message. For "insert data", gate "0" says
     * the vehicle is parking, "no" shows plain text without speech, and any other gate is
     * announced as the unloading gate. For "Rps no. is Existing.", the string "null" shows an info
     * notice, and any other gate is spoken as the gate where the vehicle is lying. Any other
     * message appears in red with the failure icon and is not spoken.
     */
    private void getResponseAdaptar(String msg, String gateNo) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Upload_RpsDetail_Activity.this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.show_popup, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        popupDialog = dialogBuilder.create();
        Button btOK = dialogView.findViewById(R.id.btshow);
        TextView msgTxt = dialogView.findViewById(R.id.txtmsg);
        ImageView imagesf = dialogView.findViewById(R.id.imagesf);

        if (msg.equalsIgnoreCase("insert data")) {
            imagesf.setImageResource(R.drawable.ok);
            if (gateNo.equalsIgnoreCase("0")) {
                msgTxt.setText("Vehicle is parking");
                speechText("Vehicle is parking");
            } else if (gateNo.equalsIgnoreCase("no")) {
                msgTxt.setText("Insert data");
            } else {
                msgTxt.setText("Unloading gate number. " + gateNo);
                speechText("Unloading gate number " + gateNo);
            }
        } else if (msg.equalsIgnoreCase("Rps no. is Existing.")) {
            String txtMsg = "";
            if (gateNo.equalsIgnoreCase("null")) {
                txtMsg = "Rps no. is Existing.";
                imagesf.setImageResource(R.drawable.info);
                msgTxt.setText(txtMsg);
            } else {
                txtMsg = "Vehicle already arrived and lying at gate number " + gateNo;
                imagesf.setImageResource(R.drawable.info);
                msgTxt.setText(txtMsg);
                speechText(txtMsg);
            }
        } else {
            imagesf.setImageResource(R.drawable.no);
            msgTxt.setText(msg);
            msgTxt.setTextColor(Color.RED);
        }
        // The dialog is not cancelable, so OK is its only exit: it closes the activity and then
        // the dialog.
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                popupDialog.dismiss();
            }
        });
        // Sets a fixed pixel size for the dialog window before it is shown.
        popupDialog.getWindow().setLayout(100, 600);
        popupDialog.show();
    }

    /**
     * Returns the number of rows in vdetails. It returns 0 when the query fails, after showing the
     * error as a popup.
     */
    private int getAppinstallVdetails() {
        int count = 0;
        try {
            dba.open();
            Cursor c = MyDba.db.rawQuery("select count(*) from vdetails", null);
            c.moveToFirst();
            count = c.getInt(0);
            c.close();
        } catch (Exception e1) {
            cm.showPopup("UPloadLocalDetails Page: " + e1.toString());
        }
        return count;
    }

    /**
     * Creates the target file first and passes its FileProvider URI as EXTRA_OUTPUT, so the camera
     * writes the full-size image there. If the file cannot be created, the camera is not started
     * and no message is shown.
     */
    public void captureImage() {

        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {

        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(this,
                    "com.elrolix.vehiclerps", photoFile);

            intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Produces a uniquely named JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the app-specific pictures
     * directory and records its path for the result handler.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat(
                "yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );

        // Remember the path so the captured photo can be read back
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: {
                try {
                    if (resultCode == RESULT_OK) {
                        // The photo is read from the file the camera wrote to, not from the result
                        // intent, because EXTRA_OUTPUT was supplied.
                        final File file = new File(mCurrentPhotoPath);
                        bitmap = MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), Uri.fromFile(file));
                        Log.i("Pixcal", "Bitmap W-" + bitmap.getWidth() + ",H-" + bitmap.getHeight());
                        if (bitmap != null) {
                            setPic(bitmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Decodes an image that comes back as a content URI in the result data. A missing file
            // shows a toast, and other errors are only logged.
            case 1: {
                try {
                    if (resultCode == RESULT_OK) {
                        try {
                            Uri imageUri = data.getData();
                            Bitmap realImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                            if (realImage != null)
                                setPic(realImage);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }// switch
    }


    /**
     * Shows the bitmap and replaces base64Img, which lets the photo check in takeImage pass on the
     * next Save.
     */
    public void setPic(Bitmap image) {
        img.setImageBitmap(image);
        base64Img = getBinaryString(image);
        Log.i("Image Base64--", base64Img);

    }


    /**
     * Maps the EXIF orientation of the captured file to degrees clockwise (90, 180 or 270). Any
     * other tag, or a read failure, gives 0.
     */
    private float getRotation() {
        try {
            ExifInterface exifInterface = new ExifInterface(mCurrentPhotoPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            Log.e("Add Recipe", "getRotation", e);
        }
        return 0;
    }

    /**
     * PNG is lossless, so the quality argument of 90 has no effect. Base64.DEFAULT wraps the
     * output with line breaks, and a failure returns "".
     */
    public String getBinaryString(Bitmap bmp) {
        String encodedString = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            bmp.compress(Bitmap.CompressFormat.PNG, 90, baos);
            byte[] byteArray = baos.toByteArray();
            Log.i("Bitmap", "W-" + bmp.getWidth() + ",H-" + bmp.getHeight());
            encodedString = android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    /**
     * QUEUE_FLUSH drops any speech still queued, so only the latest message is heard. Errors from
     * the engine are logged and swallowed.
     */
    public void speechText(String msg) {
        try {
            tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
