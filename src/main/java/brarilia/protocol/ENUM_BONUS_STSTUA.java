package brarilia.protocol;

/**
 * Source of a recommend bonus (BONUS.type).
 */
public enum ENUM_BONUS_STSTUA {
    SIGNUP(1),
    ORDER(2);
    ENUM_BONUS_STSTUA(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
