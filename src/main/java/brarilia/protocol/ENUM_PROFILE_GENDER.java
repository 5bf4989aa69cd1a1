/*
 * Maps each gender to the integer code the protocol carries, readable through value().
 */
package brarilia.protocol;

public enum  ENUM_PROFILE_GENDER {
    UNKNOWN(2),
    MALE(1),
    FEMALE(0);
    ENUM_PROFILE_GENDER(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
