package amobile.android.barcodesdk.services;

/**
 * Bundle keys and command strings shared with the barcode service. Both sides must use identical
 * values.
 */
public interface IBarcodeService {
	// the message key word
	String mc_serviceCmd = "Barcode.Service.cmd";
	String mc_serviceData = "Barcode.Service.data";

	// the commands from users
	String mc_cmdStartScan = "startScan";
	String mc_cmdStartScanh = "startScanh";
	String mc_cmdStopScan = "stopScan";
	String mc_cmdDispatchEnable = "dispatchEnable";
	String mc_cmdDispatchDisable = "dispatchDisable";
	// the command to set parameter
	String mc_cmdSetParameter = "setParameter";
	// the command to set time out
	String mc_cmdSetTimeOut = "setTimeout";
	// the command to set light mode for 2D barcode reader
	String mc_cmdSetLightMode2D = "setLightMode2D";

	// the result
	int mc_respGood = 1;
	int mc_respNG = -1;
}
