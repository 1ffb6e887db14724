// Stand-in for the dl7 player library's IjkVideoView: the host's android.widget.VideoView
// (android.media.MediaPlayer) does the playing.
package com.dl7.player.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
