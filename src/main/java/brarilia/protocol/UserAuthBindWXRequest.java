package brarilia.protocol;

/**
 * The fields and their JSON are those of UserAuthBindQQRequest.
 */
public class UserAuthBindWXRequest extends UserAuthBindQQRequest {
}
