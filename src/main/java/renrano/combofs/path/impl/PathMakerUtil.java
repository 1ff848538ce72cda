package renrano.combofs.path.impl;

import java.io.File;

public class PathMakerUtil {
	public static String caculatePath(String fileName) {
		return caculatePath(fileName, File.separator);
	}

	// Builds a two-level directory path from the low bits of the file name's hash code
	public static String caculatePath(String fileName, String separator) {
		// The mask keeps this in 0-255 even when the hash code is negative.
		int lv1 = fileName.hashCode() & 0xFF;
		String lv1Str = String.valueOf(lv1);
		lv1Str = complete(lv1Str);
		// Taken from lv1's low four bits, so 0-15; for example, 171 gives "/171/011/".
		String lv2 = String.valueOf(lv1&0xF);
		lv2 = complete(lv2);
		return separator + lv1Str + separator + lv2 + separator;
	}
	
	// Left-pads the number with zeros to three digits
	private static String complete(String path){
		if(path.length() <= 1){
			path = "00" + path;
		}
		if(path.length() <= 2){
			path = "0" + path;
		}
		return path;
	}
}
