package brarilia.protocol;

/**
 * The fields and their JSON are those of EcBrandListRequest.
 */
public class EcMessageOrderListRequest extends EcBrandListRequest {
}
