/*
 * Interface through which Wrapper reports service connects and disconnects and passes on scanned
 * barcode strings.
 */
package amobile.android.barcodesdk.api;

public interface IWrapperCallBack {

	public void onServiceConnected();
	public void onServiceDisConnected();
	public void onDataReady(String sData);
}
