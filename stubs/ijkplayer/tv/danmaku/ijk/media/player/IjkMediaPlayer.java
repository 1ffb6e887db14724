// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk): playback goes through the host's
// android.media.MediaPlayer (see com.dl7.player.media.IjkVideoView), so there are no native
// libraries to load or profile.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }
}
