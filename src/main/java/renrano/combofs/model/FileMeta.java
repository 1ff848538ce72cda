/*
 * Caller-defined key/value description of a file, held as a fastjson JSONObject; set merges parsed
 * JSON text in, overwriting equal keys.
 */
package renrano.combofs.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 调用方自定义的文件描述（文件名、类型等键值）。
 * */
public class FileMeta extends JSONObject {
    public static FileMeta build() {
        return new FileMeta();
    }

    /**
     * 以JSON文本填充，文本为null时保持为空。
     * */
    public FileMeta set(String json) {
        if (json != null) {
            putAll(JSONObject.parseObject(json));
        }
        return this;
    }
}
