/*
 * Contract for saving, reading, adding an MD5 to and removing file metadata by numeric ID. save
 * and find report storage failures as exceptions, while addMD5 and delete declare none.
 */
package renrano.combofs.persist;

import java.io.FileNotFoundException;
import java.io.IOException;

import renrano.combofs.model.ComboFile;

/**
 * 文件元数据存储的标准接口。
 * */
public interface ComboFileDao {
    void save(ComboFile comboFile) throws IOException;

    void addMD5(Long id, String md5);

    ComboFile find(Long id) throws FileNotFoundException;

    boolean delete(Long id);
}
