package lib.quasar.recycler.model;

/**
 * 分组列表数据, 由 BaseCommonSectionAdapter 区分分组头与普通条目
 */
public interface SectionModel {

    /**
     * 是否分组头
     */
    boolean isSection();

    /**
     * 分组头文字
     */
    String getSection();
}
