package brarilia.protocol;

/**
 * Fields left null are not sent.
 * The fields and their JSON are those of EcShopGetRequest.
 */
public class EcShopUnwatchRequest extends EcShopGetRequest {
}
