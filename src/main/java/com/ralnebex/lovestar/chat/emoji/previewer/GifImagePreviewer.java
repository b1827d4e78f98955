/*
 * Makes the preview content a GifMovieView sized from a dimension resource, and plays whatever
 * stream getGifStream returns. That hook returns null here, so a subclass must supply the bytes.
 */
package com.ralnebex.lovestar.chat.emoji.previewer;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.widget.GifMovieView;

import java.io.InputStream;

public class GifImagePreviewer extends ImagePreviewer {
    public GifImagePreviewer(Context context) {
        super(context);
    }

    @Override
    protected View initImageContentView() {
        GifMovieView image = new GifMovieView(m_Context);
        Resources res = m_Context.getResources();
        int size = res.getDimensionPixelSize(R.dimen.gif_movie_view_size);
        image.setGifSize(size);
        return image;
    }



    @Override
    protected void loadImageSource(View vImage, String strUrl) {
        GifMovieView image = (GifMovieView) vImage;
        InputStream is = getGifStream(image ,strUrl);
        // A null stream means the subclass sets the movie later or has nothing, so the view is
        // left as is.
        if (is != null) {
            image.setMovieStream(is,null);
        }
    }

    protected InputStream getGifStream(GifMovieView movieView, String strUrl) {
        return null;
    }
}
