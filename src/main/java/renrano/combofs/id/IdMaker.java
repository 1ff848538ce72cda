/*
 * Strategy that supplies the Long id for each newly saved file.
 */
package renrano.combofs.id;

/**
 * ID生成策略的标准接口。
 * */
public interface IdMaker {
    Long makeId();
}
