package brarilia.protocol_tszj;

/**
 * 北京推荐的推文
 * The fields and their JSON are those of RecommendAllArticlesResponse.
 */
public class RecommendBeiJingResponse extends RecommendAllArticlesResponse {
}
