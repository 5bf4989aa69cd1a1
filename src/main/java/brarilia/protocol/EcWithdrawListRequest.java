package brarilia.protocol;

/**
 * Asks for one page of the withdrawals.
 * The fields and their JSON are those of EcBrandListRequest.
 */
public class EcWithdrawListRequest extends EcBrandListRequest {
}
