package brarilia.protocol;

/**
 * Direction of a balance record; value() gives its code, and ALL (0) means both directions.
 */
public enum ENUM_BALANCE_STATUS {
    ALL(0),
    IN(1),
    OUT(2);
    ENUM_BALANCE_STATUS(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
