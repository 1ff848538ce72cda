/*
 * Registers the default file-store beans: a file-system adapter, a path strategy, a JSON metadata
 * DAO and an ID generator. Spring Boot skips each one when the application already defines a bean
 * of the same return type. The adapter has the other three injected into its fields, and the DAO
 * has the path strategy injected, so overriding one bean changes what the adapter uses.
 */
package renrano.combofs;

import renrano.combofs.api.ComboFs;
import renrano.combofs.api.adapters.ComboFsAdapter;
import renrano.combofs.id.IdMaker;
import renrano.combofs.id.impl.SequenceIdImpl;
import renrano.combofs.path.PathMaker;
import renrano.combofs.path.impl.PathMakerFSImpl;
import renrano.combofs.persist.ComboFileDao;
import renrano.combofs.persist.impl.ComboFileDaoFSImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ComboFSAutoConfiguration {
    private static final Logger logger = LoggerFactory.getLogger(ComboFSAutoConfiguration.class);

    /**
     * 使用操作系统文件系统。
     * */
    @Bean
    @ConditionalOnMissingBean
    public ComboFs initComboFs(){
        logger.info("使用操作系统文件系统（默认策略）...");
        // The adapter's root, ID maker, path maker and DAO are field-injected after this
        // constructor runs, so it is only usable once the context has wired it.
        return new ComboFsAdapter();
    }

    /**
     * 默认路径生成策略。
     * */
    @Bean
    @ConditionalOnMissingBean
    public PathMaker initPath(){
        return new PathMakerFSImpl();
    }

    /**
     * 默认dao策略实现。
     * */
    @Bean
    @ConditionalOnMissingBean
    public ComboFileDao initDao(){
        return new ComboFileDaoFSImpl();
    }

    /**
     * 默认ID生成策略实现。
     * */
    @Bean
    @ConditionalOnMissingBean
    public IdMaker initSequence(){
        logger.info("初始化默认的ID生成策略...");
        return new SequenceIdImpl(1L);
    }




}
