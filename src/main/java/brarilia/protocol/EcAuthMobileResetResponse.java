package brarilia.protocol;

/**
 * Carries only the error code and text of the password reset.
 * The fields and their JSON are those of EcAuthMobileSendResponse.
 */
public class EcAuthMobileResetResponse extends EcAuthMobileSendResponse {
}
