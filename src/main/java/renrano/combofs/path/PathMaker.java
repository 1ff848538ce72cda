/*
 * Strategy that turns file names or ids into storage directories, paths and uris.
 */
package renrano.combofs.path;

/**
 * 文件存储路径生成策略的标准接口。
 * */
public interface PathMaker {
    /**
     * 生成并确保存在文件所在的目录，返回相对路径。
     * */
    String makePath(String fileName);

    String getPath(Long id);

    String getUri(Long id);
}
