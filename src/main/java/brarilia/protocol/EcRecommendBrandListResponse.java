package brarilia.protocol;

/**
 * List entries are appended, so parse each reply into a new instance. Object fields are
 * always replaced by a new instance, empty when the key is absent.
 * The fields and their JSON are those of EcBrandListResponse.
 */
public class EcRecommendBrandListResponse extends EcBrandListResponse {
}
