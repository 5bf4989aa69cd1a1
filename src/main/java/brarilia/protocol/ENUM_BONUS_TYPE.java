package brarilia.protocol;

/**
 * Status of a recommend bonus (BONUS.status).
 */
public enum ENUM_BONUS_TYPE {
    WAIT(0),
    FINISH(1),
    CANCEL(2);
    ENUM_BONUS_TYPE(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
