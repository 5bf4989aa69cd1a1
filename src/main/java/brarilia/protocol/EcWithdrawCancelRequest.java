package brarilia.protocol;

/**
 * The id of the withdrawal to cancel.
 * The fields and their JSON are those of EcWithdrawInfoRequest.
 */
public class EcWithdrawCancelRequest extends EcWithdrawInfoRequest {
}
