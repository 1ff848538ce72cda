/*
 * Maps a name or numeric ID to a two-level directory under combofs.root through PathMakerUtil.
 * makePath and getUri create that directory as a side effect, while getPath only computes the
 * relative path.
 */
package renrano.combofs.path.impl;

import renrano.combofs.path.PathMaker;
import renrano.combofs.util.IOUtil;
import renrano.combofs.util.PathMakerUtil;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 基于操作系统文件系统的路径生成策略。
 * */
@Component
public class PathMakerFSImpl implements PathMaker{
    @Value("${combofs.root}")
    protected String root;

    @Override
    public String makePath(String fileName) {
        String path = PathMakerUtil.caculatePath(fileName);
        IOUtil.ensureExists(root + path);
        return  path;
    }

    @Override
    public String getPath(Long id) {
        return  PathMakerUtil.caculatePath(id.toString());
    }

    @Override
    public String getUri(Long id) {
        // Goes through makePath, so every lookup, even one for a read or a delete, ensures the
        // directories exist.
        return root + makePath(id.toString()) + id.toString();
    }
}
