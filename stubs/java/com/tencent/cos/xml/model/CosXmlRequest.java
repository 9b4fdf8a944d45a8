// Stand-in for Tencent COS XML SDK's CosXmlRequest (one upload request).
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
