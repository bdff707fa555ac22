/*
 * Callback the app supplies to XSignInstall to receive attribution as a Transfer.
 */
package com.project.xsigninstallsdk.inter;

import com.project.xsigninstallsdk.model.Transfer;

/**
 * 归因信息的回调（App传入）
 */
public interface ReceiptCallBack {
    void onResponse(Transfer transfer);
}
