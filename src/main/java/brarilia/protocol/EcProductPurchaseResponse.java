package brarilia.protocol;

/**
 * The order that was placed.
 * The fields and their JSON are those of EcCartCheckoutResponse.
 */
public class EcProductPurchaseResponse extends EcCartCheckoutResponse {
}
