/*
 * Stores byte arrays as files under the configured root, named by numeric IDs from the injected
 * generator, and keeps a metadata record for each one through the DAO. A save writes the data file
 * first and then the metadata. It then computes the MD5 on a background executor and adds it
 * later, so a freshly saved file can briefly have no MD5. Reads combine the DAO record with the
 * bytes found at the path maker's URI. Every String-URI overload throws IOException, except
 * delete, which returns false, because locations come from the ID.
 */
package renrano.combofs.api.adapters;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import renrano.combofs.api.ComboFs;
import renrano.combofs.id.IdMaker;
import renrano.combofs.model.ComboFile;
import renrano.combofs.model.FileMeta;
import renrano.combofs.path.PathMaker;
import renrano.combofs.persist.ComboFileDao;
import renrano.combofs.util.ConcurrentUtil;
import renrano.combofs.util.IOUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * 文件操作原始实现。
 * */
public class ComboFsAdapter implements ComboFs {
    private static final Logger logger = LoggerFactory.getLogger(ComboFsAdapter.class);
    @Value("${combofs.root}")
    protected String root;
    @Autowired
    private IdMaker sequence;
    @Autowired
    private PathMaker pathMaker;
    @Autowired
    private ComboFileDao comboFileDao;
    /**
     * Tasks submitted here run after the calling method has returned, and their futures are
     * discarded, so callers cannot wait for the MD5 update or the metadata deletion.
     */
    private ListeningExecutorService service = ConcurrentUtil.service();

    public ComboFile getComboFile(Long id) throws IOException {
        // Throws FileNotFoundException when the metadata is missing, before any data file is read.
        ComboFile comboFile = comboFileDao.find(id);
        // getUri also creates the directories for this ID as a side effect.
        String uri = pathMaker.getUri(id);
        comboFile.setUri(uri);
        // Reads the whole file into memory.
        comboFile.setFileBytes(Files.asByteSource(new File(uri)).read());
        return comboFile;
    }

    /**
     * uri形式不支持。
     * */
    public ComboFile getComboFile(String fileUri) throws IOException {
        throw new IOException("文件系统模式不支持直接使用Uri方式写入或访问文件！");
    }

    public byte[] getBytes(Long id) throws IOException {
        // Builds the same location as getUri but through getPath, so no directories are created.
        // For example, root "/data" and path "/NNN/NNN/" with id 42 give "/data/NNN/NNN/42".
        return Files.asByteSource(new File(root + pathMaker.getPath(id) + id)).read();
    }

    /**
     * uri形式不支持。
     * */
    public byte[] getBytes(String fileUri) throws IOException {
        throw new IOException("文件系统模式不支持直接使用Uri方式写入或访问文件！");
    }

    public ComboFile save(byte[] b) throws IOException {
        Long id = sequence.makeId();
        return save(id, b,null);
    }

    public ComboFile save(InputStream in) throws IOException {
        // Buffers the entire stream into memory. The stream is not closed here.
        return save(ByteStreams.toByteArray(in));
    }

    public void save(byte[] b, String fileUri) throws IOException {
        throw new IOException("文件系统模式不支持直接使用Uri方式写入或访问文件！");
    }

    public void save(InputStream in, String fileUri) throws IOException {
        throw new IOException("文件系统模式不支持直接使用Uri方式写入或访问文件！");
    }


    public ComboFile save(byte[] b, FileMeta fileMeta) throws IOException {
        Long id = sequence.makeId();
        return save(id, b, fileMeta);
    }

    public ComboFile save(byte[] b, String fileUri, FileMeta fileMeta) throws IOException {
        throw new IOException("文件系统模式不支持直接使用Uri方式写入或访问文件！");
    }

    private ComboFile save(Long id, byte[] b, FileMeta fileMeta) throws IOException {
        // The data file is written before the metadata. If this write fails, nothing is recorded.
        String uri = writeFile(b, id);

        ComboFile comboFile = ComboFile.build(id, uri, fileMeta,null);
        // If this throws, the data file already written stays on disk without metadata.
        comboFileDao.save(comboFile);

        //异步计算MD5
        service.submit(() -> {
            // The lambda hashes the same array the caller passed in, so changing it after save
            // returns changes the stored MD5.
            String md5 = IOUtil.getMD5(b);
            logger.info("更新文件md5: uri={},md5={}",uri,md5);
            comboFileDao.addMD5(id, md5);
        });
        return comboFile;
    }

    public boolean delete(Long id) {
        //异步删除元数据
        service.submit(() -> comboFileDao.delete(id));

        // Metadata deletion is queued while this file deletion runs now. The result reflects only
        // the data file.
        return new File(pathMaker.getUri(id)).delete();
    }

    /**
     * uri形式不支持。
     * */
    public boolean delete(String fileUri) {
        return false;
    }

    private String writeFile(byte[] b, Long id) throws IOException {
        // Creates the two-level directory. getUri on the next line calls makePath again, which
        // repeats the same check.
        pathMaker.makePath(id.toString());
        String fileUri = pathMaker.getUri(id);
        // Overwrites any existing file with the same ID.
        Files.write(b, new File(fileUri));
        logger.info("文件:[{}]写入成功!", fileUri);
        return fileUri;
    }
}
