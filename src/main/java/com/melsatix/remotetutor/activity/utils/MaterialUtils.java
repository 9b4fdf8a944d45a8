/*
 * Classifies a file extension as a MaterialType by exact, case-sensitive matches, returning UNKNOW
 * for anything unmatched, including null and mixed-case spellings such as "Jpg".
 */
package com.melsatix.remotetutor.activity.utils;

public class MaterialUtils
{

	public static MaterialType checkType(String fileEnbleName)
	{
		if ("jpg".equals(fileEnbleName) || "JPG".equals(fileEnbleName)
				|| "png".equals(fileEnbleName) || "PNG".equals(fileEnbleName)
				|| "gif".equals(fileEnbleName) || "GIF".equals(fileEnbleName))
		{
			return MaterialType.PIC;
		} else if ("ppt".equals(fileEnbleName) || "pptx".equals(fileEnbleName)
				|| "PPT".equals(fileEnbleName) || "PPTX".equals(fileEnbleName))
		{
			return MaterialType.PPT;
		} else if ("doc".equals(fileEnbleName) || "DOC".equals(fileEnbleName)
				|| "docx".equals(fileEnbleName) || "DOCX".equals(fileEnbleName)
				|| "pdf".equals(fileEnbleName) || "PDF".equals(fileEnbleName))
		{
			return MaterialType.WORDORPDF;
		} else if ("mp4".equals(fileEnbleName))
		{
			return MaterialType.VIDEO;
		} else
		{
			return MaterialType.UNKNOW;
		}
	}

}
