package brarilia.protocol;

/**
 * The fields and their JSON are those of EcCouponAvailableRequest.
 */
public class EcCashgiftAvailableRequest extends EcCouponAvailableRequest {
}
