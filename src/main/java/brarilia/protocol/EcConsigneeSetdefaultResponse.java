package brarilia.protocol;

/**
 * Carries only the error code and text of setting the default address.
 * The fields and their JSON are those of EcAuthMobileSendResponse.
 */
public class EcConsigneeSetdefaultResponse extends EcAuthMobileSendResponse {
}
