package amobile.android.barcodesdk.api;

import amobile.android.barcodesdk.services.IBarcodeService;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Client for the remote barcode service, reached through Messengers. The dispatch flag, timeout
 * and light mode are cached locally and pushed to the service each time it connects.
 */
public class Wrapper {

	private Messenger m_theService = null;
	private boolean m_isBound = false;
	private Messenger m_resultMessenger = null;
	private Context m_context = null;
	private IWrapperCallBack m_callback = null;
	private boolean m_dispatchBarCode = true; // default is dispatch barcode data
	// default time out is 2 seconds (valid range is 1 ~ 10 seconds)
	private int m_nTimeOut = 2;
	private LightMode2D m_lightMode = LightMode2D.mix;
	public enum LightMode2D {
		no,
		green,
		red,
		mix
	}
	private static String mPkgName = "amobile.android.barcodesdk.ui";
	private static String mClassName = "amobile.android.barcodesdk.ui.FlyScanButtonActivity";
	
	public static final String scAction_setting = "action_setting"; 
	public static final String scAction_exit = "action_exit";
	
	public static final String scAction_onoff = "action_onoff";
	public static final String scAction_on = "action_on";
	public static final String scAction_off = "action_off";
	
	public static final String scAction_camera = "action_camera";
	public static final String scAction_camera_external = "action_camera_external";
	
