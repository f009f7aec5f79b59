package android.barcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

/**
 * Client for the system "barcode" service. Service callbacks are forwarded to listeners through
 * mHandler.
 */
public class BarCodeManager {

	private static final String TAG = "BarCodeManager";
	private static final boolean DEBUG_BARCODE = true;
	private static IBarCodeManager sService;
	private final Context			mContext;
	private static final String BARCODE_CHINESE_CHARSET = "EncodingMode";

	/**
	* C'tor
	*
	* @param context
	*/
	public BarCodeManager(Context context) {
		mContext = context;
	}

	/**
	 * The binder is cached in a static shared by all instances. While the lookup yields null, it
	 * is repeated on each call.
	 */
	static IBarCodeManager getService()
	{
		if (sService != null) {
			return sService;
		}
		IBinder b = ServiceManager.getService("barcode");
		sService = IBarCodeManager.Stub.asInterface(b);
		return sService;
	}

	//////////////////////////////////////////////////////////////////////////
	//
	//   Variable Definitions
	//
	// The type of the BarCode Reader
	public enum BCR_TYPE {
		TYPE_UNKNOWN, // Unknown
		TYPE_1D_SE955, 
		TYPE_2D_PL3307;

		/**
		 * Unknown codes map to null, not TYPE_UNKNOWN.
		 */
		public static BCR_TYPE fromInteger(int x) {
			switch(x) {
				case 0: return TYPE_UNKNOWN;
				case 1: return TYPE_1D_SE955;
				case 2: return TYPE_2D_PL3307;
				default: return null;
			}
		}
	};
	/**
	 * Set only by a successful open(), so it is null before that.
	 */
	private BCR_TYPE mBcrType;
	
	private final ArrayList<OnBarCodeReceivedListener> mListeners = new ArrayList<OnBarCodeReceivedListener>();

	/**
	* The callback that indicates a barcode was received
	*/
	public interface OnBarCodeReceivedListener {
		public void OnBarCodeReceived(String barcode);
	}

