package brarilia.protocol;

/**
 * Asks for one page of the score history in one direction (0 all, 1 income, 2 expense: the ENUM_BALANCE_STATUS values).
 * The fields and their JSON are those of EcBalanceListRequest.
 */
public class EcScoreHistoryListRequest extends EcBalanceListRequest {
}
