/*
 * Callback reporting a checkbox toggle together with that row's string fields.
 */
package com.elrolix.vehiclerps.adaptor;

public interface CheckboxListener {
    public void onCheckBox(boolean IsChecked, String Id,String Rpsno, String Vhlno,String Brid,String Depdate,String Deptime,String Brname,String Ceta);
}
