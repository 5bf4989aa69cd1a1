package brarilia.protocol;

/**
 * Asks for one page of the user's orders in one status (an ENUM_ORDER_STATUS value; ALL lists every order).
 * The fields and their JSON are those of EcBalanceListRequest.
 */
public class EcOrderListRequest extends EcBalanceListRequest {
}
