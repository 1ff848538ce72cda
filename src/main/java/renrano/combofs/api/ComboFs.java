/*
 * Declares the storage operations: read a file by numeric id or by uri, either as a ComboFile or
 * as raw bytes; save bytes or a stream, optionally at a given uri and with meta; and delete by id
 * or uri. The saves without a uri return the ComboFile carrying the id it was given.
 */
package renrano.combofs.api;

import java.io.IOException;
import java.io.InputStream;

import renrano.combofs.model.ComboFile;
import renrano.combofs.model.FileMeta;

/**
 * 文件存取的标准接口。
 * */
public interface ComboFs {
    ComboFile getComboFile(Long id) throws IOException;

    ComboFile getComboFile(String fileUri) throws IOException;

    byte[] getBytes(Long id) throws IOException;

    byte[] getBytes(String fileUri) throws IOException;

    ComboFile save(byte[] b) throws IOException;

    ComboFile save(InputStream in) throws IOException;

    /**
     * The void saves return nothing, so the caller must already hold the uri to read the file
     * back.
     */
    void save(byte[] b, String fileUri) throws IOException;

    void save(InputStream in, String fileUri) throws IOException;

    ComboFile save(byte[] b, FileMeta fileMeta) throws IOException;

    ComboFile save(byte[] b, String fileUri, FileMeta fileMeta) throws IOException;

    boolean delete(Long id);

    boolean delete(String fileUri);
}
