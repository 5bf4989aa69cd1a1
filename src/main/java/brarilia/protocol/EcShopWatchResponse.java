package brarilia.protocol;

/**
 * Object fields are always replaced by a new instance, empty when the key is absent.
 * The fields and their JSON are those of EcShopGetResponse.
 */
public class EcShopWatchResponse extends EcShopGetResponse {
}
