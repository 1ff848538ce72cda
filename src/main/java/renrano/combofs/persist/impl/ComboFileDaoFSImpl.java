/*
 * Connects the metadata contract to the static JSON sidecar store: each method turns the ID into
 * the data-file URI through the path maker and delegates to Fs. save builds a record with id, uri,
 * meta and a creation time, and find rebuilds a ComboFile from the stored uri and meta. Write
 * failures in save propagate, MD5 failures are only logged, and any read failure in find becomes
 * FileNotFoundException.
 */
package renrano.combofs.persist.impl;

import com.alibaba.fastjson.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import renrano.combofs.model.ComboFile;
import renrano.combofs.model.FileMeta;
import renrano.combofs.path.PathMaker;
import renrano.combofs.persist.ComboFileDao;
import renrano.combofs.persist.Fs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 基于文件系统的元数据持久化元数据；使用JSON格式，便于序列化存储。
 * */
public class ComboFileDaoFSImpl implements ComboFileDao {
    private static final Logger logger = LoggerFactory.getLogger(ComboFileDaoFSImpl.class);
    @Autowired
    private PathMaker pathMaker;

    @Override
    public void save(ComboFile comboFile) throws IOException {
        JSONObject r = new JSONObject();
        r.put("id", comboFile.getId());
        // The URI is recomputed from the ID rather than taken from comboFile, and this call also
        // creates the directories.
        r.put("uri", pathMaker.getUri(comboFile.getId()));
        r.put("meta",comboFile.getMeta());
        //元数据写入时记录时间
        r.put("created", new Date());

        try {
            logger.info("写入文件元数据:{}", r);
            Fs.save(r);
        } catch (IOException e) {
            logger.error("文件元数据写入异常！",e);
            throw e;
        }
    }

    @Override
    public void addMD5(Long id, String md5){
        try {
            // An IOException here, such as a missing sidecar, is logged and dropped, so the MD5
            // stays absent.
            Fs.addMD5(pathMaker.getUri(id), md5);
        } catch (IOException e) {
            logger.error("文件MD5写入异常！",e);
        }
    }

    @Override
    public ComboFile find(Long id) throws FileNotFoundException {
        JSONObject r = null;
        try {
            r = Fs.find(pathMaker.getUri(id));
        } catch (IOException e) {
            throw new FileNotFoundException("未找到ID=["+id+"]的文件元数据" );
        }

        // meta is read back as a string and parsed by FileMeta. The created and md5 values are not
        // carried into the returned object.
        FileMeta meta = FileMeta.build().set(r.getString("meta"));
        return ComboFile.build(id, r.getString("uri"), meta,null);
    }

    @Override
    public boolean delete(Long id){
        return Fs.delete(pathMaker.getUri(id));
    }
}
