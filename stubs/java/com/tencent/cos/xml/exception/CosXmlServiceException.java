// Stand-in for Tencent COS XML SDK's CosXmlServiceException (an error answered by the storage service).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
