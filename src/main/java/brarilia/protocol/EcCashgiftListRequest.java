package brarilia.protocol;

/**
 * Asks for one page of the cash gifts in one status (an ENUM_CASHGIFT_STATUS value).
 * The fields and their JSON are those of EcBalanceListRequest.
 */
public class EcCashgiftListRequest extends EcBalanceListRequest {
}
