// Stand-in for Tencent COS XML SDK's CosXmlClientException (a client-side upload failure).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
