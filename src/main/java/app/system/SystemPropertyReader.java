package app.system;

import android.text.TextUtils;

/**
 * 获取系统属性的类
 */

public class SystemPropertyReader {
    /**
     * Obtain the system properties
     *
     * @param key system property key
     * @return the value of system property,
     * or null if the value hasn't been set or error happened
     */
    public final String getProperty(String key) {
        String value = null;
        // SystemProperties is not public API, so get is called by reflection.
        try {
            // 通过反射的方式获取系统资源，调用get(String key)获取系统属性值，并返回
            value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, key);
        } catch (Exception ignore) {
        } finally {
            // A failure and an empty value both return null.
            return TextUtils.isEmpty(value) ? null : value;
        }
    }

    // 静态内部类单例模式
    public static class PropertyHolder {
        /**
         * One shared reader.
         */
        public final static SystemPropertyReader instance = new SystemPropertyReader();
    }

}
