/*
 * Derives a two-level directory from a name's hash code. The first level is the low 8 bits
 * (0–255), the second is the low 4 bits of that value (0–15), and both are zero-padded to three
 * digits.
 */
package renrano.combofs.util;

import java.io.File;

/**
 * 路径生成策略相关工具方法。
 * */
public class PathMakerUtil {
    public static String caculatePath(String fileName){
        return caculatePath(fileName, File.separator);
    }

    public static String caculatePath(String fileName, String separator){
        // Masking gives a non-negative value even when the hash code is negative.
        int lv1 = fileName.hashCode() & 255; // 一级256个分类
        String lv1Str = String.valueOf(lv1);
		lv1Str = complete(lv1Str);
        // The second level depends only on the first, so there are just 256 distinct paths. For
        // example, 37 gives "037" and 37 & 15 = 5 gives "005", which yields "/037/005/".
        String lv2Str = String.valueOf(lv1 & 15); // 二级16个分类
		lv2Str = complete(lv2Str);
		return separator+lv1Str + separator+lv2Str + separator;
    }

    private static String complete(String path) {
        //补足3位
        if (path.length() <= 1) {
            path = "00" + path;
        }
        if (path.length() <= 2) {
            path = "0" + path;
        }
        return path;
    }
}
