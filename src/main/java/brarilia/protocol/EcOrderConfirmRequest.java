package brarilia.protocol;

/**
 * Confirms that the goods of a shipped order were received.
 * The fields and their JSON are those of EcOrderGetRequest.
 */
public class EcOrderConfirmRequest extends EcOrderGetRequest {
}
