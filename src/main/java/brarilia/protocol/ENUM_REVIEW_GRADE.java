package brarilia.protocol;

/**
 * GOOD, MEDIUM and BAD are the grades 3, 2 and 1 that EvaluateOrdersAdapter sets; ALL asks for every grade.
 */
public enum ENUM_REVIEW_GRADE {
    ALL(0),
    BAD(1),
    MEDIUM(2),
    GOOD(3);
    ENUM_REVIEW_GRADE(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
