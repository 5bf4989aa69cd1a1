package brarilia.protocol;

/**
 * DESC is 2, the sort value GoodsListCategoryView and ShopInfoView start with.
 */
public enum ENUM_SORT_VALUE {
    ASC(1),
    DESC(2);
    ENUM_SORT_VALUE(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
