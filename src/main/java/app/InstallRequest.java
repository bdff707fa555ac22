/*
 * Builds a form of five URL-encoded fields (request type, app package, SDK version, device model,
 * OS release) and posts it to the static url as soon as an instance is constructed. The send goes
 * through HttpHelper.sendRequest with Transfer as the answer type. A given ConfigCallBack receives
 * the decoded answer, and failures are only logged. Because url is public and static, changing it
 * redirects every later request, which is how the tests reach a local server.
 */
package app;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.project.xsigninstallsdk.Version;
import com.project.xsigninstallsdk.inter.ConfigCallBack;
import com.project.xsigninstallsdk.model.Transfer;

import java.util.LinkedHashMap;
import java.util.Map;

import app.network.HttpHelper;
import app.system.SystemPropertyReader;

/**
 * 向后台上报一次请求（构造时即发送）
 */
public class InstallRequest {
    /**
     * 后台地址，宿主App可以改
     */
    public static String url = "http://localhost:8080/";

    /**
     * Passes no callback, so the caller learns nothing about the result.
     */
    public InstallRequest(Context context, String type) {
        this(context, type, null);
    }

    /**
     * @param type 请求名称，唤醒时为完整的uri
     * @param callBack 为null时不解析返回的数据
     */
    public InstallRequest(Context context, final String type, final ConfigCallBack callBack) {
        // Model and OS come from system properties, and SystemPropertyReaderTest shows that an
        // unset one reads as null.
        SystemPropertyReader reader = SystemPropertyReader.PropertyHolder.instance;
        // HttpHelper按原样写入参数，所以这里先编码
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", Uri.encode(type));
        params.put("package", Uri.encode(context.getPackageName()));
        params.put("sdk_version", Uri.encode(Version.sdk_version_no));
        params.put("model", Uri.encode(reader.getProperty("ro.product.model")));
        params.put("os", Uri.encode(reader.getProperty("ro.build.version.release")));
        // The anonymous adapter turns HttpHelper's two-method callback into the single-method
        // ConfigCallBack.
        HttpHelper.sendRequest("POST", url, params, Transfer.class, callBack == null ? null
                : new HttpHelper.ResponseCallback<Transfer>() {
            @Override
            public void onSuccess(Transfer transfer) {
                callBack.onResponse(transfer);
            }

            @Override
            public void onError(int errorcode, Exception e) {
                // Errors never reach ConfigCallBack. Per HttpHelperTest, errorcode is the HTTP
                // status for a bad status, and 0 for an unparsable or cut-off body.
                Log.e("InstallRequest", type + " failed: " + errorcode, e);
            }
        });
    }
}
