/*
 * Holds one application's description, download URL, numeric id, name, namespace and picture
 * string, plus a visibility flag. Each value is read and written through a plain getter and setter
 * with no checks. String fields stay null and the id stays 0 until their setters are called.
 */
package com.melsatix.remotetutor.activity.account.set.bean;

public class AppBean
{

	private String ApplicationDescribe;
	private String ApplicationDownloadURL;
	private int ApplicationID;
	private String ApplicationName;
	private String ApplicationNamespace;
	private String ApplicationPicture;
	/**
	 * Visibility flag, true for every new instance until setShowing changes it.
	 */
	private boolean isShowing = true;

	public boolean isShowing()
	{
		return isShowing;
	}

	public void setShowing(boolean isShowing)
	{
		this.isShowing = isShowing;
	}

	public String getApplicationDescribe()
	{
		return ApplicationDescribe;
	}

	public void setApplicationDescribe(String applicationDescribe)
	{
		ApplicationDescribe = applicationDescribe;
	}

	public String getApplicationDownloadURL()
	{
		return ApplicationDownloadURL;
	}

	public void setApplicationDownloadURL(String applicationDownloadURL)
	{
		ApplicationDownloadURL = applicationDownloadURL;
	}

	public int getApplicationID()
	{
		return ApplicationID;
	}

	public void setApplicationID(int applicationID)
	{
		ApplicationID = applicationID;
	}

	public String getApplicationName()
	{
		return ApplicationName;
	}

	public void setApplicationName(String applicationName)
	{
		ApplicationName = applicationName;
	}

	public String getApplicationNamespace()
	{
		return ApplicationNamespace;
	}

	public void setApplicationNamespace(String applicationNamespace)
	{
		ApplicationNamespace = applicationNamespace;
	}

	public String getApplicationPicture()
	{
		return ApplicationPicture;
	}

	public void setApplicationPicture(String applicationPicture)
	{
		ApplicationPicture = applicationPicture;
	}
}
