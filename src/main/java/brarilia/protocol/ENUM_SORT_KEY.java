package brarilia.protocol;

/**
 * DEFAULT is 0, the key GoodsListCategoryView starts with and tests for.
 */
public enum ENUM_SORT_KEY {
    DEFAULT(0),
    PRICE(1),
    POPULAR(2),
    CREDIT(3),
    SALE(4),
    DATE(5);
    ENUM_SORT_KEY(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
