package brarilia.protocol_tszj;

/**
 * 推荐话题列表
 * The fields and their JSON are those of RecommendAllTopicsResponse.
 */
public class RecommendTopicListResponse extends RecommendAllTopicsResponse {
}
