/*
 * Receives the Transfer that InstallRequest decoded from a successful answer.
 */
package com.project.xsigninstallsdk.inter;

import com.project.xsigninstallsdk.model.Transfer;

/**
 * 请求结果的回调（InstallRequest使用）
 */
public interface ConfigCallBack {
    void onResponse(Transfer transfer);
}
