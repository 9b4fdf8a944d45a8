// Stand-in for Tencent IM SDK's TIMCustomElem (a message element carrying raw bytes).
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
