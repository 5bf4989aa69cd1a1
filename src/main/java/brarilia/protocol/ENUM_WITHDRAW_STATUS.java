package brarilia.protocol;

/**
 * Withdrawal state; value() returns the int code each constant carries.
 */
public enum ENUM_WITHDRAW_STATUS {
    WAIT(0),
    CANCEL(1),
    FINISH(2);
    ENUM_WITHDRAW_STATUS(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
