package renrano.combofs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import renrano.combofs.api.ComboFs;
import renrano.combofs.id.IdMaker;
import renrano.combofs.model.ComboFile;
import renrano.combofs.model.FileMeta;
import renrano.combofs.path.PathMaker;
import renrano.combofs.persist.ComboFileDao;
import renrano.combofs.persist.Fs;
import renrano.combofs.util.IOUtil;

@SpringBootTest
class ComboFsTest {
    @TempDir
    static Path root;

    @DynamicPropertySource
    static void root(DynamicPropertyRegistry registry) {
        registry.add("combofs.root", () -> root.toString());
    }

    @Autowired
    ApplicationContext context;
    @Autowired
    ComboFs comboFs;

    @Test
    void startsWithOneBeanOfEachStrategy() {
        for (Class<?> type : new Class<?>[]{ComboFs.class, PathMaker.class, ComboFileDao.class, IdMaker.class}) {
            assertEquals(1, context.getBeansOfType(type).size(), type.getName());
        }
    }

    @Test
    void savesWithMetaAndReadsBack() throws Exception {
        byte[] b = "hello combofs".getBytes(StandardCharsets.UTF_8);
        FileMeta meta = FileMeta.build();
        meta.put("name", "hello.txt");
        ComboFile saved = comboFs.save(b, meta);

        ComboFile read = comboFs.getComboFile(saved.getId());
        assertEquals(saved.getId(), read.getId());
        assertTrue(read.getUri().startsWith(root.toString()) && read.getUri().endsWith(File.separator + saved.getId()));
        assertEquals(meta, read.getMeta());
        assertArrayEquals(b, read.getFileBytes());
        assertArrayEquals(b, comboFs.getBytes(saved.getId()));
        assertEquals(IOUtil.getMD5(b), awaitMeta(saved.getUri(), true).getString("md5"));
    }

    @Test
    void deletesFileAndMeta() throws Exception {
        ComboFile saved = comboFs.save(new ByteArrayInputStream(new byte[]{1, 2, 3}));
        assertTrue(comboFs.delete(saved.getId()));
        assertFalse(new File(saved.getUri()).exists());
        assertNull(awaitMeta(saved.getUri(), false));
        assertThrows(FileNotFoundException.class, () -> comboFs.getComboFile(saved.getId()));
        assertFalse(comboFs.delete(saved.getId() + 1));
    }

    @Test
    void refusesUriForms() {
        byte[] b = {1};
        assertThrows(IOException.class, () -> comboFs.getComboFile("/a"));
        assertThrows(IOException.class, () -> comboFs.getBytes("/a"));
        assertThrows(IOException.class, () -> comboFs.save(b, "/a"));
        assertThrows(IOException.class, () -> comboFs.save(new ByteArrayInputStream(b), "/a"));
        assertThrows(IOException.class, () -> comboFs.save(b, "/a", FileMeta.build()));
        assertFalse(comboFs.delete("/a"));
    }

    /**
     * 等待异步任务：present为true时等到元数据含MD5，为false时等到元数据文件被删除。
     * */
    private static com.alibaba.fastjson.JSONObject awaitMeta(String uri, boolean present) throws Exception {
        for (int i = 0; i < 100; i++) {
            boolean exists = new File(uri + ".meta").exists();
            if (present && exists && Fs.find(uri).containsKey("md5")) {
                return Fs.find(uri);
            }
            if (!present && !exists) {
                return null;
            }
            Thread.sleep(50);
        }
        fail("异步任务超时: " + uri);
        return null;
    }
}
