package brarilia.protocol;

/**
 * Carries only the error code and text; the code is sent by SMS, so nothing else comes back.
 * The fields and their JSON are those of EcAuthMobileSendResponse.
 */
public class EcAuthMobileSendQQResponse extends EcAuthMobileSendResponse {
}
