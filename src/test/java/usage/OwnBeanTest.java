/*
 * Boots a context from a nested application class outside the library package, with its root under
 * the system temp directory. The test checks that each strategy still resolves to one bean and
 * that a failed meta write makes save throw. Order matters: the meta path is blocked by a
 * directory and a save must fail. The blocker is then removed, so the same fixed id saves and
 * deletes.
 */
package usage;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;

import renrano.combofs.api.ComboFs;
import renrano.combofs.id.IdMaker;
import renrano.combofs.path.PathMaker;
import renrano.combofs.persist.ComboFileDao;

/**
 * 其他包中的应用依赖combofs：自己的IdMaker取代默认策略，其余使用默认策略。
 * */
@SpringBootTest(properties = "combofs.root=${java.io.tmpdir}/combofs-usage")
class OwnBeanTest {
    @SpringBootApplication
    static class App {
        @Bean
        IdMaker ownIdMaker() {
            // Returns 42 for every call, so every save in this context targets the same uri.
            return () -> 42L;
        }
    }

    @Autowired
    ApplicationContext context;

    @Test
    void ownBeanReplacesDefaultOthersStay() throws Exception {
        assertEquals(1, context.getBeansOfType(IdMaker.class).size());
        assertEquals(1, context.getBeansOfType(PathMaker.class).size());
        assertEquals(1, context.getBeansOfType(ComboFileDao.class).size());
        ComboFs comboFs = context.getBean(ComboFs.class);
        File metaFile = new File(context.getBean(PathMaker.class).getUri(42L) + ".meta");
        // A directory sitting at the .meta path makes writing the meta file fail.
        metaFile.mkdirs();
        assertThrows(IOException.class, () -> comboFs.save(new byte[]{7}), "元数据写入失败时保存应失败");
        // Succeeds because the directory created above is empty.
        assertTrue(metaFile.delete());
        // With the blocker gone, id 42 saves normally.
        assertEquals(42L, comboFs.save(new byte[]{7}).getId());
        assertTrue(comboFs.delete(42L));
    }
}
