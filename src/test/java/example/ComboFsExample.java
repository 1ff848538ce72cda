/*
 * Spring Boot command-line app that drives the injected ComboFs. The first non-option argument
 * picks save, get or delete, and the rest are file paths or one id. A missing or unknown command
 * prints the usage line. An IOException from any command is printed as its message instead of
 * stopping the app.
 */
package example;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.List;

import renrano.combofs.api.ComboFs;
import renrano.combofs.model.ComboFile;
import renrano.combofs.model.FileMeta;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 作为类库使用combofs的Spring Boot应用示例，命令：
 * <ul>
 *  <li>save FILE...：保存文件（元数据含文件名），打印ID与存储位置；</li>
 *  <li>get ID：打印元数据与文件字节数；</li>
 *  <li>delete ID：打印是否已删除。</li>
 * </ul>
 * */
@SpringBootApplication
public class ComboFsExample implements ApplicationRunner {
    /**
     * Filled by Spring with the single ComboFs bean in the context.
     */
    @Autowired
    private ComboFs comboFs;

    public static void main(String[] args) {
        SpringApplication.run(ComboFsExample.class, args);
    }

    @Override
    public void run(ApplicationArguments arguments) {
        List<String> args = arguments.getNonOptionArgs();
        // An empty argument list maps to the empty string, which falls through to the usage
        // message.
        String command = args.isEmpty() ? "" : args.get(0);
        try {
            switch (command) {
                case "save":
                    // subList from 1 skips the command word; save with no paths prints nothing.
                    for (String path : args.subList(1, args.size())) {
                        FileMeta meta = FileMeta.build();
                        // Only the last path segment is stored as the name, so "docs/a.txt" gives
                        // "a.txt".
                        meta.put("name", new File(path).getName());
                        ComboFile comboFile = comboFs.save(Files.toByteArray(new File(path)), meta);
                        System.out.println("id=" + comboFile.getId() + " uri=" + comboFile.getUri());
                    }
                    break;
                case "get":
                    // A missing id argument throws IndexOutOfBoundsException and a non-numeric one
                    // throws NumberFormatException; the IOException handler catches neither.
                    ComboFile comboFile = comboFs.getComboFile(Long.valueOf(args.get(1)));
                    System.out.println("meta=" + comboFile.getMeta() + " bytes=" + comboFile.getFileBytes().length);
                    break;
                case "delete":
                    System.out.println("deleted=" + comboFs.delete(Long.valueOf(args.get(1))));
                    break;
                default:
                    System.out.println("用法: save FILE... | get ID | delete ID");
            }
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }
}
