package brarilia.protocol;

/**
 * The order after its receipt was confirmed.
 * The fields and their JSON are those of EcOrderGetResponse.
 */
public class EcOrderConfirmResponse extends EcOrderGetResponse {
}
