package brarilia.protocol;

/**
 * Asks for one page of the coupons in one status (an ENUM_COUPON_STATUS value).
 * The fields and their JSON are those of EcBalanceListRequest.
 */
public class EcCouponListRequest extends EcBalanceListRequest {
}
