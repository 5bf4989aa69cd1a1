package brarilia.protocol;

/**
 * The cancelled withdrawal.
 * The fields and their JSON are those of EcWithdrawInfoResponse.
 */
public class EcWithdrawCancelResponse extends EcWithdrawInfoResponse {
}
