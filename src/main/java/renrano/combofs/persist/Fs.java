/*
 * Keeps each file's metadata as a JSON document in a sibling file whose name is the data file's
 * URI plus ".meta". The static methods find that sidecar from a data-file URI, and save takes it
 * from the record's "uri" key. addMD5 is a read-modify-write of the whole document.
 */
package renrano.combofs.persist;

import com.alibaba.fastjson.JSONObject;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

import renrano.combofs.path.PathMaker;
import renrano.combofs.util.IOUtil;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <ul>
 *  <li>基于文件系统的元数据持久化元数据；</li>
 *  <li>使用JSON格式，便于序列化存储。</li>
 * </ul>
 * 封装对元数据的基础操作。大致包括：
 * <ul>
 *  <li>保存；</li>
 *  <li>添加MD5；</li>
 *  <li>查询；</li>
 *  <li>删除；</li>
 * </ul>
 * */
public class Fs {
    @Autowired
    private PathMaker pathMaker;
    private static String SUFFIX = ".meta";

    public static void save(JSONObject r) throws IOException {
        String metaFileUri = r.get("uri") + SUFFIX;
        // getBytes() encodes with the platform default charset.
        Files.write(r.toJSONString().getBytes(), new File(metaFileUri));
    }

    public static void addMD5(String fileUri, String md5) throws IOException{
        JSONObject meta = find(fileUri);
        meta.put("md5",md5);
        save(meta);
    }

    public static JSONObject find(String fileUri) throws IOException {
       // Throws if the sidecar is missing or unreadable.
       return JSONObject.parseObject(IOUtil.fileToString(fileUri + SUFFIX));
    }

    public static boolean delete(String fileUri){
        // Returns false when the sidecar does not exist or cannot be removed.
        return new File(fileUri+SUFFIX).delete();
    }
}
