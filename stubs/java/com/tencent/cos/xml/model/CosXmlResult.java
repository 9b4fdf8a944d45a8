// Stand-in for Tencent COS XML SDK's CosXmlResult (outcome of an upload).
package com.tencent.cos.xml.model;

public class CosXmlResult {
    /** Where the stored object can be fetched, without the scheme (callers prepend "https://"). */
    public String accessUrl;
}
