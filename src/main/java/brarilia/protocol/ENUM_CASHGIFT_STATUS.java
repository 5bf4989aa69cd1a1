package brarilia.protocol;

/**
 * Cash gift state; value() returns the int code each constant carries.
 */
public enum ENUM_CASHGIFT_STATUS {
    AVAILABLE(0),
    USED(1),
    EXPIRED(2);
    ENUM_CASHGIFT_STATUS(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
