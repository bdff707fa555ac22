package app.json;

import com.google.gson.Gson;

/**
 * json解析类
 */
public class JsonParser {

    /**
     * 把json解析成指定类型的对象
     * @param json json字符串
     * @param clazz 返回的数据类型
     * @param <T> Object
     * @return 解析出的对象
     */
    public <T> T parse(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
