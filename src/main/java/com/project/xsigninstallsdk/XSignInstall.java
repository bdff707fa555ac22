/*
 * Static entry points that each send one InstallRequest built from the stored context and an
 * action name, such as register or Get_config. init must come first: it stores mContext, and each
 * other method sends nothing while mContext is null. The callback variants wrap the caller's
 * ReceiptCallBack in a ConfigCallBack that forwards the Transfer unchanged.
 */
package com.project.xsigninstallsdk;

import app.InstallRequest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.project.xsigninstallsdk.inter.ConfigCallBack;
import com.project.xsigninstallsdk.inter.ReceiptCallBack;
import com.project.xsigninstallsdk.model.Transfer;

/**
 * 外部调用的主要入口
 */
public class XSignInstall {

    /**
     * Makes statistics send only once: the first call with a context sets it, and nothing here
     * clears it.
     */
    public static boolean isinit = false;
    public static void statistics(){
        if(mContext != null){
            if(!isinit){
                isinit = true;
                new InstallRequest(mContext, "statistics");
            }

        }
    }


    /**
     * sdk入口
     *
     */
    public static void init(Context context) {

        // Stored so the other static methods can build requests; each init call sends a new
        // request.
        mContext = context;
        new InstallRequest(context, "Installation_with_parameters");
    }


    /**
     * 获取归因信息
     */
    public static void getInstall(final ReceiptCallBack callback) {
        // Without a prior init the request is skipped and the callback is never called.
        if (mContext != null) {
            new InstallRequest(mContext, "Get_config", new ConfigCallBack() {
                @Override
                public void onResponse(Transfer transfer) {
                    callback.onResponse(transfer);
                }

            });

        }
    }

    /**
     * 注册数据上报
     */
    public static void register() {
        if (mContext != null)
            new InstallRequest(mContext, "register");
    }

    /**
     * 注册数据上报（带归因信息）
     */
    public static void register(final ReceiptCallBack callback) {
        if (mContext != null)
            new InstallRequest(mContext, "register", new ConfigCallBack() {
                @Override
                public void onResponse(Transfer transfer) {
                    callback.onResponse(transfer);
                }
            });

    }

    /**
     * 唤醒入口带数据
     *
     */
    public static void getWakeUp(Intent intent, final ReceiptCallBack callback) {
        // The intent's full data URI string is passed where other methods pass an action name; an
        // intent with no data sends nothing.
        Uri data = intent.getData();
        if (data != null && mContext != null) {
            Log.e("XSignInstall","getWakeUp: ");
            String dataStr = data.toString();
            if (!TextUtils.isEmpty(dataStr)) {
                new InstallRequest(mContext, dataStr, new ConfigCallBack() {
                    @Override
                    public void onResponse(Transfer transfer) {
                        callback.onResponse(transfer);
                    }
                });
            }
        }
    }

    public static Context mContext;

}
