package brarilia.protocol;

/**
 * The fields and their JSON are those of EcOrderGetRequest.
 */
public class EcShippingStatusGetRequest extends EcOrderGetRequest {
}
