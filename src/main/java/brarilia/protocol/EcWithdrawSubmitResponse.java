package brarilia.protocol;

/**
 * The withdrawal that was created, waiting for review.
 * The fields and their JSON are those of EcWithdrawInfoResponse.
 */
public class EcWithdrawSubmitResponse extends EcWithdrawInfoResponse {
}
