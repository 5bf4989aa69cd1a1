package brarilia.protocol;

/**
 * The reviewed order.
 * The fields and their JSON are those of EcOrderGetResponse.
 */
public class EcOrderReviewResponse extends EcOrderGetResponse {
}
