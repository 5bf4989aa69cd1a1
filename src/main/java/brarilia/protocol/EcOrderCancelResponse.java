package brarilia.protocol;

/**
 * The cancelled order.
 * The fields and their JSON are those of EcOrderGetResponse.
 */
public class EcOrderCancelResponse extends EcOrderGetResponse {
}
