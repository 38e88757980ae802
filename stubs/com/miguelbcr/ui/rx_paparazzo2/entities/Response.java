// Stand-in for the unserved RxPaparazzo library's entities.Response: the picker's result code, its data and the
// screen that asked.
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class Response<T, D> {

    private final T mTargetUI;
    private final D mData;
    private final int mResultCode;

    public Response(T targetUI, D data, int resultCode) {
        mTargetUI = targetUI;
        mData = data;
        mResultCode = resultCode;
    }

    public T targetUI() {
        return mTargetUI;
    }

    public D data() {
        return mData;
    }

    public int resultCode() {
        return mResultCode;
    }
}