	/**
	* Listens for Server responses containing barcode data
	*/
	private final IBarCodeServiceCallback.Stub mServiceListener = new IBarCodeServiceCallback.Stub() {
	    @Override
	    public void OnGotNewData(String barcode) {
	        if (barcode != null) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("code_data", barcode);
                msg.setData(bundle);
                msg.what = MSG_BARCODE_RECEIVED;

                mHandler.sendMessage(msg);
	        }
	    }
	};

    private static final int MSG_BARCODE_RECEIVED = 1;

    /**
     * Bound to the Looper of the thread that constructs this manager. That thread must have one.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_BARCODE_RECEIVED:
                Bundle bundle = msg.getData();
                String barcode = bundle.getString("code_data");
                // Iterating over a copy lets listeners add or remove themselves during the
                // callback without ConcurrentModificationException.
                for (OnBarCodeReceivedListener listener: mListeners.toArray(new OnBarCodeReceivedListener[mListeners.size()])) {
                    listener.OnBarCodeReceived(barcode);
                }
                break;
            default:
                break;
            }
        }
    };

	private static final String ACTION_PASTE = "android.textview.action.paste";

	/**
	 * Broadcasts the text only to receivers registered at runtime. Null or empty text sends
	 * nothing and returns false.
	 */
	private boolean injectText(String text) {
            
            boolean result = false;

            try {
                
                if(text != null) 
                {
                    if(!text.isEmpty())
                    {
                        Intent in = new Intent(ACTION_PASTE);
                        in.putExtra("text", text);
                        in.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.sendBroadcast(in);
                    
                        result = true;
                    }else
                    {
                        // string length is zero => return result=false;
                    }
                } 
                else 
                {
                    // string is NULL => return result=false;
                }

                return result;
            } catch(Exception ex) {
                Log.d(TAG, "ex: " + ex.getMessage());
                result = false;
            }

            return result;
	}

	public enum CharsetType {
		GB18030,
		UTF8,
		CHARSET_MAX;

		/**
		 * Any unknown value, including CHARSET_MAX's ordinal 2, falls back to GB18030.
		 */
		public static CharsetType fromInteger(int x) {
            		switch(x) {
				case 0: return GB18030;
				case 1: return UTF8;
	            		default: return GB18030;
	        	}
        	}
	};
	/**
	* @see open method implementation.
	*/
	public boolean open() {
			try {
			if (getService().open()){
				// The reader type is read right after a successful open. An unrecognised code
				// leaves it null.
				mBcrType = BCR_TYPE.fromInteger(getService().getBarCodeReaderType());
				if(DEBUG_BARCODE) Log.d(TAG, "bcr type = "+ mBcrType);
				return true;
			}
            } catch (RemoteException e) {
		} catch (Exception ex) {
			// Any failure, including a missing service, makes open() return false.
			Log.d(TAG, "ex: " + ex.getMessage());
        	}
        	return false;
    	}
    	
   	/**
	* @see close method implementation.
	*/
	public boolean close() 
	{
		try {
			// False is returned both for a refused close and for a failed remote call.
			return getService().close();
            } catch (RemoteException e) {
		}
        	return false;
   	}	
    
    	/**
	* @see trigger method implementation.
	*/
	public void trigger(boolean start) 
	{
		try {
			getService().trigger(start);
            } catch (RemoteException e) {
		}
    	}
    	
    	/**
	* @return BarCodeReaderType method implementation.
	*/
	public BCR_TYPE getBarCodeReaderType()
	{
		return	mBcrType;
	}
	
    	/**
	* @see transreceive method implementation.
	*/
	public byte[] transreceive(byte[] commands) {
		// Null is returned when the remote call fails.
		try {
			return getService().transreceive(commands);
	} catch (RemoteException e) {
	}
        	return null;
	}

	/**
	* Adds a listener to be notified when the server sends barocde "data ready" resonse
	*
	* @see removeListener(OnBarCodeReceivedListener listener)
	* @see OnBarCodeReceivedListener
	* @param listener OnBarCodeReceivedListener
	*/
	public void addListener(OnBarCodeReceivedListener listener) {
		if (listener == null) {
		    throw new IllegalArgumentException("listener must not be null");
		}
		// Duplicate listeners are ignored.
		if (!mListeners.contains(listener)) {
		    mListeners.add(listener);
		    
		    // The service callback is registered only for the first listener. Registration
		    // failures are ignored and the listener stays in the list.
		    if (mListeners.size() == 1) {
		        try { getService().addBarCodeListener(mServiceListener);
		        } catch (NullPointerException e) {
		        } catch (RemoteException e) {
		        }
		    }
		}
	}

         	/**
	* Removes the specified listener from being notified by barocde "data ready" resonse
	*
	* @see addListener(OnBarCodeReceivedListener listener)
	* @see OnBarCodeReceivedListener
	* @param listener OnBarCodeReceivedListener
	*/
	public void removeListener(OnBarCodeReceivedListener listener) {
		if (listener == null) {
		    throw new IllegalArgumentException("listener must not be null");
		}
		// When the list ends up empty, the service callback is unregistered, even if the listener
		// was never added.
		mListeners.remove(listener);
		if (mListeners.isEmpty()) {
	            try { getService().removeBarCodeListener(mServiceListener);
	            } catch (NullPointerException e) {
	            } catch (RemoteException e) {
	            }
		}
	}
	
	/**
	*  Enable/Disable barcode power
	* 
	*  If enabled =true, barcode power on
	*/
	public void enablePower(boolean enabled) 
	{
		try {
			getService().enablePower(enabled);
		} catch (RemoteException e) {
		}
		return;
	}

	/*
	* Set Barcode reader Terminator
	*/
	public void setBarCodeTerminator(byte value)
	{
            try {
			getService().setBarCodeTerminator(value);
		} catch (RemoteException e) {
		}
		return;
	}

	/*
	* Get barcode reader wait time
	*/
	public int getBarCodeWaitTime()
	{
            try {
			// A failed remote call returns 0, which cannot be told apart from a real value of 0.
			return getService().getBarCodeWaitTime();
		} catch (RemoteException e) {
		}
		return 0;
	}

	/*
	* Set barcode reader wait time
	*/
	public int setBarCodeWaitTime(int timeout)
	{
    	        try {
			// Returns 0 when the remote call fails.
			return getService().setBarCodeWaitTime(timeout);
		} catch (RemoteException e) {
		}
		return 0;
	}


	/*
	* Function : Inject the received barcode data to currently focused view.
	* Associate method : injectText()
	*/
	public boolean setBarCodeToFocusView(String text)
	{
		boolean bRet = false;
		try {
			// Any exception results in false.
			bRet = injectText(text);
		} catch (Exception e) {
		}
		return bRet;
	}


	/*
	* Function : Send the barcode string to the service as key events for the focused view
	*/
	public void sendString(String source){
        try {
            // Null or empty strings are not sent. All exceptions are swallowed.
            if(source!=null && !source.isEmpty()) {
                getService().sendString(source);
            }
        }catch (Exception e){}
    }

	/*
	* Function : copy string to system clipboard
	* A trailing tab or carriage return is stripped from the clipboard text and
	* reported to the service as a flag (tab = 0x02, return = 0x01).
	*/
	public void copyToClipboard(String source, boolean toast) {

            try {
                if (source != null && !source.isEmpty()){
                    boolean char_tab = false;
                    boolean char_return = false;
                    int tab_return = 0x00;

                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only one of tab or return can match, because a single final character is
                    // checked.
                    char terminateChar = source.charAt(source.length()-1);
                    boolean hasTerminateChar = false;
                    if('\t' == terminateChar) {
                        char_tab = true;
                        hasTerminateChar = true;
                    }
                    if('\r' == terminateChar) {
                        char_return = true;
                        hasTerminateChar = true;
                    }

                    String str = source;
                    // Stripping needs at least two characters. A lone "\t" is copied unchanged
                    // with flag 0. For example, "12345\r" gives "12345" with flag 0x01, and "AB\t"
                    // gives "AB" with flag 0x02.
                    if ((source.length() - 1 >= 1) && hasTerminateChar)
                    {
                        // remove last char
                        str = source.substring(0, source.length() - 1);
                        if (char_tab) {
                            tab_return |= 0x02;
                        }
                        if (char_return) {
                            tab_return |= 0x01;
                        }
                    }
                    cmb.setPrimaryClip(ClipData.newPlainText("text", str));
                    // The service receives the unstripped source along with the flag.
                    getService().copyToClipboard(source, toast, tab_return);
                }
            } catch (Exception e){
            }
    }
	
	/*
	* Function : Enable AIM barcode ID
	*/
	public boolean enableAIMCodeId(boolean value) {
        try {
				return getService().enableAIMCodeId(value);
            } catch (RemoteException e) {
		}
        return false;

    	}
	/*
	* Function : get decoder revision
	*/
	public String getDecoderRevision() {
		try {
			return getService().getDecoderRevision();
		}catch (RemoteException e){
		}
		return null;
	}
	/*
	* Function : get api version
	* 
	*/
