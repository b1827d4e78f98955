/*
 * Holds an article's id, author id, type and intro text. The three numeric values go into the
 * intent extras, while only the intro text reaches the RecommendArticleTicker. getPushId returns
 * 112.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.RecommendArticleTicker;

public final class RecommendArticlePushContentAssembler implements PushContentParamsAssembler {


    private final long articleId;
    private final long authorId;
    /**
     * This is an int, so it is written as an int extra. The reader must use getIntExtra, while the
     * two ids above need getLongExtra.
     */
    private final int articleType;
    private final String recommendIntro;

    public RecommendArticlePushContentAssembler(long articleId, long authorId, int articleType, String recommendIntro) {
        this.articleId = articleId;
        this.authorId = authorId;
        this.articleType = articleType;
        this.recommendIntro = recommendIntro;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // A null intent is skipped. Otherwise all three extras are written together, so a reader
        // can expect either all of them or none.
        if (intent != null) {
            intent.putExtra("INTENT_KEY_ARTICLE_ID", articleId);
            intent.putExtra("INTENT_KEY_AUTHOR_ID", authorId);
            intent.putExtra("INTENT_KEY_ARTICLE_TYPE", articleType);
        }
    }

    @Override
    public ITicker assemble() {
        // Only the intro text is passed to the ticker. The ids and the type reach the opened
        // screen only through the intent extras.
        return new RecommendArticleTicker(recommendIntro);
    }

    @Override
    public int getPushId() {
        return 112;
    }
}
