package brarilia.protocol;

/**
 * Message kind; value() yields its int code, starting at 1.
 */
public enum ENUM_MESSAGE_TYPE {
    SYSTEM(1),
    ORDER(2);
    ENUM_MESSAGE_TYPE(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
