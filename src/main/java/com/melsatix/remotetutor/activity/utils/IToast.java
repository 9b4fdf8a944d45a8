/*
 * Shows short toasts through the application context from MyApplication, so callers need no
 * Context of their own. The String overloads show the text as given and the int overloads take a
 * string resource id. makeText and showToast behave identically.
 */
package com.melsatix.remotetutor.activity.utils;

import android.widget.Toast;

import com.melsatix.remotetutor.activity.MyApplication;

public class IToast {
	public static void makeText(String strText)
    {
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), strText, Toast.LENGTH_SHORT).show();
    } 

    public static void makeText(int strId)
    {
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), strId, Toast.LENGTH_SHORT).show();
    } 
    
    public static void showToast(String strText)
    {
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), strText, Toast.LENGTH_SHORT).show();
    } 

    public static void showToast(int strId)
    {
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), strId, Toast.LENGTH_SHORT).show();
    } 
}
