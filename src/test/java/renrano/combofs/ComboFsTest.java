/*
 * Boots the full Spring context with a JUnit temporary directory as combofs.root and checks the
 * default ComboFs wiring end to end. The tests cover one bean per strategy, a save with meta read
 * back by id, and deletion of both the content file and its .meta companion. They also check that
 * a path-style uri is refused. Some effects finish after the call returns, so the await helper
 * polls for them.
 */
package renrano.combofs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.Callable;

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
    /**
     * Static, so the directory exists before the Spring context starts and can feed the property
     * source.
     */
    @TempDir
    static Path root;

    @DynamicPropertySource
    static void root(DynamicPropertyRegistry registry) {
        // The supplier is read when the property is resolved, after root has been assigned.
        registry.add("combofs.root", () -> root.toString());
    }

    @Autowired
    ApplicationContext context;
    @Autowired
    ComboFs comboFs;

    @Test
    void startsWithOneBeanOfEachStrategy() {
        // Each strategy interface must resolve to exactly one bean, so injecting it by type is
        // unambiguous.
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
        // The stored uri lies under root and ends with a separator plus the id, e.g. ending in
        // "/123" for id 123.
        assertTrue(read.getUri().startsWith(root.toString()) && read.getUri().endsWith(File.separator + saved.getId()));
        assertEquals(meta, read.getMeta());
        assertArrayEquals(b, read.getFileBytes());
        assertArrayEquals(b, comboFs.getBytes(saved.getId()));
        // Polls until the record that Fs.find returns for the uri carries an md5 equal to the
        // content's MD5, since it appears after save returns.
        await(() -> IOUtil.getMD5(b).equals(Fs.find(saved.getUri()).getString("md5")));
    }

    @Test
    void deletesFileAndMeta() throws Exception {
        ComboFile saved = comboFs.save(new ByteArrayInputStream(new byte[]{1, 2, 3}));
        assertTrue(comboFs.delete(saved.getId()));
        assertFalse(new File(saved.getUri()).exists());
        // The content file is gone at once, but the .meta file is removed later, so it is polled.
        await(() -> !new File(saved.getUri() + ".meta").exists());
        assertThrows(FileNotFoundException.class, () -> comboFs.getComboFile(saved.getId()));
        // An id that was never saved, here the next number, yields false rather than an exception.
        assertFalse(comboFs.delete(saved.getId() + 1));
    }

    @Test
    void refusesUriForms() {
        byte[] b = {1};
        // "/a" is refused with IOException by every uri-based read and save, and with false by
        // delete.
        assertThrows(IOException.class, () -> comboFs.getComboFile("/a"));
        assertThrows(IOException.class, () -> comboFs.getBytes("/a"));
        assertThrows(IOException.class, () -> comboFs.save(b, "/a"));
        assertThrows(IOException.class, () -> comboFs.save(new ByteArrayInputStream(b), "/a"));
        assertThrows(IOException.class, () -> comboFs.save(b, "/a", FileMeta.build()));
        assertFalse(comboFs.delete("/a"));
    }

    /**
     * 有限时间内等待异步任务完成。
     * */
    private static void await(Callable<Boolean> done) throws Exception {
        // At most 100 polls 50 ms apart, about 5 seconds, stopping early once done returns true.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
        }
        // Checks once more, so a completion during the last sleep still passes.
        assertTrue(done.call(), "异步任务超时");
    }
}
