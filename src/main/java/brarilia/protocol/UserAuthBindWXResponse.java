package brarilia.protocol;

/**
 * The fields and their JSON are those of UserAuthBindQQResponse.
 */
public class UserAuthBindWXResponse extends UserAuthBindQQResponse {
}
