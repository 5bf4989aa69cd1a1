package brarilia.protocol_tszj;

/**
 * 话题的最新推文
 * The fields and their JSON are those of RecommendTopicArticlesChoicenessResponse.
 */
public class RecommendTopicArticlesNewResponse extends RecommendTopicArticlesChoicenessResponse {
}
