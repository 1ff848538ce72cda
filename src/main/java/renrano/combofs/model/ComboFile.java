/*
 * Plain holder for one stored file: its id, its uri (storage location), its meta and its content
 * bytes, set together through build. Only uri and bytes have setters; id and meta stay as built.
 */
package renrano.combofs.model;

/**
 * 文件：ID、存储位置、元数据与文件内容。
 * */
public class ComboFile {
    private Long id;
    private String uri;
    private FileMeta meta;
    private byte[] fileBytes;

    /**
     * Keeps the passed array reference, so later changes to the caller's array show through
     * getFileBytes.
     */
    public static ComboFile build(Long id, String uri, FileMeta meta, byte[] fileBytes) {
        ComboFile comboFile = new ComboFile();
        comboFile.id = id;
        comboFile.uri = uri;
        comboFile.meta = meta;
        comboFile.fileBytes = fileBytes;
        return comboFile;
    }

    public Long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public FileMeta getMeta() {
        return meta;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }
}
