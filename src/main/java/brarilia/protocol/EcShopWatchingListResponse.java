package brarilia.protocol;

/**
 * List entries are appended, so parse each reply into a new instance.
 * The fields and their JSON are those of EcShopListApi.EcShopListResponse.
 */
public class EcShopWatchingListResponse extends EcShopListApi.EcShopListResponse {
}
