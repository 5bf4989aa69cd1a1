package brarilia.protocol;

/**
 * The address as stored.
 * The fields and their JSON are those of EcConsigneeAddResponse.
 */
public class EcConsigneeUpdateResponse extends EcConsigneeAddResponse {
}
