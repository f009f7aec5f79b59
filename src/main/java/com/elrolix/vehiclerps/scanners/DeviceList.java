/*
 * Holds the device model names C4050, C4050-Q4, c72 and c72e as string constants.
 */
package com.elrolix.vehiclerps.scanners;

public class DeviceList {
  public static final String C4050  = "C4050", C4050Q4 = "C4050-Q4",C72 = "c72",C72E = "c72e";
}
