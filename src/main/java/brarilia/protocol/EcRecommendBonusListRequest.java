package brarilia.protocol;

/**
 * Asks for one page of the referral bonuses.
 * The fields and their JSON are those of EcBrandListRequest.
 */
public class EcRecommendBonusListRequest extends EcBrandListRequest {
}