public int getAPIVersion()
	{
		try {
				// Returns 0 when the remote call fails.
				return getService().getAPIVersion();
		} catch (RemoteException e) {
		}
		return 0;
	}
	/**
	**Function: Send   a set of commands to the  barcode reader
	**
    **@param byte[] commands, the set of commands
    **@return success return the response byte[] otherwise return null
    */
    
    public byte[] requestParameters(byte[] commands)
    {
		try {
			return getService().requestParameters(commands);
		}catch (RemoteException e){
		}
		return null;
    }
    /**
	**Function: Send   a set of commands to the  barcode reader
	**
    **@param byte[] commands, the set of commands
    **@return the response byte[], or null on failure
    */
    public byte[] setParameters(byte[] commands)
    {
		try {
			return getService().setParameters(commands);
		}catch (RemoteException e){
		}
		return null;
    }
    /**
    **Function:  is used to  set the barcode reader to the factory default 
	**
	**@return , true if success
	*/
	public boolean setFactoryDefault()
	{
		try {
			return getService().setFactoryDefault();
		}catch (RemoteException e){
		}
		return false;
	}
	
	public boolean setCharset(CharsetType iCharset){
		try { 
			// Stored as the enum ordinal, so GB18030 is 0 and UTF8 is 1, matching fromInteger.
			// Reordering the enum changes the stored values. Writing system settings can fail
			// without permission, which returns false.
			Settings.System.putInt(mContext.getContentResolver(), BARCODE_CHINESE_CHARSET, iCharset.ordinal() );
			if(DEBUG_BARCODE) Log.d(TAG, "OK --> "+"Set Charset: "+iCharset.name());
			return true;
		}catch (Exception ex){
			if(DEBUG_BARCODE) Log.d(TAG, "\""+iCharset.name()+"\" cant change: " + ex.getMessage());
			return false;
		}
	}
	
	public CharsetType getCharset(){
		try {
			// Read from the service rather than from the setting written by setCharset. Any
			// failure gives GB18030.
			return CharsetType.fromInteger(getService().getCharset());
		}catch (RemoteException e) {
			if(DEBUG_BARCODE) Log.d(TAG, "getCharset: " + e.getMessage());
			return CharsetType.GB18030;
		}
		catch (Exception ex){
				if(DEBUG_BARCODE) Log.d(TAG, "getCharset: " + ex.getMessage());
				return CharsetType.GB18030;
		}
	}
}
