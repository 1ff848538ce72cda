/*
 * Small file helpers: an MD5 of a byte array via Guava Hashing, creation of a directory, and
 * reading a whole file as text.
 */
package renrano.combofs.util;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * IO相关工具方法。
 * */
public class IOUtil {
    /**
     * 计算MD5，返回小写十六进制。
     * */
    @SuppressWarnings("deprecation")
    public static String getMD5(byte[] b) {
        return Hashing.md5().hashBytes(b).toString();
    }

    /**
     * 确保目录存在，不存在则创建。
     * */
    public static void ensureExists(String dir) {
        // The result of mkdirs is ignored, so an existing directory and a failed creation both
        // return silently.
        new File(dir).mkdirs();
    }

    /**
     * 读取文件内容，文件不存在时抛出异常。
     * */
    public static String fileToString(String path) throws IOException {
        // Decodes with the platform default charset, so the same file can read differently on
        // another machine.
        return Files.asCharSource(new File(path), Charset.defaultCharset()).read();
    }
}
