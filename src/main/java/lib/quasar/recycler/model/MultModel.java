package lib.quasar.recycler.model;

/**
 * 多类型列表数据, 由 BaseCommonMultAdapter 按 getMultType 选取布局
 */
public interface MultModel {

    /**
     * 条目类型, 与 addMult 登记的类型对应
     */
    int getMultType();
}