	// handle service connection or disconnection
	private ServiceConnection m_serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			m_theService = new Messenger(service);
			m_isBound = true;
			// These setters send only when IsOpen() is true, so m_theService and m_isBound must be
			// set first. Re-sending here applies settings made before Open() or before a
			// reconnect.
			SetDispathBarCode(m_dispatchBarCode);
			SetTimeOut(m_nTimeOut);
			SetLightMode2D(m_lightMode);
			if (m_callback != null) {
				m_callback.onServiceConnected();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// Clearing these makes IsOpen() false, so commands return false until the service
			// connects again.
			m_theService = null;
			m_isBound = false;
			if (m_callback != null) {
				m_callback.onServiceDisConnected();
			}
		}
	};

	/**
	 * Wrapper constructor. The callback must also be the Context used to bind the service.
	 */
	public Wrapper(IWrapperCallBack callback) {
		// Throws ClassCastException when the callback is not also a Context.
		m_context = (Context) callback;
		m_callback = callback;
		// The no-argument Handler binds to the Looper of the constructing thread. Construct on a
		// thread that has a Looper; replies are handled on that thread.
		m_resultMessenger = new Messenger(new ResultHandler());
	}

	/**
	 * Open the 1D/2D Barcode service.
	 * 
	 * @return Returns true if the Barcode service has opened successfully; false
	 *         otherwise.
	 */
	public boolean Open() {
		if (m_context == null) {
			return false;
		}

		// create intent
		Intent intent = new Intent("amobile.android.barcodesdk.services.BarcodeService");
		// Setting the package makes the intent explicit, which bindService requires on newer
		// Android versions.
		intent.setPackage(mPkgName);
		// True only means the bind was requested. IsOpen() stays false until onServiceConnected
		// runs.
		return m_context.bindService(intent, m_serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Close the 1D/2D Barcode service.
	 */
	public void Close() {
		if (m_context == null) {
			return;
		}
		// Returns without unbinding unless the connection callback has already run.
		if (!IsOpen()) {
			return;
		}
		try {
			m_context.unbindService(m_serviceConnection);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Cleared by hand because Android does not call onServiceDisconnected for an explicit
		// unbind.
		m_theService = null;
		m_isBound = false;
	}

	/**
	 * Is the 1D/2D Barcode Service Opened? When this function return false, the
	 * other functions cannot be used.
	 * 
	 * @return Returns true if the Barcode service has opened successfully; false
	 *         otherwise.
	 */
	public boolean IsOpen() {
		return m_isBound && (m_theService != null);
	}

	/**
	 * Scan one Barcode
	 * 
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean Scan() {
		if (IsOpen()) {
			return sendCommand(IBarcodeService.mc_cmdStartScan);
		} else {
			return false;
		}
	}

	/**
	 * Stop on going scan. It can be used to implement a touch scan button on
	 * the UI. When you press the trigger, fire the Scan() function, and release
	 * the trigger, fire this function.
	 * 
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean Stop() {
		if (IsOpen()) {
			return sendCommand(IBarcodeService.mc_cmdStopScan);
		} else {
			return false;
		}
	}

	/**
	 * The dispatch received Barcode data flag. Default is true. The flag is
	 * remembered and sent to the service whenever it is connected.
	 * 
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean SetDispathBarCode(boolean dispatchBarCode) {
		// Stored before the open check so it is applied on the next connection. While closed, true
		// means cached, not sent.
		m_dispatchBarCode = dispatchBarCode;
		if (!IsOpen()) {
			return true;
		}
		if (m_dispatchBarCode) {
			return sendCommand(IBarcodeService.mc_cmdDispatchEnable);
		} else {
			return sendCommand(IBarcodeService.mc_cmdDispatchDisable);
		}
	}

	/**
	 * Set the time out (default is 2 seconds, valid range is 1 ~ 10) for the
	 * barcode scan operation.
	 * 
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean SetTimeOut(int nTimeOutSeconds) {
		// Out-of-range values are rejected and leave the cached timeout unchanged.
		if ((nTimeOutSeconds < 1) || (nTimeOutSeconds > 10)) {
			return false;
		}
		// Cached even when closed, then re-sent by onServiceConnected.
		m_nTimeOut = nTimeOutSeconds;
		if (!IsOpen()) {
			return true;
		}
		return sendCommand2(IBarcodeService.mc_cmdSetTimeOut, nTimeOutSeconds);		
	}

	/**
	 * Set the light mode for 2D barcode reader. The default is Mix.
	 * 
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean SetLightMode2D(LightMode2D lightMode) {
		m_lightMode = lightMode;
		if (!IsOpen()) {
			return true;
		}
		// The service receives the mode as 0 to 3 in declaration order, for example red sends
		// 0x02.
		switch (lightMode) {
		case no:
			return sendCommand2(IBarcodeService.mc_cmdSetLightMode2D, 0x00);
		case green:
			return sendCommand2(IBarcodeService.mc_cmdSetLightMode2D, 0x01);
		case red:
			return sendCommand2(IBarcodeService.mc_cmdSetLightMode2D, 0x02);
		case mix:
			return sendCommand2(IBarcodeService.mc_cmdSetLightMode2D, 0x03);
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Close barcode setting wizard APP (FlyScanButtonActivity).
	 * 
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean SetBarcodeScanWizardExit(Activity activity) {
		// All wizard launchers target the fixed component and differ only in the action. False
		// means the activity could not be found.
		Intent in = new Intent();
        in.setComponent(new ComponentName(mPkgName, mClassName));
        in.setAction(scAction_exit);
        // Required when the caller's context may not belong to an existing task.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	activity.startActivity(in);
        	return true;
        } catch (ActivityNotFoundException e) {
        	return false;
        }
	}
	
	/**
	 * Show barcode setting wizard for setting barcode parameters.
	 * 
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean ShowBarcodeScanWizardSetting(Activity activity) {
		Intent in = new Intent();
        in.setComponent(new ComponentName(mPkgName, mClassName));
        in.setAction(scAction_setting);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	activity.startActivity(in);
        	return true;
        } catch (ActivityNotFoundException e) {
        	return false;
        }
	}
	
	/**
	 * Toggle floating button for triggering barcode scan.
	 * 
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean ToggleFlyButton(Activity activity) {
		Intent in = new Intent();
        in.setComponent(new ComponentName(mPkgName, mClassName));
        // Unlike the other launchers, no action is set on this intent.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	activity.startActivity(in);
        	return true;
        } catch (ActivityNotFoundException e) {
        	return false;
        }
	}
	
	/**
	 * Turn on or turn off the floating button for triggerring barcode scanning function.
	 * 
	 * @param bOn - true if turn the button on; or false in opposite
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean TurnOnFlyButton(Activity activity, boolean bOn) {
		Intent in = new Intent();
        in.setComponent(new ComponentName(mPkgName, mClassName));
        if (bOn) {
        	in.setAction(scAction_on);
        } else {
        	in.setAction(scAction_off);
        }
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	activity.startActivity(in);
        	return true;
        } catch (ActivityNotFoundException e) {
        	return false;
        }
	}
	
	/**
	 * Ask the barcode setting wizard APP to start the camera app.
	 * 
	 * @return Returns true if the request has been received; false otherwise.
	 */
	public boolean SetCameraAppStart(Activity activity) {
		Intent in = new Intent();
        in.setComponent(new ComponentName(mPkgName, mClassName));
        in.setAction(scAction_camera);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	activity.startActivity(in);
        	return true;
        } catch (ActivityNotFoundException e) {
        	return false;
        }
	}
	
	/**
	 * Send the command to the remote barcode service. The reply arrives in ResultHandler. 
	 */
	private boolean sendCommand(String sCommand) {
		if (!IsOpen()) {
			return false;
		}
		// replyTo routes the service's answer back to ResultHandler.
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString(IBarcodeService.mc_serviceCmd, sCommand);
		msg.setData(bundle);
		msg.replyTo = m_resultMessenger;

		try {
			// A RemoteException here, for example when the service process has died, yields false.
			m_theService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		// True only means the message was handed to the service, not that the command succeeded.
		return true;
	}
	
	/**
	 * Send the command to the remote barcode service. The command has one parameter, and it is the int type. 
	 */
	private boolean sendCommand2(String sCommand, int nData) {
		Log.d("Wrapper", "sendCommand2#1");
		if (!IsOpen()) {
			Log.d("Wrapper", "sendCommand2#2");
			return false;
		}
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString(IBarcodeService.mc_serviceCmd, sCommand);
		// The int argument travels under the same key the service uses for reply data.
		bundle.putInt(IBarcodeService.mc_serviceData, nData);
		msg.setData(bundle);
		msg.replyTo = m_resultMessenger;

		try {
			m_theService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.d("Wrapper", "sendCommand2#3");
			return false;
		}
		Log.d("Wrapper", "sendCommand2#4");
		return true;
	}

	/**
	 * The handler function to process the remote Barcode service result.
	 * Command replies (containing "Reply to : ") are ignored; any other data
	 * is passed to the callback as barcode data.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String miData = bundle.getString(IBarcodeService.mc_serviceData);
			// Command replies carry this marker text. Any other string is treated as a scanned
			// barcode.
			if (!miData.contains("Reply to : ")) {
				// Barcode data is ready
				if (m_callback != null) {
					m_callback.onDataReady(miData);
				}
			}
		}
	}
}
