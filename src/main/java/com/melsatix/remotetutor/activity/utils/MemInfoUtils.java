/*
 * Reports device memory in megabytes, rounded to two decimals: the total comes from the first line
 * of /proc/meminfo and the available amount from ActivityManager.MemoryInfo; the two methods share
 * no state.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MemInfoUtils
{

	/***
	 * 得到系统总内存的信息
	 * 
	 * @return
	 */
	public static double getTotalMemory()
	{
		// 系统内存文件
		String path = "/proc/meminfo";
		String firstLine = null;
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader(path), 8);
			String tmp = br.readLine(); // 读取meminfo第一行，系统总内存大小
			if (tmp != null)
			{
				firstLine = tmp;
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		// Takes the text between the colon and the first 'k' of "kB"; for "MemTotal:  2048000 kB"
		// this gives "2048000", which becomes 2000.00 MB. It relies on the first line having been
		// read.
		firstLine = firstLine.substring(firstLine.indexOf(':') + 1,
				firstLine.indexOf('k')).trim();// 截取里面数字

		double number = Double.parseDouble(firstLine);
		double memory = number / 1024;// 除以1024将单位转为M
		// Formatting with US symbols keeps a dot as the decimal separator, so parseDouble accepts
		// the rounded text in any locale.
		memory = Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(memory));// 截取2位小数
		return memory;
	}

	/**
	 * 得到系统内剩余内存信息
	 * 
	 * @param context
	 * @return
	 */
	public static double getAvailMemory(Context context)
	{
		// 得到ActivityManager
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 创建ActivityManager.MemoryInfo对象
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		double availMem = (double) mi.availMem;// 获取系统剩余内存,单位是字节
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));// 构造位数格式化
		// Bytes are divided by 1048576, so 536870912 bytes gives 512.00.
		availMem = Double.parseDouble(df.format(availMem / (1024 * 1024)));
		return availMem;
	}

}
