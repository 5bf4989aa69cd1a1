package brarilia.protocol;

/**
 * Kept apart from 10001 and 10002, which AppNetErrorHandler handles in a branch of their own.
 */
public enum ENUM_ERROR_CODE {
    TOKEN_EXPIRED(10003);
    ENUM_ERROR_CODE(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
