// Stand-in for Tencent IM SDK's TIMElemType (only custom elements exist here).
package com.tencent.imsdk;

public enum TIMElemType {
    Custom
}
