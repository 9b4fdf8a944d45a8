/*
 * Subclasses the support library FileProvider unchanged, adding no behaviour of its own.
 */
package com.melsatix.remotetutor.activity.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider
{

}
