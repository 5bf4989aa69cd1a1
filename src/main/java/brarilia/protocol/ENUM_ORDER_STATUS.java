package brarilia.protocol;

/**
 * CREATED to DELIVERIED are the order-type codes 0 to 3 that the orders tabs switch on; ALL is any other value (10).
 * An order moves CREATED (to pay) -> PAID (to ship) -> DELIVERING (shipped) -> DELIVERIED
 * (received, to evaluate) -> FINISHED (evaluated); an unpaid order can become CANCELLED.
 */
public enum ENUM_ORDER_STATUS {
    CREATED(0),
    PAID(1),
    DELIVERING(2),
    DELIVERIED(3),
    FINISHED(4),
    CANCELLED(5),
    ALL(10);
    ENUM_ORDER_STATUS(int initValue) {
        value = initValue;
    }
    public int value() { return value; }
    private int value = 0;
}
