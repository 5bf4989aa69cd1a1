package brarilia.model_tszj;

import brarilia.protocol_tszj.UserArticleFavoriteListResponse;

/**
 * The name MineArticlesApi and MineCollectAllArticlesApi give the reply of their article lists
 * ("sj/tszj.my.publish", "sj/tszj.article.favorites"). Those lists have the shape of
 * UserArticleFavoriteListResponse (articles of FAVORITE_ARTICLE, paged), so this adds nothing to it.
 */
public class MineCollectArticlesResponse extends UserArticleFavoriteListResponse {
}
